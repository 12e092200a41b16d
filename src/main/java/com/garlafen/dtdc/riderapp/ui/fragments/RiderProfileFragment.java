/*
 * Shows the rider's name, worker code, organisation and hub code from shared preferences, with
 * buttons that open the change-password and update-phone screens. onAttach keeps the host
 * activity, onCreateView inflates the layout, binds the views and sets up the toolbar, and
 * onViewCreated then fills the texts and shows the phone button only when a preference flag is on.
 * Each button disables both buttons before the host switches in the next fragment, then logs an
 * event through the host. The toolbar back control goes through onBackPressed, which removes this
 * fragment and hides the host's fragment container.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

public class RiderProfileFragment extends RiderFragment {

  /**
   * Set in onAttach only when the context is a RiderActivity; otherwise it stays null.
   */
  private RiderActivity activity;

  /**
   * Returned by the bind inside the try in onCreateView and used by onDestroyView to release the
   * views.
   */
  private Unbinder unbinder;

  @BindView(R.id.rl_rider_profile_full_layout)
  RelativeLayout rlChangePassFullLayout;
  @BindView(R.id.tv_toolbar_label)
  TextView tvToolbarLabel;
  @BindView(R.id.iv_toolbar_back)
  LinearLayout ivToolbarBack;
  @BindView(R.id.bt_change_password)
  Button btChangePass;
  @BindView(R.id.bt_update_phone)
  Button btUpdatePhone;
  @BindView(R.id.tv_welcome_name)
  TextView tvWelcomeName;
  @BindView(R.id.tv_hub_name)
  TextView tvHubName;
  @BindView(R.id.tv_org_name)
  TextView tvOrgName;
  @BindView(R.id.tv_worker_id)
  TextView tvWorkerId;

  public RiderProfileFragment() {
    // Required empty public constructor
  }

  public static RiderProfileFragment newInstance() {
    RiderProfileFragment fragment = new RiderProfileFragment();
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      if (context instanceof RiderActivity)
        activity = (RiderActivity) context;
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_rider_profile, container, false);
    try {
      // Binding and toolbar setup run in a try, so a failure is printed and reported to
      // Crashlytics and the inflated view is still returned.
      unbinder = ButterKnife.bind(this, view);
      initToolbar();
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
    ButterKnife.bind(this, view);

    return view;
  }

  private void initToolbar() {
    try {
      tvToolbarLabel.setText(getString(R.string.rider_profile));
      ivToolbarBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onBackPressed();
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    btChangePass.setEnabled(true);
    // Each preference falls back to an empty string, so a missing key shows blank text rather than
    // failing.
    tvWelcomeName.setText(RiderUtils.getSharedPrefs(activity).getString("RIDER_NAME", ""));
    tvWorkerId.setText(RiderUtils.getSharedPrefs(activity).getString("USER_LOGIN_WORKER_CODE", ""));
    tvOrgName.setText(RiderUtils.getSharedPrefs(activity).getString("USER_LOGIN_ORG_PRETTY_NAME", ""));
    tvHubName.setText(RiderUtils.getSharedPrefs(activity).getString("HUB_CODE", ""));
    // The button is made visible and enabled only when the flag is stored as true; otherwise it
    // keeps the layout's own state.
    if (RiderUtils.getSharedPrefs(RiderApplication.context).getBoolean("show_profile_change_phone", false)) {
      btUpdatePhone.setVisibility(View.VISIBLE);
      btUpdatePhone.setEnabled(true);
    }
  }

  @OnClick(R.id.bt_change_password)
  public void changePassword() {
    // Both buttons are disabled before the switch; when the view is built again, onViewCreated
    // re-enables the password button, and re-enables the phone button only if its flag is set.
    btChangePass.setEnabled(false);
    btUpdatePhone.setEnabled(false);
    activity.switchFragment(activity.getSupportFragmentManager(), ChangePasswordFragment.newInstance(), activity.getString(R.string.fragment_change_password),
        "REPLACE");
    if (getActivity() != null) {
      Bundle bundle = new Bundle();
      bundle.putString("change_password", "change the password");
      ((RiderActivity) getActivity()).eventLog("change_password", bundle);
    }
  }

  @OnClick(R.id.bt_update_phone)
  public void updatePhone() {
    btChangePass.setEnabled(false);
    btUpdatePhone.setEnabled(false);
    activity.switchFragment(activity.getSupportFragmentManager(), UpdatePhoneFragment.newInstance(), activity.getString(R.string.fragment_update_phone),
        "REPLACE");
    if (getActivity() != null) {
      Bundle bundle = new Bundle();
      bundle.putString("update_phone", "update phone on rider profile");
      ((RiderActivity) getActivity()).eventLog("update_phone", bundle);
    }
  }

  @Override
  public void onDestroyView() {
    try {
      unbinder.unbind();
      super.onDestroyView();
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  @Override
  public String onBackPressed() {
    try {
      // Acts only while visible: it removes itself, hides the container and returns the
      // change-password label; otherwise it returns an empty string. A host that is not a
      // MainLandingActivity makes the cast throw, which is logged and also ends with an empty
      // string.
      if (isVisible()) {
        removeSelf((RiderActivity) getActivity(), this);
        ((MainLandingActivity) activity).toggleFragmentContainerOff();
        return getString(R.string.fragment_change_password);
      }
      return "";
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
    return "";
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (getActivity() != null) {
      ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Rider Profile", "RiderProfileFragment");
    }
  }
}
