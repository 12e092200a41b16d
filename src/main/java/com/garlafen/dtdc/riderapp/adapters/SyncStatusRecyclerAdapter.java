/*
 * Shows unsynced work as a two-section list: section 0 holds pending Transaction records and
 * section 1 holds PODTransaction records, each under a header row. The sectioned base adapter asks
 * getSectionCount and getItemCount for sizes. onCreateViewHolder inflates either a header or an
 * item row, and the two bind methods fill those rows from the lists given to the constructor.
 * Those lists are kept by reference, so changes to them appear only after refreshAdapter redraws.
 * Nearly every step catches its own exceptions and reports them to Crashlytics instead of
 * throwing.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.AddKMParams;
import com.garlafen.dtdc.riderapp.models.PODTransaction;
import com.garlafen.dtdc.riderapp.models.Transaction;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SyncStatusRecyclerAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {

    /**
     * Header row holder whose views are looked up by hand rather than through ButterKnife. Only
     * tvSectionTitle is used by this adapter, and a missing id just leaves the matching field
     * null.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        TextView tvSectionTitle = null;
        LinearLayout llSelectAll = null;
        AppCompatCheckBox cbCheckBox = null;

        public SectionViewHolder(View view) {
            super(view);
            try {
                tvSectionTitle = view.findViewById(R.id.tv_section_title);
                llSelectAll = view.findViewById(R.id.ll_select_all_prepare_drs);
                cbCheckBox = view.findViewById(R.id.cb_select_all);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_task_title)
        TextView tvTaskTitle;
        @BindView(R.id.tv_task_address)
        TextView tvTaskAddress;
        @BindView(R.id.tv_task_date)
        TextView tvTaskDate;
        @BindView(R.id.tv_task_type)
        TextView tvTaskType;
        @BindView(R.id.tv_task_time_slot)
        TextView tvTaskTimeSlot;
        @BindView(R.id.ll_pending_task_list_content)
        LinearLayout llPendingTaskListContent;
        @BindView(R.id.rl_task_list_parent)
        RelativeLayout rlTaskListParent;
        @BindView(R.id.tv_task_retained_tag)
        TextView tvTaskRetainedTag;
        @BindView(R.id.ll_no_of_attempts)
        LinearLayout llNoOfAttempts;
        @BindView(R.id.tv_no_of_attempts_count)
        TextView tvNoOfAttemptsCount;
        @BindView(R.id.iv_cod)
        ImageView codImage;
        @BindView(R.id.iv_task_list_more_option)
        ImageView taskMoreOption;

        /**
         * If binding fails, the exception is logged and the holder keeps null fields, so later
         * setText calls on it throw and are caught by the callers' own try blocks.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            try {
                ButterKnife.bind(this, itemView);
            } catch (Exception exception) {
                exception.printStackTrace();
                Crashlytics.logException(exception);
            }
        }

        /**
         * Resets a recycled row before it is bound again by blanking the title and hiding six
         * views. Only tvTaskDate is made visible again later, in section 0 when a creation time
         * exists, so the other hidden views stay hidden for every row this adapter shows.
         */
        public void clear() {
            try {
                tvTaskTitle.setText("");
                tvTaskAddress.setVisibility(View.GONE);
                tvNoOfAttemptsCount.setVisibility(View.GONE);
                tvTaskDate.setVisibility(View.GONE);
                codImage.setVisibility(View.GONE);
                llNoOfAttempts.setVisibility(View.GONE);
                taskMoreOption.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }


    private ArrayList<Transaction> pendingTransactions;
    private ArrayList<PODTransaction> podTransactions;
    private Context context;


    public SyncStatusRecyclerAdapter(Context context, ArrayList<Transaction> pendingTransactions,
                                     ArrayList<PODTransaction> podTransactions) {
        try {
            this.pendingTransactions = pendingTransactions;
            this.podTransactions = podTransactions;
            this.context = context;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    /**
     * Section 0 counts pendingTransactions, section 1 counts podTransactions, and any other
     * section gives 0. A null list also gives 0, because the exception is caught and size keeps
     * its initial value.
     */
    @Override
    public int getItemCount(int section) {
        int size = 0;
        switch (section) {
            case 0:
                try {
                    size = pendingTransactions.size();
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                break;
            case 1:
                try {
                    size = podTransactions.size();
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                break;
        }
        return size;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        try {
            String sectionTitle = "";
            // The cast relies on onCreateViewHolder having built a SectionViewHolder for the
            // header type. On a mismatch the ClassCastException is caught and the header stays
            // unbound, and sections other than 0 and 1 get an empty title.
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            switch (section) {
                case 0: {
                    sectionTitle = context.getString(R.string.sync_status_section_pending_transactions_label);
                }
                break;
                case 1: {
                    sectionTitle = context.getString(R.string.sync_status_section_pending_poc_label);
                }
                break;
            }
            sectionViewHolder.tvSectionTitle.setText(sectionTitle);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.clear();
        try {
            String title = "";
            String type = "";
            GradientDrawable gradientDrawable = null;
            switch (section) {
                case 0: {
                    Transaction transaction = pendingTransactions.get(relativePosition);

                    type = transaction.getTransactionType();

                    // The four scan and delivery types use the reference number as the title. A
                    // km_reading row instead takes the reading parsed from its metadata and
                    // appends the parsed type to the label, so a parsed type "X" displays as
                    // "km_readingX". Any other type leaves the title empty.
                    switch (transaction.getTransactionType()) {
                        case "Acceptance_Scan":
                        case "Delivered":
                        case "Undelivered":
                        case "Acceptance_Task":
                            title = transaction.getReferenceNumber();
                            break;
                        case "km_reading":
                            try {
                                AddKMParams kmParam = RiderUtils.convertKmMetadataToKmObject(transaction.getMetaData());
                                title = kmParam.getReading();
                                type = type + kmParam.getType();
                            } catch (Exception e) {
                                title = context.getString(R.string.sync_status_section_km_reading_label);
                                e.printStackTrace();
                            }
                            break;
                    }
                    if (transaction.getCreatedAt() != null) {
                        itemViewHolder.tvTaskDate.setVisibility(View.VISIBLE);
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy  |  hh:mm aa");
                        // createdAt is turned into a string and parsed as a long, so it must print
                        // as plain epoch milliseconds. A value that does not parse throws
                        // NumberFormatException, which is caught below; the title then stays blank
                        // from clear and the type text is not updated. The pattern gives a 12-hour
                        // time with an AM/PM marker.
                        itemViewHolder.tvTaskDate.setText(format.format(new Date(Long.parseLong(String.valueOf(transaction.getCreatedAt())))));
                    } else {
                        itemViewHolder.tvTaskDate.setVisibility(View.GONE);
                    }
                }
                break;
                case 1: {
                    PODTransaction podTransaction = podTransactions.get(relativePosition);
                    type = podTransaction.getUploadType();
                    title = podTransaction.getPodReference();
                    itemViewHolder.tvTaskDate.setVisibility(View.GONE);
                }
                break;
            }
            // Tints the type label's background with a fixed color and assumes that background is
            // a GradientDrawable. A colorCode of 0 leaves the current background color as it is.
            gradientDrawable = (GradientDrawable) itemViewHolder.tvTaskType.getBackground();
            int colorCode = RiderUtils.getColor(context, R.color.service_type_background_color);
            if (colorCode != 0)
                gradientDrawable.setColor(colorCode);
            itemViewHolder.tvTaskTitle.setText(title);
            itemViewHolder.tvTaskType.setText(type);

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than -2 inflates the item row layout.
        int layout = R.layout.unsynched_task_list_item_index;
        // -2 is the section header view type
        switch (viewType) {
            case -2:
                layout = R.layout.unsynched_section_layout;
        }
        try {
            View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            if (viewType == -2) {
                return new SectionViewHolder(v);
            } else {
                return new ItemViewHolder(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return null;
        }
    }

    /**
     * Redraws every row from the current contents of the two lists; call it after changing the
     * lists that were passed to the constructor.
     */
    public void refreshAdapter(){
        try{
            notifyDataSetChanged();
        }catch(Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }


    /**
     * Fixed at two sections, matching the cases handled in getItemCount and in both bind methods.
     */
    @Override
    public int getSectionCount() {
        return 2;
    }
}
