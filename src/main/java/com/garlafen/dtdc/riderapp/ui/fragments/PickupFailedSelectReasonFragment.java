/*
 * Lets the rider mark the first pickup task in the application's bulk pickup array as failed.
 * onViewCreated fills the header from that task. It then loads failure reasons from the database,
 * filtered by whether the task is a reverse pickup, into a RecyclerView whose adapter also
 * receives the bulk array. The done button accepts only when the first task already holds a
 * non-blank failure reason. It then sets the task's status to failed and posts a PickupActionEvent
 * on EventBus for whatever subscribes to it.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.PickupFailedReasonsAdapter;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.events.PickupActionEvent;
import com.garlafen.dtdc.riderapp.models.BulkPickupArray;
import com.garlafen.dtdc.riderapp.models.GenericIdName;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.models.UndeliveredReasons;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.DeliveryProcessUtility;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PickupFailedSelectReasonFragment extends RiderFragment {

    DeliveryProcessUtility mDeliveryProcessUtility = new DeliveryProcessUtility();


    @BindView(R.id.rv_undelivered_reasons)
    RecyclerView rvUndeliveredReasons;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_undelivered_reasons_select_text)
    TextView tvUndeliveredReasonsSelectText;

    @BindView(R.id.pickup_task_num)
    TextView pickup_task_num;

    @BindView(R.id.ll_client_name)
    TextView client_name;

    @BindView(R.id.btn_add_attempt_proof)
    Button btnAddAttemptProof;

    @BindView(R.id.rl_undelivered_select_reason_main_layout)
    RelativeLayout mainRelative;

    @BindView(R.id.tv_service_type)
    TextView serviceType;


    private RiderActivity activity;
    private Unbinder unbinder;
    private RiderApplication application;
    /**
     * The application's bulk pickup array, read in onViewCreated; its first task supplies the
     * header and the reason filter, and it receives the failed status.
     */
    private BulkPickupArray fragmentBulkArray;
    private ArrayList<String> serviceTypeList;
    /**
     * One entry per database reason, each starting unselected.
     */
    ArrayList<UndeliveredReasons> listOfReasonsUndelivered;
    private PickupFailedReasonsAdapter undeliveredReasonsAdapter;
    /**
     * Read from the activity's delivery process values under failure_non_delivery_reason.
     */
    private boolean isReasonMandatory = false;

    public static PickupFailedSelectReasonFragment newInstance() {
        return new PickupFailedSelectReasonFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // application is taken here only for a RiderActivity; onViewCreated fills it in
            // otherwise.
            if (context instanceof RiderActivity) {
                this.activity = (RiderActivity) context;
                application = (RiderApplication) getActivity().getApplication();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Titles the toolbar as pickup failed and routes its back control to onBackPressed.
     */
    public void initializeToolbar() {
        try {
            // Get the TextView and Back button from included toolbar
            TextView toolbarLabel = (TextView) toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout toolbarBack = (LinearLayout) toolbar.findViewById(R.id.iv_toolbar_back);

            // Set the title in the toolbar

            toolbarLabel.setText(R.string.pickup_failed);

            // Set up the toolbar navigation click listener
            toolbarBack.setOnClickListener(new View.OnClickListener() {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pickup_failed_select_reason, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            if (application == null)
                application = (RiderApplication) getActivity().getApplication();

            fragmentBulkArray = application.getBulkPickupArray();
            serviceTypeList = new ArrayList<>();
            for (PickupTask pickupTask : fragmentBulkArray.getPickupTasks()) {
                serviceTypeList.add(pickupTask.getId());
            }
            // Binding precedes every use of the annotated views below.
            unbinder = ButterKnife.bind(this, view);
            isReasonMandatory = DeliveryProcessUtility.isMandatory(activity.mDeliveryProcessValues, "failure_non_delivery_reason");
            // The button keeps its id and click handler but shows the done label.
            btnAddAttemptProof.setText(getString(R.string.settings_base_url_done));
            client_name.setText(fragmentBulkArray.getPickupTasks().get(0).getCustomer_name());
            // Service type is hidden and the first task's reference number is shown instead.
            serviceType.setVisibility(View.GONE);
            pickup_task_num.setVisibility(View.VISIBLE);
            pickup_task_num.setText(fragmentBulkArray.getPickupTasks().get(0).getTask_reference_number());
            initializeToolbar();
            setUpRecyclerView();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void setUpRecyclerView() {

        try {
            listOfReasonsUndelivered = new ArrayList<>();
            DBHelper dbHelper = RiderApplication.getDbHelper();
            StringBuilder whereClause = new StringBuilder();
            // Reverse tasks get reasons whose pickup_failure_type is reverse; all others, a null
            // task list included, get rows whose type is empty. For a reverse task the clause is
            // where pickup_failure_type =  'reverse'. An empty task list throws here, and the
            // outer catch leaves the list without an adapter.
            if(fragmentBulkArray.getPickupTasks() != null && fragmentBulkArray.getPickupTasks().get(0).isIs_reverse()){
                whereClause.append("where ");
                whereClause.append("pickup_failure_type");
                whereClause.append(" =  '");
                whereClause.append("reverse");
                whereClause.append("'");
            }else{
                whereClause.append("where ");
                whereClause.append("pickup_failure_type");
                whereClause.append(" = ''");
            }

            // The built clause is passed whole to the helper.
            ArrayList<GenericIdName> masterUndeliveredReasons = dbHelper.getAllPickupFailureReason(whereClause.toString());

            // A failure while wrapping keeps the reasons added so far and still builds the
            // adapter.
            try {
                for (GenericIdName reason : masterUndeliveredReasons) {
                    // false marks the reason as not yet selected.
                    listOfReasonsUndelivered.add(new UndeliveredReasons(reason, false));
                }


            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            undeliveredReasonsAdapter = new PickupFailedReasonsAdapter(activity, listOfReasonsUndelivered, fragmentBulkArray, false, null);
            // A fixed size lets RecyclerView skip re-measuring itself when its items change.
            rvUndeliveredReasons.setHasFixedSize(true);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
            mLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rvUndeliveredReasons.setLayoutManager(mLayoutManager);

            rvUndeliveredReasons.setAdapter(undeliveredReasonsAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onDestroyView() {
        // unbinder stays null if onViewCreated failed before binding.
        if (unbinder != null)
            unbinder.unbind();

        super.onDestroyView();
    }

    @Override
    public String onBackPressed() {
        // Handled only when visible: it removes itself and returns its tag; otherwise it returns
        // an empty string without asking the parent.
        if (isVisible()) {
            removeSelf((RiderActivity) getActivity(), this);
            return getString(R.string.fragment_undelivered_select_reason_tag);
        }
        return "";
    }

    @OnClick(R.id.btn_add_attempt_proof)
    public void onAddProofClick() {
        try {
            RiderUtils.hideKeyboard(activity);

            // The failure reason must already be on the first task, since this fragment reads it
            // but never writes it. A blank or whitespace-only reason counts as missing and shows a
            // toast.
            if (fragmentBulkArray.getPickupTasks().get(0).getFailureReason() != null && !fragmentBulkArray.getPickupTasks().get(0).getFailureReason().trim().equals("")) {
                // Disabling the button before posting stops a second tap from posting the event
                // again; nothing here re-enables it.
                btnAddAttemptProof.setEnabled(false);
                fragmentBulkArray.getPickupTasks().get(0).setStatus("failed");
                postPickupCompleteEvent();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.select_failure_reason_message), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // The analytics event is logged on every tap, whether the reason was accepted, rejected or
        // an error occurred.
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("add_attempt_proof", "add attempt proof");
            ((RiderActivity) getActivity()).eventLog("add_attempt_proof", bundle);
        }
    }

    /**
     * Posts an empty PickupActionEvent; subscribers using EventBus's default thread mode run on
     * this thread before post returns.
     */
    private void postPickupCompleteEvent() {

        PickupActionEvent event = new PickupActionEvent();
        EventBus.getDefault().post(event);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports this screen's name to the activity.
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Pickup Failed select Reason", "PickupFailedSelectReasonFragment");
        }
    }
}
