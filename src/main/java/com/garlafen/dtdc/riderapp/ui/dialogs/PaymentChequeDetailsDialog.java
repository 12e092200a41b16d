/*
 * Cheque form for BankPaymentDetailsDialog. It hands the base class the cheque layout, the cheque
 * payment type, the bound amount, number and date views, and the message for a missing cheque
 * number. Tapping the date view opens the date picker of the base class.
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

public class PaymentChequeDetailsDialog extends BankPaymentDetailsDialog {

    @BindView(R.id.etEnterChequeAmount)
    EditText etEnterChequeAmount;
    @BindView(R.id.etEnterCheckNumber)
    EditText etEnterCheckNumber;
    @BindView(R.id.tvChequeDate)
    TextView tvChequeDate;

    /**
     * serviceType is not used: the cheque details do not depend on it.
     */
    public static PaymentChequeDetailsDialog newInstance(PaymentMode paymentMode, double amountLeft, boolean isSelf, String serviceType, String codFavourOf) {
        // withArguments, inherited from the base class, stores the payment, amount left, self flag
        // and codFavourOf; its result is returned as the new dialog.
        return withArguments(new PaymentChequeDetailsDialog(), paymentMode, amountLeft, isSelf, codFavourOf);
    }

    public void show(FragmentManager manager) {
        // Each payment dialog type uses its own tag, so cheque, DD and cash dialogs can be told
        // apart in the FragmentManager.
        show(manager, Const.FRAGMENT_TAG_PAYMENT_CHEQUE_DETAILS);
    }

    @OnClick(R.id.tvChequeDate)
    public void onChequeDateClick() {
        showDatePicker();
    }

    @Override
    int layoutId() {
        return R.layout.dialog_payment_cheque_details;
    }

    @Override
    String paymentType() {
        return Const.PAYMENT_TYPE_CHEQUE;
    }

    @Override
    EditText amountView() {
        return etEnterChequeAmount;
    }

    @Override
    EditText numberView() {
        return etEnterCheckNumber;
    }

    @Override
    TextView dateView() {
        return tvChequeDate;
    }

    @Override
    int numberMissingMessage() {
        return R.string.dialog_payment_cheque_number_error;
    }
}
