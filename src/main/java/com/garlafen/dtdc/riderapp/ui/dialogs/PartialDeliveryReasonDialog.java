/*
 * Works on the application's current BulkArray, whose first consignment sets the heading, piece
 * counts and reason list. The adapter receives this dialog and can call enableOkayButon, which
 * turns on the tv_cancel view; that view's click runs onAddClick, while tv_okay only dismisses.
 * onAddClick sets statuses, gives the bulk a new random id, stores it back on the application and
 * asks StateMachine for the screen that follows delivery details, which ScreenLoader opens.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.UndeliveredReasonsAdapter;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.GenericIdName;
import com.garlafen.dtdc.riderapp.models.PieceObject;
import com.garlafen.dtdc.riderapp.models.UndeliveredReasons;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.StateMachine;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Not every piece was delivered (picked up, for a reverse consignment): asks the reason, which the
 * adapter writes on the bulk (reason_id, reason), marks its consignments partial, then continues
 * the delivered chain as a full delivery does. OK is enabled once a reason is picked.
 */
public class PartialDeliveryReasonDialog extends DialogFragment {

    @BindView(R.id.rv_npr)
    RecyclerView rvNpr;
    @BindView(R.id.tv_okay)
    TextView tvOkay;
    @BindView(R.id.tv_partial_delivery)
    TextView tvPartialDelivery;
    @BindView(R.id.tv_partial_delivery_header)
    TextView tvPartialDeliveryHeading;

    private Unbinder unbinder;
    /**
     * Holds the tv_cancel view rather than a bound field; it is the view enableOkayButon turns on
     * and whose click runs onAddClick.
     */
    private View okayButton;
    /**
     * Read from the application in onCreateView and reused in onAddClick, so both work on the same
     * object.
     */
    private BulkArray bulkArray;

    public static PartialDeliveryReasonDialog newInstance() {
        return new PartialDeliveryReasonDialog();
    }

    public void show(FragmentManager manager) {
        show(manager, PartialDeliveryReasonDialog.class.getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_partial_delivery_reason, container, false);
        unbinder = ButterKnife.bind(this, view);
        okayButton = view.findViewById(R.id.tv_cancel);
        // Starts disabled so onAddClick cannot run before the adapter calls enableOkayButon.
        okayButton.setEnabled(false);
        bulkArray = ((RiderApplication) getActivity().getApplication()).getBulkArray();
        // Needs at least one consignment; an empty list throws here.
        Consignment consignment = bulkArray.getConsignments().get(0);
        boolean isReverse = isReverse(consignment);
        // Counts finished pieces: 3 of 5 delivered gives done 3, shown with the total 5 in the
        // message.
        int done = 0;
        for (PieceObject piece : consignment.getPiece_status_list()) {
            if (isReverse ? piece.isPicked_up() : piece.isDelivered()) {
                done++;
            }
        }
        tvPartialDeliveryHeading.setText(isReverse ? R.string.partial_pickedup : R.string.dialog_partial_delivery_heading);
        tvPartialDelivery.setText(getString(R.string.dialog_partial_delivery_message, done, consignment.getPiece_status_list().size()));

        // Reverse consignments use every pickup failure reason (null filter) only when
        // show_retail_options is true; otherwise, including each forward case, reasons come from
        // the first consignment's customer, product type and service type.
        List<GenericIdName> reasons = isReverse && RiderUtils.getSharedPrefs(getContext()).getBoolean("show_retail_options", false)
                ? RiderApplication.getDbHelper().getAllPickupFailureReason(null)
                : RiderApplication.getDbHelper().getAllFailureReasons(consignment.getCustomer_id(), consignment.getProduct_type_id(), consignment.getService_type_id());
        ArrayList<UndeliveredReasons> listOfReasons = new ArrayList<>();
        for (GenericIdName reason : reasons) {
            // COD-only reasons (show_for_cod) are kept only for a COD consignment, and a null
            // is_cod counts as not COD; other reasons appear either way.
            if (Boolean.TRUE.equals(consignment.getIs_cod()) || !reason.isShow_for_cod()) {
                listOfReasons.add(new UndeliveredReasons(reason, false));
            }
        }
        rvNpr.setLayoutManager(new LinearLayoutManager(getContext()));
        // The dialog passes itself so the adapter can call enableOkayButon.
        rvNpr.setAdapter(new UndeliveredReasonsAdapter(getContext(), listOfReasons, null, this, bulkArray, true));
        return view;
    }

    private boolean isReverse(Consignment consignment) {
        // Compared ignoring case with a string resource, so the reverse type text lives in
        // resources.
        return getString(R.string.reverse_type).equalsIgnoreCase(consignment.getConsignment_type());
    }

    public void enableOkayButon() {
        okayButton.setEnabled(true);
    }

    @OnClick(R.id.tv_okay)
    public void onCancelClick() {
        dismiss();
    }

    @OnClick(R.id.tv_cancel)
    public void onAddClick() {
        RiderActivity activity = (RiderActivity) getActivity();
        // The bulk status follows the first consignment, while each consignment gets one from its
        // own type, so a mixed bulk can hold both statuses.
        bulkArray.setStatus(isReverse(bulkArray.getConsignments().get(0)) ? "pickup_completed" : "delivered");
        for (Consignment consignment : bulkArray.getConsignments()) {
            consignment.setStatus(isReverse(consignment) ? "pickup_completed" : "delivered");
            consignment.setIs_partial_delivery(true);
        }
        // Replaced with a fresh UUID each time, so a second press gives a different id.
        bulkArray.setBulk_id(UUID.randomUUID().toString());
        ((RiderApplication) activity.getApplication()).setBulkArray(bulkArray);
        // activity was read before dismiss and is used after it to load the next screen.
        dismiss();
        // Asked from the delivery-details screen with Status.DELIVERED, the activity's delivery
        // process values and RiderUtils.isCodPresent over all the bulk's consignments.
        Screens nextScreen = StateMachine.nextScreenToLoad(Screens.DELIVERY_TASK_DETAILS_SCREEN, Status.DELIVERED,
                activity.mDeliveryProcessValues, RiderUtils.isCodPresent(bulkArray.getConsignments()));
        ScreenLoader.loadNextScreen(activity, nextScreen);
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
