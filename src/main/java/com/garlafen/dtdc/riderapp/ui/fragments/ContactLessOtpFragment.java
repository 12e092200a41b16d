/*
 * Lets the rider confirm a contactless delivery by entering the OTP held on the consignments of
 * the application's current BulkArray, or skip it with a reason. An entered code is compared with
 * each consignment's OTP, and a match sends the flow to the screen StateMachine picks for
 * DELIVERED_WITH_OTP. The resend link opens a phone dialog whose result starts a Retrofit call.
 * That call's success or error arrives through EventBus, filtered by the call tag. A skip button
 * appears when a reference number matches a stored regex, and the reason dialog reports back
 * through onOkClicked.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.listeners.OkClickListener;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.GenerateOTPRequest;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.ui.dialogs.EnterPhoneNumberDialog;
import com.garlafen.dtdc.riderapp.ui.dialogs.SkipSmsReasonsDialog;
import com.garlafen.dtdc.riderapp.utils.DeliveryPhoneNumberPrefs;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.StateMachine;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

/**
 * Implements OkClickListener so the skip-reason dialog, which gets this fragment as its target,
 * can return the chosen reason.
 */
public class ContactLessOtpFragment extends RiderFragment implements OkClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.bt_proceed)
    Button btProceed;

    @BindView(R.id.til_otp_input_holder)
    TextInputLayout tilOtpHolder;

    @BindView(R.id.et_otp_code)
    EditText etOtpCode;

    @BindView(R.id.tv_otp_send_message)
    TextView tvOtpSendMessage;

    @BindView(R.id.ll_resend_otp)
    LinearLayout llResendOtp;

    @BindView(R.id.bt_skip_otp)
    Button btnSkipOtp;

    private Unbinder unbinder;

    private RiderActivity activity;
    private RiderApplication application;
    /**
     * Holds the number chosen in the resend dialog. It is written to prefs only after the OTP call
     * succeeds.
     */
    private String phoneNumber = null;
    /**
     * Read from the application in onViewCreated. The click handlers and network code use it
     * directly and take its first consignment, so they need it set and non-empty.
     */
    private BulkArray fragmentBulkArray;
    /**
     * Passed to the phone dialog and matched in onActivityResult.
     */
    private static final int ENTER_PHONE_REQUEST_CODE = 192;
    /**
     * Event handlers ignore events carrying any other tag, because EventBus posts each Retrofit
     * event to every registered subscriber.
     */
    private static final String GENERATE_CONTACT_LESS_OTP_CALL_TAG = "GENERATE_CONTACT_LESS_OTP_CALL_TAG";

    public static ContactLessOtpFragment newInstance() {
        return new ContactLessOtpFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contactless_otp, container, false);
        if (getContext() != null) {
            // Clears any phone number saved for a previous delivery each time the view is created.
            DeliveryPhoneNumberPrefs.Companion.removePhoneNumber(getContext());
        }
        try {
            unbinder = ButterKnife.bind(this,view);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            if (application == null) {
                // Fetched here because onAttach does not set application.
                this.application = ((RiderApplication) getActivity().getApplication());
            }
            initToolbar();
            fragmentBulkArray = this.application.getBulkArray();
            // Uses the first consignment's reference number. An empty consignment list throws
            // here, and the catch below leaves both the message and the skip button untouched.
            String consignmentNumberForAudio = RiderUtils.getDialInCnNumber(application, fragmentBulkArray.getConsignments().get(0).getReference_number());
            String otpPlayMessage = this.getString(R.string.audio_otp_string).toString();
            // The string resource is a format pattern whose placeholder takes the dial-in number.
            otpPlayMessage = String.format(otpPlayMessage, consignmentNumberForAudio);
            tvOtpSendMessage.setText(otpPlayMessage);

            // The skip button is shown only when a reference number matches one of the stored
            // patterns.
            if (isConsignmentEligibleForSkipOtp()) {
                btnSkipOtp.setVisibility(View.VISIBLE);
            } else {
                btnSkipOtp.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof RiderActivity) {
                this.activity = (RiderActivity) context;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @OnClick({R.id.bt_proceed, R.id.bt_skip_otp})
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.bt_proceed:
                // An empty field shows an inline error instead of being validated. onTextChanged
                // clears that error on the next edit.
                if (etOtpCode.getText().toString().equals("")) {
                    tilOtpHolder.setError(getString(R.string.enter_smile_code));
                    tilOtpHolder.setErrorTextAppearance(R.style.Error);
                    tilOtpHolder.setErrorEnabled(true);
                } else {
                    // When RiderUtils.isOtpPresent returns false, the entered code is accepted
                    // without any comparison.
                    boolean isOtpPresent = RiderUtils.isOtpPresent(fragmentBulkArray.getConsignments());
                    if (isOtpPresent) {
                        if (otpMatchesForAnyConsignment(etOtpCode.getText().toString(), fragmentBulkArray.getConsignments())) {

                            RiderUtils.hideSoftKeyboard(getContext(), btProceed);
                            loadNextScreen();
                        } else {
                            RiderUtils.showSnackbar(btProceed, getString(R.string.smile_code_validation_error), Snackbar.LENGTH_SHORT);
                        }
                    } else {
                        loadNextScreen();
                    }
                }
                break;
            case R.id.bt_skip_otp:
                // This fragment is set as the dialog's target so the dialog can reach it, and the
                // chosen reason then arrives in onOkClicked.
                SkipSmsReasonsDialog skipSmsReasonsDialog = SkipSmsReasonsDialog.Companion.newInstance();
                skipSmsReasonsDialog.setTargetFragment(this, 0);
                skipSmsReasonsDialog.show(activity.getSupportFragmentManager(), "SKIP_SMS_REASON_DIALOG");
                break;
        }
    }

    /**
     * Compares case-insensitively and skips consignments with no extra details or no OTP. In a
     * bulk delivery, a code that matches any single consignment is enough. An empty list returns
     * false.
     */
    private boolean otpMatchesForAnyConsignment(String otp, ArrayList<Consignment> consignments) {
        for(Consignment consignment: consignments) {
            if (consignment.getExtra_details() != null && consignment.getExtra_details().getOtp() != null)
                if (consignment.getExtra_details().getOtp().equalsIgnoreCase(otp))
                    return true;
        }
        return false;
    }

    private void initToolbar() {
        try {
            TextView toolbarText  = toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout linearLayout = toolbar.findViewById(R.id.iv_toolbar_back);
            toolbarText.setText(getString(R.string.delivery_smile_code));
            linearLayout.setOnClickListener(new View.OnClickListener() {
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
    public String onBackPressed() {
        // Hides the keyboard before removing the fragment. The method returns the tag when the
        // fragment is visible, otherwise an empty string.
        if (this.isVisible()) {
            RiderUtils.hideSoftKeyboard(activity,etOtpCode);
            removeSelf((RiderActivity) getActivity(), this);
            return getString(R.string.fragment_contactless_otp_tag);
        }
        return "";
    }

    @OnClick(R.id.ll_resend_otp)
    public void onClick() {
        Log.d("resend otp", "called");
        // Passes this fragment and the request code so the result can be matched in
        // onActivityResult.
        EnterPhoneNumberDialog dialogFragment = EnterPhoneNumberDialog.newInstance(this, ENTER_PHONE_REQUEST_CODE);
        if (getFragmentManager() != null)
            dialogFragment.show(getFragmentManager());
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The call starts only for a non-null result carrying this request code; resultCode is
            // not checked.
            if (data != null && requestCode == ENTER_PHONE_REQUEST_CODE) {
                phoneNumber = data.getStringExtra("ARGUMENT_PHONE_NUMBER");
                RiderUtils.showLoader(activity);
                boolean isBulk = getIsBulk(fragmentBulkArray);
                // The request carries the first reference number, the phone number, the bulk flag
                // and, for bulk, every reference number. The reply comes back as an EventBus event
                // carrying the tag.
                RetrofitNetworkCalls.makeRetrofitCall(getActivity(), RiderApplication.riderService.generateOtpForContactLessDelivery(HeaderGenerator.createHeaderMap(activity), new GenerateOTPRequest(fragmentBulkArray.getConsignments().get(0).getReference_number(), phoneNumber, isBulk, getConsignmentsIfBulk(isBulk, fragmentBulkArray))), GENERATE_CONTACT_LESS_OTP_CALL_TAG, null, null);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns null for a single consignment. For two consignments with numbers A and B, it returns
     * [A, B] in list order.
     */
    private List<String> getConsignmentsIfBulk(boolean isBulk, BulkArray fragmentBulkArray) {
        if (isBulk) {
            List<String> referenceNumbers = new ArrayList<>();
            for (Consignment consignment : fragmentBulkArray.getConsignments()) {
                referenceNumbers.add(consignment.getReference_number());
            }
            return referenceNumbers;
        }
        return null;
    }

    private boolean getIsBulk(BulkArray fragmentBulkArray) {
        // Bulk means more than one consignment; a list of one or zero is not bulk.
        return fragmentBulkArray.getConsignments().size() > 1;
    }
    @Subscribe
    public void onRetrofitSuccess(final RetrofitSuccessEvent event) {
        try {
            // The loader is removed before the tag check, so a success event for any call removes
            // it.
            RiderUtils.removeLoader(activity);
            String calledApi = event.getTag();
            if (!calledApi.equalsIgnoreCase(GENERATE_CONTACT_LESS_OTP_CALL_TAG)) {
                return;
            }
            // Results that arrive after the fragment is hidden or detached are dropped without a
            // message.
            if (getActivity() == null || !this.isVisible()) {
                return;
            }
            switch (calledApi) {
                case GENERATE_CONTACT_LESS_OTP_CALL_TAG:
                    if (event.getResponse().isSuccessful()) {
                        RiderUtils.showSnackbar(llResendOtp, getString(R.string.smile_code_sent_message), Snackbar.LENGTH_LONG);
                        // The number is stored only on success, so a failed resend keeps any saved
                        // number. onCreateView clears it again the next time the view is created.
                        if (getContext() != null && phoneNumber != null)
                            DeliveryPhoneNumberPrefs.Companion.setPhoneNumber(getContext(), phoneNumber);
                    } else RiderUtils.showSnackbar(llResendOtp, getString(R.string.generic_error_msg), Snackbar.LENGTH_LONG);
                    break;
            }
        } catch (Exception e) {
            Log.d("hello" , "hello hello");
            e.printStackTrace();
            Crashlytics.logException(e);
            RiderUtils.removeLoader(activity);
            RiderUtils.showSnackbar(llResendOtp, getString(R.string.generic_error_msg), Snackbar.LENGTH_LONG);
        }
    }

    @Subscribe
    public void onRetrofitError(RetrofitErrorEvent event) {
        try {
            com.garlafen.dtdc.riderapp.models.Error error = event.getApiError();
            String calledApi = event.getTag();
            // Unlike the success path, errors from other calls return before the loader is
            // removed.
            if (!calledApi.equalsIgnoreCase(GENERATE_CONTACT_LESS_OTP_CALL_TAG)) {
                return;
            }
            RiderUtils.removeLoader(activity);
            // Messages that expose the backend host are replaced by the generic error
            if (error.getMessage() != null && !error.getMessage().trim().equals("")
                    && !error.getMessage().contains("api.courier-platform.example"))
                RiderUtils.showSnackbar(llResendOtp, error.getMessage(), Snackbar.LENGTH_LONG);
            else {
                RiderUtils.showSnackbar(llResendOtp, getString(R.string.generic_error_msg), Snackbar.LENGTH_LONG);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @OnTextChanged(R.id.et_otp_code)
    public void onTextChanged() {
        // Any edit clears the empty-code error set by the proceed button.
        tilOtpHolder.setError(null);
        tilOtpHolder.setErrorEnabled(false);
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Pairs with the register in onCreateView, so events stop reaching this fragment once its
        // view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private boolean isConsignmentEligibleForSkipOtp() {
        // Reads a set of regular expressions from shared prefs. A null set means there are no
        // patterns, so skipping is not offered.
        Set<String> regexList = RiderUtils.getSharedPrefs(activity).getStringSet("SKIP_SMS_REGEX_LIST", null);
        if (regexList != null) {
            for (Consignment consignmentItem : fragmentBulkArray.getConsignments()) {
                for (String item : regexList) {
                    // String.matches needs the whole reference number to match, not a substring.
                    // An invalid pattern throws, and onViewCreated's catch handles it.
                    if (consignmentItem.getReference_number().matches(item)) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    private void loadNextScreen() {
        // The next screen depends on the current screen, the DELIVERED_WITH_OTP status, the
        // activity's delivery process values and the result of isCodPresent.
        boolean isCodPresent = RiderUtils.isCodPresent(fragmentBulkArray.getConsignments());
        Screens nextScreen = StateMachine.nextScreenToLoad(Screens.CONTACTLESS_OTP_SCREEN
                , Status.DELIVERED_WITH_OTP
                , activity.mDeliveryProcessValues
                , isCodPresent);
        ScreenLoader.loadNextScreen(activity, nextScreen);
    }

    @Override
    public void onOkClicked(@NotNull String reasonId, @NotNull String reasonName) {
        // The reason is stored on fragmentBulkArray, the object taken from the application, before
        // moving on.
        fragmentBulkArray.setSkipSmsReasonId(reasonId);
        fragmentBulkArray.setSkipSmsReasonName(reasonName);
        loadNextScreen();
    }
}
