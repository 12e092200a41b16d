/*
 * Declares the operations a rider screen helper offers: showing or removing a fragment in a
 * FragmentManager, switching a RiderActivity between portrait and landscape, and clearing all
 * fragments together with a SnackBarAction.
 */
package com.garlafen.dtdc.riderapp.interfaces;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.garlafen.dtdc.riderapp.models.SnackBarAction;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;

public interface RiderInterface {
    void switchFragment(FragmentManager fragmentManager, Fragment fragmentToShow, String fragmentTag, String tag);

    void switchToPortrait(RiderActivity riderActivity);

    void switchToLandscape(RiderActivity riderActivity);

    void removeFragment(FragmentManager fragmentManager, Fragment fragmentToRemove);

    void removeAllFragments(RiderActivity riderActivity, SnackBarAction snackBarAction);
}
