/*
 * Validates the new password in changePassword, posts it through the shared Retrofit helper under
 * Const.CHANGE_PASSWORD_TAG, and receives the reply as a RetrofitSuccessEvent or
 * RetrofitErrorEvent on the default EventBus. The fragment joins the bus in onAttach and leaves it
 * in onDestroy, so it still hears replies while its view is being re-created. Both handlers drop
 * events carrying other tags, because other screens post to the same bus. While the request is
 * out, the submit button stays disabled and a loader is shown. Success shows a toast and closes
 * the screen; an error re-enables the button and shows the server's message when there is one.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.AnalyticsConst;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Sets a new password for the signed-in rider through RiderApp/changePassword once it has been
 * typed twice alike.
 */
public class ChangePasswordFragment extends RiderFragment {

    RelativeLayout rlChangePassFullLayout;
    TextView tvToolbarLabel;
    LinearLayout ivToolbarBack;
    TextInputEditText etChangePassword;
    EditText etRetypePassword;
    Button btChangePass;
    TextView tvWelcomeName;
    TextView tvHubName;
    TextView tvOrgName;
    TextView tvWorkerId;
    TextInputLayout tilRetypePass;
    TextInputLayout tilTypePass;

    /**
     * Handle returned by ButterKnife.bind; it stays null if binding threw in onCreateView, which
     * is why onDestroyView checks it.
     */
    private Unbinder unbinder;
    /**
     * Set only when the host is a RiderActivity; the loader, preferences, analytics and back
     * handling below all use it without a null check.
     */
    private RiderActivity activity;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RiderActivity) {
            activity = (RiderActivity) context;
        }
        // Paired with the unregister in onDestroy, so the subscription lasts from attach to
        // destroy rather than following the view's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        try {
            unbinder = ButterKnife.bind(this, view);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvToolbarLabel.setText(R.string.change_password_title);
        ivToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Header texts come from shared preferences; a missing key shows as an empty string.
        tvWelcomeName.setText(RiderUtils.getSharedPrefs(activity).getString("RIDER_NAME", ""));
        tvWorkerId.setText(RiderUtils.getSharedPrefs(activity).getString("USER_LOGIN_WORKER_CODE", ""));
        tvOrgName.setText(RiderUtils.getSharedPrefs(activity).getString("USER_LOGIN_ORG_PRETTY_NAME", ""));
        tvHubName.setText(RiderUtils.getSharedPrefs(activity).getString("HUB_CODE", ""));
    }

    public void changePassword() {
        String password = etChangePassword.getText().toString();
        // Old errors are cleared first so a corrected entry does not keep a stale message. The
        // empty check runs before the match check, so "" typed twice shows the empty error, while
        // "abc" and "abd" show the mismatch error.
        tilTypePass.setError(null);
        tilRetypePass.setError(null);
        if (password.isEmpty()) {
            tilTypePass.setError(getString(R.string.change_password_empty));
            return;
        }
        if (!password.equals(etRetypePassword.getText().toString())) {
            tilRetypePass.setError(getString(R.string.change_password_mismatch));
            return;
        }
        RiderUtils.hideSoftKeyboard(activity, etRetypePassword);
        // Disabled to block a second submit; only the error handler enables it again, since
        // success closes the screen.
        btChangePass.setEnabled(false);
        JsonObject body = new JsonObject();
        body.addProperty("new_password", password);
        RiderUtils.showLoader(activity);
        // The body is a single new_password property sent with the standard header map; the reply
        // is not read here but arrives later as a bus event.
        Call<JsonObject> call = RiderApplication.riderService.changePassword(HeaderGenerator.createHeaderMap(activity), body);
        RetrofitNetworkCalls.makeRetrofitCall(activity, call, Const.CHANGE_PASSWORD_TAG, null, null);
        // The analytics event is logged as soon as the request is sent, before the server answers.
        Bundle bundle = new Bundle();
        bundle.putString(AnalyticsConst.CHANGE_PASS_EVENT_TITLE, "change password submitted");
        activity.eventLog(AnalyticsConst.CHANGE_PASS_EVENT, bundle);
    }

    @Subscribe
    public void onRetrofitSuccess(RetrofitSuccessEvent event) {
        if (!Const.CHANGE_PASSWORD_TAG.equals(event.getTag())) {
            return;
        }
        RiderUtils.removeLoader(activity);
        Toast.makeText(activity, R.string.change_password_success, Toast.LENGTH_SHORT).show();
        onBackPressed();
    }

    @Subscribe
    public void onRetrofitError(RetrofitErrorEvent event) {
        if (!Const.CHANGE_PASSWORD_TAG.equals(event.getTag())) {
            return;
        }
        RiderUtils.removeLoader(activity);
        // btChangePass is null once the view has been unbound; the loader is still removed then,
        // but no toast is shown.
        if (btChangePass != null) {
            btChangePass.setEnabled(true);
            // Falls back to the generic error text when the event carries no API error.
            Toast.makeText(activity, event.getApiError() != null ? event.getApiError().getMessage() : getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        // Null when binding failed in onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String onBackPressed() {
        // Returns this screen's tag when it closed itself, or an empty string when it was not
        // visible and did nothing.
        if (isVisible()) {
            RiderUtils.hideSoftKeyboard(activity, etChangePassword);
            removeSelf(activity, this);
            ((MainLandingActivity) activity).toggleFragmentContainerOff();
            return getString(R.string.fragment_change_password);
        }
        return "";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passes the screen and class names to the host only while the fragment is attached.
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Change Password", "ChangePasswordFragment");
        }
    }
}
