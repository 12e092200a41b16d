/*
 * Shows the pieces of the first consignment in the application's shared bulk array and lets the
 * rider close the task as delivered or picked up, partially delivered, or undelivered. On view
 * creation it reads the bulk array from the application, fills the toolbar, reference number and
 * piece list, and gives the piece adapter a reference back to this fragment. onItemCheckedEvent
 * counts piece flags on the first consignment to choose which footer buttons show and to set
 * isPartialDelivery. A footer tap writes a status onto the bulk array and each of its
 * consignments, stores the array back on the application, gives it a new random bulk id, and loads
 * the screen that StateMachine picks; a partial delivery opens a reason dialog instead. The
 * instance is retained across activity recreation, so onAttach refreshes the activity reference.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.TaskPiecesAdapter;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.events.ItemCheckedEvent;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.PieceObject;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.ui.dialogs.PartialDeliveryReasonDialog;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.StateMachine;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class PartialDeliveryFragment extends RiderFragment {
    private static final String TAG = "RetailSelectItemFrag";

    @BindView(R.id.tv_consignment_reference_number)
    TextView tvRefNumber;
    @BindView(R.id.tv_footer_delivered)
    TextView tvFooterDelivered;
    @BindView(R.id.tv_footer_undelivered)
    TextView tvFooterUnDelivered;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_pieces)
    RecyclerView rvPieces;
    @BindView(R.id.ll_task_detail)
    LinearLayout llTaskDetail;
    @BindView(R.id.tv_pieces)
    TextView tvPieces;

    private TaskPiecesAdapter taskPiecesAdapter;
    /**
     * Reused for debug log lines; it is emptied with setLength(0) after each use so text does not
     * pile up across calls.
     */
    StringBuilder logStringBuilder = new StringBuilder();
    private RiderActivity activity;
    private RiderApplication application;
    /**
     * Written only by onItemCheckedEvent and read on a Delivered tap to choose between the reason
     * dialog and completing directly; it is left unchanged when every piece is still unflagged.
     */
    private boolean isPartialDelivery = false;
    /**
     * Taken from the application in onViewCreated and replaced in onClick with the result of
     * RiderUtils.setConsignmentsState; the consignment at index 0 is the one shown on screen.
     */
    private BulkArray fragmentBulkArray;

    private Unbinder unbinder;

    public static PartialDeliveryFragment newInstance() {
        return new PartialDeliveryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A retained instance keeps fields such as fragmentBulkArray and isPartialDelivery
            // when the activity is recreated, and onAttach then runs again with the new activity.
            setRetainInstance(true);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof RiderActivity) {
                // Because the instance is retained, onAttach can run again with a new activity.
                // The reference is replaced with the newly attached activity in that case.
                if (activity != context)
                    activity = (RiderActivity) context;
                // The application is read again on each attach and stays null if the context is
                // not a RiderActivity; onViewCreated falls back to the host activity for that
                // case.
                application = (RiderApplication) getActivity().getApplication();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        try {
            // attachToRoot is false because the fragment manager adds the view itself; if
            // inflation fails, null is returned and the fragment has no view to fill.
            return inflater.inflate(R.layout.retail_fragment_select_piece, container, false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return null;
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {

        try {

            super.onViewCreated(view, savedInstanceState);
            unbinder = ButterKnife.bind(this, view);
            RiderUtils.removeSimpleProgressDialog();

            // Guards against onAttach having skipped or failed the assignment.
            if (application == null)
                application = (RiderApplication) getActivity().getApplication();
            fragmentBulkArray = application.getBulkArray();
            // Only the first consignment is shown; an empty list throws here, and the catch below
            // leaves the screen unfilled.
            Consignment consignment = fragmentBulkArray.getConsignments().get(0);
            logStringBuilder.append("consignment is: ").append(consignment.getReference_number());
            Log.d("hello",logStringBuilder.toString());
            logStringBuilder.setLength(0);
            // A null retained flag is set to false so later readers of this consignment always see
            // a value.
            if (consignment.getIs_retained() == null) {
                consignment.setIs_retained(false);
            }
            // initializeToolbar reads fragmentBulkArray, so it has to run after the assignment
            // above.
            initializeToolbar();
            setUpView(consignment);
            setUpRecyclerView(consignment);
            // The details panel and list become visible only when there is at least one piece; for
            // three pieces the label reads "Number of Pieces: 3".
            if (consignment.getPieces_detail() != null && !consignment.getPieces_detail().isEmpty()) {
                llTaskDetail.setVisibility(View.VISIBLE);
                rvPieces.setVisibility(View.VISIBLE);
                tvPieces.setText("Number of Pieces: " + String.valueOf(consignment.getPieces_detail().size()));
            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Shows the reference number when it is non-null and non-empty, and otherwise removes the view
     * from the layout.
     */
    private void setUpView(Consignment consignment) throws ParseException {

        if (consignment.getReference_number() != null && !consignment.getReference_number().equalsIgnoreCase("")) {
            tvRefNumber.setText(consignment.getReference_number());
        } else {
            tvRefNumber.setVisibility(View.GONE);
        }

    }

    /**
     * With the "show_retail_options" preference off, the generic task title is used; with it on,
     * the title is pickup for a "reverse" first consignment and delivery for anything else,
     * including a null type.
     */
    private void initializeToolbar() {

        try {
            TextView tvToolbarLabel = toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout ivToolbarBack = toolbar.findViewById(R.id.iv_toolbar_back);

            if (RiderUtils.getSharedPrefs(activity).getBoolean("show_retail_options", false)) {
                if (fragmentBulkArray.getConsignments().get(0).getConsignment_type() != null &&
                        fragmentBulkArray.getConsignments().get(0).getConsignment_type().equalsIgnoreCase("reverse")) {
                    tvToolbarLabel.setText(R.string.pickup_detail_title);
                } else {
                    tvToolbarLabel.setText(R.string.delivery_detail_title);
                }
            } else {
                tvToolbarLabel.setText(R.string.fragment_task_detail_title);
            }

            // The toolbar back control goes through the same onBackPressed path as the system back
            // key.
            ivToolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Builds two parallel lists with one entry per piece: the 1-based position as text and the
     * piece description, so three pieces give quantities "1", "2", "3". A null piece list gives
     * two empty lists.
     */
    private void setUpRecyclerView(Consignment consignment) {

        List<String> quantities = new ArrayList<>();
        List<String> description = new ArrayList<>();
        if (consignment.getPieces_detail() != null) {

            for (int i = 0; i < consignment.getPieces_detail().size(); i++) {

                quantities.add(String.valueOf(i + 1));
                description.add(consignment.getPieces_detail().get(i).getDescription());
            }
        }

        // The adapter receives this fragment as well as the first consignment.
        taskPiecesAdapter = new TaskPiecesAdapter(activity, quantities, description, fragmentBulkArray.getConsignments().get(0), true, this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPieces.setLayoutManager(linearLayoutManager);
        rvPieces.setAdapter(taskPiecesAdapter);

    }

    /**
     * Both footer views route here; the generated binding wraps them in debouncing listeners.
     */
    @OnClick({R.id.tv_footer_delivered, R.id.tv_footer_undelivered})
    public void onClick(View view) {

        try {
            DBHelper dbHelper = RiderApplication.getDbHelper();
            // State is refreshed from the application's bulk array before any status is written,
            // and the result replaces the fragment's copy.
            fragmentBulkArray = RiderUtils.setConsignmentsState(getActivity(), application.getBulkArray());

            // Process values are looked up from the first consignment's customer, product type and
            // service type ids and stored on the activity, where StateMachine later reads them as
            // mDeliveryProcessValues.
            activity.createDeliveryProcessValues(dbHelper.getDeliveryProcessValues(
                    fragmentBulkArray.getConsignments().get(0).getCustomer_id(),
                    fragmentBulkArray.getConsignments().get(0).getProduct_type_id(),
                    fragmentBulkArray.getConsignments().get(0).getService_type_id())
            );

            switch (view.getId()) {
                case R.id.tv_footer_delivered:

                    try {
                        // On a partial delivery, no status is written here and no screen is
                        // loaded; only the reason dialog is shown, as a child fragment.
                        if (isPartialDelivery) {
                            PartialDeliveryReasonDialog
                                    .newInstance()
                                    .show(getChildFragmentManager());
                        } else {

                            // The bulk status follows the first consignment's type, while each
                            // consignment gets a status from its own type. If the first is reverse
                            // and the second is not, the bulk is "pickup_completed" and the second
                            // is "delivered".
                            if (fragmentBulkArray.getConsignments().get(0).getConsignment_type() != null &&
                                    fragmentBulkArray.getConsignments()
                                            .get(0).getConsignment_type().equalsIgnoreCase(getString(R.string.reverse_type))) {
                                fragmentBulkArray.setStatus("pickup_completed");
                            } else {
                                fragmentBulkArray.setStatus("delivered");
                            }

                            for (int j = 0; j < fragmentBulkArray.getConsignments().size(); j++) {
                                if (fragmentBulkArray.getConsignments()
                                        .get(j).getConsignment_type() != null &&
                                        fragmentBulkArray.getConsignments()
                                                .get(j).getConsignment_type().equalsIgnoreCase(getString(R.string.reverse_type))) {
                                    fragmentBulkArray.getConsignments().get(j).setStatus("pickup_completed");
                                } else {
                                    fragmentBulkArray.getConsignments().get(j).setStatus("delivered");
                                }
                            }
                            // The updated array is stored on the application before navigation, so
                            // the next screen reads these statuses.
                            application.setBulkArray(fragmentBulkArray);

                            // Whether any consignment carries cash on delivery feeds into the
                            // choice of the next screen.
                            boolean isCodPresent = RiderUtils.isCodPresent(fragmentBulkArray.getConsignments());
                            Screens nextScreen=StateMachine.nextScreenToLoad(Screens.DELIVERY_TASK_DETAILS_SCREEN, Status.DELIVERED, activity.mDeliveryProcessValues, isCodPresent);
                            // Each completion attempt gets a new random id.
                            String activityId = UUID.randomUUID().toString();
                            fragmentBulkArray.setBulk_id(activityId);

                            ScreenLoader.loadNextScreen(activity, nextScreen);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }

                    // The analytics event is logged even when the dialog was shown or the block
                    // above threw, because it sits outside that try.
                    Bundle bundle=new Bundle();
                    bundle.putString("task_delivered","task delivered");
                    ((RiderActivity) getActivity()).eventLog("task_delivered",bundle);


                    break;
                case R.id.tv_footer_undelivered:
                    try {

                        // For a failed attempt, the bulk and each consignment are marked
                        // "not_picked_up" if reverse and "attempted" otherwise, and the retained
                        // flag is cleared on both levels.
                        if(fragmentBulkArray.getConsignments().get(0).getConsignment_type() != null &&
                                fragmentBulkArray.getConsignments()
                                        .get(0).getConsignment_type().equalsIgnoreCase(getString(R.string.reverse_type))) {
                            fragmentBulkArray.setStatus("not_picked_up");
                        } else {
                            fragmentBulkArray.setStatus("attempted");
                        }
                        fragmentBulkArray.setIs_retained(false);
                        for (int j = 0; j < fragmentBulkArray.getConsignments().size(); j++) {


                            fragmentBulkArray.getConsignments().get(j).setIs_retained(false);
                            if (fragmentBulkArray.getConsignments()
                                    .get(j).getConsignment_type() != null &&
                                    fragmentBulkArray.getConsignments()
                                            .get(j).getConsignment_type().equalsIgnoreCase(getString(R.string.reverse_type))) {
                                fragmentBulkArray.getConsignments().get(j).setStatus("not_picked_up");
                            } else {
                                fragmentBulkArray.getConsignments().get(j).setStatus("attempted");
                            }
                        }
                        application.setBulkArray(fragmentBulkArray);


                        String activityId = UUID.randomUUID().toString();
                        fragmentBulkArray.setBulk_id(activityId);

                        // Cash on delivery is passed as false here no matter what the consignments
                        // hold.
                        Screens nextScreen=StateMachine.nextScreenToLoad(Screens.DELIVERY_TASK_DETAILS_SCREEN, Status.UNDELIVERED, activity.mDeliveryProcessValues, false);
                        ScreenLoader.loadNextScreen(activity, nextScreen);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    // Logged after the attempt, whether or not navigation succeeded.
                    Bundle bundle1=new Bundle();
                    bundle1.putString("task_undelivered","task undelivered");
                    ((RiderActivity) getActivity()).eventLog("task_undelivered",bundle1);

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the first consignment's pieces that are still unflagged, judged by picked-up for
     * reverse and delivered otherwise. With 4 pieces and none flagged, the count 4 equals the size
     * and only Undelivered shows; with 1 flagged, the count is 3, the scan finds an unflagged
     * piece, isPartialDelivery becomes true and only Delivered shows; with all flagged, both show.
     * An empty list gives 0 == 0 and shows only Undelivered.
     */
    public void onItemCheckedEvent(ItemCheckedEvent event) {

        try {
            ArrayList<PieceObject> pieceStatusList = fragmentBulkArray.getConsignments().get(0).getPiece_status_list();

            final Consignment consignment = fragmentBulkArray.getConsignments().get(0);

            // counts the pieces that are not yet picked up / delivered
            int status = 0;
            for (PieceObject pieceObject : pieceStatusList) {
                if (consignment.getConsignment_type() != null &&
                        consignment.getConsignment_type().equalsIgnoreCase(getString(R.string.reverse_type))) {
                    if (!pieceObject.isPicked_up()) {
                        status++;
                    }
                } else {
                    if (!pieceObject.isDelivered()) {
                        status++;
                    }
                }
            }

            if (status == pieceStatusList.size()) {
                tvFooterDelivered.setVisibility(View.GONE);
                tvFooterUnDelivered.setVisibility(View.VISIBLE);
            } else {
                // Stops at the first unflagged piece with true; if every piece is flagged, the
                // last assignment leaves false.
                for (PieceObject pieceObject : pieceStatusList) {
                    if (consignment.getConsignment_type() != null &&
                            consignment.getConsignment_type().equalsIgnoreCase(getString(R.string.reverse_type))) {
                        if (pieceObject.isPicked_up()) {
                            isPartialDelivery = false;
                        } else {
                            isPartialDelivery = true;
                            break;
                        }
                    } else {

                        if (pieceObject.isDelivered()) {
                            isPartialDelivery = false;
                        } else {
                            isPartialDelivery = true;
                            break;
                        }
                    }
                }
                if (isPartialDelivery) {
                    tvFooterUnDelivered.setVisibility(View.GONE);
                    tvFooterDelivered.setVisibility(View.VISIBLE);
                } else {
                    // On a full completion, any reason and partial flag set during an earlier
                    // partial state are cleared, so they are not carried into the completed task.
                    fragmentBulkArray.setReason_id(null);
                    fragmentBulkArray.setReason(null);
                    fragmentBulkArray.getConsignments().get(0).setDelivery_failure_reason(null);
                    fragmentBulkArray.getConsignments().get(0).setIs_partial_delivery(false);

                    tvFooterUnDelivered.setVisibility(View.VISIBLE);
                    tvFooterDelivered.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // Bindings are released before super so the view fields stop pointing at the destroyed
            // view hierarchy.
            if (unbinder != null) unbinder.unbind();
            Log.e(TAG, "unregistering event bus for " + this);
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        super.onDestroyView();
    }

    /**
     * While visible, a self-added first consignment has its cash-on-delivery flag cleared before
     * the fragment removes itself and returns its tag string; otherwise the call goes to the
     * parent.
     */
    @Override
    public String onBackPressed() {

        if (isVisible()) {
            if (fragmentBulkArray != null) {
                if (fragmentBulkArray.getConsignments().get(0).getSelfAdded()) {
                    fragmentBulkArray.getConsignments().get(0).setIs_cod(false);
                }
            }
            removeSelf((RiderActivity) getActivity(), this);
            return getString(R.string.fragment_retail_select_item_tag);
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Task Detail", "RetailSelectItemFragment");
        }
    }
}
