/*
 * Feeds a `RecyclerView` with completed pickup tasks. Each row shows the task's reference number,
 * address, pickup type, customer name, completion time, consignment count and status, and hides
 * the views whose source value is null or empty. Tapping a row puts that task alone into a
 * `BulkPickupArray` on the `RiderApplication`. It then asks the hosting `RiderActivity` to add a
 * `CompletedPickupTaskDetailsFragment` that carries the task id. Every callback catches any
 * exception, prints it and reports it to Crashlytics instead of letting it propagate.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.models.BulkPickupArray;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.ui.fragments.CompletedPickupTaskDetailsFragment;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CompletedPickupTaskListItemAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> {

    /**
     * Used for strings, colours and resources, and cast to `RiderActivity` when a row is tapped,
     * so a row click only works when this is that activity.
     */
    private Context context;

    /**
     * Stored as given and read on every count, type and bind call, so it must be non-null for rows
     * to appear.
     */
    private List<PickupTask> pickupTasks;

    /**
     * View-type tag for the no-data row; any value other than the default type 0 from
     * `super.getItemViewType` keeps the two layouts apart.
     */
    private static final int EMPTY_VIEW = 10;


    /**
     * Only stores the arguments; nothing is validated or copied here.
     */
    public CompletedPickupTaskListItemAdapter(Context context, List<PickupTask> pickupTasks) {
        try {
            this.context = context;
            this.pickupTasks = pickupTasks;
        }catch (Exception e) {
            e.printStackTrace();

        Crashlytics.logException(e);
        }
    }

    /**
     * Returns the list size, e.g. 3 tasks give 3 rows and an empty list gives 0.
     */
    @Override
    public int getItemCount()
    {
        return pickupTasks.size() > 0 ? pickupTasks.size() : 0;
    }

    /**
     * An empty list yields `EMPTY_VIEW`; otherwise every position gets the default type. A null
     * list throws on `size()`, which is caught and logged, and the default type is returned.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            if (pickupTasks.size() == 0) {
                return EMPTY_VIEW;
            }
        }catch (Exception e) {
            e.printStackTrace();

        Crashlytics.logException(e);
        }
        return super.getItemViewType(position);
    }


    /**
     * The view type chosen in `getItemViewType` decides the layout. Passing `false` for attach
     * leaves adding the view to the `RecyclerView`, while the parent still supplies layout params.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = null;
        try {
            if (i == EMPTY_VIEW) {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.empty_recycler_view, viewGroup, false);
                return new CompletedPickupTaskListItemAdapter.EmptyViewHolder(v);
            }

            // Any type other than `EMPTY_VIEW` gets the completed-task row layout.
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.completed_task_list_item_index, viewGroup, false);

        }catch (Exception e) {
            e.printStackTrace();

            Crashlytics.logException(e);
        }
        return new CompletedTaskListItemViewHolder(v);
    }

    /**
     * Dispatches on the holder's view type. For task rows, `i` indexes straight into
     * `pickupTasks`.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        try {
            if (viewHolder != null) {
                if (viewHolder.getItemViewType() == EMPTY_VIEW) {
                    CompletedPickupTaskListItemAdapter.EmptyViewHolder holder = (CompletedPickupTaskListItemAdapter.EmptyViewHolder) viewHolder;
                    holder.tvEmptyRecyclerViewTitle.setText(context.getString(R.string.no_data_available));
                } else {
                    CompletedPickupTaskListItemAdapter.CompletedTaskListItemViewHolder holder = (CompletedPickupTaskListItemAdapter.CompletedTaskListItemViewHolder) viewHolder;
                    final PickupTask pickupTask = pickupTasks.get(i);
                    // The reference number text and its icon are shown or hidden together, so a
                    // recycled row never keeps a stale number.
                    if (pickupTask.getTask_reference_number() != null && !pickupTask.getTask_reference_number().equalsIgnoreCase("")) {
                        holder.tvTaskReferenceNumber.setVisibility(View.VISIBLE);
                        holder.ivTaskReferenceNumber.setVisibility(View.VISIBLE);
                        holder.tvTaskReferenceNumber.setText(pickupTask.getTask_reference_number());
                    } else {
                        holder.tvTaskReferenceNumber.setVisibility(View.GONE);
                        holder.ivTaskReferenceNumber.setVisibility(View.GONE);
                    }
                    String address = (pickupTask.getLocation_address_line_1() != null && !pickupTask.getLocation_address_line_1().equalsIgnoreCase("") ? pickupTask.getLocation_address_line_1() : "")+ " "+
                            (pickupTask.getLocation_address_line_2() != null && !pickupTask.getLocation_address_line_2().equalsIgnoreCase("") ? pickupTask.getLocation_address_line_2() : "") + " "+ (pickupTask.getLocation_pincode() != null && !pickupTask.getLocation_pincode().equalsIgnoreCase("") ? pickupTask.getLocation_pincode() : "");
                    address = address.trim();
                    if (!address.equalsIgnoreCase("")) {
                        holder.tvTaskAddress.setVisibility(View.VISIBLE);
                        holder.ivTaskAddress.setVisibility(View.VISIBLE);
                        holder.tvTaskAddress.setText(address);
                    } else {
                        holder.tvTaskAddress.setVisibility(View.GONE);
                        holder.ivTaskAddress.setVisibility(View.GONE);
                    }
                    if (pickupTask.getPickup_type() != null && !pickupTask.getPickup_type().equalsIgnoreCase("")) {
                        holder.tvTaskType.setVisibility(View.VISIBLE);
                        holder.tvTaskType.setText(pickupTask.getPickup_type());
                    } else {
                        holder.tvTaskType.setVisibility(View.GONE);
                    }
                    if (pickupTask.getCustomer_name() != null && !pickupTask.getCustomer_name().equalsIgnoreCase("")) {
                        holder.tvTaskClientName.setVisibility(View.VISIBLE);
                        holder.tvTaskClientName.setText(pickupTask.getCustomer_name());
                    } else {
                        holder.tvTaskClientName.setVisibility(View.GONE);
                    }
                    // The completion time is treated as epoch milliseconds. It is shown as
                    // day/month/year, a bar, then a 12-hour time with an AM/PM marker, in the
                    // device's default locale and time zone.
                    if (pickupTask.getCompletion_time() != null) {
                        holder.tvTaskTimeSlot.setVisibility(View.VISIBLE);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy | hh:mm aa");
                        String date = sdf.format(new Date(pickupTask.getCompletion_time()));
                        holder.tvTaskTimeSlot.setText(date);
                    } else {
                        holder.taskTimeSlotparent.setVisibility(View.VISIBLE);
                    }
                    // The null check is on the consignments list, but the number shown comes from
                    // `getConsignmentCount`; a count of 4 shows "4 Cgn.".
                    if (pickupTask.getConsignments() != null) {
                        holder.tvTaskConsignmentCount.setVisibility(View.VISIBLE);
                        String consignmnetcount = String.valueOf(pickupTask.getConsignmentCount()) + " Cgn.";
                        holder.tvTaskConsignmentCount.setText(consignmnetcount);

                    } else {
                        holder.taskConsignmentCountParent.setVisibility(View.VISIBLE);
                    }
                    // The status text is shown as is. Only a case-insensitive "success" picks the
                    // success icon; any other non-null value picks the failed icon. A null status
                    // leaves both views untouched.
                    if (pickupTask.getStatus() != null) {
                        holder.tvSuccessFailed.setText(pickupTask.getStatus());
                        if (pickupTask.getStatus().equalsIgnoreCase("success")) {
                            holder.ivSuccessFailed.setImageResource(R.drawable.success);
                        } else {
                            holder.ivSuccessFailed.setImageResource(R.drawable.failed);
                        }
                    }

                    // `mutate` gives this row its own copy of the background state, so recolouring
                    // it does not change other views that share the same drawable. If the
                    // background is not a `GradientDrawable`, the cast throws, the outer catch
                    // logs it, and the click listener below is not set.
                    GradientDrawable drawable = (GradientDrawable) holder.tvTaskType.getBackground().mutate();
                    if (pickupTask.getBg_color() != null) {
                        // Color.parseColor throws IllegalArgumentException on a malformed string,
                        // so the default colour is used instead.
                        drawable.setColor(RiderUtils.parseColorOrDefault(context, pickupTask.getBg_color()));
                    } else {
                        // A result of 0 is treated as no colour, and the background keeps whatever
                        // colour it already had.
                        int color = RiderUtils.getColor(context, R.color.service_type_background_color);

                        if (color != 0) {
                            drawable.setColor(color);
                        }
                    }


                    // Set on every bind, replacing the listener from the row's previous use; it
                    // captures this position's `pickupTask`.
                    holder.itemParent.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v) {
                            // The tapped task is handed over through the application object as a
                            // single-element list, while only its id goes into the fragment
                            // arguments.
                            BulkPickupArray bulkPickupArray = new BulkPickupArray();
                            RiderActivity activity = ((RiderActivity) context);
                            ArrayList<PickupTask> pickupTasks = new ArrayList<>();
                            pickupTasks.add(pickupTask);
                            bulkPickupArray.setPickupTaskList(pickupTasks);
                            RiderApplication riderApplication = (RiderApplication) activity.getApplication();
                            riderApplication.setBulkPickupArray(bulkPickupArray);
                            CompletedPickupTaskDetailsFragment fragment = CompletedPickupTaskDetailsFragment.newInstance();
                            Bundle bundle = new Bundle();
                            // The key says reference number, but the value stored is the task's id
                            // from `getId`.
                            bundle.putString("pickup_task_reference_number", pickupTask.getId());
                            fragment.setArguments(bundle);
                            // Shown through the activity's own `switchFragment`, under the
                            // task-detail tag, with "ADD" as the mode string.
                            activity.switchFragment(activity.getSupportFragmentManager(), fragment, context.getResources().getString(R.string.fragment_task_list_detail_tag), "ADD");
                        }
                    });


                }
            }
        }catch (Exception e) {
            e.printStackTrace();

        Crashlytics.logException(e);
        }
    }

    /**
     * Holds the title view of the no-data layout; a binding failure is logged and leaves the field
     * null.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tv_empty_recycler_view_title)
        TextView tvEmptyRecyclerViewTitle;
        EmptyViewHolder(View view)
        {
            super(view);
            try {
                // `ButterKnife.bind` fills the `@BindView` field through the matching
                // `_ViewBinding` class.
                ButterKnife.bind(this, view);
            }catch (Exception e) {
                e.printStackTrace();

            Crashlytics.logException(e);
            }
        }
    }

    /**
     * Holds the views of one completed-task row. Each text view is paired with an icon or a parent
     * layout that the adapter shows or hides with it.
     */
    class CompletedTaskListItemViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tv_item_client_name)
        TextView  tvTaskClientName;

        @BindView(R.id.tv_pickup_id)
        TextView  tvTaskReferenceNumber;
        @BindView(R.id.iv_pickup_id)
        ImageView ivTaskReferenceNumber;

        @BindView(R.id.tv_completed_pickup_task_type)
        TextView  tvTaskType;

        @BindView(R.id.tv_time_slot)
        TextView  tvTaskTimeSlot;
        @BindView(R.id.ll_time_slot)
        LinearLayout taskTimeSlotparent;

        @BindView(R.id.tv_conginment_count)
        TextView  tvTaskConsignmentCount;
        @BindView(R.id.ll_consignent_count)
        LinearLayout  taskConsignmentCountParent;

        @BindView(R.id.tv_pickup_address)
        TextView  tvTaskAddress;
        @BindView(R.id.tv_success_failed)
        TextView  tvSuccessFailed;
        @BindView(R.id.iv_pickup_address)
        ImageView ivTaskAddress;
        @BindView(R.id.iv_success_failed)
        ImageView ivSuccessFailed;
        @BindView(R.id.ll_item_parent)
        LinearLayout itemParent;

        /**
         * If binding throws, the exception is logged and the fields stay null. A later bind then
         * fails inside `onBindViewHolder` and is caught there.
         */
        CompletedTaskListItemViewHolder(View view)
        {
            super(view);
            try {
                ButterKnife.bind(this, view);
            }catch (Exception e) {
                e.printStackTrace();

            Crashlytics.logException(e);
            }
        }
    }


}
