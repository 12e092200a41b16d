/*
 * Base activity that wraps the context so the chosen locale and custom fonts apply. It runs
 * fragment add, replace and remove transactions inside frame_fragments_container. It passes the
 * back key to hosted RiderFragments before handling it itself. It holds a working list of
 * delivery-process values next to a separate copy of them. Firebase Analytics is created in
 * onCreate and again on demand, so the logging helpers still work if called before onCreate has
 * set it.
 */
package com.garlafen.dtdc.riderapp.ui.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.interfaces.RiderInterface;
import com.garlafen.dtdc.riderapp.models.DeliveryProcessValue;
import com.garlafen.dtdc.riderapp.models.SnackBarAction;
import com.garlafen.dtdc.riderapp.ui.fragments.RiderFragment;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.locale.LocaleHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the app's activities: hosts screens in frame_fragments_container, routes the back key
 * to them, keeps the delivery-process values of the task being worked and logs analytics.
 */
public class RiderActivity extends AppCompatActivity implements RiderInterface {

    /**
     * The values the task flow reads and edits; mDeliveryProcessValuesOriginal keeps the values
     * as loaded so edits can be undone.
     */
    public List<DeliveryProcessValue> mDeliveryProcessValues = new ArrayList<>();
    public List<DeliveryProcessValue> mDeliveryProcessValuesOriginal = new ArrayList<>();

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied first, and Calligraphy then wraps that localized context, so fonts
        // are layered over the resources of the selected language.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleHelper.onAttach(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Offers the back key to the hosted screens from the top down; the activity handles it only
     * when none of them does.
     */
    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // The list is walked from its last entry to its first. A fragment counts as handling the
        // key when its onBackPressed result is not empty by RiderUtils.isEmpty. Entries that are
        // not RiderFragments are skipped.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof RiderFragment && !RiderUtils.isEmpty(((RiderFragment) fragment).onBackPressed())) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void switchFragment(FragmentManager fragmentManager, Fragment fragmentToShow, String fragmentTag, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only the FRAGMENT_SWITCH_REPLACE value, compared ignoring case, replaces the container's
        // contents. Any other tag, including null, adds the new fragment on top of those already
        // there.
        if (Const.FRAGMENT_SWITCH_REPLACE.equalsIgnoreCase(tag)) {
            transaction.replace(R.id.frame_fragments_container, fragmentToShow, fragmentTag);
        } else {
            transaction.add(R.id.frame_fragments_container, fragmentToShow, fragmentTag);
        }
        // commit schedules the transaction rather than running it at once, so the fragment is not
        // attached yet when this method returns.
        transaction.commit();
    }

    @Override
    public void removeFragment(FragmentManager fragmentManager, Fragment fragmentToRemove) {
        fragmentManager.beginTransaction().remove(fragmentToRemove).commit();
    }

    /**
     * Closes every screen in the fragment container and shows the action's message, if any.
     */
    @Override
    public void removeAllFragments(RiderActivity riderActivity, SnackBarAction snackBarAction) {
        FragmentManager fragmentManager = riderActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            // Null entries are skipped. Fragments hosted in other containers are left in place.
            if (fragment != null && fragment.getId() == R.id.frame_fragments_container) {
                transaction.remove(fragment);
            }
        }
        // All removals go into one transaction, so the container is emptied in a single step.
        transaction.commit();
        // The message is shown only when both the action and its text are non-null. It is anchored
        // to the window's content view.
        if (snackBarAction != null && snackBarAction.getMssg() != null) {
            RiderUtils.showSnackbar(riderActivity.findViewById(android.R.id.content), snackBarAction.getMssg(), Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public void switchToPortrait(RiderActivity riderActivity) {
        riderActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void switchToLandscape(RiderActivity riderActivity) {
        riderActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void createDeliveryProcessValues(List<DeliveryProcessValue> deliveryProcessValues) {
        // A null argument becomes an empty list. A non-null list is kept by reference, not copied,
        // so later changes the caller makes to it show up here.
        mDeliveryProcessValues = deliveryProcessValues != null ? deliveryProcessValues : new ArrayList<DeliveryProcessValue>();
        mDeliveryProcessValuesOriginal = new ArrayList<>();
        for (DeliveryProcessValue value : mDeliveryProcessValues) {
            // Each copy is a new object built from only the name and input. Changing a working
            // value object therefore leaves its copy in mDeliveryProcessValuesOriginal as it was
            // loaded.
            mDeliveryProcessValuesOriginal.add(new DeliveryProcessValue(value.getName(), value.getInput()));
        }
    }

    public void eventLog(String event, Bundle bundle) {
        analytics().logEvent(event, bundle);
    }

    public void setUserProperty(String name, String value) {
        analytics().setUserProperty(name, value);
    }

    public void setCurrentScreen(FragmentActivity activity, String screenName, String screenClassOverride) {
        analytics().setCurrentScreen(activity, screenName, screenClassOverride);
    }

    /**
     * Creates the instance on first use if onCreate has not set it yet.
     */
    private FirebaseAnalytics analytics() {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return mFirebaseAnalytics;
    }
}
