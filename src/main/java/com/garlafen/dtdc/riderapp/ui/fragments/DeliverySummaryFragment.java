/*
 * Loads every stored consignment on a background thread, turns each database row into a
 * Consignment, and presents a delivery summary: counts of pending, delivered and undelivered
 * tasks, the cash collected on delivered cash-on-delivery tasks, a donut chart of those counts,
 * and a spinner that narrows the chart to one service type. The work starts in onAttach, fills the
 * shared lists and map once, then sorts by status before the cash total and charts read the
 * buckets. Chart, spinner and text updates are made inside runnables passed to the host activity's
 * runOnUiThread. Most steps check the loader thread's interrupt flag, which onBackPressed sets, so
 * remaining work stops once the user leaves the screen.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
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
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.ConsignmentDB;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.widget.HintAdapter;
import com.garlafen.dtdc.riderapp.utils.widget.HintSpinner;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Needs a RiderActivity host for loading and a MainLandingActivity host for back handling, since
 * both are cast from the attached context. The fields below are written by the loader thread and
 * read inside the runnables it posts afterwards, or by the spinner callback on the UI thread.
 */
public class DeliverySummaryFragment extends RiderFragment {

    /**
     * Argument key under which newInstance stores the section number.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    @BindView(R.id.tv_pending_task)
    TextView tvPendingTasks;
    @BindView(R.id.tv_undelivered_task)
    TextView tvUndeliveredTasks;
    @BindView(R.id.tv_delivered_task)
    TextView tvDeliveredTasks;
    @BindView(R.id.tv_summary_total_cash)
    TextView tvTotalCashCollected;
    @BindView(R.id.spinner_service_types)
    Spinner spinnerServiceTypes;
    @BindView(R.id.chart_service_task_type)
    PieChart chartServiceTaskType;
    /**
     * Scratch buffer for the per-status debug logs in createServiceTypePieChart; it is emptied
     * with setLength(0) after each Log.d so the next message starts fresh.
     */
    StringBuffer logStringBuffer = new StringBuffer();
    /**
     * Fetched lazily from RiderApplication on the loader thread the first time startLoadingTasks
     * runs.
     */
    private DBHelper dbHelper = null;
    /**
     * Last service type picked in the spinner; compared case-insensitively against "All" to choose
     * between the overall chart and a per-type chart.
     */
    private String selectedType;
    @BindView(R.id.progress_chart_task_type)
    ProgressBar progressChartServiceType;


    /**
     * Stays null until the loader first runs; once it is non-null startLoadingTasks skips the
     * whole load, so a second attach does not read the database again.
     */
    private ArrayList<Consignment> consignments = null;

    /**
     * Status buckets filled by sortTotalTask from consignments; the cash total and the overall
     * chart read them, and their sizes are the counts shown in the three TextViews.
     */
    private ArrayList<Consignment> deliveredTask = null;
    private ArrayList<Consignment> undeliveredTask = null;
    private ArrayList<Consignment> pendingTask = null;
    /**
     * Spinner entries in first-seen order, starting with "All" from initDefaultList, followed by
     * each distinct non-blank service type name found while loading; the match is case-sensitive,
     * so "express" and "Express" become two entries.
     */
    private ArrayList<String> serviceTypes = null;

    /**
     * Groups consignments by exact service type name; a key is created when a name is first added
     * to serviceTypes and later consignments with that name are appended to its list.
     */
    private HashMap<String, ArrayList<Consignment>> serviceTypeToConsignments = null;

    /**
     * Set only when the attached context is a RiderActivity; otherwise it stays null and the calls
     * that use it throw inside their try blocks, where the exception is logged.
     */
    private RiderActivity activity;
    /**
     * Created and started on each attach; its interrupt flag is the cancel signal polled by the
     * methods here, including the runnables that run on the UI thread.
     */
    private Thread loadTaskThread = null;


    public DeliverySummaryFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the section number in the argument bundle, which the framework keeps when it
     * recreates the fragment.
     */
    public static DeliverySummaryFragment newInstance(int sectionNumber) {
        DeliverySummaryFragment fragment = new DeliverySummaryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Begins loading as soon as the fragment is attached, before its view exists; the loader
     * touches views only through runnables posted to the UI thread.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            if (context instanceof RiderActivity) {
                activity = (RiderActivity) context;
            }

            // The lists must exist before the thread starts, since the loader adds to
            // serviceTypes, the map and the buckets without null checks.
            initDefaultList();

            // Database reads and conversion run off the main thread; startLoadingTasks posts each
            // view update back with runOnUiThread.
            loadTaskThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    startLoadingTasks();
                }
            });

            loadTaskThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Creates only the containers that are still null, so on a later attach the earlier lists and
     * their contents are kept rather than replaced; serviceTypes gets its "All" entry only when
     * first created, so it is not duplicated.
     */
    private void initDefaultList() {
        try {
            if (deliveredTask == null) {
                deliveredTask = new ArrayList<>();
            }

            if (undeliveredTask == null) {
                undeliveredTask = new ArrayList<>();
            }

            if (pendingTask == null) {
                pendingTask = new ArrayList<>();
            }

            if (serviceTypes == null) {
                serviceTypes = new ArrayList<>();
                serviceTypes.add("All");
            }

            if (serviceTypeToConsignments == null) {
                serviceTypeToConsignments = new HashMap<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private Unbinder unbinder;

    /**
     * Inflates the summary layout and binds the annotated views; the unbinder is kept so
     * onDestroyView can release them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.delivery_summary_fragment, container, false);

        try {
            // If binding throws, the exception is logged and the unbound root view is still
            // returned, leaving the bound fields null.
            unbinder = ButterKnife.bind(this, rootView);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return rootView;
    }

    /**
     * Runs on loadTaskThread. Thread.isInterrupted does not clear the flag, so once onBackPressed
     * interrupts the thread every later check here and in the posted runnables keeps returning
     * early. On success the order is: read rows, build consignments and service type groups, sort
     * by status, then post the cash total, spinner and overall chart.
     */
    private void startLoadingTasks() {
        try {
            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }

            if (dbHelper == null) {
                dbHelper = RiderApplication.getDbHelper();
            }

            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }


            // The whole load is skipped when consignments was already built, so nothing below runs
            // twice for one fragment instance.
            if (consignments == null) {
                consignments = new ArrayList<>();
                ArrayList<ConsignmentDB> consignmentsDB = dbHelper.getAllConsignments(null);

                // Check if the thread was interrupted and if yes, exit
                if (loadTaskThread.isInterrupted()) {
                    return;
                }

                // A null or empty result from the database shows the empty state instead.
                if (consignmentsDB != null && consignmentsDB.size() != 0) {
                    for (int i = 0; i < consignmentsDB.size(); i++) {
                        // Check if the thread was interrupted and if yes, exit
                        if (loadTaskThread.isInterrupted()) {
                            return;
                        }

                        // Most fields come from parsing the row's stored metadata; the reference
                        // number and status are then set from the row's own columns.
                        Consignment consignment = RiderUtils.convertMetadataToTaskListDataObject(consignmentsDB.get(i).getMetaData());
                        ConsignmentDB consignmentDB = consignmentsDB.get(i);

                        consignment.setReference_number(consignmentDB.getReferenceNumber());
                        consignment.setStatus(consignmentDB.getStatus());

                        consignments.add(consignment);

                        // Check if the thread was interrupted and if yes, exit
                        if (loadTaskThread.isInterrupted()) {
                            return;
                        }

                        // The first sighting of a non-blank type name adds it to serviceTypes and
                        // starts its group with this consignment; later sightings append. Example:
                        // types "A", "B", "A" give serviceTypes ["All", "A", "B"], group A with
                        // two consignments and group B with one. A null or blank name goes to the
                        // else branch, finds no group and is grouped nowhere, though it stays in
                        // consignments.
                        if (!serviceTypes.contains(consignment.getService_type_name())
                                && consignment.getService_type_name() != null
                                && !consignment.getService_type_name().trim().equalsIgnoreCase("")) {
                            // Check if the thread was interrupted and if yes, exit
                            if (loadTaskThread.isInterrupted()) {
                                return;
                            }

                            serviceTypes.add(consignment.getService_type_name());

                            ArrayList<Consignment> serviceTypeGroup =
                                    new ArrayList<Consignment>();
                            serviceTypeGroup.add(consignment);

                            serviceTypeToConsignments.put(consignment.getService_type_name(),
                                    serviceTypeGroup);

                        } else {
                            // Reached for names already in serviceTypes and for null or blank
                            // names; a consignment whose type is exactly "All" also lands here
                            // and, having no group, is not grouped.
                            if (serviceTypeToConsignments.get(consignment.getService_type_name()) != null) {
                                // Check if the thread was interrupted and if yes, exit
                                if (loadTaskThread.isInterrupted()) {
                                    return;
                                }

                                serviceTypeToConsignments.get(consignment.getService_type_name()).add(consignment);
                            }
                        }
                    }

                    // Check if the thread was interrupted and if yes, exit
                    if (loadTaskThread.isInterrupted()) {
                        return;
                    }

                    // Each row adds one consignment, so this is non-empty whenever the loop
                    // finished; the else branch covers the case where nothing was added.
                    if (consignments != null && consignments.size() != 0) {

                        try {
                            // Check if the thread was interrupted and if yes, exit
                            if (loadTaskThread.isInterrupted()) {
                                return;
                            }

                            if (activity != null && getActivity() != null && !activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Check if the thread was interrupted and if yes, exit
                                            if (loadTaskThread.isInterrupted()) {
                                                return;
                                            }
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

                        // Check if the thread was interrupted and if yes, exit
                        if (loadTaskThread.isInterrupted()) {
                            return;
                        }


                        // Order matters: sortTotalTask fills the buckets that
                        // showTotalCashCollected and createTaskPieChart read, so it must run
                        // before them.
                        sortTotalTask();

                        // Total cash collected
                        showTotalCashCollected();
                        // Dropdown for service types
                        loadServiceTypesSpinner();
                        // Builds the chart data on this loader thread and posts only the view
                        // changes.
                        createTaskPieChart();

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
            // Any failure while loading falls back to the zero-cash, no-data view.
            loadEmptyView();
        }
    }

    /**
     * Shows the state for no consignments: cash text "0" and an empty chart whose placeholder
     * reads "No service type task data available".
     */
    private void loadEmptyView() {
        try {
            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Check if the thread was interrupted and if yes, exit
                        if (loadTaskThread.isInterrupted()) {
                            return;
                        }

                        new StringBuilder()
                                .append(getString(R.string.summary_total_task_label))
                                .append(" 0");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });

            // Empty total cash collected
            showEmptyCashCollected();
            // Empty chart for total tasks
            showEmptyServiceTaskChart("service type");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    /**
     * Buckets consignments by status: "incomplete" goes to pending, "success" to delivered,
     * "failed" to undelivered. Any other status, or a null one, is counted in none of them.
     */
    private void sortTotalTask() {
        // Called once per load from startLoadingTasks; because of the contains checks a repeated
        // call does not add the same consignment object twice.
        try {
            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }

            // Items in each bucket keep the load order of consignments.
            for (int i = 0; i < consignments.size(); i++) {
                Consignment myConsignment = consignments.get(i);
                // Check if the thread was interrupted and if yes, exit
                if (loadTaskThread.isInterrupted()) {
                    return;
                }

                // A consignment with a null status is skipped, so the rest are still counted.
                if (myConsignment.getStatus() == null) {
                    continue;
                }
                switch (myConsignment.getStatus()) {
                    case "incomplete":
                        // contains uses Consignment.equals and scans the list, so sorting n
                        // consignments costs up to O(n²) comparisons.
                        if (!pendingTask.contains(myConsignment)) {
                            pendingTask.add(myConsignment);
                        }
                        break;

                    case "success":
                        if (!deliveredTask.contains(myConsignment)) {
                            deliveredTask.add(myConsignment);
                        }
                        break;

                    case "failed":
                        if (!undeliveredTask.contains(myConsignment)) {
                            undeliveredTask.add(myConsignment);
                        }
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    /*
    ========================================================================
                            TOTAL CASH COLLECTED CHART

        1. showTotalCashCollected
        2. showEmptyCashCollected
     ========================================================================
    */

    private void showTotalCashCollected() {
        // Check if the thread was interrupted and if yes, exit
        if (loadTaskThread.isInterrupted()) {
            return;
        }

        // The sum and the text update both run on the UI thread; deliveredTask must already be
        // filled by sortTotalTask when this runnable runs.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Only delivered cash-on-delivery tasks count. Example: delivered tasks with COD
                // amounts 150.0 and 250.5 plus one non-COD task give 400.5, shown as "400.5" by
                // String.valueOf; with none the text is "0.0".
                double totalCashCollected = 0;
                try {
                    for (Consignment consignment : deliveredTask) {
                        if (consignment.getIs_cod()) {
                            totalCashCollected += consignment.getCod_amount();
                        }
                    }

                    // Check if the thread was interrupted and if yes, exit
                    if (loadTaskThread.isInterrupted()) {
                        return;
                    }

                    tvTotalCashCollected.setText(String.valueOf(totalCashCollected));
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        });
    }

    /**
     * Sets the cash text to the plain "0"; no summing is done.
     */
    private void showEmptyCashCollected() {
        try {
            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Check if the thread was interrupted and if yes, exit
                        if (loadTaskThread.isInterrupted()) {
                            return;
                        }

                        tvTotalCashCollected.setText("0");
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

    /*
        ========================================================================
                                TOTAL TASK CHART

         1. createTaskPieChart
         2. loadTaskPieChart
         ========================================================================
        */
    private void createTaskPieChart() {

        // Chart Task
        ArrayList<PieEntry> taskDataset = new ArrayList<PieEntry>();

        try {
            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }


            // The overall chart is drawn only when at least one bucket has entries; if all three
            // are empty nothing changes and the chart keeps its previous state. Also reached from
            // the spinner callback on the UI thread when "All" is chosen.
            if ((pendingTask != null && pendingTask.size() != 0)
                    || (deliveredTask != null && deliveredTask.size() != 0)
                    || (undeliveredTask != null && undeliveredTask.size() != 0)) {
                loadTaskPieChart();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    /**
     * Builds the overall chart from the three buckets and posts the view work. Called on the
     * loader thread at startup and on the UI thread from the spinner; in the second case
     * runOnUiThread runs the runnable at once.
     */
    private void loadTaskPieChart() {
        try {
            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }

            // Entries, colors, labels and text colors are each appended in the same pending,
            // delivered, undelivered order and only for non-empty buckets, so index i of every
            // list refers to the same slice. Example: 3 pending, 0 delivered, 2 failed give two
            // entries (3, 2), colors ErrorLight and ErrorDark, labels "Pending" and "Undelivered".
            ArrayList<PieEntry> taskDataSet = new ArrayList<>();

            if (pendingTask != null && pendingTask.size() != 0) {
                taskDataSet.add(new PieEntry(pendingTask.size(), ""));
            }


            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }


            if (deliveredTask != null && deliveredTask.size() != 0) {
                taskDataSet.add(new PieEntry(deliveredTask.size(), ""));
            }

            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }


            if (undeliveredTask != null && undeliveredTask.size() != 0) {
                taskDataSet.add(new PieEntry(undeliveredTask.size(), ""));
            }

            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }


            PieDataSet dataSet = new PieDataSet(taskDataSet, "");

            //add colors to dataSet
            ArrayList<Integer> colorsItems = new ArrayList<>();
            ArrayList<String> labelItems = new ArrayList<>();

            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }


            if (pendingTask != null && pendingTask.size() != 0) {
                // Context.getColor exists from API 23; older devices use the Resources variant.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    colorsItems.add(activity.getColor(R.color.ErrorLight));
                } else {
                    colorsItems.add(activity.getResources().getColor(R.color.ErrorLight));
                }
                labelItems.add("Pending");
            }


            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }


            if (deliveredTask != null && deliveredTask.size() != 0) {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    colorsItems.add(activity.getColor(R.color.SuccessDark));
                } else {
                    colorsItems.add(activity.getResources().getColor(R.color.SuccessDark));
                }
                // Unlike the other labels this one starts with the count, so 5 delivered tasks
                // give "5Delivered".
                labelItems.add(String.valueOf(deliveredTask.size()) + "Delivered");
            }

            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }

            if (undeliveredTask != null && undeliveredTask.size() != 0) {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    colorsItems.add(activity.getColor(R.color.ErrorDark));
                } else {
                    colorsItems.add(activity.getResources().getColor(R.color.ErrorDark));
                }
                labelItems.add("Undelivered");
            }

            // One color per entry, in the same order as the entries above.
            dataSet.setColors(colorsItems);


            PieData taskData = new PieData(dataSet);
            taskData.setValueFormatter(new PercentFormatter());
            // Slice values get a zero text size, so the counts are read from the three TextViews
            // rather than from the slices.
            taskData.setValueTextSize(0f);

            // add text color
            ArrayList<Integer> textColors = new ArrayList<>();

            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }

            // Value text colors follow the slice order: white on pending, black on delivered,
            // white on undelivered.
            if (pendingTask != null && pendingTask.size() != 0) {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    textColors.add(activity.getColor(R.color.white));
                } else {
                    textColors.add(activity.getResources().getColor(R.color.white));
                }

            }
            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }

            if (deliveredTask != null && deliveredTask.size() != 0) {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    textColors.add(activity.getColor(R.color.black));
                } else {
                    textColors.add(activity.getResources().getColor(R.color.black));
                }
            }
            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }

            if (undeliveredTask != null && undeliveredTask.size() != 0) {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    textColors.add(activity.getColor(R.color.white));
                } else {
                    textColors.add(activity.getResources().getColor(R.color.white));
                }
            }
            taskData.setValueTextColors(textColors);

            // All chart and TextView changes happen here on the UI thread; the data and lists
            // built above are captured by this runnable.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Check if the thread was interrupted and if yes, exit
                        if (loadTaskThread.isInterrupted()) {
                            return;
                        }

                        // Blanks the three counts before they are set again below.
                        clear();

                        tvPendingTasks.setText(String.valueOf(pendingTask.size()));
                        tvUndeliveredTasks.setText(String.valueOf(undeliveredTask.size()));
                        tvDeliveredTasks.setText(String.valueOf(deliveredTask.size()));

                        chartServiceTaskType.setDescription("");
                        chartServiceTaskType.setDrawCenterText(true);
                        chartServiceTaskType.setRotationEnabled(false);
                        chartServiceTaskType.setUsePercentValues(false);
                        // The center shows consignments.size(), which also counts consignments
                        // whose status is none of the three, so it can exceed the sum of the
                        // slices; for example 10 consignments with one of another status show 10
                        // over slices totaling 9.
                        chartServiceTaskType.setCenterText(getSpannableString(String.valueOf(consignments.size())));
                        chartServiceTaskType.setCenterTextColor(Color.BLACK);
                        chartServiceTaskType.setCenterTextSize(15f);
                        chartServiceTaskType.setHoleColor(Color.WHITE);
                        chartServiceTaskType.setTransparentCircleRadius(5f);
                        chartServiceTaskType.setHoleRadius(70f);
                        chartServiceTaskType.setTransparentCircleRadius(25f);
                        chartServiceTaskType.setDrawSlicesUnderHole(false);

                        // Custom legend colors and labels share the slice order.
                        addTaskServiceLegend(colorsItems, labelItems);

                        chartServiceTaskType.setData(taskData);

                        // Passing null removes any slice highlight left from the previous data.
                        chartServiceTaskType.highlightValues(null);
                        chartServiceTaskType.setVisibility(View.VISIBLE);
                        // The progress bar is hidden only once data is ready to be set.
                        progressChartServiceType.setVisibility(View.GONE);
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


    /*
        ========================================================================
                                SERVICE TYPES SPINNER

         ========================================================================
        */

    private void loadServiceTypesSpinner() {
        // Fills the spinner with serviceTypes and wires selection to redraw the chart; called from
        // the loader thread, with the adapter and spinner built on the UI thread.
        try {
            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Check if the thread was interrupted and if yes, exit
                        if (loadTaskThread.isInterrupted()) {
                            return;
                        }

                        // Data type spinner
                        if (serviceTypes != null && serviceTypes.size() != 0) {
                            // The adapter shows the sort hint string together with the
                            // serviceTypes list. This block always runs, because initDefaultList
                            // gives serviceTypes its "All" entry.
                            HintAdapter<String> dataTypeHintAdapter =
                                    new HintAdapter<>(activity, getString(R.string.task_detail_sort_service_type),
                                            serviceTypes);
                            dataTypeHintAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

                            // Create Data type hint spinner
                            HintSpinner<String> dataTypeHintSpinnerHintSpinner = new HintSpinner<>(
                                    spinnerServiceTypes,
                                    dataTypeHintAdapter,
                                    new HintSpinner.Callback<String>() {
                                        @Override
                                        public void onItemSelected(int position, String itemAtPosition) {
                                            // Select the display fields in the spinner
                                            selectedType = serviceTypes.get(position);
                                            // "All" in any case redraws the chart over every
                                            // consignment; any other choice filters by that type.
                                            if (selectedType.equalsIgnoreCase("All")) {
                                                createTaskPieChart();
                                            } else {
                                                createServiceTypePieChart(selectedType);
                                            }
                                        }
                                    });

                            dataTypeHintSpinnerHintSpinner.init();
                        }
                        spinnerServiceTypes.setSelection(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            // If posting fails the chart falls back to the generic no-data message.
            showEmptyServiceTaskChart("service type");
        }
    }


    /*
        ========================================================================
                                    SERVICE TYPE CHART

         1. createServiceTypePieChart
         2. addTaskServiceLegend
         3. showEmptyServiceTaskChart
         ========================================================================
        */

    private void createServiceTypePieChart(final String selectedServiceType) {

        // Runs on the UI thread from the spinner callback; it rebuilds per-type buckets from
        // consignments rather than using serviceTypeToConsignments, and matches names
        // case-insensitively.
        try {
            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }

            // Chart Task
            ArrayList<PieEntry> taskDataset = new ArrayList<PieEntry>();

            final ArrayList<Consignment> pendingTaskService = new ArrayList<>();
            final ArrayList<Consignment> deliveredTaskService = new ArrayList<>();
            final ArrayList<Consignment> undeliveredTaskService = new ArrayList<>();

            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }

            // A consignment counts only when its type name and status are both non-null and the
            // name equals the selection ignoring case; statuses other than the three named ones
            // are dropped.
            for (int i = 0; i < consignments.size(); i++) {
                // Check if the thread was interrupted and if yes, exit
                if (loadTaskThread.isInterrupted()) {
                    return;
                }
                Consignment myConsignment = consignments.get(i);

                if (myConsignment.getService_type_name() != null
                        && myConsignment.getStatus() != null
                        && myConsignment.getService_type_name().equalsIgnoreCase(selectedServiceType)) {

                    // Check if the thread was interrupted and if yes, exit
                    if (loadTaskThread.isInterrupted()) {
                        return;
                    }


                    switch (myConsignment.getStatus()) {
                        case "incomplete":
                            if (!pendingTaskService.contains(myConsignment)) {
                                pendingTaskService.add(myConsignment);
                            }
                            break;

                        case "success":
                            if (!deliveredTaskService.contains(myConsignment)) {
                                deliveredTaskService.add(myConsignment);
                            }
                            break;

                        case "failed":
                            if (!undeliveredTaskService.contains(myConsignment)) {
                                undeliveredTaskService.add(myConsignment);
                            }
                            break;

                        default:
                            break;
                    }
                }
            }

            // Unlike the overall chart, the center number here is the sum of the three buckets.
            // Example: 4 pending, 6 delivered, 1 failed give 11.
            final int totalDataNumber = pendingTaskService.size() + undeliveredTaskService.size() + deliveredTaskService.size();


            // Debug output under the tag "hello", one line per non-empty bucket, such as "Pending:
            // 4".
            if (pendingTaskService.size() != 0) {
                logStringBuffer.append("Pending: ").append(String.valueOf(pendingTaskService.size()));
                Log.d("hello", logStringBuffer.toString());
                logStringBuffer.setLength(0);
            }

            if (deliveredTaskService.size() != 0) {
                logStringBuffer.append("Delivered: ").append(String.valueOf(deliveredTaskService.size()));
                Log.d("hello", logStringBuffer.toString());
                logStringBuffer.setLength(0);
            }

            if (undeliveredTaskService.size() != 0) {
                logStringBuffer.append("Undelivered: ").append(String.valueOf(undeliveredTaskService.size()));
                Log.d("hello", logStringBuffer.toString());
                logStringBuffer.setLength(0);
            }

            // A type with no classified consignments shows its own message; choosing "Priority"
            // gives "No Priority task data available".
            if (pendingTaskService.size() == 0
                    && deliveredTaskService.size() == 0
                    && undeliveredTaskService.size() == 0
            ) {
                showEmptyServiceTaskChart(selectedServiceType);
                return;
            }


            // Same parallel order as the overall chart: entry, color, label and text color lists
            // line up index by index, skipping empty buckets.
            if (pendingTaskService.size() != 0) {
                taskDataset.add(new PieEntry(pendingTaskService.size(), ""));
            }

            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }


            if (deliveredTaskService.size() != 0) {
                taskDataset.add(new PieEntry(deliveredTaskService.size(), ""));
            }


            if (undeliveredTaskService.size() != 0) {
                taskDataset.add(new PieEntry(undeliveredTaskService.size(), ""));
            }

            PieDataSet dataSet = new PieDataSet(taskDataset, "");

            //add colors to dataSet
            ArrayList<Integer> colorsItems = new ArrayList<>();
            ArrayList<String> labelItems = new ArrayList<>();
            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }

            if (pendingTaskService.size() != 0) {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    colorsItems.add(activity.getColor(R.color.ErrorLight));
                } else {
                    colorsItems.add(activity.getResources().getColor(R.color.ErrorLight));
                }

                labelItems.add("Pending");
            }

            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }

            if (deliveredTaskService.size() != 0) {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    colorsItems.add(activity.getColor(R.color.SuccessDark));
                } else {
                    colorsItems.add(activity.getResources().getColor(R.color.SuccessDark));
                }
                labelItems.add("Delivered");
            }
            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }


            if (undeliveredTaskService.size() != 0) {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    colorsItems.add(activity.getColor(R.color.ErrorDark));
                } else {
                    colorsItems.add(activity.getResources().getColor(R.color.ErrorDark));
                }
                labelItems.add("Undelivered");
            }
            dataSet.setColors(colorsItems);

            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }


            PieData taskData = new PieData(dataSet);
            taskData.setValueFormatter(new PercentFormatter());
            taskData.setValueTextSize(0f);

            // add text color
            ArrayList<Integer> textColors = new ArrayList<>();

            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }
            if (pendingTaskService.size() != 0) {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    textColors.add(activity.getColor(R.color.white));
                } else {
                    textColors.add(activity.getResources().getColor(R.color.white));
                }

            }

            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }
            if (deliveredTaskService.size() != 0) {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    textColors.add(activity.getColor(R.color.black));
                } else {
                    textColors.add(activity.getResources().getColor(R.color.black));
                }
            }
            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }
            if (undeliveredTaskService.size() != 0) {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    textColors.add(activity.getColor(R.color.white));
                } else {
                    textColors.add(activity.getResources().getColor(R.color.white));
                }
            }
            taskData.setValueTextColors(textColors);

            // Built here, before posting, and captured as final by the runnable.
            final SpannableString text = getSpannableString(String.valueOf(totalDataNumber));

            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }

            // The three counts are written before the interrupt check, so they update even if the
            // flag is set after this was posted.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        clear();

                        tvPendingTasks.setText(String.valueOf(pendingTaskService.size()));
                        tvDeliveredTasks.setText(String.valueOf(deliveredTaskService.size()));
                        tvUndeliveredTasks.setText(String.valueOf(undeliveredTaskService.size()));

                        // Check if the thread was interrupted and if yes, exit
                        if (loadTaskThread.isInterrupted()) {
                            return;
                        }

                        chartServiceTaskType.setDescription("");
                        chartServiceTaskType.setDrawCenterText(true);
                        chartServiceTaskType.setRotationEnabled(false);
                        chartServiceTaskType.setCenterText(text);
                        chartServiceTaskType.setCenterTextColor(Color.BLACK);
                        chartServiceTaskType.setCenterTextSize(15f);
                        chartServiceTaskType.setHoleColor(Color.WHITE);
                        chartServiceTaskType.setTransparentCircleRadius(5f);
                        chartServiceTaskType.setHoleRadius(70f);
                        chartServiceTaskType.setTransparentCircleRadius(25f);
                        chartServiceTaskType.setDrawSlicesUnderHole(false);
                        // Here the chart also switches percent values and entry labels on, which
                        // the overall chart leaves off; the entries are labelled with empty
                        // strings.
                        chartServiceTaskType.setUsePercentValues(true);
                        chartServiceTaskType.setDrawEntryLabels(true);
                        addTaskServiceLegend(colorsItems, labelItems);

                        chartServiceTaskType.setData(taskData);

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
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Center text of the count on one line and " Accepted Task" below it; the count alone is
     * tripled in size and colored. Example: "12" gives "12\n Accepted Task" with both spans over
     * the first two characters.
     */
    private SpannableString getSpannableString(String centerText) {
        SpannableString s = new SpannableString(centerText + "\n Accepted Task");
        // The span end is centerText.length(), so only the count is styled, not the caption.
        s.setSpan(new RelativeSizeSpan(3f), 0, centerText.length(), 0);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color
                .TextPrimaryDark)), 0, centerText.length(), 0);
        return s;
    }

    /**
     * Called from the UI-thread runnables; colorsItems and labelItems must have the same length
     * and order as the slices.
     */
    private void addTaskServiceLegend(ArrayList<Integer> colorsItems, ArrayList<String> labelItems) {
        try {
            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }

            Legend legend = chartServiceTaskType.getLegend();
            legend.setCustom(colorsItems, labelItems);
            legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
            legend.setFormSize(13);
            legend.setFormToTextSpace(3f);
            legend.setXEntrySpace(40f);
            legend.setTextSize(13f);
            legend.setForm(Legend.LegendForm.CIRCLE);
            legend.setWordWrapEnabled(true);

            // The legend settings above take effect only if it is enabled; with this line it is
            // not drawn, so the counts come only from the TextViews.
            legend.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    /**
     * Clears the chart data and shows "No <type> task data available" in place of it; the progress
     * bar is hidden as in the normal path.
     */
    private void showEmptyServiceTaskChart(final String selectedServiceType) {
        try {
            // Check if the thread was interrupted and if yes, exit
            if (loadTaskThread.isInterrupted()) {
                return;
            }

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Check if the thread was interrupted and if yes, exit
                        if (loadTaskThread.isInterrupted()) {
                            return;
                        }

                        chartServiceTaskType.setVisibility(View.VISIBLE);
                        progressChartServiceType.setVisibility(View.GONE);

                        chartServiceTaskType.setData(null);
                        String textToSet = "No " + selectedServiceType + " task data available";
                        chartServiceTaskType.setNoDataText(textToSet);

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

    /**
     * Stops a running loader, then, only if this fragment is visible, removes it, turns the
     * fragment container off and returns the summary title string; otherwise, or if anything
     * throws, it returns an empty string.
     */
    @Override
    public String onBackPressed() {
        try {
            // Interrupting only sets the flag; the loader stops at its next isInterrupted check.
            if (loadTaskThread.isAlive()) {
                loadTaskThread.interrupt();
            }

            if (isVisible()) {
                removeSelf(activity, DeliverySummaryFragment.this);
                ((MainLandingActivity) activity).toggleFragmentContainerOff();
                return getString(R.string.fragment_rider_summary);
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return "";
        }
    }

    /**
     * Empties the three count TextViews; called only from the chart runnables on the UI thread.
     */
    private void clear() {
        tvPendingTasks.setText("");
        tvUndeliveredTasks.setText("");
        tvDeliveredTasks.setText("");
    }

    /**
     * Unbinding releases the bound views, so runnables posted later that touch them end up in
     * their catch blocks.
     */
    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports the screen to the host as "Summary" with the name "RiderSummaryFragment" once
        // the activity exists; the cast requires a RiderActivity host.
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Summary", "RiderSummaryFragment");
        }
    }
}
