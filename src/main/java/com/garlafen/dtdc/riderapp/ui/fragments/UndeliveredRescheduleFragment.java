/*
 * Lets the rider record why a bulk delivery failed and pick a reschedule date and time slot. It
 * writes these choices into the application's shared BulkArray, then moves on to the next screen.
 * onAttach stores the activity and application. onViewCreated reads the BulkArray, binds views,
 * fills the reason spinner from the database, loads time slots and holidays from shared
 * preferences, and builds the date picker. Picking a date sets tvDate, whose text watcher rebuilds
 * the time-slot spinner from that weekday's slots, keeping only slots that start after now when
 * the date is today. The proof button copies the chosen reason's process config onto the
 * activity's delivery process values and asks StateMachine for the next screen.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.UndeliveredReasonsAdapter;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.DeliveryProcessValue;
import com.garlafen.dtdc.riderapp.models.GenericIdName;
import com.garlafen.dtdc.riderapp.models.Holiday;
import com.garlafen.dtdc.riderapp.models.TimeSlotObject;
import com.garlafen.dtdc.riderapp.models.TimeSlotsModel;
import com.garlafen.dtdc.riderapp.models.UndeliveredReasons;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.DeliveryProcessUtility;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.StateMachine;
import com.garlafen.dtdc.riderapp.utils.widget.HintAdapter;
import com.garlafen.dtdc.riderapp.utils.widget.HintSpinner;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Implements OnDateSetListener so the date picker built in getDatePickerDialog reports the chosen
 * day back to onDateSet.
 */
public class UndeliveredRescheduleFragment extends RiderFragment implements DatePickerDialog.OnDateSetListener {
  DBHelper dbHelper;
  private Calendar calendar;
  List<Holiday> holidaysList;
  /**
   * Slot definitions parsed from shared preferences; getTimeSlotList leaves it as an empty list
   * when the stored JSON is missing, "null" or "[]".
   */
  List<TimeSlotsModel> timeSlotModelList;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.btn_add_attempt_proof)
  Button btnAddAttemptProof;
  @BindView(R.id.tv_ref_num)
  TextView consignmentRefNum;
  @BindView(R.id.tv_service_type)
  TextView tvServiceType;
  @BindView(R.id.spinner_undeliverd_reason)
  Spinner spinnerUndeliveredReason;
  @BindView(R.id.spinner_time_slot)
  Spinner spinnerTimeSlot;
  @BindView(R.id.tv_date)
  TextView tvDate;
  @BindView(R.id.ll_time_slot)
  LinearLayout llTimeSlot;
  ArrayList<UndeliveredReasons> listOfReasonsUndelivered;
  private RiderApplication application;
  private Unbinder unbinder;
  private RiderActivity activity;
  private Consignment consignment;
  private ArrayList<String> serviceTypeList;
  private UndeliveredReasonsAdapter undeliveredReasonsAdapter;
  private BulkArray fragmentBulkArray;
  /**
   * Set from the activity's process values in onViewCreated; when true, onAddProofClick refuses to
   * continue without a reason.
   */
  private boolean isReasonMandatory = false;
  /**
   * Stays null until the rider picks a reason; onAddProofClick uses null to mean no reason chosen.
   */
  private String selectedUndeliveredReason = null;
  /**
   * Set by onDateSet before tvDate changes, so the text watcher's slot lookup sees the new day.
   */
  private Date date;
  private DatePickerDialog datePickerDialog;
  private String selectedTimeSlot = null;
  /**
   * Position into listOfReasonsUndelivered whose process config onAddProofClick applies; defaults
   * to 0.
   */
  private int selectedIndex;

  public UndeliveredRescheduleFragment() {
  }

  public static UndeliveredRescheduleFragment newInstance() {
    return new UndeliveredRescheduleFragment();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // The references are stored only when the host is a RiderActivity; otherwise activity stays
      // null.
      if (context instanceof RiderActivity) {
        this.activity = (RiderActivity) context;
        this.application = (RiderApplication) getActivity().getApplication();
      }
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  /**
   * The back control calls onBackPressed, which removes this fragment.
   */
  public void initializeToolbar() {
    try {
      TextView tvToolbar = (TextView) toolbar.findViewById(R.id.tv_toolbar_label);
      LinearLayout llToolbarBack = (LinearLayout) toolbar.findViewById(R.id.iv_toolbar_back);
      tvToolbar.setText(R.string.undelivered_select_reason_title);
      llToolbarBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          UndeliveredRescheduleFragment.this.onBackPressed();
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  /**
   * Reasons are filtered by the first consignment's customer, product type and service type.
   * listOfReasonsUndelivered and undeliveredReasonList are built in the same order, so one spinner
   * position indexes both.
   */
  private void initializeUndeliveredReasonSpinner() {
    listOfReasonsUndelivered = new ArrayList<>();
    List<String> undeliveredReasonList = new ArrayList<>();
    final List<GenericIdName> listOfReasonObjects = dbHelper.getAllFailureReasons(consignment.getCustomer_id(),
        consignment.getProduct_type_id(), consignment.getService_type_id());
    for (GenericIdName object : listOfReasonObjects) {
      listOfReasonsUndelivered.add(new UndeliveredReasons(object, false));
    }

    for (UndeliveredReasons reasonsObject : listOfReasonsUndelivered) {
      String name = reasonsObject.getReasonObject().getName();
      undeliveredReasonList.add(name);
    }

    final HintAdapter<String> adapter =
        new HintAdapter<>(activity, getString(R.string.spinner_hint_undelivered_reason), undeliveredReasonList);
    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

    final List<String> finalUndeliveredReasonList = undeliveredReasonList;

    HintSpinner<String> hintSpinner = new HintSpinner<>(spinnerUndeliveredReason, adapter, new HintSpinner.Callback<String>() {
      @Override
      public void onItemSelected(int position, String itemAtPosition) {
        // The position is used directly as an index into the name list.
        selectedUndeliveredReason = finalUndeliveredReasonList.get(position);
        // keep the index in step so the matching reason's config is applied
        selectedIndex = position;

        if (fragmentBulkArray != null) {
          fragmentBulkArray.setReason(selectedUndeliveredReason);
          // indexOf returns the first name match, so if two reasons share a name, both store the
          // first one's id.
          fragmentBulkArray.setReason_id(listOfReasonObjects.get(finalUndeliveredReasonList.indexOf(selectedUndeliveredReason))
              .getId());
        }
      }
    });
    hintSpinner.init();

    // Restores an earlier choice when the BulkArray already holds both a reason and its id, for
    // example on coming back to this screen; a saved name not in the current list is ignored.
    if (fragmentBulkArray != null && fragmentBulkArray.getReason_id() != null && fragmentBulkArray.getReason() != null) {
      if (undeliveredReasonList.indexOf(fragmentBulkArray.getReason()) != -1) {
        spinnerUndeliveredReason.setSelection(undeliveredReasonList.indexOf(fragmentBulkArray.getReason()));
        selectedIndex = undeliveredReasonList.indexOf(fragmentBulkArray.getReason());
      }
    }
  }

  private void getTimeSlotList() {
    timeSlotModelList = new ArrayList<>();
    String json = RiderUtils.getSharedPrefs(activity).getString("delivery_timeslots", "");
    // These three strings are treated as no data, so the list stays empty.
    if (!json.equals("null") && !json.equals("[]") && !json.equals("")) {
      timeSlotModelList = RiderUtils.getDeliveryTimeSlotListFromJson(json);
    }
  }

  private void getHolidayList() {
    holidaysList = new ArrayList<>();
    String json = RiderUtils.getSharedPrefs(activity).getString("holidays", "");
    // Unlike the slot list, no sentinel strings are checked here; the result is whatever the JSON
    // helper returns.
    holidaysList = RiderUtils.getHolidayListFromJson(json);
  }

  /**
   * Runs on every date change and attaches a fresh adapter. Labels are collected in the same order
   * as timeSlotObjectList, so one position selects both a label and its start and end.
   */
  private void initializeTimeSlotSpinner(final List<TimeSlotObject> timeSlotObjectList) {

    final List<String> timeSlotList = new ArrayList<>();
    for (TimeSlotObject object : timeSlotObjectList) {
      timeSlotList.add(object.getTimeSlot());
    }

    final HintAdapter<String> adapter = new HintAdapter<>(activity, getString(R.string.spinner_hint_time_slot), timeSlotList);
    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
    HintSpinner<String> hintSpinner =
        new HintSpinner<>(spinnerTimeSlot, adapter, new HintSpinner.Callback<String>() {
          @Override
          public void onItemSelected(int position, String itemAtPosition) {
            selectedTimeSlot = timeSlotList.get(position);
            if (fragmentBulkArray != null) {
              fragmentBulkArray.setDelivery_timeslot_start(timeSlotObjectList.get(position).getTimeSlotStart());
              fragmentBulkArray.setDelivery_timeslot_end(timeSlotObjectList.get(position).getTimeSlotEnd());
              fragmentBulkArray.setTime_slot(selectedTimeSlot);
            }
          }
        });
    hintSpinner.init();
    // A slot is restored only if its start, end and label are all set and the label is among the
    // slots offered for this date; a kept slot this date doesn't offer is cleared.
    if (fragmentBulkArray != null) {
      if (fragmentBulkArray.getDelivery_timeslot_start() != null && fragmentBulkArray.getDelivery_timeslot_end() != null) {
        if (timeSlotList.indexOf(fragmentBulkArray.getTime_slot()) != -1) {
          spinnerTimeSlot.setSelection(timeSlotList.indexOf(fragmentBulkArray.getTime_slot()));
        } else {
          fragmentBulkArray.setDelivery_timeslot_start(null);
          fragmentBulkArray.setDelivery_timeslot_end(null);
          fragmentBulkArray.setTime_slot(null);
        }
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.undeliverd_rescheduled_layout, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    // Order matters here. The BulkArray is read first because everything else depends on it, and
    // views are bound before any of them is touched. An empty consignment list makes get(0) throw;
    // the outer catch then leaves the screen only partly set up.
    try {
      super.onViewCreated(view, savedInstanceState);
      if (application == null) application = (RiderApplication) activity.getApplication();
      fragmentBulkArray = application.getBulkArray();
      serviceTypeList = new ArrayList<>();
      for (Consignment consignmentObject : fragmentBulkArray.getConsignments()) {
        serviceTypeList.add(consignmentObject.getService_type_id());
      }

      unbinder = ButterKnife.bind(this, view);
      consignment = fragmentBulkArray.getConsignments().get(0);
      dbHelper = RiderApplication.getDbHelper();
      // This flag decides whether onAddProofClick blocks when no reason is chosen.
      isReasonMandatory = DeliveryProcessUtility.isMandatory(activity.mDeliveryProcessValues,
          "failure_non_delivery_reason");

      // A malformed colour string makes Color.parseColor throw; this inner catch keeps that from
      // stopping the rest of setup.
      try {
        GradientDrawable gradientDrawable = (GradientDrawable) tvServiceType.getBackground();
        if (this.fragmentBulkArray.getConsignments().get(0).getBg_color() != null) {
          gradientDrawable.setColor(Color.parseColor(this.fragmentBulkArray.getConsignments().get(0).getBg_color()));
        } else {
          int color = RiderUtils.getColor(activity, R.color.service_type_background_color);
          // A result of 0 is treated as no colour, and the drawable keeps its current colour.
          if (color != 0) {
            gradientDrawable.setColor(color);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        e.printStackTrace();
        e.printStackTrace();
        Crashlytics.logException(e);
      }

      calendar = Calendar.getInstance();
      consignmentRefNum.setText(fragmentBulkArray.getConsignments().get(0).getReference_number());

      // The service type label is shown only when both the id and the name are non-empty.
      if (fragmentBulkArray.getConsignments().get(0).getService_type_id() != null &&
          !fragmentBulkArray.getConsignments().get(0).getService_type_id().equalsIgnoreCase("") &&
          fragmentBulkArray.getConsignments().get(0).getService_type_name() != null &&
          !fragmentBulkArray.getConsignments().get(0).getService_type_name().equalsIgnoreCase("")) {
        tvServiceType.setText(fragmentBulkArray.getConsignments().get(0).getService_type_name());
        tvServiceType.setVisibility(View.VISIBLE);
      } else {
        tvServiceType.setVisibility(View.GONE);
      }

      // Fires on every setText, including the one in onDateSet, so each newly picked date rebuilds
      // the time-slot spinner.
      tvDate.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          if (!tvDate.getText().toString().equals("")) {
            String dateValue = tvDate.getText().toString();
            List<TimeSlotObject> slotObjectList = getTimeSlotObject();
            // onDateSet writes month and day without padding, the same form isRescheduledToday
            // formats with, so the two strings compare equal only for today.
            boolean isRescheduledToday = isRescheduledToday(dateValue);
            if (isRescheduledToday) {
              List<TimeSlotObject> availableTimeSlot = getAvailableTimeSlot(slotObjectList);
              initializeTimeSlotSpinner(availableTimeSlot);
            } else {
              initializeTimeSlotSpinner(slotObjectList);
            }
          }
        }
      });

      // Slots and holidays must be loaded before disableDate reads holidaysList. Because
      // disableDate already creates the picker, the null check after it normally does nothing.
      initializeToolbar();
      initializeUndeliveredReasonSpinner();
      getTimeSlotList();
      getHolidayList();
      disableDate();
      if (datePickerDialog == null) {
        getDatePickerDialog(this);
      }
      if (timeSlotModelList != null) {
        llTimeSlot.setVisibility(View.VISIBLE);
      } else {
        llTimeSlot.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      e.printStackTrace();

      Crashlytics.logException(e);

    }
  }

  /**
   * Compares strings against today's date in the device's default time zone, with unpadded month
   * and day.
   */
  private boolean isRescheduledToday(String dateStringToCheck) {
    Date currentDate = new GregorianCalendar().getTime();
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-d");
    String currentDateInFormat = simpleDateFormat.format(currentDate);
    return currentDateInFormat.equalsIgnoreCase(dateStringToCheck);
  }

  /**
   * Builds the picker only on first use, then shows it.
   */
  @OnClick(R.id.ll_date)
  public void onDdDateClick() {
    if (datePickerDialog == null) {
      getDatePickerDialog(this);
    }
    datePickerDialog.show(activity.getFragmentManager(), "DatePickerDialog");
  }

  @Override
  public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
    // monthOfYear is zero-based, as in Calendar, so it goes raw into GregorianCalendar but gets +1
    // for display. date is assigned before setText because setText triggers the watcher that reads
    // it.
    date = new GregorianCalendar(year, monthOfYear, dayOfMonth).getTime();
    tvDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
    fragmentBulkArray.setRescheduled_date(tvDate.getText().toString());
  }

  /**
   * Adds one entry for each matching day in each model's day list, so a model that lists the same
   * day twice gives duplicate slots. Day codes run from 0 for Sunday to 6 for Saturday.
   */
  private List<TimeSlotObject> getTimeSlotObject() {
    List<TimeSlotObject> timeSlotObjects = new ArrayList<>();
    //get day of a week
    int timeSlot = getApplicableTimeSlot(date);
    for (TimeSlotsModel object : timeSlotModelList) {
      List<Integer> dayList = object.getDays();
      for (int day : dayList) {
        if (day == timeSlot) {
          TimeSlotObject objects = new TimeSlotObject();
          objects.setTimeSlot(object.getTimeslot());
          objects.setTimeSlotStart(object.getStart());
          objects.setTimeSlotEnd(object.getEnd());
          timeSlotObjects.add(objects);
        }
      }
    }
    return timeSlotObjects;
  }

  private int getApplicableTimeSlot(Date date) {
    int applicableTimeSlot;
    try {
      Calendar newDay = Calendar.getInstance();
      newDay.setTime(date);
      // zero-based day index, Sunday first
      Integer[] calendarDayOfWeek = {0, 1, 2, 3, 4, 5, 6};

      // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6; for
      // example, Wednesday is 4 and becomes 3. The % 7 never changes a value in that range.
      int calDayOfWeekIndex = (newDay.get(Calendar.DAY_OF_WEEK) - 1) % 7;
      applicableTimeSlot = calendarDayOfWeek[calDayOfWeekIndex];
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure falls back to 0, so Sunday's slots are offered.
      applicableTimeSlot = 0;
    }
    return applicableTimeSlot;
  }

  @OnClick(R.id.btn_add_attempt_proof)
  public void onAddProofClick() {
    // Disabled at once to block repeat taps, then re-enabled on the validation failure and before
    // the next screen loads.
    btnAddAttemptProof.setEnabled(false);
    try {
      if (isReasonMandatory) {
        if (selectedUndeliveredReason == null) {
          Toast.makeText(activity, getString(R.string.err_select_reason), Toast.LENGTH_SHORT).show();
          btnAddAttemptProof.setEnabled(true);
          // This return is inside the try, so the analytics event below is not logged.
          return;
        }
        // selectedIndex picks which reason's config overrides the activity's process values.
        ArrayList<DeliveryProcessValue> deliveryProcessValues =
            listOfReasonsUndelivered.get(selectedIndex).getReasonObject().getDelivery_process_config();
        if (deliveryProcessValues != null) {
          editDeliveryProcessConfigForUndeliveredReason(deliveryProcessValues);
        }

        application.setBulkArray(fragmentBulkArray);
        // The next screen is decided from activity.mDeliveryProcessValues after the reason's
        // overrides are applied.
        Screens nextScreenToLoad = StateMachine.nextScreenToLoad(Screens.UNDELIVERED_RESCHEDULED_SCREEN, Status.UNDELIVERED,
            activity.mDeliveryProcessValues, false);
        btnAddAttemptProof.setEnabled(true);
        ScreenLoader.loadNextScreen(activity, nextScreenToLoad);
      } else {
        // When the reason is optional and none is chosen, no overrides are applied and the
        // BulkArray is not written back, but navigation still happens.
        if (selectedUndeliveredReason != null) {
          ArrayList<DeliveryProcessValue> deliveryProcessValues =
              listOfReasonsUndelivered.get(selectedIndex).getReasonObject().getDelivery_process_config();
          if (deliveryProcessValues != null) {
            editDeliveryProcessConfigForUndeliveredReason(deliveryProcessValues);
          }

          application.setBulkArray(fragmentBulkArray);
        }
        Screens nextScreenToLoad = StateMachine.nextScreenToLoad(Screens.UNDELIVERED_RESCHEDULED_SCREEN, Status.UNDELIVERED,
            activity.mDeliveryProcessValues, false);
        btnAddAttemptProof.setEnabled(true);
        ScreenLoader.loadNextScreen(activity, nextScreenToLoad);
      }
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }

    // Logged after both paths, including when the try block caught an exception.
    Bundle bundle = new Bundle();
    bundle.putString("add_attempt_proof", "add attempt proof for undelivered");
    if(getActivity() != null) {
      ((RiderActivity)getActivity()).eventLog("add_attempt_proof", bundle);
    }

  }

  /**
   * Changes the activity's list in place, which StateMachine then reads. The break stops at the
   * first non-blank same-name entry. A blank match doesn't break, so a later entry with the same
   * name can still apply.
   */
  public void editDeliveryProcessConfigForUndeliveredReason(ArrayList<DeliveryProcessValue> deliveryProcessValues) {
    // look up each of activity.mDeliveryProcessValues names in the undelivered reason  deliveryProcessValues
    // and edit their input if the matching one is not blank
    if (deliveryProcessValues != null && deliveryProcessValues.size() > 0) {
      for (DeliveryProcessValue processValue : activity.mDeliveryProcessValues) {
        for (int i = 0; i < deliveryProcessValues.size(); i++) {
          if (processValue.getName().equals(deliveryProcessValues.get(i).getName())) {
            String input = deliveryProcessValues.get(i).getInput();
            if (input != null && !input.equals("")) {
              processValue.setInput(deliveryProcessValues.get(i).getInput());
              break;
            }
          }
        }
      }
    }
  }

  @Override
  public String onBackPressed() {
    // Returns the fragment tag when it removes itself and an empty string when not visible, so the
    // caller can tell whether back was handled here.
    if (isVisible()) {
      removeSelf((RiderActivity) getActivity(), UndeliveredRescheduleFragment.this);
      return getString(R.string.fragment_undelivered_select_reason_tag);
    }
    return "";
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Reports this screen's name and class label to the activity's analytics.
    if(getActivity() != null) {
      ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Task Undelivered and Rescheduled ", "UndeliveredRescheduledFragment");
    }
  }

  private List<TimeSlotObject> getAvailableTimeSlot(List<TimeSlotObject> timeSlotList) {
    List<TimeSlotObject> timeSlotObjects = new ArrayList<>();
    Time now = new Time();
    now.setToNow();
    StringBuilder timeString = new StringBuilder();
    // Builds the current time as the hour followed by two-digit minutes: 9:05 becomes "905" and
    // 14:30 becomes "1430". Compared as integers, a leading hour zero makes no difference.
    if (now.minute < 10 && now.minute >= 0) {
      timeString.append(now.hour);
      timeString.append("0");
      timeString.append(now.minute);
    } else {
      timeString.append(now.hour);
      timeString.append(now.minute);
    }

    String currentTime = timeString.toString();

    for (TimeSlotObject object : timeSlotList) {
      // Each slot start must be a number in the same hour-minutes form; a non-numeric start throws
      // NumberFormatException here. The strict > drops a slot that starts exactly now.
      if (Integer.parseInt(object.getTimeSlotStart()) > Integer.parseInt(currentTime)) {
        TimeSlotObject slotObject = new TimeSlotObject();
        slotObject.setTimeSlotEnd(object.getTimeSlotEnd());
        slotObject.setTimeSlotStart(object.getTimeSlotStart());
        slotObject.setTimeSlot(object.getTimeSlot());
        timeSlotObjects.add(slotObject);
      }
    }
    return timeSlotObjects;
  }

  /**
   * The parameter is the date-set listener, passed as this; it hides the activity field. The
   * picker opens on the calendar field's date, and setMinDate blocks any earlier day. At setup,
   * that field holds the current time set in onViewCreated.
   */
  private DatePickerDialog getDatePickerDialog(DatePickerDialog.OnDateSetListener activity) {

    datePickerDialog =
        DatePickerDialog.newInstance(activity, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH));

    datePickerDialog.setMinDate(calendar);
    return datePickerDialog;
  }

  /**
   * Each holiday string is parsed as yyyy-MM-dd and passed to setDisabledDays as a one-element
   * array.
   */
  public void disableDate() {
    Calendar[] holidayArray;
    List<String> holidayDates = new ArrayList<>();
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    if (datePickerDialog == null) {
      getDatePickerDialog(this);
    }
    if (holidaysList != null) {
      for (Holiday holiday : holidaysList) {
        holidayDates.add(holiday.getDate());
      }
    }

    try {
      Date date = null;
      for (int j = 0; j < holidayDates.size(); j++) {
        try {
          // If parsing fails, date keeps the previously parsed holiday, or null for the first
          // entry.
          date = df.parse(holidayDates.get(j));
        } catch (ParseException e) {
          e.printStackTrace();
        }

        // This reassigns the calendar field. Each pass adds that holiday to the picker's disabled
        // days, which keeps the ones added before.
        calendar = RiderUtils.dateToCalendar(date);
        List<Calendar> dates = new ArrayList<>();
        dates.add(calendar);
        holidayArray = dates.toArray(new Calendar[dates.size()]);
        datePickerDialog.setDisabledDays(holidayArray);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
