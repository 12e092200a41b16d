/*
 * Shows the first consignment of the bulk array held by RiderApplication as a task detail screen.
 * From there the rider can call the customer, open navigation, or mark the task delivered,
 * undelivered or undelivered-retained. onViewCreated reads the bulk array and arguments, then
 * builds the toolbar, which creates the call icon that setUpView needs, then fills every section.
 * The footer click handler does several steps in order: writes a status to the bulk array and to
 * each of its consignments, stores the array back in the application, asks StateMachine for the
 * next screen and loads it. The instance is retained and listens on the default EventBus between
 * onCreateView and onDestroyView, redrawing itself whenever delivery details change.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.crashlytics.android.Crashlytics;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.garlafen.dtdc.riderapp.AsynckTasks.CallViaThirdParty;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.events.DeliveryDetailsChangedEvent;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.Location;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.DeliveryPhoneNumberPrefs;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.StateMachine;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fields bound by ButterKnife are only usable between onViewCreated and onDestroyView. setUpView,
 * the click listeners and the Glide callback all assume that window; the callback guards against
 * it by checking for null views.
 */
@Instrumented
public class PendingTaskDetailFragment extends RiderFragment {

    /**
     * Tag used when logging the EventBus unregistration in onDestroyView.
     */
    private static final String TAG = "PendingTaskDetailFrag";
    /**
     * Request code passed to requestPermissions for CALL_PHONE, so onRequestPermissionsResult can
     * tell this request apart; any other code is handed to the superclass.
     */
    private static final int REQUEST_CALL = 1100;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.sv_task_detail_scrollview)
    ScrollView svTaskDetailScrollview;

    @BindView(R.id.task_detail_parent)
    LinearLayout taskDetailParentLayout;

    // Address Parent Layout Elements
    @BindView(R.id.ll_address_parent)
    LinearLayout llAddressParent;

    @BindView(R.id.tv_address)
    TextView tvAddress;

    @BindView(R.id.iv_address)
    ImageView ivAddress;

    // Service Type Parent Layout Elements
    @BindView(R.id.tv_service_type)
    TextView tvServiceType;

    // Category Icon Parent Layout Elements
    @BindView(R.id.ll_consignment_ref_parent)
    LinearLayout llConsignmentRefParent;

    // Location Name
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;

    @BindView(R.id.tv_consignment_reference_number)
    TextView tvRefNumber;
    @BindView(R.id.tv_dial_in_cn)
    TextView tvDialInCn;

    @BindView(R.id.iv_consignment_ref_number)
    ImageView ivRefNumber;
    /**
     * Set by ButterKnife.bind in onViewCreated and released in onDestroyView; it stays null if the
     * view was never bound, hence the null check before unbinding.
     */
    private Unbinder unbinder;

    // time slot Layout
    @BindView(R.id.ll_time_slot_parent)
    LinearLayout llTimeSlotParent;

    @BindView(R.id.tv_time_slot)
    TextView tvTimeSlot;

    @BindView(R.id.tv_rescheduled_tag)
    TextView tvRescheduledTag;

    @BindView(R.id.iv_time_slot)
    ImageView ivTimeSlot;

    @BindView(R.id.ll_consignment_notes)
    LinearLayout llConsignmentsNotes;
    @BindView(R.id.tv_notes)
    TextView tvNotes;

    // COD Parent Layout Elements
    @BindView(R.id.ll_cod_parent)
    LinearLayout llCodParent;

    @BindView(R.id.tv_cod)
    TextView tvCod;

    @BindView(R.id.iv_cod)
    ImageView ivCod;

    @BindView(R.id.ll_attempt_count_parent)
    LinearLayout llAttemptCountParent;
    @BindView(R.id.ll_cod_attempts_parent)
    LinearLayout llCodAttemptsParent;

    @BindView(R.id.tv_attempt_count)
    TextView tvAttemptCount;

    @BindView(R.id.iv_attempt_count)
    ImageView ivAttemptCount;

    // Phone Parent Layout Elements
    @BindView(R.id.ll_phone_parent)
    LinearLayout llPhoneParent;

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.iv_phone)
    ImageView ivPhone;

    // Location Parent Layout Elements
    @BindView(R.id.ll_location_parent)
    LinearLayout llLocationParent;

    @BindView(R.id.tv_navigate_action)
    TextView tvNavigate;

    @BindView(R.id.iv_location)
    ImageView ivLocation;

    @BindView(R.id.tv_location_text)
    TextView tvLocationText;

    @BindView(R.id.iv_static_map_image)
    ImageView ivStaticMapImage;

    @BindView(R.id.tv_request_location)
    TextView tvRequestLocation;

    // Task Detail Footer
    @BindView(R.id.divider_task_detail_footer)
    View dividerTaskDetailFooter;

    @BindView(R.id.tv_footer_undelivered_retained)
    TextView tvFooterUndeliveredRetained;

    @BindView(R.id.tv_footer_undelivered)
    TextView tvFooterUndelivered;

    @BindView(R.id.tv_footer_delivered)
    TextView tvFooterDelivered;

    @BindView(R.id.rl_task_detail_footer)
    RelativeLayout rlTaskDetailFooter;

    @BindView(R.id.ll_task_detail_footer)
    LinearLayout llTaskDetailFooter;

    // Alternate Contact Parent Layout
    @BindView(R.id.ll_alternate_contact_parent)
    LinearLayout llALternateContactParent;
    @BindView(R.id.ll_alternate_contact_details_parent)
    LinearLayout llALternateContactDetailsParent;

    @BindView(R.id.tv_alternate_name)
    TextView tvAlternateName;
    @BindView(R.id.tv_alternate_address)
    TextView tvAlternateAddress;
    @BindView(R.id.tv_alternate_relation)
    TextView tvAlternateRelation;
    @BindView(R.id.ll_dial_in_cn)
    LinearLayout llDialInCn;

    /**
     * Taken from the context in onAttach, and only when the host is a RiderActivity. Glide,
     * network checks, permission checks and screen loading all use it, and their surrounding catch
     * blocks log the exception if it is null.
     */
    private RiderActivity activity;

    /**
     * Reference to the application's bulk array, read in onViewCreated and replaced in onClick by
     * the result of RiderUtils.setConsignmentsState. Its first consignment drives the
     * number-masking decisions and is the one shown on screen.
     */
    private BulkArray fragmentBulkArray;
    /**
     * Cached in onAttach and, as a fallback, in onViewCreated; onClick reads and writes the shared
     * bulk array through it.
     */
    private RiderApplication application;
    /**
     * Toolbar icon reused as the call button, assigned in initializeToolbar. setUpView changes its
     * visibility, so initializeToolbar must run first.
     */
    private ImageView ivRefreshView;
    /**
     * Numbers the call button can dial, in order: the location phone, then the alternate phone,
     * each added only when non-empty. setUpView rebuilds it only when the consignment has a
     * location; otherwise it keeps its previous value, which may be null.
     */
    private List<String> phoneNumberList;

    /**
     * Reusable buffer for the debug log line in onViewCreated; it is cleared after use so the next
     * append starts empty.
     */
    StringBuilder logStringBuilder = new StringBuilder();


    /**
     * No arguments are set here. onViewCreated reads "task_list_item_title" and
     * "from_completed_task" from getArguments(), so the caller must attach a Bundle before the
     * fragment is shown; without one the read throws, the exception is logged, and the screen is
     * left unfilled.
     */
    public static PendingTaskDetailFragment newInstance() {
        PendingTaskDetailFragment fragment = new PendingTaskDetailFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Retaining keeps fragmentBulkArray, phoneNumberList and the cached activity fields
            // across activity recreation, while the views themselves are inflated and bound again.
            setRetainInstance(true);
        }
        catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof RiderActivity) {

                // The current activity is taken on every attach, so a retained fragment follows
                // reattachment.
                activity = ((RiderActivity) context);
                // Cast to RiderApplication, which holds the shared bulk array and is the
                // application class this code expects.
                application = ((RiderApplication) activity.getApplication());
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       try {
           // A retained fragment can reach onCreateView more than once, and EventBus throws if the
           // same subscriber registers twice, so registration is guarded. onDestroyView
           // unregisters again.
           if (!EventBus.getDefault().isRegistered(this))
               EventBus.getDefault().register(this);

           // attachToRoot is false because the fragment manager attaches the returned view to the
           // container itself.
           View root = inflater.inflate(R.layout.revamp_fragment_task_details, container, false);

           return root;
       }
       catch (Exception e){
           e.printStackTrace();
           Crashlytics.logException(e);
       }
       // Reached only when inflation threw; with a null view the fragment has no UI and
       // onViewCreated is not called.
       return null;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);

            // Binding must happen before any field view is touched below.
            unbinder = ButterKnife.bind(this, view);
            if (application == null) {

                // Fallback for when onAttach did not set the application. It relies on activity
                // already being set, and clearing the temporary delivery phone number happens only
                // on this path.
                application = (RiderApplication) activity.getApplication();
                clearTempPhoneNumber();
            }

            // The screen always shows the first consignment. An empty consignment list throws at
            // get(0) further down, the catch logs it, and the screen stays unfilled.
            fragmentBulkArray = application.getBulkArray();
            List<String> consignmentsNumbers = new ArrayList<>();

            for (Consignment consignment : fragmentBulkArray.getConsignments()) {
                consignmentsNumbers.add(consignment.getService_type_id());
            }

            Bundle bundle = getArguments();
            final String taskListItemTitle = bundle.getString("task_list_item_title");

            // Defaults to false, so the footer actions stay visible unless the caller marks the
            // task as completed.
            boolean isFromCompletedTask = bundle.getBoolean("from_completed_task", false);

            final Consignment consignment = fragmentBulkArray.getConsignments().get(0);

            android.util.Log.d("hello", taskListItemTitle);
            logStringBuilder.append("consignment is: ").append(consignment.getReference_number());
            android.util.Log.d("hello", logStringBuilder.toString());

            // Reset so the next log line does not carry this reference number.
            logStringBuilder.setLength(0);

            // A null retained flag is normalised to false before any later code reads it as a
            // boolean.
            if (consignment.getIs_retained() == null) {
                consignment.setIs_retained(false);
            }
            // Must precede setUpView, which toggles the visibility of the call icon created here.
            initializeToolbar();

            setUpView(consignment);
            // An RTO movement hides the retained action. If the hub is also a franchisee,
            // Delivered is restyled as the primary button and Undelivered is hidden, which leaves
            // Delivered as the only action.
            if (consignment.getMovementType() != null && consignment.getMovementType().equalsIgnoreCase("rto")) {
                tvFooterUndeliveredRetained.setVisibility(View.GONE);

                if (consignment.getHubType() != null && consignment.getHubType().equalsIgnoreCase("Franchisee")) {
                    tvFooterDelivered.setBackground(getResources().getDrawable(R.drawable.ripple));
                    tvFooterDelivered.setTextColor(getResources().getColor(R.color.white));
                    tvFooterUndelivered.setVisibility(View.GONE);
                }
            }

            // Preference flag, default false. The retained action can be hidden by this flag, by
            // RTO movement or by HYPERLOCAL type; none of these steps ever shows it again, so any
            // one of them is enough to hide it.
            Boolean disableRetainedAction = RiderUtils.getSharedPrefs(RiderApplication.context).getBoolean("hide_undelivered_retained", false);
            if (disableRetainedAction) {
                tvFooterUndeliveredRetained.setVisibility(View.GONE);
            }

            // On Click of Completed Task's Item, hide task actions including
            // Delivered and Undelivered Actions
            if (isFromCompletedTask) {
                rlTaskDetailFooter.setVisibility(View.GONE);
            }
            if (consignment.getConsignment_type() != null && consignment.getConsignment_type().equalsIgnoreCase("HYPERLOCAL")) {
                tvFooterUndeliveredRetained.setVisibility(View.GONE);
            }

        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Skipped when the fragment is not attached, because removing the stored number needs a
     * context.
     */
    private void clearTempPhoneNumber() {
        if(getContext() != null)
            DeliveryPhoneNumberPrefs.Companion.removePhoneNumber(getContext());
    }

    /**
     * Fills every section from one consignment. It runs from onViewCreated and again for each
     * DeliveryDetailsChangedEvent, so it may run over views it has already filled. Many branches
     * only hide views, so a section hidden once stays hidden on a redraw. It also writes to the
     * consignment: COD is turned off for self-added tasks, and the collection mode may be forced
     * to "cash".
     */
    private void setUpView(Consignment taskListData) throws ParseException {
        if (taskListData.getLocation() != null && taskListData.getLocation().getName() != null) {
            tvAddressName.setText(taskListData.getLocation().getName());
        } else {
            tvAddressName.setText("");
        }

        // Both null and empty reference numbers hide the text.
        if (taskListData.getReference_number() != null && !taskListData.getReference_number().equalsIgnoreCase("")) {
            tvRefNumber.setText(taskListData.getReference_number());
        } else {
            tvRefNumber.setVisibility(View.GONE);
        }

        // The name is shown only when both the service type id and its name are non-empty;
        // otherwise the text keeps whatever it held before.
        if ((taskListData.getService_type_id() != null && !taskListData.getService_type_id().equalsIgnoreCase("")) &&
                (taskListData.getService_type_name() != null && !taskListData.getService_type_name().equalsIgnoreCase(""))
        ) {
            tvServiceType.setText(taskListData.getService_type_name());
        }

        // CONSIGNMENT NOTES
        if (taskListData.getNotes() != null && !taskListData.getNotes().equals("")) {
            llConsignmentsNotes.setVisibility(View.VISIBLE);
            tvNotes.setText(taskListData.getNotes());
        } else {
            llConsignmentsNotes.setVisibility(View.GONE);
        }

        // Color.parseColor throws IllegalArgumentException for text it cannot parse. Catching it
        // here lets the rest of the setup continue with the default background. The resource
        // colour is applied only when the lookup returns non-zero.
        try {
            if (taskListData.getBg_color() != null) {
                tvServiceType.setBackgroundColor(Color.parseColor(taskListData.getBg_color()));
            } else {
                int backgroundColor = RiderUtils.getColor(RiderApplication.context, R.color.service_type_background_color);
                if (backgroundColor != 0) {
                    tvServiceType.setBackgroundColor(backgroundColor);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
       // When no dial-in number exists for this reference number, the empty result hides its whole
       // row.
       String dialInNumber =  RiderUtils.getDialInCnNumber(activity,taskListData.getReference_number());
        if(!dialInNumber.isEmpty())
           tvDialInCn.setText(dialInNumber);
        else
            llDialInCn.setVisibility(View.GONE);

        // Priority tasks get the important icon and a highlighted reference row. Non-priority
        // tasks are not reset, so a redraw keeps an earlier highlight.
        if (taskListData.getTask_priority() != null && taskListData.getTask_priority().equalsIgnoreCase("priority")) {
            ivRefNumber.setImageResource(R.drawable.ic_important);
            llConsignmentRefParent.setBackgroundColor(RiderUtils.getColor(RiderApplication.context, R.color.priorityConsignment));
        }

        /// Set time delivery Time slot Value

        if (taskListData.getDelivery_time_slot() != null && !taskListData.getDelivery_time_slot().equalsIgnoreCase("")) {

            // To Visible Time Slot in case it is not visible
            llTimeSlotParent.setVisibility(View.VISIBLE);

            // The slot is lower-cased and trimmed before matching; for example " Slot2 " becomes
            // "slot2" and shows "After 2:00 PM" with the evening icon. Unmatched values keep the
            // text and icon already on screen while the row is visible.
            switch (taskListData.getDelivery_time_slot().toLowerCase().trim()) {
                case "slot1":
                    tvTimeSlot.setText("Before 2:00 PM");
                    ivTimeSlot.setImageResource(R.drawable.ic_day);
                    tvRescheduledTag.setBackgroundColor(RiderUtils.getColor(RiderApplication.context, R.color.rescheduleNormal));
                    break;
                case "slot2":
                    tvTimeSlot.setText("After 2:00 PM");
                    ivTimeSlot.setImageResource(R.drawable.ic_eve);
                    tvRescheduledTag.setBackgroundColor(RiderUtils.getColor(RiderApplication.context, R.color.rescheduleNormal));
                    break;

                case "not_today":
                    ivTimeSlot.setImageResource(R.drawable.ic_rescheduled_otherday);
                    tvTimeSlot.setTextColor(RiderUtils.getColor(RiderApplication.context, R.color.rescheduleNotToday));
                    tvTimeSlot.setText("Not Today");
                    tvRescheduledTag.setBackgroundColor(ContextCompat.getColor(RiderApplication.context, R.color.rescheduleNotToday));
                    break;
            }

        } else {
            // Only the icon and text are hidden, not llTimeSlotParent, so the rescheduled or
            // slot-missed tag inside that parent can still appear.
            ivTimeSlot.setVisibility(View.GONE);
            tvTimeSlot.setVisibility(View.GONE);
        }

        // A rescheduled task forces the slot row visible even when it has no slot, so the
        // "Rescheduled" tag has a place to show.
        if (taskListData.getIs_rescheduled()) {
            llTimeSlotParent.setVisibility(View.VISIBLE);
            tvRescheduledTag.setVisibility(View.VISIBLE);
            tvRescheduledTag.setText("Rescheduled");
        } else {
            tvRescheduledTag.setVisibility(View.GONE);
        }

        // Runs after the rescheduled check, so it wins. For example, a task that is both
        // rescheduled and past its slot shows "Slot Missed" in the slot-missed colour.
        if (RiderUtils.isSlotMissed(taskListData.getDelivery_time_slot())) {
            tvRescheduledTag.setVisibility(View.VISIBLE);
            tvRescheduledTag.setText("Slot Missed");
            tvRescheduledTag.setBackgroundColor(ContextCompat.getColor(RiderApplication.context,R.color.slotMissed));
        }
        // Each part defaults to empty so the joining code below can skip the parts that are
        // missing.
        String address_line_1 = "";
        String address_line_2 = "";
        String address_line_3 = "";
        if (taskListData.getLocation() != null) {

            if (taskListData.getLocation().getAddress_line_1() != null && !taskListData.getLocation().getAddress_line_1().equalsIgnoreCase("")) {
                address_line_1 = taskListData.getLocation().getAddress_line_1();
            }
            if (taskListData.getLocation().getAddress_line_2() != null && !taskListData.getLocation().getAddress_line_2().equalsIgnoreCase("")) {
                address_line_2 = taskListData.getLocation().getAddress_line_2();
            }
            if (taskListData.getLocation().getPincode() != null && !taskListData.getLocation().getPincode().equalsIgnoreCase("")) {
                address_line_3 = taskListData.getLocation().getPincode();
            }

            // Set only when a location exists; the navigate text then opens maps for that location
            // via onMapClick.
            tvNavigate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMapClick(taskListData.getLocation());

                }
            });
            // The call icon ends up visible when there is at least one number or when number
            // masking is on. For example, with an empty phone, an alternate phone present and
            // masking off, the first branch hides the icon, the second shows it again, and the
            // list holds only the alternate number.
            phoneNumberList = new ArrayList<>();
            if (taskListData.getLocation().getPhone() != null && !taskListData.getLocation().getPhone().equals("")) {
                ivRefreshView.setVisibility(View.VISIBLE);
                phoneNumberList.add(taskListData.getLocation().getPhone());
            } else {
                // With masking on, no raw number is needed: checkCallPermission calls through
                // CallViaThirdParty, or through the stored bridge number when offline.
                if (fragmentBulkArray.getConsignments().get(0).isAllow_number_masking()) {
                    ivRefreshView.setVisibility(View.VISIBLE);
                } else {
                    ivRefreshView.setVisibility(View.GONE);
                }
            }
            // This branch only ever makes the icon visible, so it can undo the hide done just
            // above.
            if (taskListData.getLocation().getAlternate_phone() != null && !taskListData.getLocation().getAlternate_phone().equals("")) {
                ivRefreshView.setVisibility(View.VISIBLE);
                phoneNumberList.add(taskListData.getLocation().getAlternate_phone());
            } else {
                if (fragmentBulkArray.getConsignments().get(0).isAllow_number_masking()) {
                    ivRefreshView.setVisibility(View.VISIBLE);
                }
            }

        }
        // Non-empty parts are joined with bare commas. For example, "12 Main St", an empty second
        // line and "110001" give "12 Main St,110001".
        StringBuilder addressStringBuilder = new StringBuilder();
        if (!address_line_1.equalsIgnoreCase("")) {
            addressStringBuilder.append(address_line_1);
        }
        if (!address_line_2.equalsIgnoreCase("")) {
            if (!address_line_1.equalsIgnoreCase("")) {
                addressStringBuilder.append(",");
            }
            addressStringBuilder.append(address_line_2);
        }
        if (!address_line_3.equalsIgnoreCase("")) {
            if (!address_line_1.equalsIgnoreCase("") || !address_line_2.equalsIgnoreCase("")) {
                addressStringBuilder.append(",");
            }
            addressStringBuilder.append(address_line_3);
        }
        tvAddress.setText(addressStringBuilder.toString());

        // The address section is hidden only when all three parts are empty; it is never made
        // visible again here.
        if (address_line_1.equalsIgnoreCase("") && address_line_2.equalsIgnoreCase("") && address_line_3.equals("")) {
            llAddressParent.setVisibility(View.GONE);
        }

        // Records whether the COD section is shown, so the attempts branch knows whether it may
        // also hide the shared COD/attempts parent.
        boolean flag = false;
        // Self-added tasks are never treated as COD. This writes into the consignment object from
        // the bulk array.
        if (taskListData.getSelfAdded()) {
            taskListData.setIs_cod(false);
        }

        if (taskListData.getIs_cod() != null && taskListData.getIs_cod()) {
            llCodParent.setVisibility(View.VISIBLE);
            String cod_collection_mode = "";
            if (taskListData.getCod_collection_mode() != null)
            {
                // Matching is case-insensitive. An unknown or null mode shows the cash label; when
                // the "allow_cash_edit" preference (default true) is false, the consignment's mode
                // is also rewritten to "cash".
                switch (taskListData.getCod_collection_mode().toLowerCase()) {
                    case "cash":
                        cod_collection_mode = getString(R.string.payment_mode_cash);
                        break;
                    case "cheque":
                        cod_collection_mode = getString(R.string.payment_mode_cheque);
                        break;
                    case "dd":
                        cod_collection_mode = getString(R.string.payment_mode_dd);
                        break;
                    default:
                        cod_collection_mode = getString(R.string.payment_mode_cash);
                        boolean allowCashEdit = RiderUtils.getSharedPrefs(getContext()).getBoolean("allow_cash_edit", true);
                        if (!allowCashEdit) {
                            taskListData.setCod_collection_mode("cash");
                        }
                }
            }
            else
            {
                cod_collection_mode = getString(R.string.payment_mode_cash);
                boolean allowCashEdit = RiderUtils.getSharedPrefs(getContext()).getBoolean("allow_cash_edit", true);
                if (!allowCashEdit) {
                    taskListData.setCod_collection_mode("cash");
                }
            }

            String currency_string = taskListData.getCurrency_string();

            String codAmount ="";
            // A zero amount shows as "0" rather than "0.0". Other amounts use String.valueOf, so
            // 250 is displayed as "250.0 /-".
            double cod_amount = taskListData.getCod_amount();
           if(cod_amount == 0)
               codAmount = "0";
           else
               codAmount = String.valueOf(cod_amount);


            if (currency_string != null && !currency_string.equalsIgnoreCase("null")) {
                tvCod.setText(codAmount  + " /-");
            } else {
                tvCod.setText(codAmount + " /-");
            }

            flag = true;
        } else {
            llCodParent.setVisibility(View.GONE);
        }
        // The attempt count is a string parsed as an int. Non-numeric text throws out of setUpView
        // to the caller's catch, which leaves the phone, location and alternate sections unset.
        // "2" shows "Attempts: 2"; "0" hides the row, and also hides the parent when COD is not
        // shown.
        if (taskListData.getAttempt_count() != null) {
            int attemptCount = Integer.parseInt(taskListData.getAttempt_count());
            if (attemptCount >= 1) {
                tvAttemptCount.setVisibility(View.VISIBLE);
                String attemptString = "Attempts: " + attemptCount;
                tvAttemptCount.setText(attemptString);
            } else {
                llAttemptCountParent.setVisibility(View.GONE);
                if (!flag) {
                    llCodAttemptsParent.setVisibility(View.GONE);
                }
            }
        } else {
            llAttemptCountParent.setVisibility(View.GONE);
            if (!flag) {
                llCodAttemptsParent.setVisibility(View.GONE);
            }
        }
        // Under number masking the raw phone row is always hidden; otherwise it shows the location
        // phone if there is one.
        if (fragmentBulkArray.getConsignments().get(0).isAllow_number_masking()) {
            llPhoneParent.setVisibility(View.GONE);
        } else {
            if (taskListData.getLocation() != null && taskListData.getLocation().getPhone() != null && !taskListData.getLocation().getPhone().equalsIgnoreCase("")) {
                tvPhone.setText(taskListData.getLocation().getPhone());
            } else {
                llPhoneParent.setVisibility(View.GONE);
            }
        }

        // With coordinates, the navigate text is hidden and the pinned-location section is shown.
        // Without a network connection only the text stays; no map is loaded and no tap listener
        // is set.
        if (taskListData.getLocation() != null && taskListData.getLocation().getLat() != null && taskListData.getLocation().getLng() != null) {
            tvNavigate.setVisibility(View.GONE);
            llLocationParent.setVisibility(View.VISIBLE);
            tvLocationText.setText("Location Pinned on map available");
            if (RiderUtils.isNetworkConnected(activity)) {
                // Map width is 80% of the screen width with a fixed height of 400; for example, a
                // 1080 px wide screen gives "864x400".
                String imageSize = String.valueOf((RiderUtils.getScreenSize(activity).widthPixels * 80) / 100) + "x400";

                // The static map is centred on the coordinates with a red marker at the same point
                // and zoom 16.
                String staticMapUrl = "https://maps.googleapis.com/maps/api/staticmap?center=" +
                        taskListData.getLocation().getLat() + "," + taskListData.getLocation().getLng() +
                        "&markers=color:red%7C" + taskListData.getLocation().getLat()
                        + "," + taskListData.getLocation().getLng() +
                        "&zoom=16&size=" + imageSize +
                        "&key=YOUR_GOOGLE_MAPS_API_KEY";

                // Loads asynchronously and caches the source on disk. The views can be unbound by
                // the time the bitmap arrives, hence the null check before they are touched.
                Glide.with(activity).load(staticMapUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (tvLocationText == null || ivStaticMapImage == null) {
                            return;
                        }
                        tvLocationText.setVisibility(View.GONE);
                        ivStaticMapImage.setVisibility(View.VISIBLE);
                        ivStaticMapImage.setImageBitmap(resource);
                    }
                });

                // Tapping the map image opens the same maps intent as the navigate action.
                ivStaticMapImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMapClick(taskListData.getLocation());
                    }
                });
            }
        } else {
            // Without coordinates the whole location section is hidden.
            llLocationParent.setVisibility(View.GONE);
            tvLocationText.setText("Location Unavailable");
            tvRequestLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // The alternate contact section is only kept when a relation is known
        boolean hasAlternateRelation = false;
        // Each missing name or address hides only its own text. The section as a whole is then
        // dropped below whenever the relation is null, even if the name and address were filled.
        if (taskListData.getAlternate_receiver_details() != null) {
            if (taskListData.getAlternate_receiver_details().getName() != null) {
                tvAlternateName.setText(taskListData.getAlternate_receiver_details().getName());
            } else {
                tvAlternateName.setVisibility(View.GONE);

            }
            if (taskListData.getAlternate_receiver_details().getAddress() != null) {
                tvAlternateAddress.setText(taskListData.getAlternate_receiver_details().getAddress());
            } else {
                tvAlternateAddress.setVisibility(View.GONE);

            }
            if (taskListData.getAlternate_receiver_details().getType_name() != null) {
                tvAlternateRelation.setText(taskListData.getAlternate_receiver_details().getType_name());
                hasAlternateRelation = true;
            } else {
                tvAlternateRelation.setVisibility(View.GONE);

            }
        } else {
            llALternateContactParent.setVisibility(View.GONE);
        }
        if (!hasAlternateRelation) {
            llALternateContactParent.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the label, back button and refresh icon inside the toolbar by id, and turns the
     * refresh icon into a call button. If a lookup fails, the exception is logged and
     * ivRefreshView may stay null, which makes setUpView's visibility calls throw into
     * onViewCreated's catch.
     */
    private void initializeToolbar() {

       try {
           TextView tvToolbarLabel = (TextView) toolbar.findViewById(R.id.tv_toolbar_label);
           LinearLayout llToolbarBack = (LinearLayout) toolbar.findViewById(R.id.iv_toolbar_back);
           ivRefreshView = (ImageView) toolbar.findViewById(R.id.iv_toolbar_refresh);
           tvToolbarLabel.setText(R.string.fragment_task_detail_title);
           ivRefreshView.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_white));
           ivRefreshView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   checkCallPermission();

               }
           });
           llToolbarBack.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   onBackPressed();
               }
           });
       }
       catch (Exception e){
           e.printStackTrace();
           Crashlytics.logException(e);
       }
    }

    /**
     * Without CALL_PHONE the permission is requested and the outcome is handled in
     * onRequestPermissionsResult. With it, masking on means a third-party call when online, or a
     * call to the "static_bridge_number" preference when offline. Masking off means one number is
     * dialled directly, several numbers open a chooser, and an empty list does nothing.
     */
    private void checkCallPermission() {
       try {
           String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
           if (ContextCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
               requestPermissions(permissions, REQUEST_CALL);
           } else {
               // Both size branches repeat the same masking check. For example, with masking off
               // and the list ["A"], this branch dials "A"; with ["A","B"], the else branch shows
               // the chooser.
               if (phoneNumberList.size() <= 1) {
                   if (fragmentBulkArray.getConsignments().get(0).isAllow_number_masking()) {
                       if (RiderUtils.isNetworkConnected(RiderApplication.context)) {
                           new CallViaThirdParty(fragmentBulkArray.getConsignments().get(0).getReference_number(), activity).execute();
                       } else {
                           RiderUtils.call(activity, RiderUtils.getSharedPrefs(RiderApplication.context).getString("static_bridge_number", ""));
                       }
                   } else if (phoneNumberList.size() == 1) {
                       RiderUtils.call(activity, phoneNumberList.get(0));
                   }
               } else {
                   if (fragmentBulkArray.getConsignments().get(0).isAllow_number_masking()) {
                       if (RiderUtils.isNetworkConnected(RiderApplication.context)) {
                           new CallViaThirdParty(fragmentBulkArray.getConsignments().get(0).getReference_number(), activity).execute();
                       } else {
                           RiderUtils.call(activity, RiderUtils.getSharedPrefs(RiderApplication.context).getString("static_bridge_number", ""));
                       }
                   } else {
                       RiderUtils.showCallDialog(activity, phoneNumberList);
                   }
               }
           }
       }
       catch (Exception e){
           e.printStackTrace();
           Crashlytics.logException(e);
       }

    }


    /**
     * Builds a maps search query. Coordinates become a quoted "lat,lng"; otherwise the address
     * lines and pincode are joined with spaces. For example, lat 12.9 and lng 77.6 give
     * "\"12.9,77.6\"", which is URI-encoded into geo:0,0?q=. The location must be non-null, and
     * both callers in setUpView are set only inside a non-null location check.
     */
    public void onMapClick(Location location) {

        String address = "";

        if (location.getLat() != null && location.getLng() != null) {
            address = "\"" + location.getLat().toString() + ","
                    + location.getLng().toString() + "\"";
            android.util.Log.d("Got lat long ", address);

        } else {
            if (location.getAddress_line_1() != null && !location.getAddress_line_1().equals("")) {
                address = address + location.getAddress_line_1() + " ";
            }

            if (location.getAddress_line_2() != null && !location.getAddress_line_2().equals("")) {
                address = address + location.getAddress_line_2() + " ";
            }
            if (location.getPincode() != null && !location.getPincode().equals("")) {
                address = address + location.getPincode();
            }
        }

        // Create a Uri from an intent string. Use the result to create an Intent.
        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(address));

        // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Make the Intent explicit by setting the Google Maps package
        mapIntent.setPackage("com.google.android.apps.maps");

        // Attempt to start an activity that can handle the Intent
        if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Runs only when the Google Maps package can resolve the intent; otherwise a toast
            // explains that maps was not found.
            startActivity(mapIntent);
        } else {
            RiderUtils.showToast(activity, getString(R.string.maps_not_found_error), Toast.LENGTH_SHORT);
        }
    }


    /**
     * Shared setup for all three footer actions. The consignment states are recomputed, then the
     * delivery process values for the first consignment's customer, product type and service type
     * are loaded from the database into the activity, where StateMachine reads them. Each action
     * then writes statuses, stores the bulk array, assigns a fresh UUID bulk id, loads the next
     * screen and logs an analytics event.
     */
    @OnClick({R.id.tv_footer_undelivered_retained, R.id.tv_footer_undelivered, R.id.tv_footer_delivered})
    public void onClick(View view) {
       try {
           DBHelper dbHelper = RiderApplication.getDbHelper();

           fragmentBulkArray = RiderUtils.setConsignmentsState(getActivity(), application.getBulkArray());

           activity.createDeliveryProcessValues(dbHelper.getDeliveryProcessValues(
                   fragmentBulkArray.getConsignments().get(0).getCustomer_id(),
                   fragmentBulkArray.getConsignments().get(0).getProduct_type_id(),
                   fragmentBulkArray.getConsignments().get(0).getService_type_id()));

           Screens screenToMove;
           switch (view.getId()) {
               // Marks the bulk and every consignment as attempted and retained, then moves on
               // from the task details screen with Status.UNDELIVERED and no COD.
               case R.id.tv_footer_undelivered_retained:
                  try {
                      fragmentBulkArray.setStatus("attempted");
                      fragmentBulkArray.setIs_retained(true);
                      for (int i = 0; i < fragmentBulkArray.getConsignments().size(); i++) {
                          fragmentBulkArray.getConsignments().get(i).setIs_retained(true);
                          fragmentBulkArray.getConsignments().get(i).setStatus("attempted");
                      }
                      application.setBulkArray(fragmentBulkArray);
                      screenToMove = StateMachine.nextScreenToLoad(
                              Screens.DELIVERY_TASK_DETAILS_SCREEN,
                              Status.UNDELIVERED,
                              activity.mDeliveryProcessValues, false);
                      // A new random UUID is generated for each action, so every attempt carries
                      // its own bulk id.
                      String uuidString = UUID.randomUUID().toString();
                      fragmentBulkArray.setBulk_id(uuidString);
                      ScreenLoader.loadNextScreen(activity, screenToMove);
                  }
                  catch (Exception e){
                      e.printStackTrace();
                      Crashlytics.logException(e);
                  }

                   // Outside the inner try, so the analytics event is still logged when setting up
                   // the next screen threw.
                   Bundle retainBundle = new Bundle();
                   retainBundle.putString("task_undeliveredRetained", "task delivered");
                   ((RiderActivity) getActivity()).eventLog("task_undeliveredRetained", retainBundle);
                   break;
               case R.id.tv_footer_undelivered:
                   // Same status update as the retained action, but with retained set to false on
                   // the bulk and on every consignment.
                   try {
                       fragmentBulkArray.setStatus("attempted");
                       fragmentBulkArray.setIs_retained(false);
                       for (int i = 0; i < fragmentBulkArray.getConsignments().size(); i++) {
                           fragmentBulkArray.getConsignments().get(i).setIs_retained(false);
                           fragmentBulkArray.getConsignments().get(i).setStatus("attempted");
                       }
                       application.setBulkArray(fragmentBulkArray);
                       // A "delivery_timeslots" preference equal to the text "null" or "[]" skips
                       // rescheduling and goes straight to the next screen. Any other value,
                       // including the "" returned when the preference is missing, opens the
                       // reschedule screen.
                       String delivery_time_slots = RiderUtils.getSharedPrefs(activity).getString("delivery_timeslots", "");

                       String uuidString = UUID.randomUUID().toString();

                       fragmentBulkArray.setBulk_id(uuidString);
                       if (delivery_time_slots.equals("null") || delivery_time_slots.equals("[]")) {

                           screenToMove = StateMachine.nextScreenToLoad(
                                   Screens.DELIVERY_TASK_DETAILS_SCREEN,
                                   Status.UNDELIVERED,
                                   activity.mDeliveryProcessValues, false);

                           ScreenLoader.loadNextScreen(activity, screenToMove);
                       } else {
                           loadUndeliveredResheduledScreen();
                       }
                   }catch (Exception e){
                       e.printStackTrace();
                       Crashlytics.logException(e);
                   }
                   Bundle unDeliverBundle = new Bundle();
                   unDeliverBundle.putString("task_undelivered", "task undelivered");
                   ((RiderActivity) getActivity()).eventLog("task_undelivered", unDeliverBundle);

                   break;
               case R.id.tv_footer_delivered:
                  try {
                      // Marks the bulk and every consignment as delivered before computing COD and
                      // OTP needs across all consignments.
                      fragmentBulkArray.setStatus("delivered");
                      for (int i = 0; i < fragmentBulkArray.getConsignments().size(); i++) {
                          fragmentBulkArray.getConsignments().get(i).setStatus("delivered");
                      }
                      application.setBulkArray(fragmentBulkArray);
                      boolean isCod = RiderUtils.isCodPresent(fragmentBulkArray.getConsignments());
                      boolean isOtpNeeded = RiderUtils.isOtpPresent(fragmentBulkArray.getConsignments());
                      Set<String> contactlessDeliveryRegexSet = RiderUtils.getSharedPrefs(RiderApplication.context).getStringSet("CONTACT_LESS_DELIVERY_REGEX_LIST", null);
                      Consignment consignment = fragmentBulkArray.getConsignments().get(0);
                      // DELIVERED_WITH_OTP is chosen only when three things hold: an OTP is
                      // needed, the contactless regex set is stored, and the first consignment's
                      // reference number fully matches one of its patterns. Otherwise the plain
                      // DELIVERED path is used.
                      if (isOtpNeeded && contactlessDeliveryRegexSet != null &&
                              consignmentNumberMatchesContactLessDeliveryRegex(consignment, contactlessDeliveryRegexSet)) {
                          screenToMove = StateMachine.nextScreenToLoad(
                                  Screens.DELIVERY_TASK_DETAILS_SCREEN,
                                  Status.DELIVERED_WITH_OTP,
                                  activity.mDeliveryProcessValues,
                                  isCod);
                      } else {
                          screenToMove = StateMachine.nextScreenToLoad(
                                  Screens.DELIVERY_TASK_DETAILS_SCREEN,
                                  Status.DELIVERED,
                                  activity.mDeliveryProcessValues,
                                  isCod);
                      }
                      // Recomputes the next screen as if starting from the OTP screen. This
                      // applies to a self-added task that StateMachine sent to the OTP screen, and
                      // to any HYPERLOCAL task. The same OTP and contactless test as above chooses
                      // the status.
                      if ((consignment.getSelfAdded() && screenToMove == Screens.DELIVERY_OTP_SCREEN) || ((consignment.getConsignment_type() != null && consignment.getConsignment_type().equalsIgnoreCase("HYPERLOCAL")))) {
                          if (isOtpNeeded && contactlessDeliveryRegexSet != null) {

                              if (consignmentNumberMatchesContactLessDeliveryRegex(consignment, contactlessDeliveryRegexSet)) {
                                  screenToMove = StateMachine.nextScreenToLoad(Screens.DELIVERY_OTP_SCREEN,
                                          Status.DELIVERED_WITH_OTP,
                                          activity.mDeliveryProcessValues,
                                          isCod);
                              } else {
                                  screenToMove = StateMachine.nextScreenToLoad(Screens.DELIVERY_OTP_SCREEN,
                                          Status.DELIVERED,
                                          activity.mDeliveryProcessValues,
                                          isCod);
                              }
                          } else {
                              screenToMove = StateMachine.nextScreenToLoad(Screens.DELIVERY_OTP_SCREEN,
                                      Status.DELIVERED,
                                      activity.mDeliveryProcessValues,
                                      isCod);
                          }
                      }
                      // When the "IS_HYPERLOCAL_OTP_IGNORE" preference is on, a HYPERLOCAL task
                      // always moves on from the OTP screen with plain DELIVERED, overriding the
                      // choices above.
                      if (RiderUtils.getSharedPrefs(activity).getBoolean("IS_HYPERLOCAL_OTP_IGNORE", false) && consignment.getConsignment_type() != null && consignment.getConsignment_type().equalsIgnoreCase("HYPERLOCAL")) {
                          screenToMove = StateMachine.nextScreenToLoad(Screens.DELIVERY_OTP_SCREEN,
                                  Status.DELIVERED,
                                  activity.mDeliveryProcessValues,
                                  isCod);
                      }

                      String uuidString = UUID.randomUUID().toString();
                      fragmentBulkArray.setBulk_id(uuidString);
                      ScreenLoader.loadNextScreen(activity, screenToMove);
                  }
                  catch (Exception e){
                      e.printStackTrace();
                      Crashlytics.logException(e);
                  }

                   Bundle bundle1 = new Bundle();
                   bundle1.putString("task_delivered", "task delivered");
                   activity.eventLog("task_delivered", bundle1);
                   break;
           }
       }
       catch (Exception e){
           e.printStackTrace();
           Crashlytics.logException(e);
       }
    }

    /**
     * Returns <code>true</code> if consignment number matches any of the contactless delivery regex,
     * <code>false</code> otherwise.
     */
    private boolean consignmentNumberMatchesContactLessDeliveryRegex(Consignment consignment, Set<String> contactLessDeliveryRegex) {
        // Uses matches(), so the whole reference number must fit the pattern. For example,
        // "AB\\d+" accepts "AB123" but not "XAB123". An empty set returns false, and each pattern
        // is compiled again on every call.
        for (String regex : contactLessDeliveryRegex) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(consignment.getReference_number());
            if (matcher.matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses EventBus's default thread mode, so it runs on whichever thread posts the event. It
     * redraws from the first consignment of the current bulk array, and failures are only logged.
     */
    @Subscribe
    public void onDeliveryDetailsChanged(DeliveryDetailsChangedEvent event) {
       try {
           setUpView(fragmentBulkArray.getConsignments().get(0));
       }
       catch (Exception e){
           Crashlytics.logException(e);
       }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On a grant, one number is dialled and several open a chooser, while an empty list does
        // nothing; this path does not consult number masking. On a refusal only a toast is shown.
        switch (requestCode) {
            case REQUEST_CALL:
               try {
                   if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) //Permission Granted
                   {

                       android.util.Log.d("hello", "Got the permission");
                       if (phoneNumberList.size() == 1) {
                           RiderUtils.call(activity, phoneNumberList.get(0));
                       } else if (phoneNumberList.size() > 1) {
                           RiderUtils.showCallDialog(activity, phoneNumberList);
                       }
                   } else {
                       android.util.Log.d("hello", "permission denied");
                       // A refusal is reported once; the rider can tap the call icon to ask again.
                       RiderUtils.showToast(activity, "Call permission denied", Toast.LENGTH_SHORT);
                   }
               }
               catch (Exception e){
                   e.printStackTrace();
                   Crashlytics.logException(e);
                   // Any failure restarts the permission check, which dials or requests again
                   // depending on the current permission state.
                   checkCallPermission();
               }

                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Views are unbound first, then the fragment leaves the EventBus, so no delivery-details event
     * reaches setUpView after its views are gone. onCreateView registers again for the next view.
     */
    @Override
    public void onDestroyView() {

       try {
           if(unbinder != null ) {
               unbinder.unbind();
           }
           Log.e(TAG, "unregistering event bus for " + this);
           EventBus.getDefault().unregister(this);
       }
       catch (Exception e){
           e.printStackTrace();
           Crashlytics.logException(e);
       }
        super.onDestroyView();
    }

    /**
     * Only acts while visible. A self-added task has COD reset to false before the fragment
     * removes itself, and the task list detail tag is returned to the caller; otherwise the
     * superclass decides.
     */
    @Override
    public String onBackPressed() {
       if(isVisible()) {
           if(fragmentBulkArray != null && fragmentBulkArray.getConsignments().get(0).getSelfAdded()){
               fragmentBulkArray.getConsignments().get(0).setIs_cod(false);
           }
           removeSelf((RiderActivity) getActivity(), this);
           return getString(R.string.fragment_task_list_detail_tag);
       }
        return super.onBackPressed();
    }

    /**
     * Adds the reschedule fragment on top of this one (mode "ADD") under its string tag, so the
     * detail screen stays in the fragment manager.
     */
    private void loadUndeliveredResheduledScreen() {

        ((RiderActivity) getActivity()).switchFragment(
                getActivity().getSupportFragmentManager(),
                UndeliveredRescheduleFragment.newInstance(),
                activity.getString(R.string.fragment_undelivered_rescheduled),
                "ADD"
        );

    }


    /**
     * Reports this screen as "Task Detail" to the hosting RiderActivity once the activity exists.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Task Detail", "PendingTaskDetailFragment");
        }
    }
}
