/*
 * Shows a list of PaymentMode entries, one row each, and lets the user pick a row or delete it
 * after confirming in a dialog. Row taps and deletions are reported as PaymentModeEvent posts on
 * the default EventBus, type 3 for a tap and type 2 for a removal, and only when a subscriber for
 * that event is registered. The list is held by reference and changed in place by addPaymentMode,
 * updatePaymentMode and deletePaymentMode, each of which sends the matching RecyclerView
 * notification. getPaymentModes returns that same list. Only one confirmation dialog is kept at a
 * time, in deletePaymentAlert.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.events.PaymentModeEvent;
import com.garlafen.dtdc.riderapp.models.PaymentMode;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PaymentModeAdapter extends RecyclerView.Adapter<PaymentModeAdapter.PaymentModeHolder> {
    private ArrayList<PaymentMode> paymentModes;
    private Context context;
    private AlertDialog deletePaymentAlert = null;
    /**
     * Defaults to false under the two-argument constructor, so with that constructor the cash
     * row's delete button is never hidden.
     */
    private boolean isCashMode ;

    public PaymentModeAdapter(Context context, ArrayList<PaymentMode> paymentModes) {
        this.context = context;
        this.paymentModes = paymentModes;
    }

    public PaymentModeAdapter(Context context, ArrayList<PaymentMode> paymentModes, boolean isCashMode) {
        this.context = context;
        this.paymentModes = paymentModes;
        this.isCashMode = isCashMode;
    }

    @Override
    public PaymentModeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        try {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_payment, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        PaymentModeHolder viewHolder = new PaymentModeHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PaymentModeHolder holder, int position) {
        try {
            holder.clear();
            final PaymentMode paymentMode = paymentModes.get(position);
            // A switch on a String compares with equals, so the type must match exactly in lower
            // case. Any other value, such as "CASH", leaves the row as clear() blanked it. A null
            // type throws NullPointerException, which is logged.
            switch (paymentMode.getType()) {
                case "cash":
                    // Cash has no bank, so the bank name line is hidden.
                    holder.bankName.setVisibility(View.GONE);
                    holder.amount.setText(String.valueOf(paymentMode.getAmount()));
                    holder.subtitle.setText("cash".toUpperCase());
                    holder.icon.setImageResource(R.drawable.money_21);
                    // The delete button is hidden only when the shared preference allow_cash_edit
                    // is false (its default is true) and the adapter was built in cash mode.
                    if (!RiderUtils.getSharedPrefs(context).getBoolean("allow_cash_edit",true) && isCashMode)
                        holder.delete.setVisibility(View.GONE);
                    break;
                case "cheque":
                    holder.bankName.setVisibility(View.VISIBLE);
                    holder.bankName.setText(paymentMode.getBankName());
                    holder.amount.setText(String.valueOf(paymentMode.getAmount()));
                    holder.subtitle.setText("cheque".toUpperCase());
                    holder.icon.setImageResource(R.drawable.ic_cheque);
                    break;
                case "dd":
                    holder.bankName.setVisibility(View.VISIBLE);
                    holder.bankName.setText(paymentMode.getBankName());
                    holder.amount.setText(String.valueOf(paymentMode.getAmount()));
                    holder.subtitle.setText("dd".toUpperCase());
                    holder.icon.setImageResource(R.drawable.ic_dd);
                    break;
            }

            // The position is looked up with indexOf when the row is tapped, not when it is bound,
            // so it stays right after earlier rows are removed. indexOf returns the first equal
            // entry.
            holder.itemMainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // event type 3: fill the payment fields with this mode's values
                    if (EventBus.getDefault().hasSubscriberForEvent(PaymentModeEvent.class))
                        EventBus.getDefault().post(new PaymentModeEvent(3, paymentMode, paymentModes.indexOf(paymentMode)));
                }

            });

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRemoveConfirmationPopup(paymentMode);
                }

                // Any confirmation still showing is dismissed first, so only one dialog is open at
                // a time.
                private void showRemoveConfirmationPopup(final PaymentMode paymentMode) {
                    if (deletePaymentAlert != null && deletePaymentAlert.isShowing())
                        deletePaymentAlert.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(context.getString(R.string.payment_delete_mode_message));
                    builder.setTitle(context.getString(R.string.payment_delete_mode_title));
                    builder.setPositiveButton(context.getString(R.string.payment_delete_mode_button_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deletePaymentMode(paymentMode);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(context.getString(R.string.payment_delete_mode_button_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // builder.show() creates and displays the dialog and returns it; it is kept so
                    // the next delete tap can close it.
                    deletePaymentAlert = builder.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        return paymentModes.size();
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void updatePaymentModes(ArrayList<PaymentMode> paymentModes) {
        this.paymentModes = paymentModes;
        notifyDataSetChanged();
    }

    public ArrayList<PaymentMode> getPaymentModes() {
        return paymentModes;
    }

    /**
     * Copies each editable field onto the existing object at position instead of swapping the
     * object, so anyone holding that reference sees the change. An out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public void updatePaymentMode(PaymentMode paymentMode, int position) {
        PaymentMode editedPaymentMode = paymentModes.get(position);
        editedPaymentMode.setAmount(paymentMode.getAmount());
        editedPaymentMode.setBankName(paymentMode.getBankName());
        editedPaymentMode.setCheckNumber(paymentMode.getCheckNumber());
        editedPaymentMode.setDate(paymentMode.getDate());
        editedPaymentMode.setFavorOf(paymentMode.getFavorOf());
        editedPaymentMode.setType(paymentMode.getType());
        notifyItemChanged(position);
    }

    /**
     * indexOf finds the first equal entry, so if an equal mode was already in the list, the
     * notified position is that earlier one rather than the new last index.
     */
    public void addPaymentMode(PaymentMode paymentMode) {
        paymentModes.add(paymentMode);
        notifyItemInserted(paymentModes.indexOf(paymentMode));
    }

    public void deletePaymentMode(PaymentMode paymentMode) {
        // The index must be read before remove, because afterwards indexOf would return -1. A mode
        // not in the list also gives -1 here.
        notifyItemRemoved(paymentModes.indexOf(paymentMode));
        paymentModes.remove(paymentMode);
        // event type 2: payment mode removed
        if (EventBus.getDefault().hasSubscriberForEvent(PaymentModeEvent.class))
            EventBus.getDefault().post(new PaymentModeEvent(2, paymentMode));
    }

    /**
     * Row holder; it looks up each of its views once by id.
     */
    class PaymentModeHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView bankName;
        private TextView amount;
        private TextView subtitle;
        private ImageView delete;
        private View itemMainView;

        private PaymentModeHolder(View itemView) {
            super(itemView);
            itemMainView = itemView.findViewById(R.id.itemMainView);
            icon = (ImageView) itemView.findViewById(R.id.iv_row_payment_icon);
            bankName = (TextView) itemView.findViewById(R.id.tv_row_payment_bank_name);
            amount = (TextView) itemView.findViewById(R.id.tv_row_payment_amount);
            subtitle = (TextView) itemView.findViewById(R.id.tv_row_payment_subtitle);
            delete = (ImageView) itemView.findViewById(R.id.iv_row_payment_delete);
        }

        /**
         * Blanks the icon and texts only. The visibility of the bank name and delete button is
         * left to the bind switch.
         */
        public void clear() {
            icon.setImageDrawable(null);
            bankName.setText("");
            amount.setText("");
            subtitle.setText("");
        }
    }
}
