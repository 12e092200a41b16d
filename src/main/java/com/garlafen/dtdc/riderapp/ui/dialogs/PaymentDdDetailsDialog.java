/*
 * Demand-draft form for BankPaymentDetailsDialog. It differs from the cheque form only in its
 * layout, payment type, bound amount, number and date views, tag and missing-number message. The
 * date view opens the date picker inherited from the base class.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.PaymentMode;
import com.garlafen.dtdc.riderapp.utils.Const;

public class PaymentDdDetailsDialog extends BankPaymentDetailsDialog {

    @BindView(R.id.etEnterDDAmount)
    EditText etEnterDDAmount;
    @BindView(R.id.etEnterDDNumber)
    EditText etEnterDDNumber;
    @BindView(R.id.tvDdDate)
    TextView tvDdDate;

    /**
     * serviceType is not used: the DD details do not depend on it.
     */
    public static PaymentDdDetailsDialog newInstance(PaymentMode paymentMode, double amountLeft, boolean isSelf, String serviceType, String codFavourOf) {
        // The inherited withArguments stores the payment, amount left, self flag and codFavourOf;
        // serviceType is dropped.
        return withArguments(new PaymentDdDetailsDialog(), paymentMode, amountLeft, isSelf, codFavourOf);
    }

    public void show(FragmentManager manager) {
        show(manager, Const.FRAGMENT_TAG_PAYMENT_DD_DETAILS);
    }

    /**
     * Bound to the date text view itself, so the date is picked rather than typed.
     */
    @OnClick(R.id.tvDdDate)
    public void onDdDateClick() {
        showDatePicker();
    }

    @Override
    int layoutId() {
        return R.layout.dialog_payment_dd_details;
    }

    @Override
    String paymentType() {
        return Const.PAYMENT_TYPE_DD;
    }

    @Override
    EditText amountView() {
        return etEnterDDAmount;
    }

    @Override
    EditText numberView() {
        return etEnterDDNumber;
    }

    @Override
    TextView dateView() {
        return tvDdDate;
    }

    @Override
    int numberMissingMessage() {
        return R.string.dialog_payment_dd_number_error;
    }
}
