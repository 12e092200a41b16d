/*
 * Shows a pickup summary: counts of booking tasks and consignments, split by whether a task has a
 * customer code. When the fragment attaches, a background thread reads all booking tasks from the
 * database and keeps a reduced copy of each in bookingTasks. It then posts to the UI thread, where
 * the totals are summed and written into six bound text views. The worker thread and the posted
 * runnable share bookingTasks, the total fields and loadTaskThread, and each stage returns early
 * if that thread's interrupt flag is set.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.models.BookingTask;
import com.garlafen.dtdc.riderapp.models.BookingTaskDB;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;

public class PickupSummaryFragment extends RiderFragment {
  /**
   * The fragment argument representing the section number.
   */
  private static final String ARG_SECTION_NUMBER = "section_number";
  private Unbinder unbinder;
  /**
   * Set only when the attaching context is a RiderActivity; used to post the count update to the
   * UI thread.
   */
  private RiderActivity activity;
  /**
   * The loading thread; its interrupt flag is checked between steps so that loading and display
   * can stop early.
   */
  private Thread loadTaskThread = null;
  private DBHelper dbHelper = null;
  /**
   * Null until first loaded; once built, the list is reused and the database is not read again.
   */
  private ArrayList<BookingTask> bookingTasks = null;
  /**
   * Running sums filled in by getTotalPickupConsignment; each starts at 0 and is only added to.
   */
  private int totalPickupConsignment = 0, totalBookingTaskWithCustomer = 0, totalBookingConsignmentWithCustomer = 0;
  @BindView(R.id.tv_total_consignment)
  TextView tvTotalConsignment;
  @BindView(R.id.tv_total_booking)
  TextView tvTotalBooking;
  @BindView(R.id.tv_client_total_booking)
  TextView tvClientTotalBooking;
  @BindView(R.id.tv_client_total_consigment)
  TextView tvClientTotalConsignment;
  @BindView(R.id.tv_non_client_total_booking)
  TextView tvNonClientTotalBooking;
  @BindView(R.id.tv_non_client_total_consignment)
  TextView tvNonClientTotalConsignment;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.pickup_summary_fragment, container, false);
    // Binding errors are caught and reported to Crashlytics; if bind throws, unbinder stays null.
    try {
      unbinder = ButterKnife.bind(this,rootView);
    }
    catch (Exception e){
      e.printStackTrace();
      Crashlytics.logException(e);
    }
    return rootView;
  }

  /**
   * Returns a new instance of this fragment for the given section
   * number.
   */
  public static PickupSummaryFragment newInstance(int sectionNumber) {
    // The section number goes into the argument bundle so it is still available when the system
    // recreates the fragment.
    PickupSummaryFragment fragment = new PickupSummaryFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_SECTION_NUMBER, sectionNumber);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Reports the screen name through the host activity; the cast requires that host to be a
    // RiderActivity.
    if (getActivity() != null) {
      ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Summary", "RiderSummaryFragment");
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      if (context instanceof RiderActivity) {
        activity = (RiderActivity) context;
      }
      // Loading reads the database, so it runs off the UI thread, and the count update is posted
      // back once loading returns.
      loadTaskThread = new Thread(new Runnable() {
        @Override
        public void run() {
          startLoadingTasks();
          setConsignmentCount();
        }
      });
      loadTaskThread.start();
    }
    catch (Exception e){
      e.printStackTrace();
      Crashlytics.logException(e);
    }

  }

  /**
   * Builds bookingTasks from database rows: each row's metadata is converted to a BookingTask, and
   * only the reference number, status, consignment count and customer code are copied into a new
   * summary object. If the list already exists nothing is reloaded, and a null or empty result
   * leaves an empty list.
   */
  private void startLoadingTasks() {
    if (loadTaskThread.isInterrupted()) {
      return;
    }
    try {
      if (dbHelper == null) {
        dbHelper = RiderApplication.getDbHelper();
      }

      if (loadTaskThread.isInterrupted()) {
        return;
      }

      if (bookingTasks == null) {
        bookingTasks = new ArrayList<>();
        ArrayList<BookingTaskDB> allTasks = dbHelper.getAllBookingTasks("");
        // Checked before and inside the loop so an interrupt stops conversion between rows; rows
        // already added stay in the list.
        if (loadTaskThread.isInterrupted()) {
          return;
        }
        if (allTasks != null && allTasks.size() != 0) {
          for (int i = 0; i < allTasks.size(); i++) {
            if (loadTaskThread.isInterrupted()) {
              return;
            }
            BookingTask task = RiderUtils.convertMetadataToBookingTaskListDataObject(allTasks.get(i).getMetaData());
            BookingTask summaryTask = new BookingTask();
            summaryTask.setTask_reference_number(task.getTask_reference_number());
            summaryTask.setStatus(task.getStatus());
            summaryTask.setConsignmentCount(task.getConsignmentCount());
            summaryTask.setCustomer_code(task.getCustomer_code());
            bookingTasks.add(summaryTask);
          }
        }
      }
      if (loadTaskThread.isInterrupted()) {
        return;
      }

    }
    catch (Exception e){
      e.printStackTrace();
      Crashlytics.logException(e);
    }

  }

  private void setConsignmentCount() {
    try {
      // Text views may only be changed on the UI thread, so the counting and display run in a
      // runnable posted to the activity.
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {

          if (loadTaskThread.isInterrupted()) {
            return;
          }
          // The totals are summed here on the UI thread, just before they are shown.
          getTotalPickupConsignment();
          // tvTotalBooking is left unchanged when there are no tasks.
          if (bookingTasks != null && bookingTasks.size() != 0) {
            tvTotalBooking.setText(String.valueOf(bookingTasks.size()));
          }
          tvTotalConsignment.setText(String.valueOf(totalPickupConsignment));
          tvClientTotalBooking.setText(String.valueOf(totalBookingTaskWithCustomer));
          tvClientTotalConsignment.setText(String.valueOf(totalBookingConsignmentWithCustomer));
          // Non-client figures come from subtraction: with one task of 3 consignments having a
          // customer code and one of 2 without, totals are 2 bookings and 5 consignments, client 1
          // and 3, non-client 2-1=1 booking and 5-3=2 consignments.
          tvNonClientTotalBooking.setText(String.valueOf(bookingTasks.size() - totalBookingTaskWithCustomer));
          tvNonClientTotalConsignment.setText(String.valueOf(totalPickupConsignment - totalBookingConsignmentWithCustomer));


        }
      });
    }
    catch (Exception e){
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  /**
   * Adds each task's consignment count to the overall total and, when the customer code is
   * non-null, also counts the task and its consignments as a client booking; an empty customer
   * code string still counts as client.
   */
  private void getTotalPickupConsignment() {
    try {
      if (loadTaskThread.isInterrupted()) {
        return;
      }
      if (bookingTasks != null && bookingTasks.size() != 0) {
        for (BookingTask task : bookingTasks) {
          totalPickupConsignment += task.getConsignmentCount();
          if (task.getCustomer_code() != null) {
            totalBookingTaskWithCustomer++;
            totalBookingConsignmentWithCustomer += task.getConsignmentCount();
          }
        }
      }
    }
    catch (Exception e){
      e.printStackTrace();
      Crashlytics.logException(e);
    }

  }

}
