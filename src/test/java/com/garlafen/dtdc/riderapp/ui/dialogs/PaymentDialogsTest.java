/*
 * Covers the collection dialogs opened from the payment screen for a cash-on-delivery consignment:
 * cash, cheque, DD and the online payment alert. Each test signs in, delivers CN1001 and opens
 * PaymentFragment. A floating button opens the matching dialog in the fragment's child fragment
 * manager, and the dialog's add button puts a row back on the payment screen. The collected button
 * then writes the payment onto the BulkArray that deliver returned. Cheque and DD share one helper
 * that differs only in the button, the tag and the number field. The helper checks every stored
 * field and returns the payment so each test can check its type.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import static com.garlafen.dtdc.riderapp.ui.dialogs.SignedIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garlafen.dtdc.riderapp.BackendRule;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.PaymentMode;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.fragments.AddAttemptProofFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.PaymentFragment;
import com.garlafen.dtdc.riderapp.utils.Const;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentDialogsTest {
    @Rule
    public SignedIn rider = new SignedIn();

    @Test
    public void cashCollectedThroughTheCashDialogSettlesTheBalance() throws Exception {
        MainLandingActivity activity = rider.landing();
        BulkArray bulk = SignedIn.deliver(activity, SignedIn.consignment("CN1001"));
        PaymentFragment payment = SignedIn.open(activity, PaymentFragment.newInstance());

        click(payment.getView().findViewById(R.id.fabPaymentCash));
        // The dialog is looked up in the payment fragment's child fragment manager, not the
        // activity's, because that is where it is shown.
        PaymentCashDetailsDialog dialog = SignedIn.shown(payment.getChildFragmentManager(), Const.FRAGMENT_TAG_PAYMENT_CASH_DETAILS, PaymentCashDetailsDialog.class);
        EditText amount = dialog.getView().findViewById(R.id.etEnterCashAmount);
        // the org does not allow editing cash: the COD amount is taken as it is
        assertEquals("1250.0", amount.getText().toString());
        // The field is disabled, so the preset amount is added unchanged rather than typed in.
        assertFalse(amount.isEnabled());
        click(dialog.getView().findViewById(R.id.btAdd));

        assertEquals("1250.0", ((TextView) payment.getView().findViewById(R.id.tv_payment_subtotal)).getText().toString());
        // The balance is the COD of 1250.0 minus the 1250.0 subtotal, which gives 0.0.
        assertEquals("0.0", ((TextView) payment.getView().findViewById(R.id.tv_payment_balance)).getText().toString());
        click(payment.getView().findViewById(R.id.btn_cash_collected));
        // Only one payment row was added, so index 0 holds it.
        PaymentMode collected = bulk.getPayment_details().get(0);
        assertEquals("cash", collected.getType());
        assertEquals(1250.0, collected.getAmount(), 0);
    }

    @Test
    public void chequeDetailsEnteredInTheChequeDialogAreCollected() throws Exception {
        // The helper has already checked amount, bank, number, favour and date, so only the type
        // is left to check here.
        PaymentMode cheque = payByInstrument(R.id.fabPaymentCheque, Const.FRAGMENT_TAG_PAYMENT_CHEQUE_DETAILS, R.id.etEnterCheckNumber);
        assertEquals("cheque", cheque.getType());
    }

    @Test
    public void ddDetailsEnteredInTheDdDialogAreCollected() throws Exception {
        PaymentMode dd = payByInstrument(R.id.fabPaymentDD, Const.FRAGMENT_TAG_PAYMENT_DD_DETAILS, R.id.etEnterDDNumber);
        assertEquals("dd", dd.getType());
    }

    @Test
    public void confirmedOnlinePaymentAlertMovesOnFromThePayment() throws Exception {
        MainLandingActivity activity = rider.landing();
        SignedIn.deliver(activity, SignedIn.consignment("CN1001"));
        // The fake backend's record is marked as paid online before the screen opens, so the check
        // started by the online button finds it paid.
        rider.backend.store().consignment("CN1001").addProperty("online_payment_done", true);
        PaymentFragment payment = SignedIn.open(activity, PaymentFragment.newInstance());

        click(payment.getView().findViewById(R.id.fabOnlinePayment));
        // The alert appears only after that check answers, so it is polled for before
        // SignedIn.shown reads it.
        BackendRule.awaitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(Const.FRAGMENT_TAG_ALERT_DIALOG) != null);
        AlertDialog alert = SignedIn.shown(activity.getSupportFragmentManager(), Const.FRAGMENT_TAG_ALERT_DIALOG, AlertDialog.class);
        assertEquals(activity.getString(R.string.alert_online_payment_success_message),
                ((TextView) alert.getView().findViewById(R.id.tvAlertMessage)).getText().toString());
        click(alert.getView().findViewById(R.id.btnAlertOk));

        // the delivery goes on to its next step, the proof of delivery
        List<Fragment> screens = activity.getSupportFragmentManager().getFragments();
        assertTrue(screens.get(screens.size() - 1) instanceof AddAttemptProofFragment);
    }

    /** Pays CN1001's COD by cheque or DD: HDFC Bank, number 204519, dated 14-12-2026. */
    private PaymentMode payByInstrument(int fab, String tag, int numberView) throws Exception {
        MainLandingActivity activity = rider.landing();
        BulkArray bulk = SignedIn.deliver(activity, SignedIn.consignment("CN1001"));
        PaymentFragment payment = SignedIn.open(activity, PaymentFragment.newInstance());

        click(payment.getView().findViewById(fab));
        // Cheque and DD open the same dialog class, and the tag tells which one was shown.
        BankPaymentDetailsDialog dialog = SignedIn.shown(payment.getChildFragmentManager(), tag, BankPaymentDetailsDialog.class);
        View view = dialog.getView();
        // The in-favour-of field comes filled in, and the same name is expected on the stored
        // payment.
        assertEquals("Acme Couriers", ((TextView) view.findViewById(R.id.etEnterFavourOfName)).getText().toString());
        ((Spinner) view.findViewById(R.id.spinnerBankName)).setSelection(4);
        ((EditText) view.findViewById(numberView)).setText("204519");
        // the date picker's own fonts are not packaged here: its answer is given directly
        dialog.onDateSet(null, 2026, 11, 14);
        click(view.findViewById(R.id.btAdd));

        // The bank picked at spinner position 4 is shown on the payment row.
        assertEquals("HDFC Bank", ((TextView) payment.getView().findViewById(R.id.tv_row_payment_bank_name)).getText().toString());
        // The instrument covers the whole COD of 1250.0, so the balance is 0.0.
        assertEquals("0.0", ((TextView) payment.getView().findViewById(R.id.tv_payment_balance)).getText().toString());
        click(payment.getView().findViewById(R.id.btn_cash_collected));
        PaymentMode paid = bulk.getPayment_details().get(0);
        assertEquals(1250.0, paid.getAmount(), 0);
        assertEquals("HDFC Bank", paid.getBankName());
        // The number typed into either field is stored as the check number, for DD as well.
        assertEquals("204519", paid.getCheckNumber());
        assertEquals("Acme Couriers", paid.getFavorOf());
        assertEquals("14-12-2026", paid.getDate());
        return paid;
    }
}
