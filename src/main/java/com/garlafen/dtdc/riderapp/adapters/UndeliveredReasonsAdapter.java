/*
 * Lists reasons as radio-button rows, records the choice in each UndeliveredReasons item's
 * selected flag and unflags the previous choice when another reason is clicked. Depending on the
 * screen flag, a click then either enables the partial delivery dialog's OK button and copies the
 * reason into the bulk array, or hands the reason to the select-reason fragment. getSelectedReason
 * later reads the first selected item back from the same list.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.GenericIdName;
import com.garlafen.dtdc.riderapp.models.UndeliveredReasons;
import com.garlafen.dtdc.riderapp.ui.dialogs.PartialDeliveryReasonDialog;
import com.garlafen.dtdc.riderapp.ui.fragments.UndeliveredSelectReasonFragment;

import java.util.ArrayList;

public class UndeliveredReasonsAdapter extends RecyclerView.Adapter<UndeliveredReasonsAdapter.UndeliveredReasonsViewHolder> {
    /**
     * The radio button and list index of the currently selected row, set on bind for a selected
     * row and on click; used to uncheck and unflag the previous choice.
     */
    private AppCompatRadioButton lastChecked = null;
    private int lastCheckedPos = 0;
    ArrayList<UndeliveredReasons> listOfReasonsUndelivered;
    private Context context;
    private UndeliveredSelectReasonFragment undeliveredSelectReasonFragment;
    /**
     * Chooses which collaborators a click updates: the dialog and bulk array when true, the
     * fragment when false.
     */
    private boolean isFromPartialDeliveryScreen;
    private PartialDeliveryReasonDialog partialDeliveryReasonDialog;
    private BulkArray fragmentBulkAray;
    
    public UndeliveredReasonsAdapter(Context context, ArrayList<UndeliveredReasons> listOfReasonsUndelivered, UndeliveredSelectReasonFragment undeliveredSelectReasonFragment, PartialDeliveryReasonDialog partialDeliveryReasonDialog, BulkArray fragmentBulkAray, boolean isFromPartialDeliveryScreen) {
        try {
            this.context = context;
            this.listOfReasonsUndelivered = listOfReasonsUndelivered;
            this.undeliveredSelectReasonFragment = undeliveredSelectReasonFragment;
            this.fragmentBulkAray = fragmentBulkAray;
            this.isFromPartialDeliveryScreen = isFromPartialDeliveryScreen;
            this.partialDeliveryReasonDialog = partialDeliveryReasonDialog;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    
    @Override
    public UndeliveredReasonsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        try {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.undelivered_reason_item_layout, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return new UndeliveredReasonsViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(final UndeliveredReasonsViewHolder holder, final int position) {
        try {
            // The row is unchecked before the text and the item's selected flag are applied, so a
            // recycled holder does not carry over the previous row's state.
            holder.rbUndeliveredReason.setChecked(false);
            holder.rbUndeliveredReason.setText(listOfReasonsUndelivered.get(position).getReasonObject().getName());
            holder.rbUndeliveredReason.setChecked(listOfReasonsUndelivered.get(position).isSelected());
            // The tag carries the row's position into the click listener, which reads it back as
            // pos.
            holder.rbUndeliveredReason.setTag(position);
            holder.rbUndeliveredReason.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.Graphites));
           
            // Whichever row holds the selection restores the tracker on bind, so picking another
            // reason unchecks it.
            if (listOfReasonsUndelivered.get(position).isSelected() && holder.rbUndeliveredReason.isChecked()) {
                lastChecked = holder.rbUndeliveredReason;
                lastCheckedPos = position;
            }
            // Replaces any listener from a previous bind with one that does nothing, so the
            // setChecked calls here and in the click handler trigger no extra work.
            holder.rbUndeliveredReason.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
            
            // Radio buttons live in separate rows, so single selection is kept by hand
            holder.rbUndeliveredReason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppCompatRadioButton button = (AppCompatRadioButton) view;
                    int pos = (int) button.getTag();
                    // Example: row 2 is selected and the user taps row 5; row 2's button is
                    // unchecked and its item unflagged, the tracker moves to row 5, and the line
                    // after this if marks row 5's item selected.
                    if (button.isChecked()) {
                        if (lastChecked != button) {
                            if (lastChecked != null) {
                                lastChecked.setChecked(false);
                                listOfReasonsUndelivered.get(lastCheckedPos).setSelected(false);
                            }
                            lastChecked = button;
                            lastCheckedPos = pos;
                        }
                    } else if (lastChecked != button) {
                        lastChecked = null;
                    }
                    
                    // The model follows the button's state whichever branch ran.
                    listOfReasonsUndelivered.get(pos).setSelected(button.isChecked());
                    
                    if (isFromPartialDeliveryScreen) {
                        // On the partial delivery screen only a selection has an effect: the OK
                        // button is enabled and the reason's id and name are copied into the bulk
                        // array, while an unchecked row changes nothing there.
                        if (listOfReasonsUndelivered.get(pos).isSelected()) {
                            partialDeliveryReasonDialog.enableOkayButon();
                            fragmentBulkAray.setReason_id(listOfReasonsUndelivered.get(position).getReasonObject().getId());
                            fragmentBulkAray.setReason(listOfReasonsUndelivered.get(position).getReasonObject().getName());
                        }
                    } else {
                        // On other screens the fragment gets the clicked reason whether it ended
                        // up checked or not.
                        undeliveredSelectReasonFragment.setDeliveryProcessValue(listOfReasonsUndelivered.get(pos));
                        undeliveredSelectReasonFragment.setButtonText(listOfReasonsUndelivered.get(pos));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    
    /**
     * Scans in list order and returns the reason object of the first item whose selected flag is
     * set; returns null when none is set or when the scan throws.
     */
    public GenericIdName getSelectedReason() {
        try {
            for (int i = 0; i < getUndeliveredList().size(); i++)
                if (getUndeliveredList().get(i).isSelected()) {
                    return getUndeliveredList().get(i).getReasonObject();
                }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return null;
    }
    
    @Override
    public int getItemCount() {
        return listOfReasonsUndelivered.size();
    }
    
    /**
     * Returns the adapter's own list, not a copy, so changes made through it affect what is bound.
     */
    public ArrayList<UndeliveredReasons> getUndeliveredList() {
        return this.listOfReasonsUndelivered;
    }
    
    public class UndeliveredReasonsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rb_undelivered_reason)
        AppCompatRadioButton rbUndeliveredReason;
        
        @BindView(R.id.ll_undelivered_reason_main_layout)
        LinearLayout llUndeliveredReasonMainLayout;
        
        @BindView(R.id.ed_undelivered_reson_others_input_box)
        AppCompatEditText edUndeliveredResonOthersInputBox;
        
        @BindView(R.id.rl_undelivered_reason_outer)
        RelativeLayout rlUndeliveredReasonOuter;
        
        public UndeliveredReasonsViewHolder(View itemView) {
            super(itemView);
            try {
                ButterKnife.bind(this, itemView);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        
        /**
         * Unchecks the radio button and empties the input box; the item's selected flag in the
         * list is not changed.
         */
        public void clear() {
            try {
                rbUndeliveredReason.setChecked(false);
                edUndeliveredResonOthersInputBox.setText("");
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }
}
