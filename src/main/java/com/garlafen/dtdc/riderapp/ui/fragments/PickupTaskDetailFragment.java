/*
 * Shows the details of the first pickup task in the application's bulk pickup array and handles
 * what the rider does next: marking arrival by button or slider, resetting an arrival,
 * rescheduling, proceeding to pickup or recording a failure. onViewCreated reads the bulk array,
 * gives it a fresh bulk id, binds views and sets which footer controls are visible from shared
 * preferences, the list title argument, the task type and the arrival state stored in the
 * database. Actions write status into the task, the bulk array, the local database and the
 * application, then notify other screens over EventBus. For retail bookings, proceeding opens a
 * charges dialog whose result sends a tagged Retrofit status update that the success and error
 * subscribers finish.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.ncorti.slidetoact.SlideToActView;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.events.AdapterRefreshEvent;
import com.garlafen.dtdc.riderapp.events.ArrivedAtLocationADMEvent;
import com.garlafen.dtdc.riderapp.events.OnResetPickupTask;
import com.garlafen.dtdc.riderapp.events.PickupTaskListDataUpdated;
import com.garlafen.dtdc.riderapp.events.ReschedulePickupEvent;
import com.garlafen.dtdc.riderapp.events.ResetTaskADMEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.models.BulkPickupArray;
import com.garlafen.dtdc.riderapp.models.CachedLocation;
import com.garlafen.dtdc.riderapp.models.PickupConsignment;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.models.PickupTaskConsignmentModel;
import com.garlafen.dtdc.riderapp.models.PickupTaskDB;
import com.garlafen.dtdc.riderapp.models.PickupTaskModel;
import com.garlafen.dtdc.riderapp.models.RunningTaskModel;
import com.garlafen.dtdc.riderapp.models.TimeSlot;
import com.garlafen.dtdc.riderapp.models.UpdatePickupStatusPostResponseModel;
import com.garlafen.dtdc.riderapp.models.UpdatePickupStatusResponseData;
import com.garlafen.dtdc.riderapp.models.UpdatePickupTaskStatusPostModel;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.service.GPSTrackerService;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.ui.dialogs.ReschedulePickupDialog;
import com.garlafen.dtdc.riderapp.ui.dialogs.ShipmentInformationChargesDialog;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.StateMachine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

/**
 * The shown task (taskListData) and the bulk array it came from are shared by every handler below.
 * Because the instance is retained, these fields outlive each view the fragment builds.
 */
@Instrumented
public class PickupTaskDetailFragment extends RiderFragment {

  /**
   * Passed to RetrofitNetworkCalls with the status update call. EventBus delivers every posted
   * success or error event to all registered subscribers of that type, so both handlers compare
   * the event tag with this value and react only to this fragment's request.
   */
  private static final String RETROFIT_PICKUP_TASK_SYNC_NETWORK_CALL = "RETROFIT_PICKUP_TASK_SYNC_NETWORK_CALL";
  /**
   * Set as the target request code of the charges dialog. onActivityResult acts only when the
   * result comes back with this code.
   */
  private static final int SHIPPING_INFORMATION_DIALOG_FRAGMENT_REQUEST_CODE = 8718;
  /**
   * Fragment manager tag under which the charges dialog is shown.
   */
  private static final String SHIPPING_INFORMATION_DIALOG_TAG = "SHIPPING_INFORMATION_DIOALOG_TAG";
  /**
   * Used only to deep-copy the bulk array by serialising it to JSON and reading it back, so the
   * copy handed to the application is a separate object from the one this fragment keeps changing.
   */
  private Gson gson = new Gson();
  /**
   * Returned by ButterKnife.bind in onViewCreated and released in onDestroyView, so the bound
   * views are not kept after the view is gone.
   */
  private Unbinder unbinder;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  /**
   * Set in onAttach only when the host context is a RiderActivity. It is used to dial, read
   * preferences, get the GPS fix and switch screens.
   */
  private RiderActivity activity;
  /**
   * Holds the shared bulk arrays. It is set in onAttach, and set again in onViewCreated if it is
   * still null there.
   */
  private RiderApplication application;

  @BindView(R.id.tv_pickup_type)
  TextView tvPickuptype;

  @BindView(R.id.tv_pickup_id)
  TextView tvPickupId;

  @BindView(R.id.ll_pickup_id)
  LinearLayout llPickupId;

  @BindView(R.id.tv_charges_to_be_collected)
  TextView tvChargesToBeCollected;

  @BindView(R.id.tv_pickup_date)
  TextView tvPickupDate;

  @BindView(R.id.tv_is_packaging_required)
  TextView tvPackagingRequired;

  @BindView(R.id.ll_pickup_date)
  LinearLayout llPickupDate;

  @BindView(R.id.tv_time_slot)
  TextView tvTimeSlot;

  @BindView(R.id.tv_task_type)
  TextView tvTaskType;

  @BindView(R.id.tv_contact_number)
  TextView tvContactNumber;

  @BindView(R.id.tv_address_name)
  TextView tvAddressName;

  @BindView(R.id.tv_delivery_type)
  TextView tvDeliveryType;

  @BindView(R.id.tv_reference_number)
  TextView tvReferenceNumber;

  @BindView(R.id.tv_item_detail)
  TextView tvItemDetail;

  @BindView(R.id.tv_pickup_task_detail_consumer_name)
  TextView tvTaskDetailConsumerName;

  @BindView(R.id.tv_pickup_task_detail_consumer_address)
  TextView tvTaskDetailConsumerAddress;

  @BindView(R.id.ll_time_slot)
  LinearLayout llTimeSlot;

  @BindView(R.id.ll_task_type)
  LinearLayout llTaskType;

  @BindView(R.id.ll_contact_number)
  LinearLayout llContactNumber;

  @BindView(R.id.ll_address_name)
  LinearLayout llAddressName;

  @BindView(R.id.ll_item_detail)
  LinearLayout llItemDetail;

  @BindView(R.id.ll_reference_number)
  LinearLayout llReferenceNumber;

  @BindView(R.id.ll_delivery_type)
  LinearLayout llDeliveryType;

  @BindView(R.id.ll_is_packaging_required)
  LinearLayout llPackagingRequired;

  @BindView(R.id.ll_task_detail_footer)
  LinearLayout llTaskDetailFooter;

  @BindView(R.id.ll_charges_to_be_collected)
  LinearLayout llChargesToBeCollected;

  @BindView(R.id.tv_footer_pickup_proceed)
  TextView tvFooterPickupProceed;

  @BindView(R.id.tv_footer_failed)
  TextView tvFooterFailed;

  @BindView(R.id.rl_task_detail_footer)
  RelativeLayout rlTaskDetailFooter;

  @BindView(R.id.sv_task_detail_scrollview)
  ScrollView svTaskDetailScrollview;

  @BindView(R.id.rl_task_detail_scrollview_child)
  LinearLayout rlTaskDetailScrollviewChild;

  /**
   * The ADM reset button. It becomes visible once an ADM arrival is recorded, and a click runs
   * onResetClick.
   */
  @BindView(R.id.bt_adm_reschedule)
  Button btReset;

  @BindView(R.id.bt_arrived)
  Button btArrived;

  /**
   * The view with the ll_pickup_reschedule id is bound as a Button, and onRescheduleClicked
   * handles its clicks.
   */
  @BindView(R.id.ll_pickup_reschedule)
  Button btPickupReschedule;

  /**
   * Slide control used for arrival check-in when allow_pickup_checkin is set. Completing the slide
   * records the arrival with the ADM flag cleared.
   */
  @BindView(R.id.arrived_slide_act)
  SlideToActView arrivedSlideAct;

  @BindView(R.id.ll_client_name)
  LinearLayout llClientName;

  @BindView(R.id.ll_pickup_address)
  LinearLayout llPickupAddress;

  /**
   * Ids of every task in the bulk array, in list order, filled in onViewCreated.
   */
  private ArrayList<String> serviceTypeList;
  /**
   * Title of the list that opened this screen, read from the task_list_item_title argument. The
   * values "Pending Tasks" and "Completed Tasks" decide whether the footer is shown.
   */
  private String preTitle;
  /**
   * Always the first task of the bulk array. Detail rows and arrival data use only this task,
   * while the success and failure paths in onClick set status on every task in the array.
   */
  private PickupTask taskListData;
  private ImageView ivRefreshView;
  /**
   * Location phone copied from the task in setUpViewsForTaskDetails, but only when it is
   * non-empty.
   */
  private String phoneNumber;
  /**
   * Bulk array taken from the application. The proceed and failure paths replace it with the array
   * returned by setPickuptasksState and store that result back in the application.
   */
  private BulkPickupArray fragmentBulkArray;
  /**
   * Set to taskListData by buildPickupTaskModel. onRetrofitSuccess updates and saves this field,
   * so the status update response relies on onActivityResult having built the request first.
   */
  private PickupTask pickupTask;

  /**
   * Takes no arguments. Callers must set a bundle with task_list_item_title before the view is
   * created, because onViewCreated reads it through getArguments.
   */
  public static PickupTaskDetailFragment newInstance() {
    return new PickupTaskDetailFragment();
  }

  /**
   * Asks the framework to keep this instance when the activity is recreated, so fields such as
   * taskListData and fragmentBulkArray survive while only the view is rebuilt.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      setRetainInstance(true);
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  /**
   * Keeps the host as a RiderActivity and fetches the application from it. A host of any other
   * type leaves both fields unchanged.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      if (context instanceof RiderActivity) {
        if (activity != context) {
          activity = (RiderActivity) context;
        }
        application = (RiderApplication) getActivity().getApplication();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Inflates the task detail layout. If inflation throws, the exception goes to Crashlytics and
   * null is returned, so the fragment gets no view.
   */
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    try {
      return inflater.inflate(R.layout.fragment_pickup_task_detail, container, false);
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
      return null;
    }
  }

  /**
   * Reads the shared bulk array, binds the views, then applies visibility rules in sequence. Later
   * blocks override earlier ones, so the order of the blocks decides which controls end up
   * visible.
   */
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    try {
      super.onViewCreated(view, savedInstanceState);

      // application is still null here when onAttach saw a host that was not a RiderActivity.
      if (application == null) {
        application = (RiderApplication) getActivity().getApplication();
      }
      // EventBus throws if an already registered subscriber registers again, so this check is
      // needed. A retained instance comes back through this method after each onDestroyView
      // unregisters it.
      if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this);
      }
      // Every time the view is created the array gets a new random bulk id, so rebuilding the view
      // also changes the id.
      fragmentBulkArray = application.getBulkPickupArray();
      String id = UUID.randomUUID().toString();
      fragmentBulkArray.setBulk_id(id);

      serviceTypeList = new ArrayList<>();
      for (PickupTask pt : fragmentBulkArray.getPickupTasks()) {
        serviceTypeList.add(pt.getId());
      }
      String str = getArguments().getString("task_list_item_title");

      // get(0) has no size check. With an empty task list it throws, and the outer catch skips the
      // rest of this setup.
      taskListData = fragmentBulkArray.getPickupTasks().get(0);
      Log.d("hello", str);
      if (str != null) {
        preTitle = str;
      }

      // Binding happens here, so the toolbar and the other bound views can be used only after this
      // line.
      unbinder = ButterKnife.bind(this, view);
      initializeToolbar();
      // With show_adm_pickup, the explicit Arrived button replaces the slider and the reschedule
      // button.
      if (RiderUtils.getSharedPrefs(RiderApplication.context).getBoolean("show_adm_pickup", false)) {
        btArrived.setVisibility(View.VISIBLE);
        arrivedSlideAct.setVisibility(View.GONE);
        btPickupReschedule.setVisibility(View.GONE);
      }

      // This block runs after the show_adm_pickup block. When both preferences are set, the slider
      // wins and the footer stays hidden until an arrival is recorded.
      if (RiderUtils.getSharedPrefs(RiderApplication.context).getBoolean("allow_pickup_checkin", false)) {
        llTaskDetailFooter.setVisibility(View.GONE);
        btArrived.setVisibility(View.GONE);
        btPickupReschedule.setVisibility(View.GONE);
        arrivedSlideAct.setVisibility(View.VISIBLE);
      }

      // Lists other than Pending Tasks show the footer, and Completed Tasks hides it again. For
      // Pending Tasks the footer keeps whatever visibility the preference blocks above gave it.
      if (!preTitle.equalsIgnoreCase("Pending Tasks")) {
        llTaskDetailFooter.setVisibility(View.VISIBLE);
        try {
          if (preTitle.equalsIgnoreCase("Completed Tasks")) {
            llTaskDetailFooter.setVisibility(View.GONE);
          }
        } catch (Exception e) {
          e.printStackTrace();
          llTaskDetailFooter.setVisibility(View.GONE);
        }
      }
      // Reverse pickups show the pickup type label and hide the reschedule button.
      if (taskListData.isIs_reverse()) {
        tvPickuptype.setVisibility(View.VISIBLE);
        btPickupReschedule.setVisibility(View.GONE);
      } else {
        tvPickuptype.setVisibility(View.GONE);
      }
      // Records a check-in arrival. The slider is reset and hidden, and the footer appears. The
      // task gets the ADM flag cleared and the current time as arrival time, plus the cached GPS
      // coordinates as strings when a fix exists.
      arrivedSlideAct.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
        @Override
        public void onSlideComplete(@NotNull SlideToActView slideToActView) {
          arrivedSlideAct.resetSlider();
          llTaskDetailFooter.setVisibility(View.VISIBLE);
          btArrived.setVisibility(View.GONE);
          slideToActView.setVisibility(View.GONE);
          taskListData.setADM(false);
          taskListData.setArrivalTime(System.currentTimeMillis());
          CachedLocation cachedLocation = GPSTrackerService.getCurrentCachedLocation(activity);
          if (cachedLocation != null) {
            taskListData.setArrival_lat(String.valueOf(cachedLocation.getLat()));
             taskListData.setArrival_lng(String.valueOf(cachedLocation.getLng()));
          }
          fragmentBulkArray.setStatus("arrived_at_location");
          // Unlike the Arrived button path, this stores the full task JSON together with the
          // arrival time, so the arrival coordinates set above are saved as well.
          RiderApplication.getDbHelper().updatePickupTask(taskListData.getId(), null, RiderUtils.convertPickupToJSONObject(taskListData), null, null, null, null, null, taskListData.getArrivalTime());

          RiderUtils.setPickuptasksState(getContext(), fragmentBulkArray);

          // JSON round trip gives the adapter its own copy of the bulk array
          BulkPickupArray adpater_array = gson.fromJson(gson.toJson(fragmentBulkArray), BulkPickupArray.class);

          // The copy is placed in the application before ArrivedAtLocationADMEvent is posted, so
          // it is already there when the event goes out.
          application.setBulkArrivedPickupArray(adpater_array);

          EventBus.getDefault().post(new ArrivedAtLocationADMEvent());

          publishAdapterRefreshEvent();
        }
      });

      // Fills the detail rows from taskListData. It runs last inside the try, so an exception in
      // any earlier step leaves the rows unfilled.
      setUpViewsForTaskDetails();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    // These blocks run after the try and can override the visibility set above. Any task in the
    // database with a recorded arrival disables and greys the Arrived button. If that task is the
    // shown one, the reset button and footer show instead.
    if (RiderUtils.getSharedPrefs(RiderApplication.context).getBoolean("show_adm_pickup", false)) {
      RunningTaskModel runningTaskModel = isAnyADMTaskOngoing();
      if (runningTaskModel.isRunning()) {
        btArrived.setEnabled(false);
        btArrived.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Fossil));
        if (taskListData.getId().equals(runningTaskModel.getTaskID())) {
          btReset.setVisibility(View.VISIBLE);
          btArrived.setVisibility(View.GONE);
          arrivedSlideAct.setVisibility(View.GONE);
          llTaskDetailFooter.setVisibility(View.VISIBLE);
        }
      }
    }

    // In check-in mode, a stored arrival for this task means the slide step is already done, so
    // only the footer is shown.
    if (RiderUtils.getSharedPrefs(RiderApplication.context).getBoolean("allow_pickup_checkin", false)) {
      if (isTaskArrived()) {
        btArrived.setVisibility(View.GONE);
        arrivedSlideAct.setVisibility(View.GONE);
        llTaskDetailFooter.setVisibility(View.VISIBLE);
      }
    }

    // HYPERLOCAL pickups (case-insensitive) skip the arrival step. This last block hides both
    // arrival controls and shows the footer, whatever the earlier blocks set.
    if (taskListData.getPickup_type() != null && taskListData.getPickup_type().equalsIgnoreCase("HYPERLOCAL")) {
      btArrived.setVisibility(View.GONE);
      arrivedSlideAct.setVisibility(View.GONE);
      llTaskDetailFooter.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Sets the toolbar title and sends the toolbar back control to this fragment's onBackPressed. A
   * failure is logged to Crashlytics and leaves the toolbar as inflated.
   */
  private void initializeToolbar() {
    try {
      TextView tvToolbarLabel = (TextView) toolbar.findViewById(R.id.tv_toolbar_label);
      LinearLayout ivToolbarBack = (LinearLayout) toolbar.findViewById(R.id.iv_toolbar_back);
      tvToolbarLabel.setText(R.string.fragment_task_detail_title);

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
   * Dials the task's location phone through RiderUtils.call, then logs an analytics event if the
   * fragment is still attached.
   */
  @OnClick({R.id.ll_contact_number})
  public void onCallClicked(View view) {
    switch (view.getId()) {
      case R.id.ll_contact_number:
        RiderUtils.call(activity, taskListData.getLocation_phone());
        if (getActivity() != null) {
          Bundle event_params = new Bundle();
          event_params.putString("contact_number", "call on contact number for pickup");
          ((RiderActivity) getActivity()).eventLog("call_on_contact_number", event_params);
        }
        break;
    }
  }

  /**
   * Opens the reschedule dialog with this task's id and current slot start. A missing or
   * non-numeric slot start makes parseLong throw; that is logged and no dialog appears, but the
   * analytics event below is still logged.
   */
  @OnClick(R.id.ll_pickup_reschedule)
  public void onRescheduleClicked(View view) {
    try {
      ReschedulePickupDialog.newInstance(taskListData.getId(), Long.parseLong(taskListData.getTime_slot_start())).show(getChildFragmentManager());
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
    if (getActivity() != null) {
      Bundle event_params = new Bundle();
      event_params.putString("reschedule_pickup", "reschedule pickup");
      ((RiderActivity) getActivity()).eventLog("reschedule_pickup", event_params);
    }
  }

  /**
   * After confirmation, undoes an ADM arrival. The task is flagged ADM with a reset time. The
   * database call passes 0 in the last argument, the slot the arrival paths fill with the arrival
   * time, and both lookups below treat a zero arrival time as not arrived. A copy of the array
   * goes to the application for ResetTaskADMEvent. The screen closes before OnResetPickupTask is
   * posted.
   */
  @OnClick(R.id.bt_adm_reschedule)
  public void onResetClick(View view) {
    try {
      RiderUtils.showSimplePopup(activity, getString(R.string.reset_task_alert), getString(R.string.reset_task_msg), getString(R.string.alert_button_pos), getString(R.string.alert_button_neg),
        true, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            taskListData.setADM(true);
            taskListData.setResetTime(System.currentTimeMillis());
            fragmentBulkArray.setStatus("reset_adm");
            RiderApplication.getDbHelper().updatePickupTask(taskListData.getId(), null, null, null, null, null, null, null, 0L);
            dialog.dismiss();
            RiderUtils.setPickuptasksState(getContext(), fragmentBulkArray);
            BulkPickupArray adpater_array = gson.fromJson(gson.toJson(fragmentBulkArray), BulkPickupArray.class);
            application.setBulkResetPickupArray(adpater_array);
            EventBus.getDefault().post(new ResetTaskADMEvent());
            onBackPressed();
            EventBus.getDefault().post(new OnResetPickupTask());
          }

        }, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }, true);
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }

  }

  /**
   * Handles the charges dialog result. It builds one PickupTaskModel from the entered piece count
   * and charges, which default to 0 and 0.0 when the extras are missing. The model is posted
   * through Retrofit with the loader shown. onRetrofitSuccess and onRetrofitError, matched by the
   * tag, handle the outcome.
   */
  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 14123 is the result code of a confirmed shipping information dialog
    if (requestCode == SHIPPING_INFORMATION_DIALOG_FRAGMENT_REQUEST_CODE && resultCode == 14123) {

      final UpdatePickupTaskStatusPostModel updatePickupTaskStatusPostModel = new UpdatePickupTaskStatusPostModel();
      final List<PickupTaskModel> tasks = new ArrayList<>();
      tasks.add(buildPickupTaskModel(data.getIntExtra("ARGUMENT_NUMBER_OF_PIECES", 0),
          data.getFloatExtra("ARGUMENT_SHIPPING_CHARGES", 0.0f)));

      updatePickupTaskStatusPostModel.setTasks(tasks);

      final Call<UpdatePickupStatusPostResponseModel> updatePickupTaskStatus = RiderApplication.riderService
          .updatePickupTaskStatus(HeaderGenerator.createHeaderMap(RiderApplication.context), updatePickupTaskStatusPostModel);
      RiderUtils.showLoader(getActivity());
      RetrofitNetworkCalls
          .makeRetrofitCall(RiderApplication.context, updatePickupTaskStatus, RETROFIT_PICKUP_TASK_SYNC_NETWORK_CALL, null, null);

    }
  }

  /**
   * Builds a status update for the shown task, marked success. It also assigns pickupTask, which
   * onRetrofitSuccess later updates and saves. The timestamp and the transaction id come from the
   * same millisecond reading, so they always match.
   */
  private PickupTaskModel buildPickupTaskModel(final int numberOfPieces, final float shippingCharges) {
    BulkPickupArray bulkArray = fragmentBulkArray;
    long milliseconds = Calendar.getInstance().getTimeInMillis();
    PickupTaskModel pickupTaskModel;

    pickupTask = taskListData;
    pickupTaskModel = new PickupTaskModel();
    pickupTaskModel.setTimestamp(String.valueOf(milliseconds));
    pickupTaskModel.setNumberOfPieces(numberOfPieces);
    pickupTaskModel.setShippingCharges(shippingCharges);
    pickupTaskModel.setTransaction_id(RiderUtils.generateTransactionHex(RiderApplication.context, milliseconds));
    pickupTaskModel.setStatus("success");
    pickupTaskModel.setId(pickupTask.getId());
    // The customer id is left out of the request when skip_customer_selection is set.
    if (!RiderUtils.getSharedPrefs(RiderApplication.context).getBoolean("skip_customer_selection", false)) {
      pickupTaskModel.setCustomer_id(pickupTask.getCustomer_id());
    }

    pickupTaskModel.setAddress_line_1(pickupTask.getLocation_address_line_1());
    pickupTaskModel.setAddress_line_2(pickupTask.getLocation_address_line_2());
    pickupTaskModel.setPincode(pickupTask.getLocation_pincode());

    // The bulk array coordinates are sent only when a cached GPS fix exists; when none exists, lat
    // and lng stay unset in this model.
    if (GPSTrackerService.getCurrentCachedLocation(activity) != null) {
      pickupTaskModel.setLat(bulkArray.getLat());
      pickupTaskModel.setLng(bulkArray.getLng());
    }
    pickupTaskModel.setFailure_reason(pickupTask.getFailureReason());
    pickupTaskModel.setFailure_reason_id(pickupTask.getFailureReasonId());
    pickupTaskModel.setLocation_captured_at(bulkArray.getLocation_captured_at());

    // Arrival data and the pickup start time come from the task, so a request built after an
    // arrival carries the time and coordinates stored then.
    pickupTaskModel.setADM(pickupTask.isADM());
    pickupTaskModel.setArrival_time(pickupTask.getArrivalTime());
    pickupTaskModel.setArrival_lat(pickupTask.getArrival_lat());
    pickupTaskModel.setArrival_lng(pickupTask.getArrival_lng());
    pickupTaskModel.setPickup_start_time(pickupTask.getPickupStartTime());
    // Always reports one consignment, whatever the size of the consignment list copied below.
    pickupTaskModel.setConsignment_count(1);
    pickupTaskModel.setFailure_reason_id(pickupTask.getFailureReasonId());
    pickupTaskModel.setFailure_reason(pickupTask.getFailureReason());

    // Consignments are copied field by field into request models. A null list leaves them unset in
    // the request, and an empty list sends an empty one.
    if (pickupTask.getConsignments() != null) {
      List<PickupTaskConsignmentModel> pickupTaskConsignmentModels = new ArrayList<>();
      for (PickupConsignment pickupConsignment :
          pickupTask.getConsignments()) {
        PickupTaskConsignmentModel pickupTaskConsignmentModel = new PickupTaskConsignmentModel();
        pickupTaskConsignmentModel.setEbooking_number(pickupConsignment.getEbooking_number());
        pickupTaskConsignmentModel.setReference_number(pickupConsignment.getReference_number());
        pickupTaskConsignmentModel.setDeliverylocation(pickupConsignment.getDeliverylocation());
        pickupTaskConsignmentModel.setNum_pieces(pickupConsignment.getNum_pieces());
        pickupTaskConsignmentModels.add(pickupTaskConsignmentModel);
      }
      pickupTaskModel.setConsignments(pickupTaskConsignmentModels);
    }
    return pickupTaskModel;
  }


  /**
   * Handles the Arrived button and the two footer actions. Exceptions on any path are printed and
   * sent to Crashlytics instead of being thrown.
   */
  @OnClick({R.id.bt_arrived, R.id.tv_footer_pickup_proceed, R.id.tv_footer_failed})
  public void onClick(View view) {
    try {
      Screens nextScreen;
      switch (view.getId()) {
        // ADM arrival: the reset button and footer replace the Arrived button, and the task is
        // flagged ADM. Only the arrival time, with 1 in the argument before it, is written to the
        // database. The JSON copy is then published as in the slider path.
        case R.id.bt_arrived:
          llTaskDetailFooter.setVisibility(View.VISIBLE);
          btReset.setVisibility(View.VISIBLE);
          btArrived.setVisibility(View.GONE);

          taskListData.setADM(true);
          taskListData.setArrivalTime(System.currentTimeMillis());
          fragmentBulkArray.setStatus("arrived_at_location");
          RiderApplication.getDbHelper().updatePickupTask(taskListData.getId(), null, null, null, null, null, null, 1, taskListData.getArrivalTime());
          RiderUtils.setPickuptasksState(getContext(), fragmentBulkArray);


          BulkPickupArray adpater_array = gson.fromJson(gson.toJson(fragmentBulkArray), BulkPickupArray.class);

          application.setBulkArrivedPickupArray(adpater_array);

          EventBus.getDefault().post(new ArrivedAtLocationADMEvent());
          publishAdapterRefreshEvent();
          break;

        case R.id.tv_footer_pickup_proceed:
          // Retail bookings stop here. The charges dialog opens with a note chosen by the first
          // consignment's collection mode: CASH picks the receiver note, any other mode the sender
          // note. The status update then continues in onActivityResult.
          if ("retail_booking".equalsIgnoreCase(taskListData.getPickup_type())) {
            final String string;
            if (taskListData.getConsignments().get(0).getCodCollectionMode().equalsIgnoreCase("CASH")) {
              string = getString(R.string.b_note_b_shipping_charges_to_be_collected_from_receiver_as_this_is_charge_for_deliver_service);
            } else {
              string = getString(R.string.b_note_b_shipping_charges_to_be_collected_from_sender_as_this_is_charge_for_pickup_service);
            }
            final ShipmentInformationChargesDialog dialog = ShipmentInformationChargesDialog.Companion.newInstance(string);
            dialog.setTargetFragment(this, SHIPPING_INFORMATION_DIALOG_FRAGMENT_REQUEST_CODE);
            dialog.show(getFragmentManager(), SHIPPING_INFORMATION_DIALOG_TAG);
            return;
          }
          // Other pickups mark the array and each of its tasks as success. Only the shown task
          // gets the pickup start time.
          try {
            fragmentBulkArray.setStatus("success");
            taskListData.setPickupStartTime(System.currentTimeMillis());
            for (int i = 0; i < fragmentBulkArray.getPickupTasks().size(); i++) {
              fragmentBulkArray.getPickupTasks().get(i).setStatus("success");
            }
            // The returned array replaces the field and is stored back in the application, so the
            // next screen reads the updated statuses.
            fragmentBulkArray = RiderUtils.setPickuptasksState(getActivity(), fragmentBulkArray);
            application.setBulkPickupArray(fragmentBulkArray);

            // Because && binds tighter than ||, this goes to the consignment list when the generic
            // reverse feature is not hidden and the task is reverse, or whenever the type is
            // HYPERLOCAL. Every other case asks StateMachine for the screen after PICKEDUP.
            if (!RiderUtils.getSharedPrefs(activity).getBoolean("hide_rvp_generic_feature", false) && taskListData.isIs_reverse() || (taskListData.getPickup_type() != null && taskListData.getPickup_type().equalsIgnoreCase("HYPERLOCAL"))) {
              PickupConsignmentListFragment fragment = PickupConsignmentListFragment.newInstance();
              Bundle args = new Bundle();
              args.putBoolean("from_pickup_task_detail", true);
              fragment.setArguments(args);

              activity.switchFragment(activity.getSupportFragmentManager(), fragment, getResources().getString(R.string.fragment_pickup_consignment_list_tag), "ADD");
            } else {
              Screens nextScreen1 = StateMachine.nextScreenToLoad(Screens.PICKUP_TASK_DETAILS_SCREEN, Status.PICKEDUP, activity.mDeliveryProcessValues, false);
              ScreenLoader.loadNextScreen(activity, nextScreen1);
            }
          } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
          }

          if (getActivity() != null) {
            Bundle event_params = new Bundle();
            event_params.putString("proceed_pickup", "proceed to pickup");
            ((RiderActivity) getActivity()).eventLog("proceed_pickup", event_params);
          }
          break;

        // Marks the array and each task as failed and sets the failure flag. If any step throws,
        // nextScreen stays null, and loadNextScreen below is still called with that value.
        case R.id.tv_footer_failed:
          nextScreen = null;
          try {
            fragmentBulkArray.setStatus("failed");
            for (int i = 0; i < fragmentBulkArray.getPickupTasks().size(); i++) {
              fragmentBulkArray.getPickupTasks().get(i).setStatus("failed");
            }
            fragmentBulkArray.setIs_failed(true);
            fragmentBulkArray = RiderUtils.setPickuptasksState(getActivity(), fragmentBulkArray);
            application.setBulkPickupArray(fragmentBulkArray);
            nextScreen = StateMachine.nextScreenToLoad(Screens.PICKUP_TASK_DETAILS_SCREEN, Status.PICKUP_FAILURE, activity.mDeliveryProcessValues, false);
          } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
          }
          if (getActivity() != null) {
            Bundle event_params = new Bundle();
            event_params.putString("pickup_failed", " pickup failed");
            ((RiderActivity) getActivity()).eventLog("pickup_failed", event_params);
          }
          ScreenLoader.loadNextScreen(activity, nextScreen);
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  /**
   * Posts AdapterRefreshEvent so its subscribers can redraw after an arrival is recorded.
   */
  private void publishAdapterRefreshEvent() {
    Log.d("hello", "publishing event");
    EventBus.getDefault().post(new AdapterRefreshEvent());
  }

  /**
   * Receives the slot chosen in the reschedule dialog. It makes the slot row visible, stores the
   * epoch start and end on the task as strings, shows them through epochToIST, shows the start
   * date as dd-MM-yyyy, and saves the task JSON. An exception is logged and leaves the rows as
   * they were.
   */
  @Subscribe
  public void onPickupRescheduled(ReschedulePickupEvent event) {
    try {
      TimeSlot slot = event.getTimeSlot();
      if (llTimeSlot.getVisibility() != View.VISIBLE) {
        llTimeSlot.setVisibility(View.VISIBLE);
      }
      taskListData.setTime_slot_start(String.valueOf(slot.getTime_slot_start()));
      taskListData.setTime_slot_end(String.valueOf(slot.getTime_slot_end()));
      String start = RiderUtils.epochToIST(slot.getTime_slot_start());
      String end = RiderUtils.epochToIST(slot.getTime_slot_end());
      tvTimeSlot.setText(start + " - " + end);
      Date date = new Date(Long.parseLong(taskListData.getTime_slot_start()));
      tvPickupDate.setText(RiderUtils.formatDate(date, "dd-MM-yyyy"));
      RiderApplication.getDbHelper().updatePickupTask(taskListData.getId(), RiderUtils.convertPickupToJSONObject(taskListData));
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  /**
   * Releases the bound views and stops EventBus delivery. The instance is retained, so the object
   * lives on, and onViewCreated registers it again when a new view is built.
   */
  @Override
  public void onDestroyView() {
    if (unbinder != null) {
      unbinder.unbind();
    }
    try {
      EventBus.getDefault().unregister(this);
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
    super.onDestroyView();
  }

  /**
   * While visible, removes this fragment and returns the task list detail tag. Otherwise it defers
   * to RiderFragment.
   */
  @Override
  public String onBackPressed() {
    if (isVisible()) {
      removeSelf((RiderActivity) getActivity(), this);
      return getString(R.string.fragment_task_list_detail_tag);
    }
    return super.onBackPressed();
  }

  /**
   * Reports this screen's name to the activity's screen tracking once the activity exists.
   */
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (getActivity() != null) {
      ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Pickup Task Detail", "PickupTaskDetailFragment");
    }

  }

  /**
   * Scans every stored pickup task for one whose status is neither Failed nor success
   * (case-insensitive) and whose arrival time is non-zero, and returns the first match as running
   * with its id. For example, rows (success, 500), (pending, 0), (pending, 900) yield the third
   * row's id. With no match it returns a default RunningTaskModel.
   */
  private RunningTaskModel isAnyADMTaskOngoing() {
    DBHelper dbHelper = new DBHelper(getContext());
    ArrayList<PickupTaskDB> allList = dbHelper.getAllPickupTasks(null);
    PickupTaskDB taskDB;
    RunningTaskModel runningTaskModel;
    for (int i = 0; i < allList.size(); i++) {
      taskDB = allList.get(i);
      if (!taskDB.getStatus().equalsIgnoreCase("Failed") && !taskDB.getStatus().equalsIgnoreCase("success")) {
        if (taskDB.getArrival_time() != null && taskDB.getArrival_time() != 0) {
          runningTaskModel = new RunningTaskModel();
          runningTaskModel.setRunning(true);
          runningTaskModel.setTaskID(taskDB.getTaskId());
          return runningTaskModel;
        }
      }
    }
    return new RunningTaskModel();
  }

  /**
   * Uses the same filter as isAnyADMTaskOngoing, but returns true only when a matching row belongs
   * to the shown task, so an arrival on another task does not count.
   */
  private boolean isTaskArrived() {
    DBHelper dbHelper = new DBHelper(getContext());
    ArrayList<PickupTaskDB> allList = dbHelper.getAllPickupTasks(null);
    PickupTaskDB taskDB;
    for (int i = 0; i < allList.size(); i++) {
      taskDB = allList.get(i);
      if (!taskDB.getStatus().equalsIgnoreCase("Failed") && !taskDB.getStatus().equalsIgnoreCase("success")) {
        if (taskDB.getArrival_time() != null && taskDB.getArrival_time() != 0) {
          if (taskDB.getTaskId().equals(taskListData.getId())) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Fills each detail row when its source value is present and hides the row otherwise. This
   * method never makes a row visible, so present values rely on the layout's default visibility.
   */
  private void setUpViewsForTaskDetails() {
    if (taskListData.getTask_reference_number() != null && !taskListData.getTask_reference_number().equalsIgnoreCase("")) {
      tvPickupId.setText(taskListData.getTask_reference_number());
    } else {
      llPickupId.setVisibility(View.GONE);
    }

    // Slot values are epoch milliseconds stored as strings. Both must be present, and the date row
    // uses the slot start.
    if (taskListData.getTime_slot_start() != null && taskListData.getTime_slot_end() != null) {
      String start = RiderUtils.epochToIST(Long.parseLong(taskListData.getTime_slot_start()));
      String end = RiderUtils.epochToIST(Long.parseLong(taskListData.getTime_slot_end()));
      tvTimeSlot.setText(start + " - " + end);
      Date date = new Date(Long.parseLong(taskListData.getTime_slot_start()));
      tvPickupDate.setText(RiderUtils.formatDate(date, "dd-MM-yyyy"));
    } else {
      llTimeSlot.setVisibility(View.GONE);
      llPickupDate.setVisibility(View.GONE);
    }

    if (taskListData.getLocation_phone() != null && !taskListData.getLocation_phone().isEmpty()) {
      tvContactNumber.setText(taskListData.getLocation_phone());
    } else {
      llContactNumber.setVisibility(View.GONE);
    }

    if (taskListData.getLocation_name() != null && !taskListData.getLocation_name().isEmpty()) {
      tvAddressName.setText(taskListData.getLocation_name());
    } else {
      llAddressName.setVisibility(View.GONE);
    }

    // Reverse pickups show the new and old consignment counts, plus the weight when known. For
    // example, counts 3 and 1 with weight 2.5 give the new label and 3, then the old label and 1,
    // then "| 2.5 Kgs".
    if (taskListData.isIs_reverse()) {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(activity.getResources().getString(R.string.new_consignments));
      stringBuilder.append(" ");
      stringBuilder.append(String.valueOf(taskListData.getNew_consignment_count()));
      stringBuilder.append(" | ");
      stringBuilder.append(activity.getResources().getString(R.string.old_consignments));
      stringBuilder.append(" ");
      stringBuilder.append(taskListData.getOld_consignment_count());

      if (taskListData.getWeight() != null && !taskListData.getWeight().equalsIgnoreCase("")) {
        stringBuilder.append(" | ");
        stringBuilder.append(taskListData.getWeight());
        stringBuilder.append(" Kgs ");
      }
      tvItemDetail.setText(stringBuilder.toString());
    } else if (taskListData.getItems_count() != null && !taskListData.getItems_count().equalsIgnoreCase("")) {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(taskListData.getItems_count());
      if (taskListData.getWeight() != null && !taskListData.getWeight().equalsIgnoreCase("")) {
        stringBuilder.append(" | ");
        stringBuilder.append(taskListData.getWeight());
        stringBuilder.append(" Kgs ");
      }

      if (taskListData.getPickup_type() == null || taskListData.getPickup_type().equalsIgnoreCase("retail_booking")) {
        llItemDetail.setVisibility(View.GONE);
      }
      tvItemDetail.setText(stringBuilder.toString());

    } else {
      llItemDetail.setVisibility(View.GONE);
    }

    // Uses the first consignment's reference number. A missing list, an empty list or an empty
    // reference hides the row.
    if (taskListData.getConsignments() != null && !taskListData.getConsignments().isEmpty() && !taskListData.getConsignments().get(0).getReference_number().isEmpty()) {
      tvReferenceNumber.setText(taskListData.getConsignments().get(0).getReference_number());
    } else {
      llReferenceNumber.setVisibility(View.GONE);
    }

    // Retail bookings hide the item row and show the delivery type, who pays the charges and the
    // packaging note. Other types hide those three rows. The packaging note comes from the
    // IS_PACKAGING_REQUIRED preference, not from the task.
    if ("retail_booking".equalsIgnoreCase(taskListData.getPickup_type())) {
      llItemDetail.setVisibility(View.GONE);
      if (taskListData.getConsignments().get(0).getService_type_name() != null && !taskListData.getConsignments().get(0).getService_type_name().isEmpty()) {
        tvDeliveryType.setText(taskListData.getConsignments().get(0).getService_type_name());
      } else {
        llDeliveryType.setVisibility(View.GONE);
      }

      if (taskListData.getConsignments().get(0).getCodCollectionMode().equalsIgnoreCase("CASH")) {
        tvChargesToBeCollected.setText(R.string.charges_to_be_collected_from_receiver);
      } else {
        tvChargesToBeCollected.setText(R.string.charges_to_be_collected_from_sender);
      }
      if(RiderUtils.getSharedPrefs(activity).getBoolean("IS_PACKAGING_REQUIRED", false)){
        tvPackagingRequired.setText(getString(R.string.packaging_is_required));
      } else {
        tvPackagingRequired.setText(getString(R.string.packaging_is_not_required));
      }
    } else {
      llDeliveryType.setVisibility(View.GONE);
      llChargesToBeCollected.setVisibility(View.GONE);
      llPackagingRequired.setVisibility(View.GONE);
    }

    if (taskListData.getLoad_type() != null && !taskListData.getLoad_type().isEmpty()) {
      tvTaskType.setText(taskListData.getLoad_type());
    } else {
      llTaskType.setVisibility(View.GONE);
    }

    // Missing or blank task fields stay blank here, so the checks further down need no null tests.
    String customerName = "";
    String addressLine1 = "";
    String addressLine2 = "";
    String pincode = "";
    if (taskListData.getCustomer_name() != null && !taskListData.getCustomer_name().equalsIgnoreCase(""))
      customerName = taskListData.getCustomer_name();
    if (taskListData.getLocation_address_line_1() != null && !taskListData.getLocation_address_line_1().equalsIgnoreCase("")) {
      addressLine1 = taskListData.getLocation_address_line_1();
    }
    if (taskListData.getLocation_address_line_2() != null && !taskListData.getLocation_address_line_2().equalsIgnoreCase(""))
      addressLine2 = taskListData.getLocation_address_line_2();
    if (taskListData.getLocation_pincode() != null && !taskListData.getLocation_pincode().equalsIgnoreCase(""))
      pincode = taskListData.getLocation_pincode();
    if (taskListData.getLocation_phone() != null && !taskListData.getLocation_phone().equals("")) {
      phoneNumber = taskListData.getLocation_phone();
    }

    if (!customerName.equalsIgnoreCase("")) {
      tvTaskDetailConsumerName.setText(customerName);
    } else {
      tvTaskDetailConsumerName.setVisibility(View.GONE);
    }

    // Address parts are joined with "," when both lines exist (the pincode is added only when
    // present), and with ", " in the other partial cases, for example "Line A, 560001".
    if (!addressLine1.equalsIgnoreCase("") && !addressLine2.equalsIgnoreCase("")) {
      tvTaskDetailConsumerAddress.setText(addressLine1 + "," + addressLine2 + (pincode.equals("") ? "" : "," + pincode));
    } else if (!addressLine1.equalsIgnoreCase("")) {
      if (!pincode.equals("")) {
        tvTaskDetailConsumerAddress.setText(addressLine1 + ", " + pincode);
      } else {
        tvTaskDetailConsumerAddress.setText(addressLine1);
      }
    } else if (!addressLine2.equalsIgnoreCase("")) {
      if (!pincode.equals("")) {
        tvTaskDetailConsumerAddress.setText(addressLine2 + ", " + pincode);
      } else {
        tvTaskDetailConsumerAddress.setText(addressLine2);
      }
    } else if (!pincode.equals("")) {
      tvTaskDetailConsumerAddress.setText(pincode);
    } else {
      tvTaskDetailConsumerAddress.setVisibility(View.GONE);
    }

    if (addressLine1.equalsIgnoreCase("") && addressLine2.equalsIgnoreCase("") && pincode.equals("")) {
      if (customerName.equalsIgnoreCase("")) {
      }
    }
  }

  /**
   * Handles only the tagged status update. The loader is removed first. When the first entry in
   * the response data reports success, pickupTask is marked success with one consignment and a
   * completion time, then saved. The screen closes before PickupTaskListDataUpdated is posted. Any
   * other outcome shows the generic error, and an exception also removes the loader.
   */
  @Subscribe
  public void onRetrofitSuccess(RetrofitSuccessEvent successEvent) {
    try {
      retrofit2.Response response = successEvent.getResponse();
      if (RETROFIT_PICKUP_TASK_SYNC_NETWORK_CALL.equals(successEvent.getTag())) {
          RiderUtils.removeLoader(getActivity());
          if (response.isSuccessful()) {
            final UpdatePickupStatusPostResponseModel updatePickupStatusPostResponseModel = (UpdatePickupStatusPostResponseModel) response.body();
            final UpdatePickupStatusResponseData updatePickupStatusResponseData = updatePickupStatusPostResponseModel.getData().get(0);
            final boolean success = updatePickupStatusResponseData.isSuccess();
            if (success) {
              pickupTask.setStatus("success");
              pickupTask.setConsignmentCount(1);
              pickupTask.setCompletion_time(Calendar.getInstance().getTimeInMillis());
              RiderApplication.getDbHelper()
                  .updatePickupTask(pickupTask.getId(), "success", RiderUtils.convertPickupToJSONObject(pickupTask), null,
                      null, null, null, null, pickupTask.getArrivalTime());
              onBackPressed();
              EventBus.getDefault().post(new PickupTaskListDataUpdated());
            } else {
              RiderUtils.showToast(getActivity(), getResources().getString(R.string.generic_error_msg), Toast.LENGTH_SHORT);
            }
          } else {
            RiderUtils.showToast(getActivity(), getResources().getString(R.string.generic_error_msg), Toast.LENGTH_SHORT);
          }
      }
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
      RiderUtils.removeLoader(getActivity());
    }
  }

  /**
   * For the tagged call, removes the loader. The server message is shown when it is non-blank,
   * lacks the filtered host string and the view is still attached; otherwise the generic message
   * is shown. A valid message with no view shows nothing. Other tags fall through the switch, and
   * a null tag makes the string switch throw, which the outer catch logs.
   */
  @Subscribe
  public void onRetrofitError(RetrofitErrorEvent errorEvent) {
    try {
      com.garlafen.dtdc.riderapp.models.Error error = errorEvent.getApiError();
      String errorTag = errorEvent.getTag();
      switch (errorTag) {
        case (RETROFIT_PICKUP_TASK_SYNC_NETWORK_CALL):
          try {
            RiderUtils.removeLoader(getActivity());
            if (error.getMessage() != null && !error.getMessage().trim().equals("") && !error.getMessage().contains("api.rider-backend.example")) {
              Log.d("hello", error.getMessage());
              if (getView() != null && getView().getRootView() != null) {
                RiderUtils.showToast(getActivity(), error.getMessage(), Toast.LENGTH_SHORT);
              }
            } else {
              RiderUtils.showToast(getActivity(), getResources().getString(R.string.generic_error_msg), Toast.LENGTH_SHORT);
            }
          } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
          }
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

}
