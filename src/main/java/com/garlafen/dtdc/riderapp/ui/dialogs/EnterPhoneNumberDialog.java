/*
 * Collects a phone number and returns it to the target fragment set in newInstance. onCreateView
 * prefills the field when DeliveryPhoneNumberPrefs holds a number. The enter button rejects an
 * empty trimmed entry, hides the keyboard, dismisses and calls the target's onActivityResult with
 * RESULT_OK and the number as an Intent extra.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.DeliveryPhoneNumberPrefs;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

/**
 * Asks for the number to send the delivery OTP to (the last one used for this delivery is filled
 * in) and hands it to the target fragment as extra ARGUMENT_PHONE_NUMBER.
 */
public class EnterPhoneNumberDialog extends DialogFragment {

    /**
     * Public so the receiving fragment reads the extra under the same key.
     */
    public static final String ARGUMENT_PHONE_NUMBER = "ARGUMENT_PHONE_NUMBER";

    @BindView(R.id.etEnterPhoneNumber)
    EditText etPhoneNumber;

    private Unbinder unbinder;

    /**
     * No arguments are set; the request code travels with the target fragment.
     */
    public static EnterPhoneNumberDialog newInstance(Fragment target, int requestCode) {
        EnterPhoneNumberDialog dialog = new EnterPhoneNumberDialog();
        dialog.setTargetFragment(target, requestCode);
        return dialog;
    }

    public void show(FragmentManager manager) {
        // One fixed tag, so findFragmentByTag can find this dialog.
        show(manager, Const.FRAGMENT_TAG_ENTER_PHONE_NUMBER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_enter_phone_number, container, false);
        unbinder = ButterKnife.bind(this, view);
        String lastNumber = DeliveryPhoneNumberPrefs.Companion.getPhoneNumber(getContext());
        // A null stored number leaves the field as the layout has it.
        if (lastNumber != null) {
            etPhoneNumber.setText(lastNumber);
        }
        return view;
    }

    @OnClick(R.id.btn_enter_phone)
    public void enterPhoneNumber() {
        String phoneNumber = etPhoneNumber.getText().toString().trim();
        // Only emptiness after trimming is checked; the error keeps the dialog open.
        if (phoneNumber.isEmpty()) {
            etPhoneNumber.setError(getString(R.string.signature_phone_missing_error));
            return;
        }
        // Hidden before dismiss, while the field's view still exists.
        RiderUtils.hideSoftKeyboard(getContext(), etPhoneNumber);
        dismiss();
        if (getTargetFragment() != null) {
            // A direct, synchronous call; with no target fragment the number is dropped without
            // notice.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                    new Intent().putExtra(ARGUMENT_PHONE_NUMBER, phoneNumber));
        }
    }

    @Override
    public void onDestroyView() {
        // Null when onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
