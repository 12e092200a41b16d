/*
 * Shows each consignment in the application's shared bulk array as a row with its reference number
 * and an editable DRS number, and writes every change straight back into that shared list. Rows
 * can be dragged: a selected holder starts the drag through the drag listener, and onItemMove
 * reorders the list and passes the new order to the list-changed listener. A row's DRS number
 * comes from typing, from a scan started through the fragment and stored by
 * updateScannedRunsheetNumber, from the duplicate button copying one row's number down the list,
 * or from the last number saved in shared preferences. Most methods catch any exception and log it
 * to Crashlytics instead of throwing.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.listeners.OnConsignmentListChangedListener;
import com.garlafen.dtdc.riderapp.listeners.OnStartDragListener;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.ui.fragments.RunsheetFragment;
import com.garlafen.dtdc.riderapp.utils.ItemTouchHelperAdapter;
import com.garlafen.dtdc.riderapp.utils.ItemTouchHelperViewHolder;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.List;

/**
 * Adapter to show the list of scanned consignments and give FE the option
 * to drag items to rearrange them
 */

public class RunsheetAdapter extends RecyclerView.Adapter<RunsheetAdapter.RunSheetViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * Owner of the bulk array; every method reads the consignment list through it on each call, so
     * there is no local copy to keep in sync.
     */
    private RiderApplication riderApplication;
    private OnStartDragListener mDragStartListener;
    /**
     * Used for its activity, which gives the shared preferences, and to start a scan for a row.
     */
    private RunsheetFragment runsheetFragment;
    private OnConsignmentListChangedListener mListChangedListener;
    /**
     * Holds the reference number of the row whose duplicate button was last pressed; it starts out
     * empty.
     */
    private String duplicatedRefNo = "";

    public RunsheetAdapter(RiderApplication riderApplication, RunsheetFragment runsheetFragment, OnStartDragListener dragStartListener, OnConsignmentListChangedListener mListChangedListener) {
        this.riderApplication = riderApplication;
        this.runsheetFragment = runsheetFragment;
        this.mDragStartListener = dragStartListener;
        this.mListChangedListener = mListChangedListener;
    }

    /**
     * Moves the consignment at fromPosition to toPosition and notifies the list changed listener.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Remove and then insert at toPosition works in both directions: moving index 1 to 3 in
        // [A,B,C,D,E] gives [A,C,D,E] after the remove, then [A,C,D,B,E], so B ends at index 3.
        try {
            Consignment fromConsignment = riderApplication.getBulkArray().getConsignments().get(fromPosition);
            riderApplication.getBulkArray().getConsignments().remove(fromPosition);
            riderApplication.getBulkArray().getConsignments().add(toPosition, fromConsignment);
            notifyItemMoved(fromPosition, toPosition);
            // The listener gets the reordered list only after the adapter has been told about the
            // move.
            mListChangedListener.onNoteListChanged(riderApplication.getBulkArray().getConsignments());
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Row holder that the adapter fills with one consignment; its fields are bound from the row
     * layout by ButterKnife.
     */
    static class RunSheetViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        @BindView(R.id.tv_runsheet_title)
        TextView tvRunsheetTitle;
        @BindView(R.id.et_runsheet_number)
        AppCompatEditText etRunsheetNumber;
        @BindView(R.id.ll_runsheet_content)
        LinearLayout llRunsheetContent;
        @BindView(R.id.v_runsheet_divider)
        View vRunsheetDivider;
        @BindView(R.id.bt_runsheet_scan)
        ImageButton btScan;
        @BindView(R.id.bt_runsheet_duplicate)
        ImageButton btDuplicate;

        /**
         * Kept so that selecting the row can start the drag.
         */
        private OnStartDragListener mDragStartListener;

        public RunSheetViewHolder(View itemView, OnStartDragListener dragStartListener) {
            super(itemView);
            try {
                ButterKnife.bind(this, itemView);
                mDragStartListener = dragStartListener;
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        /**
         * Resets the title and hides the duplicate button; onBindViewHolder calls this first, so
         * the button shows again only if that bind makes it visible.
         */
        public void clear() {
            try {
                tvRunsheetTitle.setText("");
                btDuplicate.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        @Override
        public void onItemSelected() {
            try {
                // Tints the row while it is held, then hands the holder to the drag listener.
                itemView.setBackgroundColor(Color.parseColor("#7024749e"));
                mDragStartListener.onStartDrag(this);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        @Override
        public void onItemClear() {
            try {
                // From API level M on, getColor takes a theme argument; older versions use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    itemView.setBackgroundColor(itemView.getContext().getResources().getColor(android.R.color.transparent, null));
                } else {
                    itemView.setBackgroundColor(itemView.getContext().getResources().getColor(android.R.color.transparent));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public RunSheetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if inflation or binding throws, and in that case null is returned.
        RunSheetViewHolder runSheetViewHolder = null;
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.runsheet_list_index, parent, false);
            runSheetViewHolder = new RunSheetViewHolder(view, mDragStartListener);

            // if a DRS number was entered before, pre-populate every consignment that has no DRS number with it
            String lastEnteredRunsheetNumber = RiderUtils.getSharedPrefs(runsheetFragment.getActivity()).getString("LAST_DRS_NUMBER", "");

            // The prefill walks the whole list on every holder creation, not only this row. It
            // fills only consignments whose DRS number is null, so a number already set, even an
            // empty string, is kept.
            if (!lastEnteredRunsheetNumber.equalsIgnoreCase("")) {
                Log.d("hello", "found last entered runsheet number: " + lastEnteredRunsheetNumber);

                for (int counter = 0; counter < riderApplication.getBulkArray().getConsignments().size(); counter++) {
                    if (riderApplication.getBulkArray().getConsignments().get(counter).getDrs_number() == null) {
                        riderApplication.getBulkArray().getConsignments().get(counter).setDrs_number(lastEnteredRunsheetNumber);
                    }
                }
            } else {
                Log.d("hello", "last runsheet number is not present");
            }

            // Effectively final copy so the anonymous watcher can reach the holder.
            RunSheetViewHolder finalRunSheetViewHolder = runSheetViewHolder;
            // The watcher is added once per holder and finds its consignment by the holder's
            // current adapter position at each change, so it follows the holder when it is rebound
            // or moved. The setText calls in onBindViewHolder also fire it, so a null DRS shown
            // with the saved number gets that number written back.
            runSheetViewHolder.etRunsheetNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    Log.d("hello", charSequence + "");
                    if (charSequence != null) {
                        // The text is trimmed before it is stored, so "  123 " is saved as "123".
                        riderApplication.getBulkArray().getConsignments().get(finalRunSheetViewHolder.getAdapterPosition()).setDrs_number(charSequence.toString().trim());
                        Log.d("hello", riderApplication.getBulkArray().getConsignments().get(finalRunSheetViewHolder.getAdapterPosition()).getReference_number());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    Log.d("hello", editable.toString());

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return runSheetViewHolder;
    }

    @Override
    public void onBindViewHolder(RunSheetViewHolder holder, int position) {
        try {
            holder.clear();

            // Hides the divider when the list holds exactly one consignment.
            if (getItemCount() == 1) {
                // hide the divider if only 1 item exists
                holder.vRunsheetDivider.setVisibility(View.GONE);
            }

            holder.tvRunsheetTitle.setText(riderApplication.getBulkArray().getConsignments().get(position).getReference_number());

            // When there is no DRS number yet, the box shows the saved last number, or nothing if
            // none was saved.
            if (riderApplication.getBulkArray().getConsignments().get(position).getDrs_number()== null) {
                // no DRS number yet, so show the last entered one if there is any
                String lastEnteredRunsheetNumber = RiderUtils.getSharedPrefs(runsheetFragment.getActivity()).getString("LAST_DRS_NUMBER", "");
                if (lastEnteredRunsheetNumber.equals("")) {
                    holder.etRunsheetNumber.setText("");
                } else {
                    holder.etRunsheetNumber.setText(lastEnteredRunsheetNumber);
                }
            } else {
                holder.etRunsheetNumber.setText(riderApplication.getBulkArray().getConsignments().get(position).getDrs_number());
            }

            holder.btScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the button is clicked, not when the row is bound,
                    // so it stays correct after rows are dragged.
                    runsheetFragment.initiateScan(holder.getAdapterPosition());
                }
            });

            // With more than one consignment the duplicate button is shown, but a listener is
            // attached only when the holder is not at the last index. With 3 items, rows 0 and 1
            // get one here and row 2 does not.
            if (riderApplication.getBulkArray().getConsignments().size() > 1) {
                holder.btDuplicate.setVisibility(View.VISIBLE);

                if (holder.getAdapterPosition() != riderApplication.getBulkArray().getConsignments().size() - 1) {
                    holder.btDuplicate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            duplicatedRefNo = riderApplication.getBulkArray().getConsignments().get(holder.getAdapterPosition()).getReference_number();

                            // copy this item's runsheet number to it and all consignments below it
                            duplicateRunsheetNumberBelow(holder.getAdapterPosition(), holder.etRunsheetNumber.getText().toString());
                        }
                    });
                }
            }

            // The tag carries the bound consignment object on the edit box.
            holder.etRunsheetNumber.setTag(riderApplication.getBulkArray().getConsignments().get(position));
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Writes the number to the given index and to every later one. For position 1 in a list of 4,
     * indexes 1, 2 and 3 are set, then rows 1 to 3 are notified and the whole list is refreshed.
     */
    private void duplicateRunsheetNumberBelow(int position, String runsheetNumber) {
        try {

            for (int counter = position; counter < riderApplication.getBulkArray().getConsignments().size(); counter++) {
                riderApplication.getBulkArray().getConsignments().get(counter).setDrs_number(runsheetNumber);
                Log.d("hello", riderApplication.getBulkArray().getConsignments().get(counter).getReference_number() + " " + runsheetNumber);
            }

            notifyItemRangeChanged(position, riderApplication.getBulkArray().getConsignments().size() - position);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when either the bulk array or its consignment list is null, so the list shows
        // empty instead of failing.
        if (riderApplication.getBulkArray() != null && riderApplication.getBulkArray().getConsignments() != null) {
            return riderApplication.getBulkArray().getConsignments().size();
        } else {
            return 0;
        }
    }

    /**
     * Returns whatever the bulk array gives for its consignments; a null bulk array throws here,
     * since nothing catches it.
     */
    public List<Consignment> getRunsheetArrayList() {
        return riderApplication.getBulkArray().getConsignments();
    }

    /**
     * Stores the scanned number for one row and notifies only that row, so rebinding puts the new
     * number in its edit box.
     */
    public void updateScannedRunsheetNumber(int position, String scannedRunsheetNumber) {
        try {
            riderApplication.getBulkArray().getConsignments().get(position).setDrs_number(scannedRunsheetNumber);
            Log.d("hello", "Data updated is: " + riderApplication.getBulkArray().getConsignments().get(position).getDrs_number());
            notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Text watcher that writes into the consignment at the position last passed to updatePosition;
     * until that is called, the position is 0.
     */
    private class MyCustomEditTextListener implements TextWatcher {

        private int position;

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.d("hello", "text changed for position: " + position + " & text is " + charSequence);
            // Unlike the watcher in onCreateViewHolder, this one stores the text without trimming
            // it and without a null check.
            riderApplication.getBulkArray().getConsignments().get(position).setDrs_number(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
