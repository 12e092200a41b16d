/*
 * Shows one consignment of the first task in the application's bulk pickup in an editable form and
 * writes the edits back onto that consignment object. onViewCreated binds the views, picks the
 * consignment by the position passed in the arguments and fills the form; the done button builds a
 * new delivery Location from the fields, posts EditPickupConsignmentEvent on the default EventBus
 * and closes the fragment through onBackPressed. normalBackPressed decides whether closing also
 * posts BackPressPickupEditEvent: the toolbar back button leaves it true, while the done path
 * clears it first, so listeners get the edit event without the back-press one.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.events.BackPressPickupEditEvent;
import com.garlafen.dtdc.riderapp.events.EditPickupConsignmentEvent;
import com.garlafen.dtdc.riderapp.models.Location;
import com.garlafen.dtdc.riderapp.models.PickupConsignment;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import org.greenrobot.eventbus.EventBus;

public class EditPickupConsignmentDetailsFragment extends RiderFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.et_consignment_pieces)
    EditText etConsignmentPieces;

    @BindView(R.id.et_name_recipient)
    EditText etNameRecipient;

    @BindView(R.id.et_delivery_pincode)
    EditText etDeliveryPincode;

    @BindView(R.id.et_delivery_phone)
    EditText etDeliveryPhone;

    @BindView(R.id.et_delivrey_address)
    EditText etDelivreyAddress;

    @BindView(R.id.pickup_edit_consignment_done)
    Button btCompletePickup;

    @BindView(R.id.tv_pickup_consignment_reference_number)
    TextView tvPickupConsignmentReferenceNumber;

    private Unbinder unbinder;
    private RiderActivity activity;
    private RiderApplication application;
    private PickupConsignment pickupConsignment;
    /**
     * True until the done button is tapped; because the instance is retained, once cleared it
     * stays false for the fragment's lifetime.
     */
    private boolean normalBackPressed = true;

    /**
     * No arguments are set here; without a bundle carrying the position key, onViewCreated leaves
     * pickupConsignment null and the form empty.
     */
    public static EditPickupConsignmentDetailsFragment newInstance() {
        return new EditPickupConsignmentDetailsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The retained instance keeps pickupConsignment and activity across configuration
            // changes, so onAttach replaces activity when a new one is attached.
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
            // Any other context type leaves activity and application unset, which onViewCreated
            // partly covers by reading the application again.
            if (context instanceof RiderActivity) {
                if (activity != context)
                    activity = (RiderActivity) context;
                application = (RiderApplication) getActivity().getApplication();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            return inflater.inflate(R.layout.fragment_add_details_pickup_consignment, container, false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            // Still null when onAttach received a context that is not a RiderActivity or failed
            // before assigning it.
            if (application == null)
                application = (RiderApplication) getActivity().getApplication();
            unbinder = ButterKnife.bind(this, view);
            initializeToolbar();

            // Always edits within task index 0; an empty task list throws here and the catch below
            // leaves the form unfilled.
            PickupTask pickupTask = application.getBulkPickupArray().getPickupTasks().get(0);
            if (getArguments() != null) {
                // getInt returns 0 when the key is absent, so a bundle without it selects the
                // first consignment; for example, position 2 selects the third.
                Integer itemClickedEditButtonPosition = getArguments().getInt("PICKUP_ADD_CONSIGNMENT_ITEM_CLICKED_POSITION");
                // onClick later calls setters on whatever object this get returns, so the edits
                // land on the consignment held through the application.
                pickupConsignment = pickupTask.getConsignments().get(itemClickedEditButtonPosition);
                tvPickupConsignmentReferenceNumber.setText(pickupConsignment.getReference_number());
                initializeView();
            }
        } catch (Exception e) {
            Log.e("", "");
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void initializeToolbar() {
        try {
            TextView tvTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout ivBack = (LinearLayout) toolbar.findViewById(R.id.iv_toolbar_back);
            tvTitle.setText(R.string.fragment_add_consignment_detail_title);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar back arrow uses the same close path as a system back press, with
                    // normalBackPressed still true, so it posts the back-press event.
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Only non-empty values are copied, so blank model fields leave the layout's own text in
     * place. etNameRecipient first receives the e-booking number, and a non-empty delivery name
     * then overwrites it.
     */
    private void initializeView() {
        if (pickupConsignment != null) {
            if (pickupConsignment.getEbooking_number() != null && !pickupConsignment.getEbooking_number().isEmpty()) {
                etNameRecipient.setText(pickupConsignment.getEbooking_number());
            }
            if (pickupConsignment.getNum_pieces() != null && !pickupConsignment.getNum_pieces().isEmpty()) {
                etConsignmentPieces.setText(pickupConsignment.getNum_pieces());
            }
        }

        Location deliveryLocation ;
        if (pickupConsignment != null && pickupConsignment.getDeliverylocation() != null) {
            deliveryLocation = pickupConsignment.getDeliverylocation();
            if (deliveryLocation.getName() != null && !deliveryLocation.getName().isEmpty()) {
                etNameRecipient.setText(deliveryLocation.getName());
            }
            if (deliveryLocation.getPhone() != null && !deliveryLocation.getPhone().isEmpty()) {
                etDeliveryPhone.setText(deliveryLocation.getPhone());
            }
            if (deliveryLocation.getPincode() != null && !deliveryLocation.getPincode().isEmpty()) {
                etDeliveryPincode.setText(deliveryLocation.getPincode());
            }
            if (deliveryLocation.getAddress_line_1() != null && !deliveryLocation.getAddress_line_1().isEmpty()) {
                etDelivreyAddress.setText(deliveryLocation.getAddress_line_1());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // unbinder stays null when onViewCreated failed before binding.
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.pickup_edit_consignment_done)
    public void onClick(View view) {

        RiderUtils.hideKeyboard(activity);
        // A fresh Location replaces the old one whole, so any delivery-location values other than
        // name, pincode, phone and first address line are not carried over from the previous
        // location.
        Location consignmentDeliveryLocation = new Location();
        // An empty pieces field gives "" here, so num_pieces becomes an empty string; the "1"
        // fallback applies only to a null Editable.
        if(etConsignmentPieces.getText() != null) {
            pickupConsignment.setNum_pieces(etConsignmentPieces.getText().toString());
        }else {
            pickupConsignment.setNum_pieces("1");
        }
        if(etNameRecipient.getText() != null) {
            consignmentDeliveryLocation.setName(etNameRecipient.getText().toString());
        }
        if (etDeliveryPincode.getText() != null) {
            consignmentDeliveryLocation.setPincode(etDeliveryPincode.getText().toString());
        }
        if (etDeliveryPhone.getText() != null) {
            consignmentDeliveryLocation.setPhone(etDeliveryPhone.getText().toString());
        }
        if (etDelivreyAddress.getText() != null) {
            consignmentDeliveryLocation.setAddress_line_1(etDelivreyAddress.getText().toString());
        }

        pickupConsignment.setDeliverylocation(consignmentDeliveryLocation);
        publishEditConsignmentEvent();
        // Cleared after the edit event and before closing so onBackPressed does not also post
        // BackPressPickupEditEvent.
        normalBackPressed = false;
        onBackPressed();
        // Analytics logging runs after the fragment has asked to remove itself, and is skipped
        // once it is detached.
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("pickup_edit_consignment_done", "pickup edit consignment done");
            ((RiderActivity) getActivity()).eventLog("pickup_edit_consignment_done", bundle);
        }

    }

    private void publishEditConsignmentEvent() {
        Log.d("hello", "publishing event");
        EventBus.getDefault().post(new EditPickupConsignmentEvent());
    }

    private void publishBackPressEvent() {
        Log.d("hello", "publishing event");
        if (normalBackPressed)
            EventBus.getDefault().post(new BackPressPickupEditEvent());
    }



    @Override
    public String onBackPressed() {
        // When hidden, nothing is posted or removed and RiderFragment's default result is
        // returned; when visible it returns the fragment_complete_business_pickup_tag string to
        // the caller.
        if (isVisible()) {
            publishBackPressEvent();
            removeSelf((RiderActivity) getActivity(), this);
            return getString(R.string.fragment_complete_business_pickup_tag);
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports this screen's name and class label to the activity's screen tracking.
        if (getActivity() != null)
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(),"Add Consignment detail", "EditPickupConsignmentDetailFragment");
    }

}
