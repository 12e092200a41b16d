/*
 * Drives the landing screen through events and preferences rather than direct calls. Server
 * replies come back as RetrofitSuccessEvent or RetrofitErrorEvent, routed by the tag each request
 * was made with, and the list results are written to the database through DBHelper. Pushes,
 * task-flow endings and sync progress arrive as EventBus events, and the four section lists are
 * rebuilt from stored feature flags and database counts. Duty state and feature flags live in the
 * shared preferences, and the finished bulk is held by the application object. Logout runs as a
 * chain: an upload-service sync, its local broadcast, the server logout call, and then
 * completeLogout.
 */
package com.garlafen.dtdc.riderapp.ui.activities;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.BuildConfig;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.MainLandingListAdapter;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.events.AppSettingsEvent;
import com.garlafen.dtdc.riderapp.events.ArrivedAtLocationADMEvent;
import com.garlafen.dtdc.riderapp.events.AttendanceEvent;
import com.garlafen.dtdc.riderapp.events.ConsignmentTransactionSyncComplete;
import com.garlafen.dtdc.riderapp.events.DBDataSync;
import com.garlafen.dtdc.riderapp.events.DeliveryActionEvent;
import com.garlafen.dtdc.riderapp.events.DirectBookingActionEvent;
import com.garlafen.dtdc.riderapp.events.DirectBookingSyncedEvent;
import com.garlafen.dtdc.riderapp.events.DutyStatusChangeEvent;
import com.garlafen.dtdc.riderapp.events.FileWriteEvent;
import com.garlafen.dtdc.riderapp.events.LaunchDevSettingsScreenEvent;
import com.garlafen.dtdc.riderapp.events.LogoutEvent;
import com.garlafen.dtdc.riderapp.events.PickupActionEvent;
import com.garlafen.dtdc.riderapp.events.PickupTaskTransactionSyncComplete;
import com.garlafen.dtdc.riderapp.events.ResetTaskADMEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.interfaces.RecyclerClickListener;
import com.garlafen.dtdc.riderapp.listeners.RecyclerTouchListener;
import com.garlafen.dtdc.riderapp.models.AppUpdate;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.BulkPickupArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.ConsignmentDB;
import com.garlafen.dtdc.riderapp.models.FCMPayLoadRequest;
import com.garlafen.dtdc.riderapp.models.FCMTokenRequest;
import com.garlafen.dtdc.riderapp.models.GenericListItem;
import com.garlafen.dtdc.riderapp.models.OutstationDRSModel;
import com.garlafen.dtdc.riderapp.models.PickupConsignment;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.models.Rider;
import com.garlafen.dtdc.riderapp.models.SnackBarAction;
import com.garlafen.dtdc.riderapp.models.Transaction;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.receiver.DownloadReceiver;
import com.garlafen.dtdc.riderapp.service.DownloadAppService;
import com.garlafen.dtdc.riderapp.service.GPSTrackerService;
import com.garlafen.dtdc.riderapp.service.UploadDataService;
import com.garlafen.dtdc.riderapp.sms_delivery.SMSDeliveryHelper;
import com.garlafen.dtdc.riderapp.ui.dialogs.AttendanceRuleDialog;
import com.garlafen.dtdc.riderapp.ui.fragments.AddAdHocPickupTaskFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.AddBookingTaskFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.AddConsignmentFragmentNew;
import com.garlafen.dtdc.riderapp.ui.fragments.AppVersionFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.DevSettingsFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.DirectDeliveryAddConsignmentFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.HomeDevSettingsSecurityFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.KilometersLandingFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.OutstationDRSFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.PickupTaskListItemFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.PrepareDRSFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.PrepareDRSFragmentWithSlotSelection;
import com.garlafen.dtdc.riderapp.ui.fragments.PreparePRSFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.PrintLabelFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.ReturnToBranchFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.RiderProfileFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.RiderSummaryFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.SyncStatusFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.TaskListItemFragment;
import com.garlafen.dtdc.riderapp.utils.AnalyticsConst;
import com.garlafen.dtdc.riderapp.utils.AppStateUtils;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * The rider's home: the landing list of deliveries, pickups, returns and direct deliveries with
 * their counts, the drawer of rider tools, the duty switch and the pending-transactions counter.
 * Task screens open in the fragment container above the list. It keeps the task lists current from
 * the server, turns each finished task flow into the transactions the upload service sends, and
 * logs the rider out once everything queued has been synced.
 */
public class MainLandingActivity extends RiderActivity {

    /**
     * The session keys completeLogout removes one by one. Every other preference, such as the
     * intro flag and the feature flags, is left in place across a logout.
     */
    private static final String[] SESSION_PREFS = {Const.SHARED_PREF_ACCESS_TOKEN, Const.USER_LOGIN_RIDER_ID, Const.USER_LOGIN_STATUS,
            Const.SHARED_PREF_RIDER_SHIFT_ONLINE, Const.SHARED_PREF_RIDER_ID, Const.SHARED_PREF_RIDER_NAME, Const.SHARED_PREF_RIDER_CODE,
            Const.USER_LOGIN_WORKER_CODE, Const.SHARED_PREF_RIDER_HUB_CODE, Const.USER_LOGIN_RIDER_USERNAME, Const.EVENT_CSV_LOGIN_EVENT_STATE,
            Const.APP_ERROR_FORCED_LOGOUT, Const.API_RESPONSE_DUTY_SWITCH};
    /**
     * Each row pairs a navigation id with a title string resource. The row order is the drawer
     * order. setUpDrawer may drop the switch-app and SMS-sync rows, so a drawer position is not
     * the index in this table; drawerIds does that mapping.
     */
    private static final int[][] DRAWER_ITEMS = {{Const.NAV_PROFILE_ID, R.string.rider_profile},
            {Const.NAV_KM_READING_ID, R.string.input_kilometers_title}, {Const.NAV_EXPORT_DUMP_ID, R.string.nav_export_dump},
            {Const.NAV_SUMMARY_ID, R.string.summary_title}, {Const.NAV_APP_VERSIONS_ID, R.string.nav_app_versions},
            {Const.NAV_SYNC_STATUS_ID, R.string.sync_status_screen_title}, {Const.NAV_SEND_APP_STATE_ID, R.string.nav_send_app_state},
            {Const.NAV_EXPORT_DB_ID, R.string.nav_export_db}, {Const.NAV_SWITCH_APP_ID, R.string.nav_switch_app},
            {Const.NAV_LOCALE_PICKER_ID, R.string.locale_picker_screen_title}, {Const.NAV_FORCE_REFRESH_ID, R.string.nav_force_refresh},
            {Const.NAV_DOWNLOAD_LATEST_APP_ID, R.string.nav_download_latest_app}, {Const.NAV_SMS_SYNC, R.string.nav_sms_sync},
            {Const.NAV_LOGOUT_ID, R.string.nav_logout}};
    /**
     * Lets showAttendanceAlert find a dialog that is already showing, so it does not add a second
     * one.
     */
    private static final String ATTENDANCE_DIALOG_TAG = "attendance_rule_dialog";

    /**
     * Set up in onCreate to call the same onClick as the drawer's shift button.
     */
    @BindView(R.id.bt_landing_toggle_duty_status)
    Button btLandingToggleDutyStatus;
    @BindView(R.id.bt_drawer_shift_action)
    Button btDrawerShiftAction;
    @BindView(R.id.nv_main_landing)
    NavigationView navigationView;
    @BindView(R.id.ll_main_landing_offline)
    LinearLayout llMainLandingOffline;
    @BindView(R.id.rl_main_landing)
    RelativeLayout rlMainLandingRecyclerContainer;
    @BindView(R.id.iv_toolbar_refresh)
    ImageView ivToolbarRefresh;
    /**
     * Visible only while the fragment container is showing; see showFragmentContainer.
     */
    @BindView(R.id.iv_toolbar_back)
    LinearLayout toolBarBack;
    @BindView(R.id.tv_drawer_header_rider_emp_id)
    TextView tvDrawerHeaderRiderEmpId;
    @BindView(R.id.tv_drawer_header_rider_name)
    TextView tvDrawerHeaderRiderName;
    @BindView(R.id.tv_drawer_header_rider_hub_name)
    TextView tvDrawerHeaderRiderHubName;
    @BindView(R.id.tv_drawer_header_app_version)
    TextView tvDrawerHeaderAppVersion;
    @BindView(R.id.tv_drawer_header_app_code)
    TextView tvDrawerHeaderAppCode;
    @BindView(R.id.rv_landing)
    RecyclerView rvMainLanding;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_main_landing)
    TextView goOnDutyMessage;
    @BindView(R.id.dl_main_landing)
    DrawerLayout drawerLayout;
    @BindView(R.id.lv_main_landing_drawer)
    ListView lvDrawer;
    @BindView(R.id.ll_main_landing_holder)
    RelativeLayout llMainLandingHolder;
    /**
     * Hidden when the transactions table is empty. Tapping it starts an upload through
     * onUpdateTransactions.
     */
    @BindView(R.id.tv_pending_transactions)
    TextView tvPendingTransactions;
    /**
     * Holds the task screens. It is visible exactly when the landing list container is hidden.
     */
    @BindView(R.id.frame_fragments_container)
    FrameLayout frameFragContainer;
    @BindView(R.id.iv_drawer_org_logo)
    ImageView ivDrawerOrgLogo;

    /**
     * The adapter receives these four list objects in onCreate. refreshLandingItems clears and
     * refills them in place, so they are final and must never be reassigned. refreshAdapter is
     * passed only the delivery and pickup lists; the adapter sees the returns and direct-delivery
     * lists only through the references it got at construction.
     */
    private final List<GenericListItem> deliveryListItems = new ArrayList<>();
    private final List<GenericListItem> pickupListItems = new ArrayList<>();
    private final List<GenericListItem> returnsLandingItems = new ArrayList<>();
    private final List<GenericListItem> directDeliveryListItems = new ArrayList<>();
    private MainLandingListAdapter mainLandingListAdapter;
    /**
     * Navigation id for each drawer row, index for index with the titles given to the drawer
     * adapter. It is rebuilt on each setUpDrawer call.
     */
    private final List<Integer> drawerIds = new ArrayList<>();
    private final Gson gson = new Gson();

    /**
     * The prepare-DRS, outstation and pickup scans share their working lists through these.
     */
    private List<Consignment> preAssignedConsignments = new ArrayList<>();
    /**
     * Getters return these objects themselves, and setters replace the reference. A fragment that
     * mutates the returned list changes the shared one, while a fragment still holding an old list
     * stops seeing the new one after an update call.
     */
    private ArrayList<Consignment> openConsignments = new ArrayList<>();
    private OutstationDRSModel outstationDRSModel = new OutstationDRSModel();
    private ArrayList<PickupConsignment> scannedPickupConsignments = new ArrayList<>();

    /**
     * The upload service reports each finished sync; after the logout sync the server logout
     * follows.
     */
    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the broadcast tagged with the logout return key leads to the server logout. Any
            // other finished sync just refreshes the counter and the section counts.
            if (Const.MAIN_LANDING_LOGOUT.equals(intent.getStringExtra(Const.RETURN_KEY))) {
                // The result comes back as LOGOUT_API_TAG. On success onRetrofitSuccess runs
                // completeLogout(false); on an error the loader is removed and a snackbar shown,
                // and the session stays.
                RetrofitNetworkCalls.makeRetrofitCall(MainLandingActivity.this, RiderApplication.riderService.logout(
                        HeaderGenerator.createHeaderMap(MainLandingActivity.this), new JsonObject()), Const.LOGOUT_API_TAG, null, null);
            } else {
                showPendingTransactions();
                refreshLandingItems();
            }
        }
    };

    /**
     * Puts the rider on or off duty on this device: the shift flag, the events-file row, and the
     * GPS tracking service that runs while on duty.
     */
    public static void setDutyStatus(Context context, boolean onDuty) {
        // apply updates the in-memory preferences at once, so isOnDuty reads the new value right
        // after this line even though the disk write is asynchronous.
        RiderUtils.getSharedPrefEditor(context).putBoolean(Const.SHARED_PREF_RIDER_SHIFT_ONLINE, onDuty).apply();
        // Posted sticky, so a subscriber that registers later still receives the latest duty row.
        // The cast on null selects the FileWriteEvent constructor that takes a BulkArray.
        EventBus.getDefault().postSticky(new FileWriteEvent(onDuty ? Const.EVENT_CSV_FILE_ON_DUTY_VALUE : Const.EVENT_CSV_FILE_OFF_DUTY_VALUE,
                (BulkArray) null, null, GPSTrackerService.getCurrentCachedLocation(context), RiderUtils.getCurrentTimestamp(), null));
        Intent gpsService = new Intent(context, GPSTrackerService.class);
        // The tracking service runs only while on duty. onResume starts it again if the rider is
        // on duty and it is not alive.
        if (onDuty) {
            context.startService(gpsService);
        } else {
            context.stopService(gpsService);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_landing);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Both description strings are app_name. The toggle adds the drawer icon to the toolbar
        // and keeps it in step with the drawer.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // The section lists are still empty here. onResume fills them through refreshLandingItems.
        mainLandingListAdapter = new MainLandingListAdapter(this, deliveryListItems, pickupListItems, directDeliveryListItems, returnsLandingItems);
        rvMainLanding.setLayoutManager(new LinearLayoutManager(this));
        rvMainLanding.setAdapter(mainLandingListAdapter);
        // The tapped adapter position goes to openLandingItem, which converts it into a section
        // and item. Long presses do nothing.
        rvMainLanding.addOnItemTouchListener(new RecyclerTouchListener(this, rvMainLanding, new RecyclerClickListener() {
            @Override
            public void onClick(View view, int position) {
                openLandingItem(position);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        // The duty button shares its logic with the drawer's shift button, which is bound to
        // onClick through @OnClick.
        btLandingToggleDutyStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainLandingActivity.this.onClick();
            }
        });
        toolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A long press on the version text is the way into the developer settings security screen.
        tvDrawerHeaderAppVersion.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                drawerLayout.closeDrawers();
                openFragment(HomeDevSettingsSecurityFragment.newInstance(), getString(R.string.fragment_dev_settings_security));
                return true;
            }
        });
        // The drawer position is mapped to the navigation id through drawerIds, because hidden
        // rows shift the positions.
        lvDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                onDrawerItemClick(drawerIds.get(position));
            }
        });
        // The screen starts with the landing list showing and the fragment container hidden.
        showFragmentContainer(false);

        // Registered before refreshTasks, so the answers to the first requests and any sticky
        // AppSettingsEvent reach this activity.
        EventBus.getDefault().register(this);
        // The upload service reports on the "toActivity" action. onDestroy unregisters the
        // receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, new IntentFilter("toActivity"));
        eventLog(AnalyticsConst.LANDING_SCREEN_LAUNCHED, null);
        // The flag defaults to true, so the intro opens until something stores false.
        if (RiderUtils.getSharedPrefs(this).getBoolean(Const.SHARED_PREF_SHOW_INTRO, true)) {
            startActivity(new Intent(this, IntroActivity.class));
        }
        refreshTasks();
    }

    /**
     * setIntent makes getIntent return the newest intent. Only an add-delivery-task notification
     * triggers a refetch of the task lists.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (Const.ADD_DELIVERY_TASK.equals(intent.getStringExtra(Const.NOTIFICATION_ACTION))) {
            refreshTasks();
        }
    }

    /**
     * Applies what happened while the screen was away: a forced logout, a duty change made by the
     * server, a pending attendance alert; then brings the views up to date.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = RiderUtils.getSharedPrefs(this);
        // A forced logout set elsewhere ends the session before anything else here runs. The early
        // return skips the view updates, because completeLogout finishes the activity.
        if (prefs.getBoolean(Const.APP_ERROR_FORCED_LOGOUT, false)) {
            completeLogout(true);
            return;
        }
        // The server changed the duty state while the screen was away. The flag is cleared first
        // so a later resume does not flip it again, and then the current state is inverted: on
        // duty becomes off duty and the reverse.
        if (prefs.getBoolean(Const.API_RESPONSE_DUTY_SWITCH, false)) {
            prefs.edit().putBoolean(Const.API_RESPONSE_DUTY_SWITCH, false).apply();
            setDutyStatus(this, !isOnDuty());
        } else if (isOnDuty() && !GPSTrackerService.isAlive) {
            startService(new Intent(this, GPSTrackerService.class));
        }
        // This flag is read but not cleared here, so the alert can come back on each resume while
        // it stays set. showAttendanceAlert keeps it to one dialog at a time.
        if (prefs.getBoolean(Const.SHOW_ATTENDANCE_ALERT, false)) {
            showAttendanceAlert();
        }
        tvDrawerHeaderRiderName.setText(prefs.getString(Const.SHARED_PREF_RIDER_NAME, ""));
        tvDrawerHeaderRiderEmpId.setText(prefs.getString(Const.USER_LOGIN_WORKER_CODE, ""));
        tvDrawerHeaderRiderHubName.setText(prefs.getString(Const.SHARED_PREF_RIDER_HUB_CODE, ""));
        tvDrawerHeaderAppVersion.setText(BuildConfig.VERSION_NAME);
        tvDrawerHeaderAppCode.setText(String.valueOf(BuildConfig.VERSION_CODE));
        // Rebuilt on every resume because the switch-app package and the SMS-sync flag can change
        // between visits.
        setUpDrawer(prefs);
        updateDutyViews();
        showPendingTransactions();
        refreshLandingItems();
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, back only closes it. Otherwise the default back handling runs.
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // ---- Fragment container ----

    @Override
    public void switchFragment(FragmentManager fragmentManager, Fragment fragmentToShow, String fragmentTag, String tag) {
        // The container is shown before the fragment is added, so the new screen is visible as
        // soon as it attaches.
        showFragmentContainer(true);
        super.switchFragment(fragmentManager, fragmentToShow, fragmentTag, tag);
    }

    @Override
    public void removeAllFragments(RiderActivity riderActivity, SnackBarAction snackBarAction) {
        // After the base class clears the fragments, the landing list comes back with fresh
        // counts.
        super.removeAllFragments(riderActivity, snackBarAction);
        toggleFragmentContainerOff();
    }

    /**
     * Called by the screens opened from the landing when they close: the landing comes back with
     * fresh counts.
     */
    public void toggleFragmentContainerOff() {
        showFragmentContainer(false);
        refreshLandingItems();
        showPendingTransactions();
    }

    private void showFragmentContainer(boolean show) {
        // The container and the landing list are mutually exclusive. The toolbar back arrow
        // appears only with the container.
        frameFragContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        toolBarBack.setVisibility(show ? View.VISIBLE : View.GONE);
        rlMainLandingRecyclerContainer.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void openFragment(Fragment fragment, String tag) {
        // Every screen opened from this activity is added to the container with the add switch
        // mode, using the given tag.
        switchFragment(getSupportFragmentManager(), fragment, tag, Const.FRAGMENT_SWITCH_ADD);
    }

    /**
     * Returns the live list, so changes made by the caller are seen by the other screens that read
     * it.
     */
    public List<Consignment> getUpdatedPreAssignedConsignments() {
        return preAssignedConsignments;
    }

    public void updatePreAssignedConsignments(List<Consignment> preAssignedConsignments) {
        this.preAssignedConsignments = preAssignedConsignments;
    }

    public ArrayList<Consignment> getUpdatedOpenConsignments() {
        return openConsignments;
    }

    public void updateOpenConsignments(ArrayList<Consignment> openConsignments) {
        this.openConsignments = openConsignments;
    }

    public OutstationDRSModel getUpdatedOutstationDRSModel() {
        return outstationDRSModel;
    }

    public void updateOutstationDRSModel(OutstationDRSModel outstationDRSModel) {
        this.outstationDRSModel = outstationDRSModel;
    }

    public ArrayList<PickupConsignment> getScannedPickupConsignments() {
        return scannedPickupConsignments;
    }

    public void updatedOpenPickupConsignments(ArrayList<PickupConsignment> scannedPickupConsignments) {
        this.scannedPickupConsignments = scannedPickupConsignments;
    }

    // ---- Landing list ----

    /**
     * Builds the four sections from the feature flags the app settings stored, with the counts
     * of pending work from the database.
     */
    private void refreshLandingItems() {
        // The outstation flag defaults to false, so the outstation scan item appears only after it
        // has been stored as true.
        refreshLandingItems(RiderUtils.getSharedPrefs(this).getBoolean(Const.IS_OUTSTATION_SCAN, false));
    }

    /** With the outstation flag given apart, as the settings event carries it before the stored settings are written. */
    private void refreshLandingItems(boolean outstation) {
        SharedPreferences prefs = RiderUtils.getSharedPrefs(this);
        // The lists are refilled in place because the adapter holds these same objects.
        deliveryListItems.clear();
        pickupListItems.clear();
        returnsLandingItems.clear();
        directDeliveryListItems.clear();
        // Prepare DRS is always the first delivery item. Its count is always 0, as it has no
        // pending count.
        deliveryListItems.add(landingItem(R.string.prepare_drs, 0));
        // Counts rows of the consignments table whose status is pending.
        deliveryListItems.add(landingItem(R.string.pending_task_title, pendingCount("consignments")));
        // The HIDE flags default to false, so those items show unless hidden; the SHOW flags
        // default to false, so those items stay hidden unless enabled. With no flags stored and
        // outstation false, delivery has 3 items (prepare DRS, pending tasks, add consignment),
        // pickup has 3, returns has 0 and direct delivery has 1.
        if (!prefs.getBoolean(Const.HIDE_ADD_CONSIGNMENT, false)) {
            deliveryListItems.add(landingItem(R.string.landing_add_consignment, 0));
        }
        if (outstation) {
            deliveryListItems.add(landingItem(R.string.landing_outstation_scan, 0));
        }
        if (prefs.getBoolean(Const.SHOW_PRINT_LABEL, false)) {
            deliveryListItems.add(landingItem(R.string.print_label, 0));
        }
        if (!prefs.getBoolean(Const.HIDE_PREPARE_PRS, false)) {
            pickupListItems.add(landingItem(R.string.landing_prepare_prs, 0));
        }
        if (!prefs.getBoolean(Const.HIDE_PICKUP_TASK_LIST, false)) {
            pickupListItems.add(landingItem(R.string.landing_pickup_tasks, pendingCount("pickuptasks")));
        }
        if (!prefs.getBoolean(Const.HIDE_ADD_BOOKING, false)) {
            pickupListItems.add(landingItem(R.string.landing_booking, 0));
        }
        if (prefs.getBoolean(Const.SHOW_DIRECT_BOOKING, false)) {
            pickupListItems.add(landingItem(R.string.landing_direct_booking, 0));
        }
        // The return-to-branch item needs both the returns flag and the RTB bucket flag.
        if (prefs.getBoolean(Const.SHOW_RETURNS, false) && prefs.getBoolean(Const.SHOW_RTB_BUCKET, false)) {
            returnsLandingItems.add(landingItem(R.string.rtb_toolbar_title, 0));
        }
        // Direct delivery is always present. It is also the item that openLandingItem reaches
        // through its final else.
        directDeliveryListItems.add(landingItem(R.string.landing_direct_delivery, 0));
        mainLandingListAdapter.refreshAdapter(deliveryListItems, pickupListItems);
    }

    private GenericListItem landingItem(int title, int count) {
        GenericListItem item = new GenericListItem();
        item.setmTitle(getString(title));
        item.setCount(count);
        return item;
    }

    private int pendingCount(String table) {
        // queryNumEntries returns a long for the rows matching status = pending in the named
        // table. It is narrowed to int for the item.
        return (int) DatabaseUtils.queryNumEntries(RiderApplication.getDbHelper().getReadableDatabase(), table, "status = ?",
                new String[]{Const.CONSIGNMENT_STATUS_PENDING});
    }

    /**
     * Opens the screen of the tapped landing item; the rows follow the adapter's layout, a header
     * then the items of each section. Off duty, the items stay closed.
     */
    private void openLandingItem(int position) {
        GenericListItem item = null;
        int row = position;
        // Each section takes one header row plus its items, even when it is empty. With 3 delivery
        // and 3 pickup items: position 0 is the delivery header (row 0); position 2 gives delivery
        // item 1, pending tasks; position 4 becomes row 0 after subtracting 4, the pickup header;
        // position 5 becomes row 1, pickup item 0, Prepare PRS.
        for (List<GenericListItem> section : Arrays.asList(deliveryListItems, pickupListItems, returnsLandingItems, directDeliveryListItems)) {
            if (row > 0 && row <= section.size()) {
                item = section.get(row - 1);
                break;
            }
            row -= section.size() + 1;
        }
        // Header rows, and positions past the last section, give no item and are ignored.
        if (item == null) {
            return;
        }
        // The duty check comes after the lookup, so header taps stay silent even when off duty.
        if (!isOnDuty()) {
            RiderUtils.showSnackbar(rvMainLanding, getString(R.string.off_duty_message), Snackbar.LENGTH_SHORT);
            return;
        }
        // The screen is chosen by comparing the localized title with each item's string. Two items
        // with the same text would open the first matching screen.
        String title = item.getmTitle();
        Fragment fragment;
        Bundle arguments = new Bundle();
        if (title.equals(getString(R.string.prepare_drs))) {
            // The slot selection flag chooses between the two prepare-DRS screens.
            fragment = RiderUtils.getSharedPrefs(this).getBoolean(Const.SHOW_DRS_SLOT_SELECTION, false)
                    ? PrepareDRSFragmentWithSlotSelection.newInstance() : PrepareDRSFragment.newInstance();
        } else if (title.equals(getString(R.string.pending_task_title))) {
            fragment = TaskListItemFragment.newInstance();
        } else if (title.equals(getString(R.string.landing_add_consignment))) {
            fragment = AddConsignmentFragmentNew.newInstance();
        } else if (title.equals(getString(R.string.landing_outstation_scan))) {
            fragment = OutstationDRSFragment.newInstance();
        } else if (title.equals(getString(R.string.print_label))) {
            fragment = PrintLabelFragment.Companion.newInstance();
        } else if (title.equals(getString(R.string.landing_prepare_prs))) {
            fragment = PreparePRSFragment.newInstance();
        } else if (title.equals(getString(R.string.landing_pickup_tasks))) {
            fragment = PickupTaskListItemFragment.newInstance();
        } else if (title.equals(getString(R.string.landing_booking))) {
            // The booking item reuses the ad hoc pickup screen, with IS_BOOKING set to true in its
            // arguments.
            fragment = AddAdHocPickupTaskFragment.newInstance();
            arguments.putBoolean(Const.IS_BOOKING, true);
            fragment.setArguments(arguments);
        } else if (title.equals(getString(R.string.landing_direct_booking))) {
            fragment = AddBookingTaskFragment.newInstance();
        } else if (title.equals(getString(R.string.rtb_toolbar_title))) {
            fragment = new ReturnToBranchFragment();
        } else {
            // The direct delivery screens fill the application's bulk, so it starts empty.
            ((RiderApplication) getApplication()).setBulkArray(new BulkArray());
            // Any title not matched above ends here. Given how the lists are built, only the
            // direct delivery item does.
            fragment = DirectDeliveryAddConsignmentFragment.newInstance();
            // Tells the direct delivery screen it was opened from this activity.
            arguments.putBoolean(Const.FROM_MAINLANDING_ACTIVITY, true);
            fragment.setArguments(arguments);
        }
        // The item's title also serves as the fragment tag.
        openFragment(fragment, title);
    }

    // ---- Drawer ----

    private void setUpDrawer(SharedPreferences prefs) {
        // Cleared and rebuilt together with the titles, so drawer positions and ids stay aligned.
        drawerIds.clear();
        List<String> titles = new ArrayList<>();
        for (int[] item : DRAWER_ITEMS) {
            // && binds tighter than ||, so a row is skipped in two cases: it is the switch-app row
            // and no other app package is stored, or it is the SMS-sync row and the SMS-sync flag
            // is off.
            if (item[0] == Const.NAV_SWITCH_APP_ID && RiderUtils.isEmpty(prefs.getString(Const.OTHER_APP_PACKAGE_NAME, ""))
                    || item[0] == Const.NAV_SMS_SYNC && !prefs.getBoolean(Const.SHOW_SMS_SYNC, false)) {
                continue;
            }
            drawerIds.add(item[0]);
            titles.add(getString(item[1]));
        }
        lvDrawer.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    private void onDrawerItemClick(int navId) {
        SharedPreferences prefs = RiderUtils.getSharedPrefs(this);
        switch (navId) {
            case Const.NAV_PROFILE_ID:
                openProfileScreen();
                break;
            case Const.NAV_KM_READING_ID:
                openFragment(KilometersLandingFragment.newInstance(), getString(R.string.input_kilometers_title));
                break;
            case Const.NAV_EXPORT_DUMP_ID:
                exportDataDump();
                break;
            case Const.NAV_SUMMARY_ID:
                // With direct booking enabled, the summary opens as its own activity instead of a
                // fragment.
                if (prefs.getBoolean(Const.SHOW_DIRECT_BOOKING, false)) {
                    startActivity(new Intent(this, SummaryActivity.class));
                } else {
                    openFragment(RiderSummaryFragment.newInstance(), getString(R.string.fragment_rider_summary));
                }
                break;
            case Const.NAV_APP_VERSIONS_ID:
                openFragment(AppVersionFragment.newInstance(), getString(R.string.nav_app_versions));
                break;
            case Const.NAV_SYNC_STATUS_ID:
                openFragment(SyncStatusFragment.newInstance(), getString(R.string.fragment_sync_status));
                break;
            case Const.NAV_LOGOUT_ID:
                // The loader stays up across the whole chain. The upload service syncs first; its
                // logout broadcast makes syncReceiver call the server logout; that call's success
                // runs completeLogout, and its error removes the loader.
                RiderUtils.showLoader(this);
                startService(new Intent(this, UploadDataService.class).putExtra(Const.SERVICE_KEY, Const.MAIN_LANDING_LOGOUT));
                break;
            case Const.NAV_SEND_APP_STATE_ID:
                RiderUtils.showLoader(this);
                // Two steps: this call asks for an upload URL, and onRetrofitSuccess sends the app
                // state to that URL when it arrives.
                RetrofitNetworkCalls.makeRetrofitCall(this, RiderApplication.riderService.generateStateUploadUrl(HeaderGenerator.createHeaderMap(this),
                        new JsonObject()), Const.GET_APP_STATE_UPLOAD_URL_TAG, null, null);
                break;
            case Const.NAV_EXPORT_DB_ID:
                exportDatabase();
                break;
            case Const.NAV_SWITCH_APP_ID:
                // The launch intent is looked up from the stored package name. It is null when
                // that app is not installed.
                Intent otherApp = getPackageManager().getLaunchIntentForPackage(prefs.getString(Const.OTHER_APP_PACKAGE_NAME, ""));
                if (otherApp != null) {
                    startActivity(otherApp);
                } else {
                    RiderUtils.showToast(this, getString(R.string.app_not_installed), Toast.LENGTH_SHORT);
                }
                break;
            case Const.NAV_LOCALE_PICKER_ID:
                startActivity(new Intent(this, LocaleActivity.class));
                // This activity finishes after opening the locale screen.
                finish();
                break;
            case Const.NAV_FORCE_REFRESH_ID:
                eventLog(AnalyticsConst.REFRESH_EVENT, null);
                // The consignments table is emptied first, so the delivery pending count shows 0
                // until the refetched list is stored.
                RiderApplication.getDbHelper().flushConsignmentsTable();
                refreshLandingItems();
                refreshTasks();
                break;
            case Const.NAV_DOWNLOAD_LATEST_APP_ID:
                // The update is kept as JSON in the preferences. Gson returns null for a missing
                // string, and that case falls to the error toast.
                AppUpdate appUpdate = gson.fromJson(prefs.getString(Const.SHARED_PREF_APP_UPDATE_EVENT, null), AppUpdate.class);
                if (appUpdate == null || RiderUtils.isEmpty(appUpdate.getApp_link_side_load())) {
                    RiderUtils.showToast(this, getString(R.string.generic_error_msg), Toast.LENGTH_SHORT);
                    break;
                }
                Intent download = new Intent(this, DownloadAppService.class);
                download.putExtra(Const.S3_DOWNLOAD_URL_TAG, appUpdate.getApp_link_side_load());
                // The Handler is created on the main thread here, so the receiver's callbacks post
                // to the main thread.
                download.putExtra(Const.S3_DOWNLOAD_RECEIVER_TAG, new DownloadReceiver(new Handler(), this, false,
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)));
                startService(download);
                break;
            case Const.NAV_SMS_SYNC:
                SMSDeliveryHelper.syncSMS(this);
                break;
        }
    }

    @OnClick(R.id.ll_drawer_header_holder)
    public void openProfileScreen() {
        drawerLayout.closeDrawers();
        eventLog(AnalyticsConst.OPEN_RIDER_PROFILE, null);
        openFragment(RiderProfileFragment.newInstance(), getString(R.string.rider_profile));
    }

    /**
     * Copies the database file to the dump folder.
     */
    private void exportDatabase() {
        File target = new File(dumpDirectory(), Const.DB_DUMP_NAME);
        // try-with-resources closes both streams even on failure. FileOutputStream truncates, so
        // each export overwrites the previous copy.
        try (InputStream in = new FileInputStream(getDatabasePath(DBHelper.DATABASE_NAME)); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of file. Each pass writes only the bytes actually read, up to
            // 8192.
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            RiderUtils.showSnackbar(rvMainLanding, getString(R.string.exported_to, target.getPath()), Snackbar.LENGTH_LONG);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            RiderUtils.showSnackbar(rvMainLanding, getString(R.string.generic_error_msg), Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Writes the queued transactions as a CSV and packs it as a tar.gz in the dump folder.
     */
    private void exportDataDump() {
        File csv = new File(dumpDirectory(), Const.OFFLINE_TRANSACTIONS_TABLE_CSV_FILENAME);
        // The header has six columns. Each row below fills them in the same order from one queued
        // transaction.
        try (CSVWriter writer = new CSVWriter(new FileWriter(csv), ',')) {
            writer.writeNext(new String[]{"reference_number", "transaction_type", "bulk_id", "transaction_id", "transaction_time", "transaction_dump"});
            for (Transaction transaction : RiderApplication.getDbHelper().getAllTransactions(null)) {
                // String.valueOf turns a null metadata object into the text null rather than
                // throwing.
                writer.writeNext(new String[]{transaction.getReferenceNumber(), transaction.getTransactionType(), transaction.getBulkId(),
                        transaction.getTransactionId(), transaction.getCreatedAt(), String.valueOf(transaction.getMetaData())});
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // The millisecond timestamp gives each dump its own name. The message shows this path with
        // .tar.gz added.
        String archive = new File(dumpDirectory(), Const.OFFLINE_DUMP_TYPE_TRANSACTION + "_" + System.currentTimeMillis()).getPath();
        // The boolean result of packing chooses between the exported-to message and the generic
        // error.
        boolean packed = RiderUtils.createTarGZ(csv.getPath(), archive);
        RiderUtils.showSnackbar(rvMainLanding, packed ? getString(R.string.exported_to, archive + ".tar.gz") : getString(R.string.generic_error_msg), Snackbar.LENGTH_LONG);
    }

    private File dumpDirectory() {
        File directory = new File(Environment.getExternalStorageDirectory(), Const.RIDER_FILES_DUMP_DIR);
        // The result of mkdirs is not checked. If the folder cannot be made, the later file writes
        // fail inside their own catch blocks.
        directory.mkdirs();
        return directory;
    }

    // ---- Duty ----

    private boolean isOnDuty() {
        // The stored shift flag is the single source of duty state. It defaults to off duty.
        return RiderUtils.getSharedPrefs(this).getBoolean(Const.SHARED_PREF_RIDER_SHIFT_ONLINE, false);
    }

    /**
     * The duty switch (landing button and drawer shift button): asks the server to put the rider
     * on or off duty.
     */
    @OnClick(R.id.bt_drawer_shift_action)
    public void onClick() {
        drawerLayout.closeDrawers();
        // Only the request is made here. The local state changes when the DUTY_STATUS answer
        // reaches changeDutyStatus; for example, when on duty, goOnDuty is false and the offDuty
        // call is made.
        boolean goOnDuty = !isOnDuty();
        Bundle bundle = new Bundle();
        bundle.putString(AnalyticsConst.DUTY_STATUS_EVENT_ACTION, goOnDuty ? Const.DUTY_STATUS_ONLINE : Const.DUTY_STATUS_OFFLINE);
        eventLog(AnalyticsConst.DUTY_STATUS_EVENT, bundle);
        Map<String, String> headers = HeaderGenerator.createHeaderMap(this);
        Call<JsonObject> call = goOnDuty ? RiderApplication.riderService.onDuty(headers, new JsonObject())
                : RiderApplication.riderService.offDuty(headers, new JsonObject());
        // The loader stays up until onRetrofitSuccess or onRetrofitError handles DUTY_STATUS_TAG.
        RiderUtils.showLoader(this);
        RetrofitNetworkCalls.makeRetrofitCall(this, call, Const.DUTY_STATUS_TAG, null, null);
    }

    private void changeDutyStatus(boolean onDuty) {
        // Writing only on a real change avoids a duplicate events-file row and a needless start or
        // stop of the tracking service. The views are refreshed either way.
        if (onDuty != isOnDuty()) {
            setDutyStatus(this, onDuty);
        }
        updateDutyViews();
    }

    private void updateDutyViews() {
        boolean onDuty = isOnDuty();
        btLandingToggleDutyStatus.setText(onDuty ? R.string.go_off_duty : R.string.go_on_duty);
        btDrawerShiftAction.setText(onDuty ? R.string.go_off_duty : R.string.go_on_duty);
        goOnDutyMessage.setText(R.string.off_duty_message);
        goOnDutyMessage.setVisibility(onDuty ? View.GONE : View.VISIBLE);
        // The list is dimmed while off duty. openLandingItem also blocks taps in that state.
        rvMainLanding.setAlpha(onDuty ? Const.ON_DUTY_ALPHA : Const.OFF_DUTY_ALPHA);
        // The offline banner reflects the network at the moment of the call only.
        llMainLandingOffline.setVisibility(RiderUtils.isNetworkConnected(this) ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDutyStatusChangeEvent(DutyStatusChangeEvent event) {
        // Lets other code report a duty change and have it applied the same way as a server
        // answer.
        changeDutyStatus(event.isDutyStatus());
    }

    // ---- Task lists from the server ----

    @OnClick(R.id.iv_toolbar_refresh)
    public void onRefresh() {
        Bundle bundle = new Bundle();
        // The stored rider id is sent with the analytics event. It is empty when none is stored.
        bundle.putString(AnalyticsConst.HOME_REFRESH_EVENT_RIDER_ID, RiderUtils.getSharedPrefs(this).getString(Const.USER_LOGIN_RIDER_ID, ""));
        eventLog(AnalyticsConst.HOME_REFRESH_EVENT, bundle);
        refreshTasks();
    }

    private void refreshTasks() {
        // Without a network nothing is requested and only a snackbar is shown.
        if (!RiderUtils.isNetworkConnected(this)) {
            RiderUtils.showSnackbar(rvMainLanding, getString(R.string.no_internet), Snackbar.LENGTH_SHORT);
            return;
        }
        SharedPreferences prefs = RiderUtils.getSharedPrefs(this);
        Map<String, String> headers = HeaderGenerator.createHeaderMap(this);
        // The same empty query map and headers are shared by every list request.
        Map<String, String> query = new HashMap<>();
        // Up to four requests are made, each with its own tag. onRetrofitSuccess routes each
        // answer to storeConsignments or storePickupTasks. Errors for the returns and ADM tags hit
        // the default case in onRetrofitError and show nothing.
        RetrofitNetworkCalls.makeRetrofitCall(this, RiderApplication.riderService.getCurrentTasks(headers, query),
                Const.GET_ALL_CONSIGNMENTS_MAIN_LANDING_TAG, null, null);
        // Return tasks are fetched only with the returns flag on. Their answer is stored as
        // consignments.
        if (prefs.getBoolean(Const.SHOW_RETURNS, false)) {
            RetrofitNetworkCalls.makeRetrofitCall(this, RiderApplication.riderService.getCurrentRtoTasks(headers, query),
                    Const.TASK_LIST_MAIN_LANDING_REFRESH_TAG, null, null);
        }
        RetrofitNetworkCalls.makeRetrofitCall(this, RiderApplication.riderService.getCurrentPickupTasks(headers, query),
                Const.GET_ALL_PICKUPTASKS_MAIN_LANDING_TAG, null, null);
        // ADM pickup tasks are fetched only when the ADM flag is on.
        if (prefs.getBoolean(Const.SHOW_ADM_TASK, false)) {
            RetrofitNetworkCalls.makeRetrofitCall(this, RiderApplication.riderService.getCurrentAdmPickupTasks(headers, query),
                    Const.PICKUP_TASK_ADM_LIST_MAIN_LANDING_REFRESH_TAG, null, null);
        }
    }

    /**
     * New consignments from the server are added and known ones, matched by the device row's id,
     * take the server's data; those with local transactions still queued keep their local state.
     */
    private void storeConsignments(Iterable<JsonElement> fromServer) {
        // Keyed by the server's reference number as sent. If a reference appears twice in one
        // answer, the later entry replaces the earlier one.
        HashMap<String, ConsignmentDB> consignments = new HashMap<>();
        HashMap<String, Integer> deviceIds = new HashMap<>();
        for (ConsignmentDB held : RiderApplication.getDbHelper().getAllConsignments(null)) {
            // Upper-cased keys let references differing only in case match. Device "ab123" and
            // server "AB123" share the same row id.
            deviceIds.put(held.getReferenceNumber().toUpperCase(), held.getDbId());
        }
        for (JsonElement element : fromServer) {
            Consignment consignment = gson.fromJson(element, Consignment.class);
            ConsignmentDB row = new ConsignmentDB();
            row.setReferenceNumber(consignment.getReference_number());
            Integer dbId = deviceIds.get(consignment.getReference_number().toUpperCase());
            if (dbId != null) {
                // Without a known id the row has none set, which marks it as new to the device.
                row.setDbId(dbId);
            }
            row.setStatus(consignment.getStatus());
            row.setPriorityPos(consignment.getPriority());
            row.setMetaData(RiderUtils.convertToJSONObject(consignment));
            consignments.put(consignment.getReference_number(), row);
        }
        // An empty answer makes no database call, so the stored consignments stay as they are.
        if (!consignments.isEmpty()) {
            RiderApplication.getDbHelper().updateConsignmentsListFromServer(consignments);
        }
    }

    /**
     * Pickup tasks (ADM tasks flagged as such) not yet on the device are added; known ones take the
     * server's data unless they have local transactions still queued.
     */
    private void storePickupTasks(Iterable<JsonElement> fromServer, boolean adm) {
        DBHelper dbHelper = RiderApplication.getDbHelper();
        for (JsonElement element : fromServer) {
            PickupTask task = gson.fromJson(element, PickupTask.class);
            // Presence is checked by the task id, not by the task reference number.
            if (!dbHelper.pickuptaskExistsTaskId(task.getId())) {
                dbHelper.insertPickupTask(task.getTask_reference_number(), task.getId(), task.getStatus(), RiderUtils.convertPickupToJSONObject(task),
                        null, null, System.currentTimeMillis(), null, adm ? 1 : 0, null);
            } else if (!dbHelper.transactionExists(task.getId(), null)) {
                dbHelper.updatePickupTask(task.getId(), RiderUtils.convertPickupToJSONObject(task));
            }
        }
    }

    /**
     * The server's answer to a removal push: a task it no longer gives the rider (REMOVE_TASK)
     * leaves the device, unless a transaction for it is still queued.
     */
    private void removeTask(String messageType, JsonObject answer) {
        // The pushed task is read back from the answer's data member. Deliveries are identified by
        // reference number and the other kinds by id.
        FCMPayLoadRequest push = gson.fromJson(answer.get("data"), FCMPayLoadRequest.class);
        boolean delivery = Const.REMOVE_DELIVERY_TASK.equals(messageType);
        String id = delivery ? push.getReference_number() : push.getId();
        DBHelper dbHelper = RiderApplication.getDbHelper();
        // A missing status member throws here, and the exception is caught and logged in
        // onRetrofitSuccess. A status other than REMOVE_TASK leaves the task in place.
        if (!Const.REST_STATUS_REMOVE_TASK.equals(answer.get("status").getAsString()) || dbHelper.transactionExists(id, null)) {
            return;
        }
        if (delivery) {
            dbHelper.deleteConsignment(id);
        } else {
            dbHelper.deletePickuptask(id);
            // An ADM task is deleted from the pickup table and also from the ADM table.
            if (Const.REMOVE_ADM_TASK.equals(messageType)) {
                dbHelper.deletePickupADMtask(id);
            }
        }
    }

    @Subscribe
    public void onRetrofitSuccess(RetrofitSuccessEvent event) {
        try {
            Object body = event.getResponse().body();
            // data is null when the body is not a JsonObject. A case that then reads data throws,
            // and the catch below logs it.
            JsonElement data = body instanceof JsonObject ? ((JsonObject) body).get("data") : null;
            switch (event.getTag()) {
                case Const.GET_ALL_CONSIGNMENTS_MAIN_LANDING_TAG:
                case Const.TASK_LIST_MAIN_LANDING_REFRESH_TAG:
                    storeConsignments(data.getAsJsonArray());
                    break;
                case Const.GET_ALL_PICKUPTASKS_MAIN_LANDING_TAG:
                    storePickupTasks(data.getAsJsonArray(), false);
                    break;
                case Const.PICKUP_TASK_ADM_LIST_MAIN_LANDING_REFRESH_TAG:
                    storePickupTasks(data.getAsJsonArray(), true);
                    break;
                case Const.REMOVE_DELIVERY_TASK:
                case Const.REMOVE_PICKUP_TASK:
                case Const.REMOVE_OPEN_PRS_TASK:
                case Const.REMOVE_PRE_ASSIGNED_PRS_TASK:
                case Const.REMOVE_ADM_TASK:
                    // Removal checks are made with the push's message type as their tag, which is
                    // how these answers reach removeTask.
                    removeTask(event.getTag(), (JsonObject) body);
                    break;
                case Const.DUTY_STATUS_TAG:
                    RiderUtils.removeLoader(this);
                    // The server's on_duty value decides the local state, not the state that was
                    // requested.
                    changeDutyStatus(data.getAsJsonObject().get("on_duty").getAsBoolean());
                    break;
                case Const.LOGOUT_API_TAG:
                    RiderUtils.removeLoader(this);
                    completeLogout(false);
                    // return rather than break skips refreshLandingItems, since completeLogout has
                    // already finished the activity.
                    return;
                case Const.GET_APP_STATE_UPLOAD_URL_TAG:
                    RiderUtils.removeLoader(this);
                    AppStateUtils.sendAppStateToGivenS3Link(data.getAsJsonObject().get("upload_url").getAsString(), getApplicationContext());
                    RiderUtils.showToast(this, getString(R.string.app_state_sent), Toast.LENGTH_SHORT);
                    break;
                default:
                    // Other tags, such as the FCM token update, return without refreshing the
                    // list.
                    return;
            }
            // Reached only after a list, removal, duty or app-state answer.
            refreshLandingItems();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Shows the server's message; a refused on-duty request that needs an OTP opens the OTP screen.
     */
    @Subscribe
    public void onRetrofitError(RetrofitErrorEvent event) {
        switch (event.getTag()) {
            case Const.DUTY_STATUS_TAG:
                // The case has no break. A DUTY_STATUS error that is not the OTP reason continues
                // into the message cases below.
                if (Const.RESP_OTP_REQUIRED.equalsIgnoreCase(event.getApiError().getReason())) {
                    RiderUtils.removeLoader(this);
                    startActivity(new Intent(this, GenerateOTPActivity.class));
                    return;
                }
            case Const.LOGOUT_API_TAG:
            case Const.GET_APP_STATE_UPLOAD_URL_TAG:
            case Const.GET_ALL_CONSIGNMENTS_MAIN_LANDING_TAG:
            case Const.GET_ALL_PICKUPTASKS_MAIN_LANDING_TAG:
                // Removes the loader and shows the server's error message for the listed tags.
                RiderUtils.removeLoader(this);
                RiderUtils.showSnackbar(rvMainLanding, event.getApiError().getMessage(), Snackbar.LENGTH_LONG);
                break;
            // Errors from the return-list, ADM-list, removal-check and FCM-token calls are ignored
            // here.
            default:
                break;
        }
    }

    /**
     * A task change pushed by the server: the lists are fetched again. A removal push whose
     * MAX_VERSION reaches the app's major version for it is sent back to the server to check
     * (see removeTask); ADM removals have no version of their own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFCMPayLoadRequest(FCMPayLoadRequest request) {
        // Every push except the on-demand rider state refetches the task lists, whether or not it
        // is a removal.
        if (!Const.ON_DEMAND_RIDER_STATE.equals(request.getMESSAGE_TYPE())) {
            refreshTasks();
        }
        Map<String, String> headers = HeaderGenerator.createHeaderMap(this);
        // The whole push is sent as the body of the check call.
        JsonObject push = gson.toJsonTree(request).getAsJsonObject();
        int version = request.getMAX_VERSION();
        Call<JsonObject> check = null;
        // String.valueOf turns a null message type into the text null, which matches no case,
        // instead of making the switch throw.
        switch (String.valueOf(request.getMESSAGE_TYPE())) {
            case Const.REMOVE_DELIVERY_TASK:
                // A push older than the major version asks nothing of the server. For example, a
                // MAX_VERSION of 1 against a major version of 2 leaves check null, and only the
                // refetch above happens.
                check = version < Const.FCM_REMOVE_DELIVERY_TASK_MAJOR_VERSION ? null : RiderApplication.riderService.checkRemoveDeliveryTask(headers, push);
                break;
            case Const.REMOVE_PICKUP_TASK:
                check = version < Const.FCM_REMOVE_PICKUP_TASK_MAJOR_VERSION ? null : RiderApplication.riderService.checkRemovePickupTask(headers, push);
                break;
            case Const.REMOVE_OPEN_PRS_TASK:
                check = version < Const.FCM_REMOVE_OPEN_PRS_TASK_MAJOR_VERSION ? null : RiderApplication.riderService.checkRemoveOpenPickupTask(headers, push);
                break;
            case Const.REMOVE_PRE_ASSIGNED_PRS_TASK:
                check = version < Const.FCM_REMOVE_PRE_ASSIGNED_PRS_TASK_MAJOR_VERSION ? null
                        : RiderApplication.riderService.checkRemovePreAssignedPickupTask(headers, push);
                break;
            case Const.REMOVE_ADM_TASK:
                check = RiderApplication.riderService.validateTaskAdmPickup(headers, push);
                break;
        }
        if (check != null) {
            // Tagged with the message type, so the answer reaches the removal cases in
            // onRetrofitSuccess.
            RetrofitNetworkCalls.makeRetrofitCall(this, check, request.getMESSAGE_TYPE(), null, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFCMTokenRequest(FCMTokenRequest request) {
        JsonObject body = new JsonObject();
        body.addProperty("fcm_token", request.getFcm_token());
        // The answer's tag matches no case in either Retrofit handler, so its result is not acted
        // on here.
        RetrofitNetworkCalls.makeRetrofitCall(this, RiderApplication.riderService.updateFcmToken(HeaderGenerator.createHeaderMap(this), body),
                Const.FCM_TOKEN_REFRESH_TAG, null, null);
    }

    // ---- Ends of the task flows ----

    /**
     * A delivery flow ended: each consignment of the bulk is queued as a Delivered, Undelivered,
     * pickup_completed or not_picked_up transaction carrying the bulk, and its row takes the
     * outcome.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeliveryActionEvent(DeliveryActionEvent event) {
        try {
            // The delivery screens leave the finished bulk on the application object. If it is
            // null, the exception is caught below.
            BulkArray bulkArray = ((RiderApplication) getApplication()).getBulkArray();
            String status = bulkArray.getStatus();
            // Both delivered and picked up count as success for the row status and the events-file
            // value.
            boolean success = Const.UPDATE_STATUS_DELIVERED.equalsIgnoreCase(status) || Const.UPDATE_STATUS_PICKEDUP.equalsIgnoreCase(status);
            // Delivered maps to the Delivered transaction and Attempted maps to Undelivered. Any
            // other status is used as the transaction type unchanged; for example, a picked-up
            // status passes straight through.
            String type = Const.UPDATE_STATUS_DELIVERED.equalsIgnoreCase(status) ? Const.TRANSACTION_DELIVERED
                    : Const.UPDATE_STATUS_ATTEMPTED.equalsIgnoreCase(status) ? Const.TRANSACTION_UNDELIVERED : status;
            // One timestamp is shared by every transaction, row and event of this bulk.
            long now = System.currentTimeMillis();
            // Every consignment's transaction carries the same whole-bulk metadata.
            JsonObject metadata = gson.toJsonTree(bulkArray).getAsJsonObject();
            for (Consignment consignment : bulkArray.getConsignments()) {
                RiderUtils.insertTransaction(consignment.getReference_number(), type, bulkArray.getBulk_id(), consignment.getTransaction_id(),
                        bulkArray.getRider_id(), bulkArray.getAccess_token(), now, metadata);
                // The row takes only two outcomes: delivered for success, undelivered for anything
                // else.
                consignment.setStatus(success ? Const.CONSIGNMENT_STATUS_DELIVERED : Const.CONSIGNMENT_STATUS_UNDELIVERED);
                consignment.setCompletion_time(now);
                RiderApplication.getDbHelper().updateConsignment(consignment.getReference_number(), consignment.getStatus(),
                        RiderUtils.convertToJSONObject(consignment), null, null, null, String.valueOf(now));
            }
            EventBus.getDefault().post(new FileWriteEvent(success ? Const.EVENT_CSV_FILE_DELIVERED_VALUE : Const.EVENT_CSV_FILE_ATTEMPTED_VALUE,
                    bulkArray, null, GPSTrackerService.getCurrentCachedLocation(this), String.valueOf(now), null));
            eventLog(success ? AnalyticsConst.DELIVERY_ACTION_DELIVERED_EVENT_TITLE : AnalyticsConst.DELIVERY_ACTION_UNDELIVERED_EVENT_TITLE, null);
            // Posted sticky, so the sync side receives it even if it registers later.
            EventBus.getDefault().postSticky(new DBDataSync());
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // Outside the try, so the task screens close and the landing refreshes even when queuing
        // failed.
        removeAllFragments(this, null);
    }

    /**
     * A pickup flow ended: each assigned task of the bulk is queued as a success or Failed
     * transaction and its row takes the outcome. Tasks the rider added were queued when completed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPickupActionEvent(PickupActionEvent event) {
        try {
            BulkPickupArray bulkPickupArray = ((RiderApplication) getApplication()).getBulkPickupArray();
            long now = System.currentTimeMillis();
            // Holds the status of the last task handled, and that value alone picks the analytics
            // event.
            boolean picked = false;
            for (PickupTask task : bulkPickupArray.getPickupTasks()) {
                picked = Const.PICKUPTASK_STATUS_PICKED.equalsIgnoreCase(task.getStatus());
                task.setCompletion_time(now);
                // Tasks the rider added skip the transaction, but their row is still updated
                // below.
                if (!task.isSelfAdded()) {
                    // The Gson round trip makes a separate copy. Narrowing the copy to a single
                    // task gives each transaction only its own task and leaves the shared bulk
                    // untouched.
                    BulkPickupArray metadata = gson.fromJson(gson.toJson(bulkPickupArray), BulkPickupArray.class);
                    metadata.setPickupTaskList(Arrays.asList(task));
                    RiderUtils.insertTransaction(task.getId(), picked ? Const.TRANSACTION_PICKED : Const.TRANSACTION_PICKUP_FAILED,
                            bulkPickupArray.getBulk_id(), task.getTransaction_id(), bulkPickupArray.getRider_id(), bulkPickupArray.getAccess_token(),
                            now, gson.toJsonTree(metadata).getAsJsonObject());
                }
                // The row status is either picked or failed. Any status other than picked is
                // stored as failed.
                RiderApplication.getDbHelper().updatePickupTask(task.getId(), picked ? Const.PICKUPTASK_STATUS_PICKED : Const.PICKUPTASK_STATUS_FAILED,
                        RiderUtils.convertPickupToJSONObject(task), null, null, null, String.valueOf(now), null, null);
            }
            eventLog(picked ? AnalyticsConst.PICKUP_ACTION_PICKED_EVENT_TITLE : AnalyticsConst.PICKUP_ACTION_FAILED_TITLE, null);
            EventBus.getDefault().postSticky(new DBDataSync());
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // As with deliveries, the screens close even when the try failed.
        removeAllFragments(this, null);
    }

    /**
     * A direct booking ended; its transactions were queued when it was completed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDirectBookingActionEvent(DirectBookingActionEvent event) {
        // Only closes the task screens and refreshes the landing.
        removeAllFragments(this, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArrivedAtLocationADMEvent(ArrivedAtLocationADMEvent event) {
        // The following handlers only refresh the pending-transactions counter when a task changes
        // or a sync finishes.
        showPendingTransactions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetTaskADMEvent(ResetTaskADMEvent event) {
        showPendingTransactions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsignmentTransactionSyncComplete(ConsignmentTransactionSyncComplete event) {
        showPendingTransactions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPickupTaskTransactionSyncComplete(PickupTaskTransactionSyncComplete event) {
        showPendingTransactions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDirectBookingSyncedEvent(DirectBookingSyncedEvent event) {
        showPendingTransactions();
    }

    // ---- Sync ----

    public void showPendingTransactions() {
        // The count covers every row in the transactions table. For example, 3 queued rows show
        // the counter with 3, and 0 hides it.
        int pending = RiderApplication.getDbHelper().numberOfRowsTransactions();
        tvPendingTransactions.setText(getString(R.string.pending_transactions_count, pending));
        tvPendingTransactions.setVisibility(pending > 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.tv_pending_transactions)
    public void onUpdateTransactions() {
        eventLog(AnalyticsConst.UPDATE_TRANSACTION_EVENT, null);
        if (!RiderUtils.isNetworkConnected(this)) {
            RiderUtils.showSnackbar(rvMainLanding, getString(R.string.no_internet), Snackbar.LENGTH_SHORT);
            return;
        }
        // Started with the refresh key, not the logout key, so the service's broadcast takes the
        // receiver's count-refresh branch.
        startService(new Intent(this, UploadDataService.class).putExtra(Const.SERVICE_KEY, Const.MAIN_LANDING_REFRESH));
    }

    // ---- Session and settings ----

    /**
     * Ends the session on this device: the logout is recorded, tracking and uploads stop, the task
     * tables and the session preferences are cleared and the login screen opens.
     */
    private void completeLogout(boolean forced) {
        try {
            // Analytics failure, such as no stored rider, is only logged, so the logout always
            // goes on.
            Rider rider = RiderApplication.getDbHelper().getRider(null);
            HashMap<String, Object> logoutDetails = new HashMap<>();
            logoutDetails.put(Const.CLEVERTAP_LOGOUT_EVENT_RIDER_ID, rider.getId());
            logoutDetails.put(Const.CLEVERTAP_LOGOUT_EVENT_FORCE_LOGOUT, forced);
            RiderApplication.cleverTapAPI.event.push(Const.CLEVERTAP_LOGOUT_EVENT_TITLE, logoutDetails);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // The logout row is posted before the background services stop.
        EventBus.getDefault().post(new FileWriteEvent(Const.EVENT_CSV_FILE_LOGOUT_VALUE, (BulkArray) null, null,
                GPSTrackerService.getCurrentCachedLocation(this), RiderUtils.getCurrentTimestamp(), null));
        RiderUtils.stopBackgroundServices(this);
        // The database is emptied before the session keys go, so the next login starts with no
        // tasks and no queued transactions.
        RiderApplication.getDbHelper().flushDB();
        SharedPreferences.Editor editor = RiderUtils.getSharedPrefEditor(this);
        for (String key : SESSION_PREFS) {
            editor.remove(key);
        }
        editor.apply();
        // Clearing the task keeps back from returning to this screen after logout.
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Each call of a refresh that gets a 401 posts one; the first ends the session and finishes the screen.
        if (!isFinishing()) {
            // Once finishing, further logout events are ignored, so the session is ended only
            // once.
            completeLogout(event.isForced());
        }
    }

    /**
     * A forced update closes the app behind the update screen; an optional one is offered once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAppSettingsEvent(AppSettingsEvent event) {
        // When the update is forced, the method returns before the sticky event is removed.
        if (ForceUpdateActivity.showIfForced(this, event)) {
            return;
        }
        final AppUpdate appUpdate = event.getAppUpdate();
        // Removing the sticky event keeps it from being delivered again when the activity
        // registers anew, so the optional offer appears once per event.
        EventBus.getDefault().removeStickyEvent(event);
        // Uses the event's outstation flag, as the stored one may not be written yet.
        refreshLandingItems(event.isOutstation());
        // The popup needs the optional-update flag and an update whose type is neither
        // not-required nor ignore.
        if (event.isShowOptionalUpdate() && appUpdate != null && !Const.APP_UPDATE_NOT_REQUIRED.equalsIgnoreCase(appUpdate.getUpdate_type())
                && !Const.APP_UPDATE_TYPE_Ignore.equalsIgnoreCase(appUpdate.getUpdate_type())) {
            RiderUtils.showSimplePopup(this, getString(R.string.optional_update_title), appUpdate.getMessage(), getString(R.string.update_now),
                    getString(R.string.optional_update_later), true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the update link with whatever app handles viewing it.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUpdate.getLink())));
                        }
                    }, null, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttendanceEvent(AttendanceEvent event) {
        showAttendanceAlert();
    }

    private void showAttendanceAlert() {
        // showNow commits at once, so a second call right after already finds the dialog by its
        // tag and adds no duplicate.
        if (getSupportFragmentManager().findFragmentByTag(ATTENDANCE_DIALOG_TAG) == null) {
            AttendanceRuleDialog.newInstance().showNow(getSupportFragmentManager(), ATTENDANCE_DIALOG_TAG);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLaunchDevSettingsScreenEvent(LaunchDevSettingsScreenEvent event) {
        // Opened through an event, such as the one the developer settings security screen can
        // post.
        openFragment(DevSettingsFragment.newInstance(), getString(R.string.fragment_dev_settings));
    }
}
