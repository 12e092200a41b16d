package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.v4.app.Fragment;

import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;

/**
 * Base of the app's screens. The host RiderActivity hands the back key to the top fragment's
 * onBackPressed, and scanners report decoded codes through resultFound.
 */
public class RiderFragment extends Fragment {

    /**
     * Removal goes through the host activity's support fragment manager.
     */
    public void removeSelf(RiderActivity activity, Fragment fragment) {
        activity.removeFragment(activity.getSupportFragmentManager(), fragment);
    }

    public void switchToPortrait(RiderActivity activity) {
        activity.switchToPortrait(activity);
    }

    public void switchToLandscape(RiderActivity activity) {
        activity.switchToLandscape(activity);
    }

    /**
     * Returns the title (tag) of the screen that handled the back key, or "" when this fragment
     * did not handle it.
     */
    public String onBackPressed() {
        return "";
    }

    /**
     * By default this ignores decoded codes; screens that scan override it.
     */
    public void resultFound(String result) {
    }
}
