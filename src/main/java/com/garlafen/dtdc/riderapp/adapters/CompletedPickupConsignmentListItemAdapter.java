/*
 * Shows the consignments of a completed pickup, each row with its reference number and, when one
 * is set, its service type name. A separate empty-state holder with a "no data available" title is
 * used for the EMPTY_VIEW type, which getItemViewType returns only for an empty list. Both holders
 * get their views through ButterKnife.bind, which relies on the binding classes for these holders.
 * Most steps are wrapped so that any exception is printed and reported to Crashlytics rather than
 * thrown to the RecyclerView.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.PickupConsignment;

import java.util.List;

public class CompletedPickupConsignmentListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept apart from the default view type 0 that super.getItemViewType returns, so the two kinds
     * of holder are told apart.
     */
    private static final int EMPTY_VIEW = 10;

    private Context context;

    /**
     * The caller's list, used as it was passed in.
     */
    private List<PickupConsignment> pickupConsignmentList;

    public CompletedPickupConsignmentListItemAdapter(Context context, List<PickupConsignment> pickupConsignmentList) {
        try {
            this.context = context;
            this.pickupConsignmentList = pickupConsignmentList;
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    @Override
    public int getItemCount() {
        // Both sides of the condition give the list size, so an empty list yields 0 rows.
        return pickupConsignmentList.size() > 0 ? pickupConsignmentList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        try {
            // An empty list selects the placeholder type; otherwise every position gets the
            // default type.
            if (pickupConsignmentList.size() == 0) {
                return EMPTY_VIEW;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        try {
            // viewType picks the layout. EMPTY_VIEW inflates the placeholder and returns at once,
            // and any other type inflates the item row.
            if (viewType == EMPTY_VIEW) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_recycler_view, parent, false);
                return new EmptyViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.completed_task_consignment_list_item_index, parent, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

        return new CompletedConsignmentListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder != null) {
            try {
                // The branch uses the holder's own type, which was chosen in onCreateViewHolder,
                // so each cast below matches its holder.
                if (holder.getItemViewType() == EMPTY_VIEW) {
                    ((EmptyViewHolder) holder).tvEmptyRecyclerViewTitle.setText(context.getString(R.string.no_data_available));
                } else {

                    final CompletedConsignmentListItemViewHolder completedConsignmentListItemViewHolder = (CompletedConsignmentListItemViewHolder) holder;

                    // position indexes the list directly, because no placeholder row shifts the
                    // items.
                    final PickupConsignment pickupConsignment = pickupConsignmentList.get(position);
                    completedConsignmentListItemViewHolder.tvConsignmentReferenceNumber.setText(pickupConsignment.getReference_number());

                    // An empty or missing service type id hides the service type line. A present
                    // id makes it visible again, so a reused row shows it.
                    if (pickupConsignment.getService_type_id() != null && !pickupConsignment.getService_type_id().equalsIgnoreCase("")) {
                        completedConsignmentListItemViewHolder.tvConsigmentServiceType.setText(pickupConsignment.getService_type_name());
                        completedConsignmentListItemViewHolder.tvConsigmentServiceType.setVisibility(View.VISIBLE);
                    } else {
                        completedConsignmentListItemViewHolder.tvConsigmentServiceType.setVisibility(View.GONE);
                    }


                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Crashlytics.logException(ex);
            }
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_empty_recycler_view_title)
        TextView tvEmptyRecyclerViewTitle;

        EmptyViewHolder(View itemView) {
            super(itemView);

            try {
                // Fills the annotated field from itemView; a failure is logged and leaves the
                // field null.
                ButterKnife.bind(this, itemView);
            } catch (Exception ex) {
                ex.printStackTrace();
                Crashlytics.logException(ex);
            }
        }
    }

    class CompletedConsignmentListItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_pickup_consignment_reference_number)
        TextView tvConsignmentReferenceNumber;

        @BindView(R.id.tv_pickup_consignment_service_type)
        TextView tvConsigmentServiceType;


        /**
         * Binds the reference number and service type views; a failed bind is logged rather than
         * thrown.
         */
        CompletedConsignmentListItemViewHolder(View itemView) {
            super(itemView);
            try {
                ButterKnife.bind(this, itemView);
            } catch (Exception ex) {
                ex.printStackTrace();
                Crashlytics.logException(ex);
            }
        }
    }
}
