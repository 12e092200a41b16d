/*
 * Shows a form with a username field, a password field and an unlock button. When both entries
 * match a string resource, it removes itself and posts a LaunchDevSettingsScreenEvent on the
 * default EventBus. Views are bound in onViewCreated, and the Unbinder kept there is released in
 * onDestroyView. The unlock button and the toolbar back container both go through one onClick that
 * switches on view id. Back handling removes the fragment and calls toggleFragmentContainerOff on
 * the host activity.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.events.LaunchDevSettingsScreenEvent;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import org.greenrobot.eventbus.EventBus;

public class HomeDevSettingsSecurityFragment extends RiderFragment {

    /**
     * Set in onViewCreated and released in onDestroyView, so it stays null until the view has been
     * created.
     */
    private Unbinder unbinder;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_dialog_dev_settings_username)
    EditText etDialogDevSettingsUsername;
    @BindView(R.id.et_dialog_dev_settings_password)
    EditText etDialogDevSettingsPassword;
    @BindView(R.id.bt_dialog_dev_settings_unlock)
    Button btdialogDevSettingsUnlock;
    @BindView(R.id.rl_dialog_dev_settings_main)
    RelativeLayout rlDialogDevSettingsMain;
    @BindView(R.id.iv_toolbar_back)
    LinearLayout ivToolbarBack;
    @BindView(R.id.tv_toolbar_label)
    TextView tvToolbarLabel;
    @BindView(R.id.iv_toolbar_search)
    SearchView ivToolbarSearch;
    @BindView(R.id.tv_toolbar_scan_count)
    TextView tvToolbarScanCount;
    @BindView(R.id.iv_toolbar_refresh)
    ImageView ivToolbarRefresh;
    @BindView(R.id.iv_toolbar_search_by_scan)
    ImageView ivToolbarSearchByScan;
    @BindView(R.id.ll_all_icons)
    LinearLayout llAllIcons;
    @BindView(R.id.rl_toolbar_holder)
    RelativeLayout rlToolbarHolder;

    public static HomeDevSettingsSecurityFragment newInstance() {

        return new HomeDevSettingsSecurityFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.dialog_fragment_dev_settings_security, container, false);
        ButterKnife.bind(this, view);
        tvToolbarLabel.setText(getString(R.string.settings_label));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // The Unbinder from this bind is the one kept, and onDestroyView releases it.
        unbinder = butterknife.ButterKnife.bind(this, view);
        // Sizing runs after binding so the fields it reads are non-null.
        measureActionButton();
    }

    private void measureActionButton() {

        try {
            // measure(0, 0) passes UNSPECIFIED specs, so the field reports its natural size. The
            // password field and the button then copy that width and height so all three line up;
            // if the username field measures 600x120 px, both others are set to 600x120.
            etDialogDevSettingsUsername.measure(0, 0);
            etDialogDevSettingsPassword.setWidth(etDialogDevSettingsUsername.getMeasuredWidth());
            etDialogDevSettingsPassword.setHeight(etDialogDevSettingsUsername.getMeasuredHeight());

            btdialogDevSettingsUnlock.setWidth(etDialogDevSettingsUsername.getMeasuredWidth());
            btdialogDevSettingsUnlock.setHeight(etDialogDevSettingsUsername.getMeasuredHeight());
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onDestroyView() {

        // Requires onViewCreated to have run, since unbinder is otherwise null.
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick({R.id.bt_dialog_dev_settings_unlock, R.id.iv_toolbar_back})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.bt_dialog_dev_settings_unlock:
                // The checks run in order: blank username, then blank password, then the match,
                // and only the first failing one shows a snackbar. The blank test trims, so a
                // field of only spaces counts as empty.
                if (etDialogDevSettingsUsername.getText().toString().trim().equalsIgnoreCase("")) {
                    RiderUtils.showSnackbar(rlDialogDevSettingsMain, getString(R.string.settings_dialog_username_missing), Snackbar.LENGTH_SHORT);
                } else if (etDialogDevSettingsPassword.getText().toString().trim().equalsIgnoreCase("")) {
                    RiderUtils.showSnackbar(rlDialogDevSettingsMain, getString(R.string.settings_dialog_password_missing), Snackbar.LENGTH_SHORT);
                } else if (etDialogDevSettingsUsername.getText().toString().equalsIgnoreCase(getString(R.string.login_dev_settings_combo)) &&
                        etDialogDevSettingsPassword.getText().toString().equalsIgnoreCase(getString(R.string.login_dev_settings_combo))) {
                    // Removal is requested before the event is posted, so any subscriber acts
                    // after this screen has been asked to go away.
                    removeSelf((RiderActivity) getActivity(), this);
                    EventBus.getDefault().post(new LaunchDevSettingsScreenEvent());

                } else {
                    RiderUtils.showSnackbar(rlDialogDevSettingsMain, getString(R.string.settings_dialog_wrong_combination), Snackbar.LENGTH_SHORT);
                }

                // This is logged on every unlock tap, whether the input was rejected or accepted,
                // as long as an activity is attached.
                if (getActivity() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("dev_setting_unlock", "developer_setting_unlock");
                    ((RiderActivity) getActivity()).eventLog("dev_setting_unlock", bundle);
                }
                break;

            case R.id.iv_toolbar_back:
                try {
                    // Exceptions from back handling, such as a failed cast when the host is not a
                    // MainLandingActivity, are printed and swallowed.
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public String onBackPressed() {
        // It acts only while visible. In that case it returns this screen's name string after
        // removing itself and hiding the container; otherwise it returns "" and does nothing.
        if (isVisible()) {
            removeSelf((RiderActivity) getActivity(), this);
            ((MainLandingActivity) getActivity()).toggleFragmentContainerOff();
            return getString(R.string.fragment_dev_settings_security);
        } else return "";
    }
}
