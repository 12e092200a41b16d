/*
 * Shows a rider's delivery summary: the total task count, the cash collected on delivered
 * cash-on-delivery tasks, a pie chart of pending, delivered and undelivered tasks, and a second
 * pie chart for one service type picked from a spinner. When the fragment attaches, a background
 * thread reads every consignment through the database helper, turns each row into a Consignment
 * and groups them by service type. It then sorts them into status lists and posts each view update
 * it makes to the activity's UI thread. The loader thread's interrupted flag works as a cancel
 * signal: nearly every step checks it, and onBackPressed sets it before the fragment removes
 * itself. The spinner listener is registered only after loading, so selections rebuild the
 * service-type chart from the shared consignments and serviceTypes lists, and an empty list or any
 * exception while loading falls back to zero labels and "no data" charts.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.RiderSummaryServiceTypeSpinnerAdapter;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.ConsignmentDB;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself as the spinner's selection listener, so onItemSelected receives the
 * service-type choices; onNothingSelected leaves the charts as they are.
 */
public class RiderSummaryFragment extends RiderFragment implements AdapterView.OnItemSelectedListener {
    @BindView(R.id.iv_toolbar_back)
    LinearLayout ivToolbarBack;

    /**
     * Reused for each count message in createServiceTypePieChart and emptied with setLength(0)
     * after every log call, so messages never run into each other.
     */
    StringBuffer logStringBuffer = new StringBuffer();

    /**
     * Built on the UI thread in loadServiceTypesSpinner, and only when at least one service type
     * was found.
     */
    private RiderSummaryServiceTypeSpinnerAdapter serviceTypesSpinnerAdapter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_toolbar_label)
    TextView tvToolbarLabel;
    @BindView(R.id.tv_summary_total_task)
    TextView tvTotalTask;
    @BindView(R.id.tv_summary_total_cash)
    TextView tvTotalCashCollected;
    @BindView(R.id.chart_task)
    PieChart chartTask;
    @BindView(R.id.progress_chart_task)
    ProgressBar progressChartTask;
    @BindView(R.id.progress_chart_task_type)
    ProgressBar progressChartServiceType;
    @BindView(R.id.chart_service_task_type)
    PieChart chartServiceTaskType;
    @BindView(R.id.spinner_service_types)
    Spinner spinnerServiceTypes;
    @BindView(R.id.ll_show_details)
    LinearLayout showCashDetails;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * Fetched lazily from RiderApplication on the loader thread, the first time startLoadingTasks
     * runs.
     */
    private DBHelper dbHelper = null;
    /**
     * Null means "not loaded yet": startLoadingTasks reads the database only while this is null,
     * so a later run on the same instance finds it set and does no work.
     */
    private ArrayList<Consignment> consignments = null;
    /**
     * The delivered, undelivered and pending lists are filled by sortTotalTask from the "success",
     * "failed" and "incomplete" statuses, and are read by the cash total and the main pie chart.
     */
    private ArrayList<Consignment> deliveredTask = null;
    private ArrayList<Consignment> undeliveredTask = null;
    private ArrayList<Consignment> pendingTask = null;
    /**
     * Distinct, non-blank service type names in first-seen order; this list backs the spinner
     * adapter, so a spinner position is an index into it.
     */
    private ArrayList<String> serviceTypes = null;
    /**
     * Maps each name in serviceTypes to the consignments carrying exactly that name, filled in the
     * same loop that builds serviceTypes.
     */
    private HashMap<String, ArrayList<Consignment>> serviceTypeToConsignments = null;
    /**
     * Set in onAttach only when the host context is a RiderActivity; every UI post and color
     * lookup goes through it.
     */
    private RiderActivity activity;
    /**
     * Its interrupted flag is checked both on the loader thread and inside posted UI runnables;
     * Thread.isInterrupted does not clear the flag, so once onBackPressed interrupts it, every
     * later check returns true.
     */
    private Thread loadTaskThread = null;


    /**
     * Takes no arguments and puts nothing in a Bundle; the fragment loads everything itself from
     * the database.
     */
    public static RiderSummaryFragment newInstance() {
        return new RiderSummaryFragment();
    }

    /**
     * Inflates the summary layout, binds views, then sets the toolbar title and the main chart's
     * fixed settings; any failure is reported and the inflated view is still returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rider_summary, container, false);
        try {
            // Binding must come first because initToolbar and initTaskChart use bound fields; if
            // binding throws, both calls are skipped by the shared try block.
            unbinder = ButterKnife.bind(this, view);
            initToolbar();
            initTaskChart();

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return view;
    }

    /**
     * Sets the toolbar label to the summary title; a failure is only logged and reported.
     */
    private void initToolbar() {
        try {
            tvToolbarLabel.setText(getString(R.string.summary_title));
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Runs before onCreateView in the fragment lifecycle, so the database read overlaps view
     * inflation; results reach the views only through runnables posted to the activity's UI
     * thread.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof RiderActivity) {
                this.activity = (RiderActivity) context;
            }
            // The lists must exist before the thread starts, because startLoadingTasks adds to
            // serviceTypes and serviceTypeToConsignments without null checks.
            initDefaultList();
            /**
             * Load Tasks on a separate thread.
             */
            loadTaskThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    startLoadingTasks();

                }
            });
            // The field is assigned before start(), so the new thread sees a non-null
            // loadTaskThread on its first isInterrupted check.
            loadTaskThread.start();

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        }
    }

    /**
     * Configures only the main task chart: percentages instead of raw counts, no description or
     * center text, a fixed angle with rotation off, and tap highlighting; the service chart gets
     * most of the same settings each time it is drawn.
     */
    private void initTaskChart() {
        try {
            chartTask.setUsePercentValues(true);
            chartTask.setDescription("");
            chartTask.setDrawCenterText(false);

            chartTask.setRotationAngle(0);
            chartTask.setRotationEnabled(false);
            chartTask.setHighlightPerTapEnabled(true);

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Creates only the lists that are still null, so calling it again keeps any results already
     * collected.
     */
    private void initDefaultList() {
        try {
            if (deliveredTask == null) deliveredTask = new ArrayList<>();
            if (undeliveredTask == null) undeliveredTask = new ArrayList<>();
            if (pendingTask == null) pendingTask = new ArrayList<>();
            if (serviceTypes == null) serviceTypes = new ArrayList<>();
            if (serviceTypeToConsignments == null) serviceTypeToConsignments = new HashMap<>();

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * This method is responsible for loading tasks on a separate thread.
     * Later verifies task statuses and categorise them into appropriate lists for further processing.
     */
    private void startLoadingTasks() {
        // Flow: fetch the helper, read all rows, build consignments and service-type groups, post
        // the total count, then sort by status, show cash, draw the main chart and fill the
        // spinner; a null or empty result, or any exception, ends in loadEmptyView.
        try {
            // Checks like this one stop the load at the next checkpoint after a back press,
            // instead of finishing the database read and chart building.
            if (loadTaskThread.isInterrupted()) return;
            if (dbHelper == null) dbHelper = RiderApplication.getDbHelper();
            if (loadTaskThread.isInterrupted()) return;
            if (consignments == null) {
                consignments = new ArrayList<>();
                // The helper returns ConsignmentDB rows; a null or empty result leads to the empty
                // view below.
                ArrayList<ConsignmentDB> consignmentDBArrayList = dbHelper.getAllConsignments(null);
                if (loadTaskThread.isInterrupted()) return;
                if (consignmentDBArrayList != null && consignmentDBArrayList.size() != 0) {

                    for (int i = 0; i < consignmentDBArrayList.size(); i++) {
                        if (loadTaskThread.isInterrupted()) return;
                        // The consignment is built from the row's metadata, and then its reference
                        // number and status are overwritten with the row's own columns, so the
                        // status used for sorting comes from the row.
                        Consignment consignment = RiderUtils.convertMetadataToTaskListDataObject(consignmentDBArrayList.get(i).getMetaData());
                        ConsignmentDB consignmentDB = consignmentDBArrayList.get(i);
                        consignment.setReference_number(consignmentDB.getReferenceNumber());
                        consignment.setStatus(consignmentDB.getStatus());
                        consignments.add(consignment);
                        if (loadTaskThread.isInterrupted()) return;
                        // A name becomes a new group only if it is unseen, non-null and not blank
                        // after trimming. Example: names "Express", "Express", "  " give
                        // serviceTypes ["Express"] with two grouped consignments; the blank name
                        // takes the else branch, finds no map entry and is left ungrouped, and a
                        // null name is handled the same way.
                        if (!serviceTypes.contains(consignment.getService_type_name())
                                && consignment.getService_type_name() != null &&
                                !consignment.getService_type_name().trim().equalsIgnoreCase("")) {

                            if (loadTaskThread.isInterrupted()) return;
                            serviceTypes.add(consignment.getService_type_name());
                            ArrayList<Consignment> consignments1 = new ArrayList<>();
                            consignments1.add(consignment);
                            serviceTypeToConsignments.put(consignment.getService_type_name(), consignments1);
                        } else {
                            // A name seen before already has a list in the map, so the consignment
                            // is appended to it.
                            if (serviceTypeToConsignments.get(consignment.getService_type_name()) != null) {
                                if (loadTaskThread.isInterrupted()) return;
                                serviceTypeToConsignments.get(consignment.getService_type_name()).add(consignment);
                            }
                        }
                    }
                    if (loadTaskThread.isInterrupted()) return;
                    if (consignments != null && consignments.size() != 0) {
                        try {
                            if (loadTaskThread.isInterrupted()) return;
                            // The total is posted only while the activity is set, still attached
                            // and not finishing. Because this runnable is queued before the one in
                            // loadServiceTypesSpinner, the listener is in place when the adapter
                            // is set, so the spinner's first selection at position 0 draws that
                            // service type's chart.
                            if (activity != null && getActivity() != null && !activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    @SuppressLint("SetTextI18n")
                                    @Override
                                    public void run() {
                                        try {
                                            if (loadTaskThread.isInterrupted()) return;
                                            String label = getString(R.string.summary_total_task_label);
                                            int size = consignments.size();
                                            // Example: with 12 loaded consignments the label reads
                                            // the summary total-task text followed by " 12".
                                            tvTotalTask.setText(label + " " + size);
                                            spinnerServiceTypes.setOnItemSelectedListener(RiderSummaryFragment.this);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Crashlytics.logException(e);
                                        }
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                        if (loadTaskThread.isInterrupted()) return;
                        // sortTotalTask must run first because showTotalCashCollected and
                        // createTaskPieChart both read the status lists it fills; the spinner is
                        // loaded last.
                        sortTotalTask();
                        showTotalCashCollected();
                        createTaskPieChart();
                        loadServiceTypesSpinner();
                    } else {
                        loadEmptyView();
                    }
                } else {
                    loadEmptyView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            // Any exception during loading, including one from the status or chart steps, replaces
            // the screen with the zero values and empty charts.
            loadEmptyView();

        }
    }

    /**
     * Posts a total of 0, then shows "Rs 0", an empty task chart and an empty service chart whose
     * text reads "No service type task data available".
     */
    private void loadEmptyView() {
        try {
            if (loadTaskThread.isInterrupted()) return;
            activity.runOnUiThread(new Runnable() {
                @SuppressLint("SetTextI18n")
                @Override
                public void run() {
                    try {
                        if (loadTaskThread.isInterrupted()) return;
                        String label = getString(R.string.summary_total_task_label);
                        tvTotalTask.setText(label + " 0");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });
            showEmptyCashCollected();
            showEmptyTaskChart();
            showEmptyServiceTaskChart("service type");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * This method categorise tasks into delivered , undelivered or pending tasks
     * after verifying their status.
     */
    private void sortTotalTask() {
        // Every status check is a separate if or case, so a status other than the three handled
        // values stays out of all lists but still counts in the total. Example: 10 consignments
        // with 4 "success", 3 "failed", 2 "incomplete" and 1 other show a total of 10 and chart
        // slices of 4, 3 and 2.
        try {
            if (loadTaskThread.isInterrupted()) return;
            for (int i = 0; i < consignments.size(); i++) {
                Consignment consignment = consignments.get(i);
                if (loadTaskThread.isInterrupted()) return;
                // A consignment with a null status is skipped, so sorting continues with the
                // remaining consignments.
                if (consignment.getStatus() == null) continue;
                switch (consignment.getStatus()) {
                    case "success": {
                        // The contains check keeps a consignment from being added twice to the
                        // same list.
                        if (!deliveredTask.contains(consignment)) deliveredTask.add(consignment);
                        break;
                    }
                    case "failed": {
                        if (!undeliveredTask.contains(consignment)) undeliveredTask.add(consignment);
                        break;
                    }
                    case "incomplete": {
                        if (!pendingTask.contains(consignment)) pendingTask.add(consignment);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * This method loads total COD amount
     * collected on delivered tasks on UI thread.
     */
    private void showTotalCashCollected() {
        // The sum is computed inside the UI runnable from deliveredTask, so it must run after
        // sortTotalTask has filled that list.
        if (loadTaskThread.isInterrupted()) return;
        activity.runOnUiThread(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                try {
                    // Only delivered consignments flagged as cash on delivery add their amount.
                    // Example: amounts 250.0 and 100.5 give "Rs 350.5"; with none,
                    // String.valueOf(double) gives "Rs 0.0", unlike the "Rs 0" of the empty view.
                    double totalCashCollected = 0;
                    for (Consignment consignment : deliveredTask) {
                        if (consignment.getIs_cod()) {
                            totalCashCollected += consignment.getCod_amount();
                        }
                    }
                    if (loadTaskThread.isInterrupted()) return;
                    String cashTitle = "Rs " + String.valueOf(totalCashCollected);
                    tvTotalCashCollected.setText(cashTitle);

                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        });
    }

    /**
     * This method loads Zero COD collected
     * on Ui thread.
     */
    private void showEmptyCashCollected() {
        // Shows a fixed "Rs 0" on the UI thread; used only by loadEmptyView.
        try {
            if (loadTaskThread.isInterrupted()) return;
            activity.runOnUiThread(new Runnable() {
                @SuppressLint("SetTextI18n")
                @Override
                public void run() {
                    try {
                        if (loadTaskThread.isInterrupted()) return;
                        String cashTitle = "Rs 0";
                        tvTotalCashCollected.setText(cashTitle);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * This method loads
     * Task Values for each of delivered ,
     * undelivered and pending tasks on PieChart.
     */
    private void createTaskPieChart() {
        try {
            if (loadTaskThread.isInterrupted()) return;
            // All three lists empty, for example when every status is null or unrecognised, gives
            // the "no data" chart even though the total count is above zero; otherwise the full
            // chart is built.
            if ((pendingTask == null || pendingTask.size() == 0) && (deliveredTask == null || deliveredTask.size() == 0)
                    && (undeliveredTask == null || undeliveredTask.size() == 0)) {
                showEmptyTaskChart();
            } else loadTaskPieChart();

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * This method configures an empty task chart
     * on UI Thread.
     */
    private void showEmptyTaskChart() {
        // Clearing the data with setData(null) makes the chart draw its no-data text; the progress
        // bar is hidden and the chart shown, so the loading state ends either way.
        try {
            if (loadTaskThread.isInterrupted()) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loadTaskThread.isInterrupted()) return;
                        chartTask.setVisibility(View.VISIBLE);
                        progressChartTask.setVisibility(View.GONE);
                        chartTask.setData(null);
                        chartTask.setNoDataText(getString(R.string.summary_no_task_data_available));
                        chartTask.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * This method loads Task data on pie chart
     * for delivered,undelivered and pending tasks on UI thread.
     */
    private void loadTaskPieChart() {
        // Entries, slice colors, legend labels and value text colors are each added in the same
        // order (pending, delivered, undelivered) under the same non-empty checks, so index i in
        // every list refers to the same slice.
        try {
            if (loadTaskThread.isInterrupted()) return;
            final ArrayList<PieEntry> taskValues = new ArrayList<>();

            float pending_task, delivered_task, undelivered_task;
            if (loadTaskThread.isInterrupted()) return;
            // Only non-empty groups get a slice. Example: pending 0, delivered 6, undelivered 2
            // give entries [6, 2], colors [light blue, medium blue], labels [Delivered,
            // Undelivered], and with percent values on, the slices read 75% and 25%.
            if (pendingTask != null && pendingTask.size() != 0) {
                pending_task = pendingTask.size();
                taskValues.add(new PieEntry(pending_task, ""));
            }
            if (loadTaskThread.isInterrupted()) return;
            if (deliveredTask != null && deliveredTask.size() != 0) {
                delivered_task = deliveredTask.size();
                taskValues.add(new PieEntry(delivered_task, ""));
            }
            if (loadTaskThread.isInterrupted()) return;
            if (undeliveredTask != null && undeliveredTask.size() != 0) {
                undelivered_task = undeliveredTask.size();
                taskValues.add(new PieEntry(undelivered_task, ""));
            }
            if (loadTaskThread.isInterrupted()) return;
            PieDataSet dataSet = new PieDataSet(taskValues, "");
            final ArrayList<Integer> colors = new ArrayList<>();
            final ArrayList<String> labels = new ArrayList<>();
            if (loadTaskThread.isInterrupted()) return;
            if (pendingTask != null && pendingTask.size() != 0) {
                // Context.getColor(int) exists from API 23 (M); older versions use the deprecated
                // Resources.getColor instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    colors.add(activity.getColor(R.color.summary_dark_blue));
                } else
                    colors.add(activity.getResources().getColor(R.color.summary_dark_blue));
                labels.add("Pending");
            }
            if (loadTaskThread.isInterrupted()) return;
            if (deliveredTask != null && deliveredTask.size() != 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    colors.add(activity.getColor(R.color.summary_light_blue));
                } else
                    colors.add(activity.getResources().getColor(R.color.summary_light_blue));
                labels.add("Delivered");
            }
            if (loadTaskThread.isInterrupted()) return;
            if (undeliveredTask != null && undeliveredTask.size() != 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    colors.add(activity.getColor(R.color.summary_medium_blue));
                } else
                    colors.add(activity.getResources().getColor(R.color.summary_medium_blue));
                labels.add("Undelivered");
            }
            dataSet.setColors(colors);

            final PieData taskData = new PieData(dataSet);
            taskData.setValueFormatter(new PercentFormatter());
            taskData.setValueTextSize(11f);

            // Value text is white on the dark and medium blue slices and black on the light blue
            // delivered slice, added in slice order.
            final ArrayList<Integer> colorsText = new ArrayList<>();
            if (loadTaskThread.isInterrupted()) return;
            if (pendingTask != null && pendingTask.size() != 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    colorsText.add(activity.getColor(R.color.white));
                } else
                    colorsText.add(activity.getResources().getColor(R.color.white));
            }
            if (loadTaskThread.isInterrupted()) return;
            if (deliveredTask != null && deliveredTask.size() != 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    colorsText.add(activity.getColor(R.color.black));
                } else
                    colorsText.add(activity.getResources().getColor(R.color.black));
            }
            if (loadTaskThread.isInterrupted()) return;
            if (undeliveredTask != null && undeliveredTask.size() != 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    colorsText.add(activity.getColor(R.color.white));
                } else
                    colorsText.add(activity.getResources().getColor(R.color.white));
            }
            taskData.setValueTextColors(colorsText);
            // The chart data is built on the loader thread; only attaching it to the view happens
            // on the UI thread. highlightValues(null) clears any slice selected before.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loadTaskThread.isInterrupted()) return;
                        // The custom legend is set from the same aligned colors and labels lists,
                        // so its entries match the slices.
                        addTaskLegend(colors, labels);
                        chartTask.setData(taskData);
                        chartTask.highlightValues(null);
                        chartTask.setVisibility(View.VISIBLE);
                        progressChartTask.setVisibility(View.GONE);
                        chartTask.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * This method loads Service Types
     * available on Tasks in Spinner .
     */
    private void loadServiceTypesSpinner() {

        // The check and the adapter setup both run on the UI thread; with no service types the
        // service chart shows "No service type task data available" and the spinner stays as the
        // layout defines it.
        try {
            if (loadTaskThread.isInterrupted()) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loadTaskThread.isInterrupted()) return;
                        if (serviceTypes == null || serviceTypes.size() == 0) {
                            showEmptyServiceTaskChart("service type");
                        } else {
                            // The adapter receives the serviceTypes list itself, so spinner
                            // positions line up with indexes into that list, which onItemSelected
                            // relies on.
                            serviceTypesSpinnerAdapter = new RiderSummaryServiceTypeSpinnerAdapter(activity, serviceTypes);
                            spinnerServiceTypes.setAdapter(serviceTypesSpinnerAdapter);
                            spinnerServiceTypes.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            // If posting fails, the service chart still falls back to its empty state.
            showEmptyServiceTaskChart("service type");
        }
    }

    /**
     * This method loads legend labels on pie chart.
     *
     * @param colorsList colors
     * @param labels     labels
     */
    private void addTaskLegend(ArrayList<Integer> colorsList, ArrayList<String> labels) {
        // Replaces the main chart's computed legend with one square entry per slice, placed below
        // the chart center; the two lists must be the same length and in slice order.
        try {
            if (loadTaskThread.isInterrupted()) return;
            Legend legend = chartTask.getLegend();
            legend.setCustom(colorsList, labels);
            legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
            legend.setFormSize(13f);
            legend.setFormToTextSpace(3f);
            legend.setXEntrySpace(10f);
            legend.setTextSize(13f);
            legend.setForm(Legend.LegendForm.SQUARE);

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * This method configures UI based on
     * the service type of tasks selected from spinner.
     *
     * @param parent   parent {@link AdapterView}
     * @param view     view
     * @param position position
     * @param id       id
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Runs on the UI thread whenever the spinner selection changes, including its first
        // selection after the adapter is set; the position indexes the same list the adapter was
        // built from.
        try {
            if (loadTaskThread.isInterrupted()) return;
            String serviceType = serviceTypes.get(position);
            createServiceTypePieChart(serviceType);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * This method creates Task Pie Chart
     * based on the selected service type
     * from spinner.
     *
     * @param serviceType selected service type
     */
    private void createServiceTypePieChart(String serviceType) {
        // Re-scans every loaded consignment instead of reading serviceTypeToConsignments, and
        // builds fresh per-status lists for the chosen type on each selection. It is called on the
        // UI thread, so the runOnUiThread call below runs its runnable at once.
        try {
            if (loadTaskThread.isInterrupted()) return;
            final ArrayList<PieEntry> taskValues = new ArrayList<>();
            ArrayList<Consignment> deliveredTaskSelectedServiceType = new ArrayList<>();
            ArrayList<Consignment> undeliveredTaskSelectedServiceType = new ArrayList<>();
            ArrayList<Consignment> pendingTaskSelectedServiceType = new ArrayList<>();
            if (loadTaskThread.isInterrupted()) return;
            for (int i = 0; i < consignments.size(); i++) {
                if (loadTaskThread.isInterrupted()) return;
                Consignment consignment = consignments.get(i);
                // Consignments with no service type name or no status are left out of this chart.
                if (consignment.getService_type_name() != null && consignment.getStatus() != null) {
                    // The match ignores case. Example: if "Express" and "EXPRESS" both appear in
                    // serviceTypes (they differ by case), selecting either one counts the
                    // consignments of both.
                    if (consignment.getService_type_name().equalsIgnoreCase(serviceType)) {
                        if (loadTaskThread.isInterrupted()) return;
                        switch (consignment.getStatus()) {
                            case "success": {
                                if (!deliveredTaskSelectedServiceType.contains(consignment))
                                    deliveredTaskSelectedServiceType.add(consignment);
                                break;
                            }
                            case "failed": {
                                if (!undeliveredTaskSelectedServiceType.contains(consignment))
                                    undeliveredTaskSelectedServiceType.add(consignment);
                                break;
                            }
                            case "incomplete": {
                                if (!pendingTaskSelectedServiceType.contains(consignment))
                                    pendingTaskSelectedServiceType.add(consignment);
                                break;
                            }
                        }
                    }
                }
            }

            // Debug logging of the per-status counts for the chosen type; it does not affect the
            // chart.
            if (pendingTaskSelectedServiceType.size() != 0) {
                logStringBuffer.append("Pending: ").append((String.valueOf(pendingTaskSelectedServiceType.size())));
                Log.d("hello", logStringBuffer.toString());
                logStringBuffer.setLength(0);
            }
            if (deliveredTaskSelectedServiceType.size() != 0) {
                logStringBuffer.append("Delivered: ").append(String.valueOf(deliveredTaskSelectedServiceType.size()));
                Log.d("hello", logStringBuffer.toString());
                logStringBuffer.setLength(0);
            }
            if (undeliveredTaskSelectedServiceType.size() != 0) {
                logStringBuffer.append("Undelivered: ").append(String.valueOf(undeliveredTaskSelectedServiceType.size()));
                Log.d("hello", logStringBuffer.toString());
                logStringBuffer.setLength(0);
            }

            // No matching consignment with a handled status gives, for example, "No Express task
            // data available".
            if (pendingTaskSelectedServiceType.size() == 0 && deliveredTaskSelectedServiceType.size() == 0 && undeliveredTaskSelectedServiceType.size() == 0) {
                showEmptyServiceTaskChart(serviceType);
            } else {

                // Same slice order as the main chart: pending, delivered, undelivered, each added
                // only when its list is not empty, so entries, colors, labels and text colors stay
                // aligned.
                float pendingTaskSelected, deliveredTaskSelected, undeliveredTaskSelected;
                if (pendingTaskSelectedServiceType.size() != 0) {
                    pendingTaskSelected = pendingTaskSelectedServiceType.size();
                    taskValues.add(new PieEntry(pendingTaskSelected, ""));
                }
                if (loadTaskThread.isInterrupted()) return;
                if (deliveredTaskSelectedServiceType.size() != 0) {
                    deliveredTaskSelected = deliveredTaskSelectedServiceType.size();
                    taskValues.add(new PieEntry(deliveredTaskSelected, ""));
                }
                if (undeliveredTaskSelectedServiceType.size() != 0) {
                    undeliveredTaskSelected = undeliveredTaskSelectedServiceType.size();
                    taskValues.add(new PieEntry(undeliveredTaskSelected, ""));
                }

                PieDataSet dataSet = new PieDataSet(taskValues, "");
                final ArrayList<Integer> colors = new ArrayList<>();
                final ArrayList<String> labels = new ArrayList<>();
                if (loadTaskThread.isInterrupted()) return;

                if (pendingTaskSelectedServiceType.size() != 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        colors.add(activity.getColor(R.color.summary_dark_blue));
                    } else
                        colors.add(activity.getResources().getColor(R.color.summary_dark_blue));
                    labels.add("Pending");
                }
                if (loadTaskThread.isInterrupted()) return;

                if (deliveredTaskSelectedServiceType.size() != 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        colors.add(activity.getColor(R.color.summary_light_blue));
                    } else
                        colors.add(activity.getResources().getColor(R.color.summary_light_blue));
                    labels.add("Delivered");
                }
                if (loadTaskThread.isInterrupted()) return;

                if (undeliveredTaskSelectedServiceType.size() != 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        colors.add(activity.getColor(R.color.summary_medium_blue));
                    } else
                        colors.add(activity.getResources().getColor(R.color.summary_medium_blue));
                    labels.add("Undelivered");
                }

                dataSet.setColors(colors);
                if (loadTaskThread.isInterrupted()) return;

                final PieData tasDataService = new PieData(dataSet);
                tasDataService.setValueFormatter(new PercentFormatter());
                tasDataService.setValueTextSize(11f);

                // White value text on the dark and medium blue slices and black on the light blue
                // one, in slice order.
                final ArrayList<Integer> colorsText = new ArrayList<>();
                if (loadTaskThread.isInterrupted()) return;
                if (pendingTaskSelectedServiceType.size() != 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        colorsText.add(activity.getColor(R.color.white));
                    } else
                        colorsText.add(activity.getResources().getColor(R.color.white));
                }
                if (loadTaskThread.isInterrupted()) return;

                if (deliveredTaskSelectedServiceType.size() != 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        colorsText.add(activity.getColor(R.color.black));
                    } else
                        colorsText.add(activity.getResources().getColor(R.color.black));
                }
                if (loadTaskThread.isInterrupted()) return;

                if (undeliveredTaskSelectedServiceType.size() != 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        colorsText.add(activity.getColor(R.color.white));
                    } else
                        colorsText.add(activity.getResources().getColor(R.color.white));
                }

                tasDataService.setValueTextColors(colorsText);

                if (loadTaskThread.isInterrupted()) return;

                // The service chart's settings are applied each time it is drawn, because
                // initTaskChart configures only the main chart; unlike that chart, no rotation
                // angle is set here.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (loadTaskThread.isInterrupted()) return;
                            chartServiceTaskType.setUsePercentValues(true);
                            chartServiceTaskType.setDescription("");
                            chartServiceTaskType.setDrawCenterText(false);
                            chartServiceTaskType.setRotationEnabled(false);
                            chartServiceTaskType.setHighlightPerTapEnabled(true);
                            addTaskServiceLegend(colors, labels);
                            chartServiceTaskType.setData(tasDataService);
                            chartServiceTaskType.highlightValues(null);
                            chartServiceTaskType.setVisibility(View.VISIBLE);
                            progressChartServiceType.setVisibility(View.GONE);
                            chartServiceTaskType.invalidate();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    }
                });


            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * This method loads legend labels on pie chart.
     *
     * @param colorsList colors
     * @param labels     labels
     */
    private void addTaskServiceLegend(ArrayList<Integer> colorsList, ArrayList<String> labels) {

        // Same legend layout as addTaskLegend, applied to the service-type chart.
        try {
            if (loadTaskThread.isInterrupted()) return;
            Legend legendService = chartServiceTaskType.getLegend();
            legendService.setCustom(colorsList, labels);
            legendService.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
            legendService.setFormSize(13f);
            legendService.setFormToTextSpace(3f);
            legendService.setXEntrySpace(10f);
            legendService.setTextSize(13f);
            legendService.setForm(Legend.LegendForm.SQUARE);

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    /**
     * This method involves empty service type
     * configuration on UI thread.
     *
     * @param type service type
     */
    private void showEmptyServiceTaskChart(final String type) {
        // Shows the service chart with no data and a message built from the type. Example: type
        // "Express" gives "No Express task data available".
        try {
            if (loadTaskThread.isInterrupted()) return;
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (loadTaskThread.isInterrupted()) return;
                        chartServiceTaskType.setVisibility(View.VISIBLE);
                        progressChartServiceType.setVisibility(View.GONE);
                        chartServiceTaskType.setData(null);
                        String noDataText = "No " + type + " task data available";
                        chartServiceTaskType.setNoDataText(noDataText);
                        chartServiceTaskType.invalidate();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /***
     * Do nothing.
     * @param parent {@link AdapterView}
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    /**
     * Interrupts the loader first, so pending loader steps and any queued UI runnables stop at
     * their next check. It removes the fragment and turns off the container only when the fragment
     * is visible, then returns the fragment's name string; otherwise, or after an exception, it
     * returns an empty string.
     */
    @Override
    public String onBackPressed() {
        try {
            if (loadTaskThread.isAlive()) {
                loadTaskThread.interrupt();
            }
            if (isVisible()) {
                removeSelf(activity, this);
                ((MainLandingActivity) activity).toggleFragmentContainerOff();
                return getString(R.string.fragment_rider_summary);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return "";

    }

    @OnClick(R.id.ll_show_details)
    public void onShowDetailsClicked() {
        // Opens DeliveredFragment through the host activity with the delivered-fragment tag; this
        // click handler is bound in onCreateView.
        activity.switchFragment(activity.getSupportFragmentManager(), DeliveredFragment.newInstance(), getResources().getString(R.string.delivered_fragment_tag), "ADD");
    }

    /**
     * Follows the same path as a system back press; the returned name string is ignored here.
     */
    @OnClick(R.id.iv_toolbar_back)
    public void onToolbarBackPressed() {
        onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // Releases the ButterKnife bindings before the view is destroyed; unbinder is null if
        // inflation or binding failed earlier.
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Once the activity exists, reports this screen to the host as "Summary", with the class name
     * as a second value.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null)
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Summary", "RiderSummaryFragment");
    }
}
