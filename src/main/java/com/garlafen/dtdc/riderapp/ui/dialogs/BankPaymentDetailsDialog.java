/*
 * Shared base for bank-instrument payment dialogs; each subclass supplies the layout, payment
 * type, amount, number and date views and the missing-number message. onCreateView fills the form
 * either from a PaymentMode in the arguments (editing) or from the amount-left and favour-of
 * defaults (new entry), and loads the bank names into a hint spinner. The date arrives through
 * onDateSet. onAddClick checks bank, amount, number, favour-of and date in that order, stopping at
 * the first gap, and hands a new PaymentMode to PaymentCashDetailsDialog.postPaymentMode.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.PaymentMode;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.widget.HintAdapter;
import com.garlafen.dtdc.riderapp.utils.widget.HintSpinner;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Cheque and DD details: bank (from the asset seed/banks.json), amount (prefilled with the amount
 * left unless the payer is self), instrument number, in favour of (the consignment's, else the
 * organisation's) and date. Add posts the payment like the cash dialog.
 */
abstract class BankPaymentDetailsDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Format for dates picked here; a date prefilled from an edited PaymentMode is shown as
     * stored, not reformatted.
     */
    private static final String DATE_PATTERN = "dd-MM-yyyy";

    @BindView(R.id.spinnerBankName)
    Spinner spinnerBankName;
    @BindView(R.id.etEnterFavourOfName)
    EditText etEnterFavourOfName;

    private Unbinder unbinder;
    /**
     * Both stay null until set; onAddClick treats null as missing. bankName comes from the spinner
     * callback or a matching preselection, date from onDateSet or the edited PaymentMode.
     */
    private String bankName;
    private String date;

    /**
     * Generic so a subclass factory gets its own type back. The payment-mode key is
     * PaymentCashDetailsDialog's, so both read the same argument; leaving paymentMode null means a
     * new entry.
     */
    static <T extends BankPaymentDetailsDialog> T withArguments(T dialog, PaymentMode paymentMode, double amountLeft, boolean isSelf, String codFavourOf) {
        Bundle args = new Bundle();
        args.putSerializable(PaymentCashDetailsDialog.ARGUMENT_PAYMENT_MODE, paymentMode);
        args.putDouble(Const.PAYMENT_AMOUNT_LEFT, amountLeft);
        args.putBoolean(Const.PAYMENT_IS_SELF, isSelf);
        args.putString(Const.PAYMENT_FAVOUR_OF, codFavourOf);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The subclass hooks are called only after binding in onCreateView, from onCreateView,
     * onDateSet and onAddClick.
     */
    abstract int layoutId();

    abstract String paymentType();

    abstract EditText amountView();

    abstract EditText numberView();

    abstract TextView dateView();

    abstract int numberMissingMessage();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding on this also covers fields declared by the subclass.
        View view = inflater.inflate(layoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        PaymentMode paymentMode = (PaymentMode) getArguments().getSerializable(PaymentCashDetailsDialog.ARGUMENT_PAYMENT_MODE);
        // The spinner is set up in both modes; only editing passes a bank to preselect.
        setUpBanks(paymentMode == null ? null : paymentMode.getBankName());
        if (paymentMode != null) {
            // Editing copies each stored field back, including the date, so Add succeeds without
            // reopening the picker.
            amountView().setText(String.valueOf(paymentMode.getAmount()));
            numberView().setText(paymentMode.getCheckNumber());
            etEnterFavourOfName.setText(paymentMode.getFavorOf());
            date = paymentMode.getDate();
            dateView().setText(date);
        } else {
            double amountLeft = getArguments().getDouble(Const.PAYMENT_AMOUNT_LEFT);
            // Prefilled only when someone else pays and an amount remains: 250.0 left, not self,
            // shows 250.0; self, or 0 left, leaves the field empty.
            if (!getArguments().getBoolean(Const.PAYMENT_IS_SELF) && amountLeft > 0) {
                amountView().setText(String.valueOf(amountLeft));
            }
            String favourOf = getArguments().getString(Const.PAYMENT_FAVOUR_OF);
            // An empty consignment value falls back to the stored IN_FAVOUR_OF preference, else an
            // empty string.
            etEnterFavourOfName.setText(RiderUtils.isEmpty(favourOf) ? RiderUtils.getSharedPrefs(getContext()).getString(Const.IN_FAVOUR_OF, "") : favourOf);
        }
        return view;
    }

    private void setUpBanks(String selectedBank) {
        // try-with-resources closes the reader. A failure opening or parsing the asset is logged
        // and leaves the spinner unbuilt, so bankName stays null and Add keeps asking for a bank.
        try (InputStreamReader reader = new InputStreamReader(getContext().getAssets().open(Const.BANK_SEED_ASSET_FILE_PATH), "UTF-8")) {
            // The asset is a JSON array of strings; the fixed-size list is only read.
            final List<String> banks = Arrays.asList(new Gson().fromJson(reader, String[].class));
            HintAdapter<String> adapter = new HintAdapter<>(getContext(), getString(R.string.dialog_payment_bank_hint), banks);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            new HintSpinner<>(spinnerBankName, adapter, new HintSpinner.Callback<String>() {
                @Override
                public void onItemSelected(int position, String itemAtPosition) {
                    // Each selection replaces the stored bank name.
                    bankName = itemAtPosition;
                }
            }).init();
            // Preselects only when the stored bank is still in the list, passing its index in
            // banks to setSelection unchanged.
            if (banks.contains(selectedBank)) {
                bankName = selectedBank;
                spinnerBankName.setSelection(banks.indexOf(selectedBank));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // Opens on today's date every time, not on a date already chosen, and is shown through the
        // activity's framework fragment manager rather than the support one.
        DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                .show(getActivity().getFragmentManager(), "DatePickerDialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based like Calendar's, so it goes to GregorianCalendar unchanged:
        // month 0 with day 5 gives text starting 05-01-.
        date = RiderUtils.formatDate(new GregorianCalendar(year, monthOfYear, dayOfMonth).getTime(), DATE_PATTERN);
        dateView().setText(date);
        // Clears a missing-date error left by onAddClick.
        dateView().setError(null);
    }

    public void onCancelClick() {
        dismiss();
    }

    /**
     * Checks stop at the first gap: a toast for the bank, an error on the field for the number,
     * favour-of and date.
     */
    public void onAddClick() {
        if (bankName == null) {
            Toast.makeText(getContext(), R.string.dialog_payment_bank_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // Null ends the method without a message of its own; any feedback for a bad amount belongs
        // to parseAmount.
        Double amount = PaymentCashDetailsDialog.parseAmount(amountView());
        if (amount == null) {
            return;
        }
        String number = numberView().getText().toString().trim();
        if (number.isEmpty()) {
            numberView().setError(getString(numberMissingMessage()));
            return;
        }
        String favourOf = etEnterFavourOfName.getText().toString().trim();
        if (favourOf.isEmpty()) {
            etEnterFavourOfName.setError(getString(R.string.dialog_payment_favour_of_error));
            return;
        }
        if (date == null) {
            dateView().setError(getString(R.string.dialog_payment_date_error));
            return;
        }
        // Editing also builds a new object instead of changing the one from the arguments.
        PaymentMode paymentMode = new PaymentMode();
        paymentMode.setType(paymentType());
        paymentMode.setAmount(amount);
        paymentMode.setBankName(bankName);
        paymentMode.setCheckNumber(number);
        paymentMode.setFavorOf(favourOf);
        paymentMode.setDate(date);
        PaymentCashDetailsDialog.postPaymentMode(this, paymentMode);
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
