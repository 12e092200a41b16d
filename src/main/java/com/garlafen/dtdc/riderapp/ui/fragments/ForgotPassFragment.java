/*
 * Sends a password reset request for a username, then waits for the result on the default
 * EventBus. The send button validates the username and posts it under FORGOT_PASS_USERNAME_KEY
 * through forgotPassword, tagged RESET_PASS_TAG. The reply arrives as a RetrofitSuccessEvent or
 * RetrofitErrorEvent, and the tag check skips results of other calls on the same bus. Registration
 * runs from onCreateView to onDestroyView, so replies after the view is gone are not handled here.
 * Success closes the screen and hides LoginActivity's frame container.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.ui.activities.LoginActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.AnalyticsConst;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Login's password reset: sends the rider's username to the server, which sends the reset.
 */
public class ForgotPassFragment extends RiderFragment {

    @BindView(R.id.prl_forgot_pass_main_holder)
    PercentRelativeLayout mainRelative;
    @BindView(R.id.ll_forgot_pass_input_holder)
    LinearLayout linearInputHolder;
    @BindView(R.id.et_forgot_pass_rider_id)
    EditText etRiderId;
    @BindView(R.id.bt_forgot_pass_send)
    Button btSend;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private Unbinder unbinder;
    private RiderActivity activity;

    public static ForgotPassFragment newInstance() {
        return new ForgotPassFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a RiderActivity, and onBackPressed further casts it to LoginActivity.
        activity = (RiderActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_pass, container, false);
        unbinder = ButterKnife.bind(this, view);
        toolbar.setTitle(R.string.forgot_pass_title);
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Registered together with the view, matching the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    @OnClick(R.id.bt_forgot_pass_send)
    public void forgotPassSendClicked() {
        String username = etRiderId.getText().toString().trim();
        // A blank or all-space entry sets an error on the field and sends nothing.
        if (username.isEmpty()) {
            etRiderId.setError(getString(R.string.login_username_missing));
            return;
        }
        activity.eventLog(AnalyticsConst.FORGOT_PSWD_SEND_EVENT, null);
        JsonObject body = new JsonObject();
        body.addProperty(Const.FORGOT_PASS_USERNAME_KEY, username);
        // The loader shown here is removed by whichever result handler receives RESET_PASS_TAG.
        RiderUtils.showLoader(activity);
        RetrofitNetworkCalls.makeRetrofitCall(activity, RiderApplication.riderService.forgotPassword(HeaderGenerator.createHeaderMap(activity), body),
                Const.RESET_PASS_TAG, null, null);
    }

    @Subscribe
    public void onRetrofitSuccess(RetrofitSuccessEvent event) {
        // Only this screen's call is handled; events with other tags are ignored.
        if (Const.RESET_PASS_TAG.equals(event.getTag())) {
            RiderUtils.removeLoader(activity);
            RiderUtils.showToast(activity, getString(R.string.forgot_pass_sent), Toast.LENGTH_LONG);
            // Closing after success also hides LoginActivity's frame container through
            // onBackPressed.
            onBackPressed();
        }
    }

    @Subscribe
    public void onRetrofitError(RetrofitErrorEvent event) {
        if (Const.RESET_PASS_TAG.equals(event.getTag())) {
            RiderUtils.removeLoader(activity);
            // The server's error message is shown, and the screen stays open with the username
            // still in the field.
            RiderUtils.showSnackbar(mainRelative, event.getApiError().getMessage(), Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public String onBackPressed() {
        // Only a visible fragment removes itself and hides the container; otherwise an empty
        // string is returned.
        if (isVisible()) {
            removeSelf(activity, this);
            ((LoginActivity) activity).hideFrameContainer();
            return getString(R.string.fragment_forgot_pass_tag);
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        // Unregistering comes first, so no event handler runs against released views.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
