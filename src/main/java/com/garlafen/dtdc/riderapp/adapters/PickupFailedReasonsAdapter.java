/*
 * Shows failure reasons as single-choice radio rows and writes the rider's choice into the first
 * pickup task of the bulk pickup. flaggedList is the selection state. A click clears every flag,
 * sets the clicked row's flag, stores that reason's id and calls notifyDataSetChanged, so every
 * row rebinds its checked state from the flags. A flagged row named "other" or "others" also shows
 * a text box, and the box's text becomes the failure reason; for other rows the reason's name is
 * used. Binding errors are logged to Crashlytics instead of being thrown.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.BulkPickupArray;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.models.UndeliveredReasons;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class PickupFailedReasonsAdapter extends RecyclerView.Adapter<PickupFailedReasonsAdapter.UndeliveredReasonsViewHolder> {

    private Context context;
    private ArrayList<UndeliveredReasons> listOfReasonsUndelivered;
    private BulkPickupArray bulkPickupArray;
    /**
     * Shared by every row's text watcher, so it holds the text of whichever box was edited last.
     */
    private String failureReason = "";
    private ScrollView scrollView;
    /**
     * One flag per reason, sized from the list at construction; after a click only the clicked
     * row's flag is true.
     */
    private boolean[] flaggedList;
    /**
     * When true, choosing an "other" row scrolls scrollView to its bottom so the newly shown text
     * box comes into view.
     */
    private boolean isFromNprDialog;

    public PickupFailedReasonsAdapter(Context context, ArrayList<UndeliveredReasons> listOfReasonsUndelivered, BulkPickupArray bulkPickupArray, boolean isFromNprDialog,ScrollView scrollView) {
        try {
            this.context = context;
            this.listOfReasonsUndelivered = listOfReasonsUndelivered;
            this.bulkPickupArray = bulkPickupArray;
            this.flaggedList = new boolean[listOfReasonsUndelivered.size()];
            this.isFromNprDialog=isFromNprDialog;
            this.scrollView=scrollView;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @NotNull
    @Override
    public UndeliveredReasonsViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = null;
        try {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pickup_failed_reason_item_layout, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return new UndeliveredReasonsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull final UndeliveredReasonsViewHolder holder, final int position) {
        try {
            holder.rbUndeliveredReason.setChecked(false);
            holder.rbUndeliveredReason.setText(listOfReasonsUndelivered.get(position).getReasonObject().getName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.rbUndeliveredReason.setPaddingRelative(40, 10, 40, 10);
            }
            // The state set here from the model is replaced further down by flaggedList, which
            // decides what the rider actually sees checked.
            holder.rbUndeliveredReason.setChecked(listOfReasonsUndelivered.get(position).isSelected());
            // The tag carries the bind-time position to the click handler, which reads it back as
            // the row index.
            holder.rbUndeliveredReason.setTag(position);
            holder.rbUndeliveredReason.setTextColor(ContextCompat.getColor(holder.rbUndeliveredReason.getContext(), R.color.Graphites));
            holder.edUndeliveredResonOthersInputBox.setId(position);
            // The box shows only for a flagged row whose name is "other" or "others", ignoring
            // case. For example, a flagged "Others" row shows it, while an unflagged "Others" row
            // or any flagged row with another name hides it.
            if(listOfReasonsUndelivered.get(position).getReasonObject().getName().equalsIgnoreCase("other") && flaggedList[position]){
                holder.edUndeliveredResonOthersInputBox.setVisibility(View.VISIBLE);
            }else if(listOfReasonsUndelivered.get(position).getReasonObject().getName().equalsIgnoreCase("others") && flaggedList[position]){
                holder.edUndeliveredResonOthersInputBox.setVisibility(View.VISIBLE);
            }else{
                holder.edUndeliveredResonOthersInputBox.setVisibility(View.GONE);
            }
            // Replaces any earlier listener on this recycled button with one that does nothing, so
            // the setChecked call below starts no extra work.
            holder.rbUndeliveredReason.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                }
            });
            holder.rbUndeliveredReason.setChecked(flaggedList[position]);



            holder.edUndeliveredResonOthersInputBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Every row attaches its own watcher, and each one overwrites the same shared
                    // field.
                    failureReason = s.toString();
                    // Text is written only while the box is shown, so clearing a hidden box
                    // leaves the chosen reason in place.
                    if (holder.edUndeliveredResonOthersInputBox.getVisibility() == View.VISIBLE) {
                        bulkPickupArray.getPickupTasks().get(0).setFailureReason(failureReason);
                    }

                }
            });

            holder.rbUndeliveredReason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final AppCompatRadioButton appCompatRadioButton = (AppCompatRadioButton) v;
                    int index = (int) appCompatRadioButton.getTag();

                    // Flags are reset before the clicked one is set, so at most one row stays
                    // flagged. holder.clear empties this row's box, which also fires its text
                    // watcher.
                    clearArray();
                    holder.clear();
                    flaggedList[index] = true;
                    listOfReasonsUndelivered.get(index).setSelected(appCompatRadioButton.isChecked());

                    if (bulkPickupArray != null) {
                        // Only the first pickup task receives the id. The full rebind that follows
                        // unchecks the old row and shows or hides each box according to the new
                        // flags.
                        bulkPickupArray.getPickupTasks().get(0).setFailureReasonId(listOfReasonsUndelivered.get(index).getReasonObject().getId());
                        PickupFailedReasonsAdapter.this.notifyDataSetChanged();
                    }
                    // A click on a radio button checks it, so this normally holds for an "other"
                    // row. The reason starts as the box text, which is empty right after the clear
                    // above, and the watcher updates it as the rider types.
                    if ((listOfReasonsUndelivered.get(index).getReasonObject().getName().equalsIgnoreCase("other") || listOfReasonsUndelivered.get(index).getReasonObject().getName().equalsIgnoreCase("others")) && holder.rbUndeliveredReason.isChecked()) {
                        holder.edUndeliveredResonOthersInputBox.setVisibility(View.VISIBLE);
                        if (bulkPickupArray != null) {
                            bulkPickupArray.getPickupTasks().get(0).setFailureReason(holder.edUndeliveredResonOthersInputBox.getText().toString());
                        }
                        if(isFromNprDialog){
                            // The 100 ms delay lets the rebind and the newly visible box lay out
                            // before scrolling to the bottom.
                            scrollView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(View.FOCUS_DOWN);
                                }
                            }, 100);

                        }

                    } else {
                        // For any other reason, its display name is stored as the failure reason
                        // alongside the id set above.
                        bulkPickupArray.getPickupTasks().get(0).setFailureReason(listOfReasonsUndelivered.get(index).getReasonObject().getName());
                        holder.clear();
                        RiderUtils.hideKeyboard(context);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        return listOfReasonsUndelivered.size();
    }

    public class UndeliveredReasonsViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.rb_undelivered_reason)
        AppCompatRadioButton rbUndeliveredReason;

        @BindView(R.id.ll_undelivered_reason_main_layout)
        LinearLayout llUndeliveredReasonMainLayout;

        @BindView(R.id.ed_undelivered_reson_others_input_box)
        EditText edUndeliveredResonOthersInputBox;

        @BindView(R.id.rl_undelivered_reason_outer)
        RelativeLayout rlUndeliveredReasonOuter;

        UndeliveredReasonsViewHolder(View itemView) {
            super(itemView);
            try {
                ButterKnife.bind(this, itemView);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }


        /**
         * Emptying the box fires its text watcher like any other edit.
         */
        public void clear() {

            try {
                edUndeliveredResonOthersInputBox.setText("");
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }
    }


    /**
     * Resets every flag, so the list briefly shows nothing selected until the caller sets the new
     * one.
     */
    private void clearArray() {
        for (int i = 0; i < flaggedList.length; i++) {
            flaggedList[i] = false;
        }
    }
}
