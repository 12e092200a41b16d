/*
 * A cash payment is read, checked and posted here. The payment, amount left and self flag live in
 * the arguments Bundle set by newInstance, so they survive recreation of the fragment.
 * onCreateView prefills the amount field and may lock it. Add runs parseAmount, builds a cash
 * PaymentMode and passes it to postPaymentMode, which picks the event type, posts on the default
 * EventBus and closes the dialog. parseAmount and postPaymentMode are static and take the view or
 * dialog as a parameter, so they do not depend on this instance.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
import com.garlafen.dtdc.riderapp.events.PaymentModeEvent;
import com.garlafen.dtdc.riderapp.models.PaymentMode;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Takes a cash amount, prefilled with the amount left (or the edited payment's amount). The amount
 * is locked to it when "allow_cash_edit" is off, unless the payer is self. Add posts a
 * PaymentModeEvent: 1 for a new payment, 4 for an edited one.
 */
public class PaymentCashDetailsDialog extends DialogFragment {

    /**
     * Package-visible key. Whether it holds a value decides, in postPaymentMode, if the event
     * reports a new or an edited payment.
     */
    static final String ARGUMENT_PAYMENT_MODE = "payment_mode";

    @BindView(R.id.etEnterCashAmount)
    EditText etEnterCashAmount;

    private Unbinder unbinder;

    public static PaymentCashDetailsDialog newInstance(PaymentMode paymentMode, double amountLeft, boolean isSelf) {
        PaymentCashDetailsDialog dialog = new PaymentCashDetailsDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_PAYMENT_MODE, paymentMode);
        args.putDouble(Const.PAYMENT_AMOUNT_LEFT, amountLeft);
        args.putBoolean(Const.PAYMENT_IS_SELF, isSelf);
        dialog.setArguments(args);
        return dialog;
    }

    public void show(FragmentManager manager) {
        show(manager, Const.FRAGMENT_TAG_PAYMENT_CASH_DETAILS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_payment_cash_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        PaymentMode paymentMode = (PaymentMode) getArguments().getSerializable(ARGUMENT_PAYMENT_MODE);
        boolean isSelf = getArguments().getBoolean(Const.PAYMENT_IS_SELF);
        double amountLeft = getArguments().getDouble(Const.PAYMENT_AMOUNT_LEFT);
        // Prefill order: an edited payment's amount comes first. Otherwise amountLeft is used only
        // for a payer who is not self, and only when it is positive, so amountLeft 0 or a self
        // payer leaves the field empty.
        if (paymentMode != null) {
            etEnterCashAmount.setText(String.valueOf(paymentMode.getAmount()));
        } else if (!isSelf && amountLeft > 0) {
            etEnterCashAmount.setText(String.valueOf(amountLeft));
        }
        // The pref defaults to true, so a missing value keeps the field editable; a self payer can
        // always edit.
        if (!isSelf && !RiderUtils.getSharedPrefs(getContext()).getBoolean("allow_cash_edit", true)) {
            etEnterCashAmount.setEnabled(false);
        }
        return view;
    }

    @OnClick(R.id.btCancel)
    public void onCancelClick() {
        dismiss();
    }

    @OnClick(R.id.btAdd)
    public void onAddClick() {
        Double amount = parseAmount(etEnterCashAmount);
        if (amount == null) {
            return;
        }
        // A new PaymentMode is built even when editing; only the event type chosen in
        // postPaymentMode marks it as an edit.
        PaymentMode paymentMode = new PaymentMode();
        paymentMode.setType(Const.PAYMENT_TYPE_CASH);
        paymentMode.setAmount(amount);
        postPaymentMode(this, paymentMode);
    }

    /**
     * The amount typed, or null (with the error shown on the field) when it is empty or not above 0.
     */
    static Double parseAmount(EditText amountView) {
        // Unparsable text is treated as 0, so it takes the same error path. "abc", "0" and "-3"
        // all show the error, while " 250.5 " returns 250.5 after trimming.
        String text = amountView.getText().toString().trim();
        double amount;
        try {
            amount = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            amountView.setError(amountView.getContext().getString(R.string.dialog_payment_amount_error));
            return null;
        }
        return amount;
    }

    static void postPaymentMode(DialogFragment dialog, PaymentMode paymentMode) {
        // No payment in the arguments gives 1 (new); any payment gives 4 (edit).
        int eventType = dialog.getArguments().getSerializable(ARGUMENT_PAYMENT_MODE) == null ? 1 : 4;
        RiderUtils.hideKeyboard(dialog.getActivity());
        EventBus.getDefault().post(new PaymentModeEvent(eventType, paymentMode));
        dialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        // unbinder is set only once onCreateView has run, hence the null check before the bindings
        // are released.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
