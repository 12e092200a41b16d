/*
 * Runs the collect-payment screen for the consignments held in the application's shared BulkArray.
 * When the view is created it sums the cash-on-delivery amounts of those consignments into
 * totalAmount, merges each consignment's payment mode configuration to decide which cash, cheque
 * and DD buttons appear, and fills the header labels for a single consignment. Payments added,
 * deleted, edited or updated arrive as PaymentModeEvent messages on the main thread.
 * onPaymentModeEvent applies them to the adapter and recomputes subtotal and balance through
 * updateFooterAmountInfo. The cash-collected button copies the adapter's payments onto the
 * BulkArray and advances only once the subtotal reaches the total, while the online-payment button
 * requests a remote status whose reply arrives as a RetrofitSuccessEvent.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.PaymentModeAdapter;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.events.PaymentModeEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.OnlinePaymentStatusResponse;
import com.garlafen.dtdc.riderapp.models.PaymentMode;
import com.garlafen.dtdc.riderapp.models.PaymentModeOption;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.ui.dialogs.AlertDialog;
import com.garlafen.dtdc.riderapp.ui.dialogs.PaymentCashDetailsDialog;
import com.garlafen.dtdc.riderapp.ui.dialogs.PaymentChequeDetailsDialog;
import com.garlafen.dtdc.riderapp.ui.dialogs.PaymentDdDetailsDialog;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.StateMachine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <h1>PaymentFragment</h1>
 * This fragment entertains the payment (collect cash) view.
 * <p>
 * This fragment subscribes to event bus and handles user monetary fields {@code <tv_payment_net_total> <tv_payment_balance>
 * <tv_payment_subtotal>} based on {@link PaymentModeEvent} emitted by its children.
 */

public class PaymentFragment extends RiderFragment {

    @BindView(R.id.cash_pickup_header_divider)
    View cashPickupHeaderDivider;
    @BindView(R.id.fabOnlinePayment)
    View fabOnlinePayment;
    @BindView(R.id.fabPaymentCash)
    View fabPaymentCash;
    @BindView(R.id.fabPaymentCheque)
    View fabPaymentCheque;
    @BindView(R.id.fabPaymentDD)
    View fabPaymentDD;

    @BindView(R.id.ll_cash_pickup_detail)
    LinearLayout llCashPickupDetail;
    @BindView(R.id.ll_cash_pickup_header)
    LinearLayout llCashPickupHeader;
    @BindView(R.id.rv_payments_)
    RecyclerView rvPayments;
    @BindView(R.id.iv_cash_pickup_icon)
    ImageView ivCashPickupIcon;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_cash_pickup_collect_cash_dynamic_text)
    TextView tvCashPickupCollectCashDynamicText;
    @BindView(R.id.tv_cash_pickup_collect_cash_static_text)
    TextView tvCashPickupCollectCashStaticText;
    @BindView(R.id.tv_payment_net_total)
    TextView tvPaymentNetTotal;
    @BindView(R.id.tv_payment_balance)
    TextView tvPaymentBalance;
    @BindView(R.id.tv_payment_subtotal)
    TextView tvPaymentSubtotal;
    @BindView(R.id.tv_cash_pickup_consignment_name)
    TextView tvCashPickupConsignmentName;
    @BindView(R.id.tv_cash_pickup_consignment_type)
    TextView tvCashPickupConsignmentType;
    @BindView(R.id.fabPaymentModeOptionsView)
    FloatingActionsMenu fabPaymentModeOptionsView;
    @BindView(R.id.fabContainer)
    RelativeLayout fabContainer;
    @BindView(R.id.btn_cash_collected)
    Button btnCashCollected;

    /**
     * Request code given to every AlertDialog this fragment opens; onActivityResult acts only when
     * the request code is this one and the result is ALERT_REQUEST_SUCCESS_OK.
     */
    private static final int ALERT_REQUEST_CODE = 10738;
    /**
     * Result code attached only to the online-payment success alert; the failure alert passes 0,
     * so only success leads to the next screen.
     */
    private static final int ALERT_REQUEST_SUCCESS_OK = 10749;


    /**
     * Points at the BulkArray's own consignment list, so changes made here, such as defaulting a
     * null COD amount, land on the shared objects.
     */
    private ArrayList<Consignment> taskListDatas;
    private RiderActivity activity;
    private String currency = "";
    /**
     * totalAmount is the sum of COD amounts and subtotalAmount the sum of entered payments;
     * balanceAmount is always recomputed as totalAmount minus subtotalAmount, never set on its
     * own.
     */
    private double totalAmount = 0,
            subtotalAmount = 0,
            balanceAmount = 0;
    private BulkArray fragmentBulkArray;
    private RiderApplication application;
    private Unbinder unbinder;
    private String serviceType;
    private String codFavourOf;
    /**
     * Saved by an edit event (type 3) and read by the following update event (type 4), so an
     * update relies on an edit having come first.
     */
    private int editPaymentViewPosition;
    private double editPreviousPaymentAmount;
    private PaymentModeAdapter paymentModeAdapter;
    /**
     * Read from the "payment_is_self" preference; when true the total follows the subtotal, so the
     * balance stays at zero and the fab container stays available.
     */
    private boolean isSelf;
    private ArrayList<String> serviceTypeList;
    private boolean isCashMode;


    /* Instance */

    public static PaymentFragment newInstance() {
        return new PaymentFragment();
    }

    /* Lifecycle */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so the running totals and entered payments, across activity
        // recreation; onAttach and onViewCreated run again against the new activity.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment, container, false);
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        try {
            // Sets the activity on every attach, so a retained instance uses the current
            // RiderActivity reference.
            if (context instanceof RiderActivity) {
                activity = (RiderActivity) context;
            }
            application = (RiderApplication) getActivity().getApplication();
            // Paired with the unregister in onDestroyView; the subscriber methods below receive
            // bus events only while registered.
            EventBus.getDefault().register(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);

            // Covers the case where onAttach failed before the application was stored.
            if (application == null) {
                application = (RiderApplication) getActivity().getApplication();
            }
            fragmentBulkArray = application.getBulkArray();
            taskListDatas = fragmentBulkArray.getConsignments();

            serviceTypeList = new ArrayList<>();
            // Collects every consignment's service type id; isCashMode is read from the first
            // consignment's collection mode, compared to "cash" without regard to case.
            for (Consignment c: taskListDatas) {
                serviceTypeList.add(c.getService_type_id());
                String cashCollectionMode = taskListDatas.get(0).getCod_collection_mode();
                if (cashCollectionMode!= null && cashCollectionMode.equalsIgnoreCase("cash")) {
                    isCashMode = true;
                }
            }

            // The flag is fixed when the view is created; updateFooterAmountInfo and the fab
            // handlers read this value.
            isSelf = RiderUtils.getSharedPrefs(activity).getBoolean("payment_is_self", false);

            // Binding has to come before initializeToolbar and initializePaymentFooter, because
            // both write to bound views.
            unbinder = ButterKnife.bind(this, view);
            initializeToolbar();


            //Prepare payment footer and payment mode options
            initializePaymentFooter();

            //prepare recyclerview
            rvPayments.setLayoutManager(new LinearLayoutManager(getContext()));

            // The "allow_cash_edit" preference defaults to true; only when it is false does the
            // adapter receive the isCashMode flag through its three-argument constructor.
            if(!RiderUtils.getSharedPrefs(getContext()).getBoolean("allow_cash_edit",true))
                paymentModeAdapter = new PaymentModeAdapter(getContext(), new ArrayList<PaymentMode>(),isCashMode);
            else
                paymentModeAdapter = new PaymentModeAdapter(getContext(), new ArrayList<PaymentMode>());

            rvPayments.setAdapter(paymentModeAdapter);
            fabContainer.setVisibility(View.VISIBLE);

            // Header labels are filled only for exactly one consignment; with none or several,
            // both labels are hidden.
            if (taskListDatas!=null && taskListDatas.size() ==1) {

                Consignment currentConsignment = taskListDatas.get(0);
                serviceType = currentConsignment.getService_type_id();

                if (currentConsignment.getCod_favour_of()!=null) {
                    codFavourOf = currentConsignment.getCod_favour_of();
                }

                //showing service type instead of consignment type if retail options are switched off
                if (RiderUtils.getSharedPrefs(activity).getBoolean("show_retail_options", false)) {
                    if (currentConsignment.getConsignment_type() != null && currentConsignment.getConsignment_type().equalsIgnoreCase(activity.getResources().getString(R.string.reverse_type))) {
                        tvCashPickupConsignmentType.setText(activity.getResources().getString(R.string.fragment_add_pickup_consignment_title).toUpperCase());
                    } else {
                        tvCashPickupConsignmentType.setText(activity.getResources().getString(R.string.tab_text1).toUpperCase());
                    }
                } else {
                    // A null or blank service type hides the label instead of showing empty text.
                    if (serviceType!=null && !serviceType.trim().equalsIgnoreCase("")) {
                        tvCashPickupConsignmentType.setText(serviceType);
                    } else {
                        tvCashPickupConsignmentType.setVisibility(View.GONE);
                    }
                }
                String referenceNumber = currentConsignment.getReference_number();
                if (referenceNumber != null && !referenceNumber.trim().equalsIgnoreCase("")) {
                    tvCashPickupConsignmentName.setText(referenceNumber);
                } else {
                    tvCashPickupConsignmentName.setVisibility(View.GONE);
                }
            } else {
                tvCashPickupConsignmentType.setVisibility(View.GONE);
                tvCashPickupConsignmentName.setVisibility(View.GONE);
            }

            // The preference set is null when it has never been stored, and then the
            // online-payment button stays hidden.
            Set<String> contactLessDeliveryRegexSet = RiderUtils.getSharedPrefs(RiderApplication.context).getStringSet("ONLINE_COD_PAYMENT_REGEX_LIST", null);

            // Only the first consignment's reference number is tested, and online payment status
            // is later requested for that same consignment.
            if (contactLessDeliveryRegexSet != null &&
                    consignmentNumberMatchesContactLessDeliveryRegex(fragmentBulkArray.getConsignments().get(0), contactLessDeliveryRegexSet)) {
                fabOnlinePayment.setVisibility(View.VISIBLE);
            }

            // The subtotal is zero right after initializePaymentFooter, so the balance starts
            // equal to the total, for example 750 - 0 = 750.
            balanceAmount = totalAmount - subtotalAmount;

        } catch (Exception e) {
            // Any failure above is logged to Crashlytics and the screen keeps whatever was set up
            // before the exception.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must match; a failure alert comes back with result 0 and leaves the screen
        // where it is.
        if (requestCode == PaymentFragment.ALERT_REQUEST_CODE) {
            if (resultCode == PaymentFragment.ALERT_REQUEST_SUCCESS_OK) {
                // Same transition as a completed cash-collected tap: from the payment screen with
                // status DELIVERED.
                Screens nextScreen = StateMachine.nextScreenToLoad(Screens.PAYMENT_SCREEN, Status.DELIVERED, activity.mDeliveryProcessValues, false);
                ScreenLoader.loadNextScreen(activity, nextScreen);
            }
        }

    }

    @Subscribe
    public void onRetrofitSuccess(RetrofitSuccessEvent event) {

        try {
            // The loader is cleared for every success event, before the tag is checked, so replies
            // meant for other screens also dismiss it.
            RiderUtils.removeLoader(activity);

            String tag = event.getTag();

            boolean isApiCallForFragment = false;

            if (tag.equalsIgnoreCase("GET_ONLINE_PAYMENT_STATUS_CALL_TAG")) {
                isApiCallForFragment = true;
            }

            // Ignores replies whose tag is not this fragment's, and replies that arrive after the
            // fragment is detached or hidden.
            if (!isApiCallForFragment || getActivity() == null || !isVisible()) {
                return;
            }

            switch (tag) {
                case "GET_ONLINE_PAYMENT_STATUS_CALL_TAG":
                    // isSuccessful is Retrofit's check for an HTTP 2xx status; other statuses show
                    // the generic error snackbar instead of an alert.
                    if (event.getResponse().isSuccessful()) {
                        OnlinePaymentStatusResponse result = (OnlinePaymentStatusResponse) event.getResponse().body();
                        // The success alert carries ALERT_REQUEST_SUCCESS_OK so onActivityResult
                        // can move on, and the failure alert uses result 0.
                        if (result.getPaymentDone()) {
                            if (getFragmentManager() != null) {
                                AlertDialog.newInstance(this, ALERT_REQUEST_CODE, ALERT_REQUEST_SUCCESS_OK, R.drawable.ic_check_circle_black_24dp, getString(R.string.alert_online_payment_success_message)).show(getFragmentManager());
                            }

                        } else {
                            if (getFragmentManager() != null) {
                                AlertDialog.newInstance(this, ALERT_REQUEST_CODE, 0, R.drawable.ic_stop_red_100dp, getString(R.string.alert_online_payment_failure_message)).show(getFragmentManager());
                            }

                        }
                    } else {
                        RiderUtils.showSnackbar(llCashPickupDetail, getString(R.string.generic_error_msg), Snackbar.LENGTH_LONG);
                    }
                    break;

            }
        } catch (Exception e) {
            Log.d("hello", "hello hello");
            e.printStackTrace();
            Crashlytics.logException(e);
            RiderUtils.removeLoader(activity);
            RiderUtils.showSnackbar(llCashPickupDetail, getString(R.string.generic_error_msg), Snackbar.LENGTH_LONG);
        }

    }

    @Subscribe
    public void onRetrofitError(RetrofitErrorEvent event) {
        // Every error event clears the loader and shows the generic error, whatever screen the
        // call came from.
        try {
            RiderUtils.removeLoader(activity);
            RiderUtils.showSnackbar(llCashPickupDetail, getString(R.string.generic_error_msg), Snackbar.LENGTH_LONG);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Returns true at the first regex that matches the whole reference number, because matches()
     * needs the full string to fit, and false for an empty set. Each pattern is compiled on every
     * call, and a malformed one throws PatternSyntaxException, which reaches the handler in
     * onViewCreated. For example, a pattern "AB\d+" accepts "AB123" but not "XAB123".
     */
    private boolean consignmentNumberMatchesContactLessDeliveryRegex(Consignment consignment, Set<String> contactLessDeliveryRegexSet) {
        Iterator<String> iterator = contactLessDeliveryRegexSet.iterator();
        boolean isMatching = false;
        while (iterator.hasNext()) {

            String regex = iterator.next();
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(consignment.getReference_number());
            isMatching = matcher.matches();

            if (isMatching) {
                return isMatching;
            }
        }
        return isMatching;
    }

    /**
     * Updates the payment footer values
     *
     * @param data value of subtotal payment
     */
    private void updateFooterAmountInfo(double data) {
        // Worked example: total 1000 and a new subtotal of 400 give a balance of 600. With isSelf
        // the total is first set to 400, so the balance becomes 0.
        this.subtotalAmount = data;

        if (isSelf) {
            totalAmount = subtotalAmount;
        }

        this.balanceAmount = totalAmount - subtotalAmount;

        String subtotal = String.valueOf(subtotalAmount);
        String balance = String.valueOf(balanceAmount);
        String netTotal = String.valueOf(totalAmount);

        StringBuilder balanceString = new StringBuilder();
        StringBuilder netTotalString = new StringBuilder();

        // The subtotal and balance labels always refresh, but the net total label changes only
        // when isSelf has moved the total.
        tvPaymentSubtotal.setText("" + subtotal);
        balanceString.append(balance);
        tvPaymentBalance.setText(balanceString.toString());

        if (isSelf) {
            netTotalString.append(netTotal);
            tvPaymentNetTotal.setText(netTotalString.toString());
        }
    }

    /**
     * Reads the task list, computes the total COD amount and prepares the payment mode options
     */
    private void initializePaymentFooter() {
        tvPaymentSubtotal.setVisibility(View.VISIBLE);
        tvPaymentBalance.setVisibility(View.VISIBLE);
        tvPaymentNetTotal.setVisibility(View.VISIBLE);

        // Totals restart from zero on each call, so reopening the view rebuilds them from the
        // consignments instead of adding to earlier values.
        totalAmount = 0;
        subtotalAmount = 0;
        currency = "";

        List<PaymentModeOption> paymentModeOptionList = new ArrayList<>();

        for (Consignment currentTasks : taskListDatas) {
            if (currentTasks != null) {
                // Only COD consignments add to the total and produce a payment mode option; others
                // are skipped entirely.
                if (currentTasks.getIs_cod()) {
                    // A missing COD amount is written back as 0.0 on the shared consignment, so
                    // the addition below never unboxes null.
                    if (currentTasks.getCod_amount() == null) {
                        currentTasks.setCod_amount(0.0);
                    }
                    totalAmount += currentTasks.getCod_amount();
                    // currency ends up as the currency string of the last COD consignment in the
                    // list.
                    currency = currentTasks.getCurrency_string();

                    if (currentTasks.getService_type_name() != null){
                        if (currentTasks.getCod_collection_mode() != null) {
                            // The database lookup uses the lower-cased collection mode together
                            // with the service type name; a null result adds nothing.
                            PaymentModeOption paymentModeOption = RiderApplication.getDbHelper().getPaymentModeConfig(currentTasks.getCod_collection_mode().toLowerCase(), currentTasks.getService_type_name());
                            if (paymentModeOption != null) {
                                paymentModeOptionList.add(paymentModeOption);
                            }
                        }else {
                            // When a consignment gives no collection mode, cash, cheque and DD are
                            // all allowed for it.
                            PaymentModeOption paymentModeOption = new PaymentModeOption();
                            paymentModeOption.setOptionCash(true);
                            paymentModeOption.setOptionCheque(true);
                            paymentModeOption.setOptionDD(true);
                            paymentModeOptionList.add(paymentModeOption);
                        }
                    }else {
                        if (currentTasks.getCod_collection_mode() != null){
                            // getPaymentModeConfig may return null here, so as in the branch
                            // above the result is added only when present. The merge loop below
                            // dereferences each entry.
                            PaymentModeOption paymentModeOption = RiderApplication.getDbHelper().getPaymentModeConfig(currentTasks.getCod_collection_mode().toLowerCase(), null);
                            if (paymentModeOption != null) {
                                paymentModeOptionList.add(paymentModeOption);
                            }
                        }else {
                            PaymentModeOption paymentModeOption = new PaymentModeOption();
                            paymentModeOption.setOptionCash(true);
                            paymentModeOption.setOptionCheque(true);
                            paymentModeOption.setOptionDD(true);
                            paymentModeOptionList.add(paymentModeOption);
                        }
                    }
                }
            }
        }

        // Merges with OR: an option is on if any consignment enables it. For example, [cash only]
        // and [cheque only] show cash and cheque and leave DD hidden.
        PaymentModeOption paymentModeOption = new PaymentModeOption();

        if (!paymentModeOptionList.isEmpty()) {
            for (PaymentModeOption paymentModeOption1 : paymentModeOptionList) {
                if (paymentModeOption1.getOptionCash() != null && paymentModeOption1.getOptionCash()) {
                    paymentModeOption.setOptionCash(paymentModeOption1.getOptionCash());
                }
                if (paymentModeOption1.getOptionCheque() != null && paymentModeOption1.getOptionCheque()) {
                    paymentModeOption.setOptionCheque(paymentModeOption1.getOptionCheque());
                }
                if (paymentModeOption1.getOptionDD() != null && paymentModeOption1.getOptionDD()) {
                    paymentModeOption.setOptionDD(paymentModeOption1.getOptionDD());
                }
            }

            preparePaymentFab(paymentModeOption);
        }else {
            paymentModeOption.setOptionCash(true);
            paymentModeOption.setOptionDD(true);
            paymentModeOption.setOptionCheque(true);

            preparePaymentFab(paymentModeOption);
        }

        if (currency == null) {
            currency = "";
        }

        String totalAmountString = String.valueOf(totalAmount);
        String subTotalAmountString = String.valueOf(subtotalAmount);

        // Subtotal is zero here, so the balance label shows the full total.
        tvPaymentNetTotal.setText(new StringBuilder().append(totalAmountString).toString());
        tvPaymentSubtotal.setText("" + subTotalAmountString);
        tvPaymentBalance.setText(new StringBuilder().append(totalAmountString).toString());

        // The total is stored as a string on the BulkArray, which is then written back to the
        // application.
        fragmentBulkArray.setTotalAmount(totalAmountString);
        application.setBulkArray(fragmentBulkArray);
    }


    /**
     * Sets the toolbar title and routes the toolbar back view to onBackPressed; any lookup failure
     * is only logged.
     */
    public void initializeToolbar() {
        try {
            TextView tvToolbarLabel = (TextView) toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout ivToolbarBack = (LinearLayout) toolbar.findViewById(R.id.iv_toolbar_back);
            tvToolbarLabel.setText(getString(R.string.cash_pickup_collect_cash_static_text));
            ivToolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Shows or hides the payment mode fab buttons based on the payment mode configuration
     * from {@link PaymentModeOption}
     *
     * @param paymentModeOption the payment mode configuration fetched from task list or db
     */
    public void preparePaymentFab(PaymentModeOption paymentModeOption) {
        // Hides all three buttons before showing the enabled ones, so a mode turned off in the
        // config stays hidden; a null flag counts as off.
        fabPaymentCash.setVisibility(View.GONE);
        fabPaymentCheque.setVisibility(View.GONE);
        fabPaymentDD.setVisibility(View.GONE);

        if (paymentModeOption.getOptionCash()!=null && paymentModeOption.getOptionCash()) {
            fabPaymentCash.setVisibility(View.VISIBLE);
        }

        if (paymentModeOption.getOptionCheque()!=null && paymentModeOption.getOptionCheque()) {
            fabPaymentCheque.setVisibility(View.VISIBLE);
        }

        if (paymentModeOption.getOptionDD()!=null && paymentModeOption.getOptionDD()) {

            fabPaymentDD.setVisibility(View.VISIBLE);
        }

    }

    /* Listeners and handlers */

    /* Fab Secondary */

    /**
     * Shows {@code PaymentDdDetailsDialog}
     */
    @OnClick(R.id.fabPaymentDD)
    public void onFabPaymentDdClick() {
        // null means a new payment; the dialog receives the current balance, then the fab menu
        // collapses.
        PaymentDdDetailsDialog paymentDdDetailsDialog = PaymentDdDetailsDialog.newInstance(null, balanceAmount, isSelf, serviceType, codFavourOf);
        paymentDdDetailsDialog.show(getChildFragmentManager());
        fabPaymentModeOptionsView.collapse();
    }

    /**
     * Shows {@code PaymentChequeDetailsDialog}
     */
    @OnClick(R.id.fabPaymentCheque)
    public void onFabPaymentChequeClick() {
        // Same pattern as the DD button: a new entry with the current balance, service type and
        // favour-of value.
        PaymentChequeDetailsDialog paymentChequeDetailsDialog = PaymentChequeDetailsDialog.newInstance(null, balanceAmount, isSelf, serviceType, codFavourOf);
        paymentChequeDetailsDialog.show(getChildFragmentManager());
        fabPaymentModeOptionsView.collapse();
    }

    /**
     * Shows {@code PaymentCashDetailsDialog}
     */
    @OnClick(R.id.fabPaymentCash)
    public void onFabPaymentCashClick() {
        // The cash dialog takes only the new entry, the balance and isSelf, without service type
        // or favour-of.
        PaymentCashDetailsDialog paymentCashDetailsDialog = PaymentCashDetailsDialog.newInstance(null, balanceAmount, isSelf);
        paymentCashDetailsDialog.show(getChildFragmentManager());
        fabPaymentModeOptionsView.collapse();
    }

    /**
     * Requests the online payment status of the first consignment
     */
    @OnClick(R.id.fabOnlinePayment)
    public void onFabOnlinePaymentClick() {
        // Without a network connection only a toast is shown. Otherwise the loader stays up until
        // onRetrofitSuccess or onRetrofitError clears it, and the tag passed here must equal the
        // one onRetrofitSuccess checks.
        if (RiderUtils.isNetworkConnected(RiderApplication.context)) {
            RiderUtils.showLoader(activity);
            RetrofitNetworkCalls.makeRetrofitCall(getActivity(),
                    RiderApplication.riderService.getOnlinePaymentStatus(
                            HeaderGenerator.createHeaderMap(activity),
                            fragmentBulkArray.getConsignments().get(0).getReference_number()
                    ),
                    "GET_ONLINE_PAYMENT_STATUS_CALL_TAG", null, null);
            fabPaymentModeOptionsView.collapse();


        } else {
            Toast.makeText(RiderApplication.context, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onDestroyView() {
        try {
            if (unbinder != null) {
                // Unbinding drops the view references, and unregistering stops bus events until
                // onAttach registers again.
                unbinder.unbind();
            }
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        super.onDestroyView();
    }


    @Override
    public String onBackPressed() {
        // Removes this fragment only while it is visible and returns its tag string; otherwise it
        // returns an empty string and changes nothing.
        if (isVisible()) {
            removeSelf((RiderActivity) getActivity(), this);
            return getString(R.string.fragment_cash_pickup_tag);
        } else {
            return "";
        }
    }

    /* Event bus listener */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentModeEvent(PaymentModeEvent paymentModeEvent) {
        // Types: 1 adds, 2 deletes, 3 opens an edit dialog, 4 applies an edited payment; any other
        // value is ignored.
        switch (paymentModeEvent.getEventType()) {

            case 1: // add payment
                paymentModeAdapter.addPaymentMode(paymentModeEvent.getPaymentMode());

                // Example: a total of 1000 and a subtotal of 600 plus a 400 payment give 1000,
                // which hides the fab container unless isSelf.
                double subTotalPlusAmount = subtotalAmount + paymentModeEvent.getPaymentMode().getAmount();
                updateFooterAmountInfo(subTotalPlusAmount);
                if (subtotalAmount >= totalAmount && fabContainer.getVisibility() == View.VISIBLE && !isSelf) {
                    fabContainer.setVisibility(View.GONE);
                }
                break;

            case 2: // delete payment
                // Only the totals change here; the adapter list is not touched for a delete. By
                // operator precedence the container shows when (subtotal < total and hidden) or
                // isSelf.
                double subTotalMinusAmount = subtotalAmount - paymentModeEvent.getPaymentMode().getAmount();
                updateFooterAmountInfo(subTotalMinusAmount);
                if (subtotalAmount < totalAmount && fabContainer.getVisibility() == View.GONE || isSelf) {
                    fabContainer.setVisibility(View.VISIBLE);
                }
                break;

            case 3: // edit payment
                this.editPaymentViewPosition = paymentModeEvent.getPosition();
                // Remembers the old amount so the update event can swap it out of the subtotal
                // instead of adding the new amount twice.
                this.editPreviousPaymentAmount = paymentModeEvent.getPaymentMode().getAmount();
                // Reopens the dialog that matches the payment's type with the existing entry; a
                // type other than cash, dd or cheque opens nothing.
                switch (paymentModeEvent.getPaymentMode().getType()) {

                    case "cash":
                        PaymentCashDetailsDialog paymentCashDetailsDialog = PaymentCashDetailsDialog.newInstance(paymentModeEvent.getPaymentMode(), balanceAmount, isSelf);

                        paymentCashDetailsDialog.show(getChildFragmentManager());
                        break;
                    case "dd":
                        PaymentDdDetailsDialog paymentDdDetailsDialog = PaymentDdDetailsDialog.newInstance(paymentModeEvent.getPaymentMode(), balanceAmount, isSelf, serviceType, codFavourOf);
                        paymentDdDetailsDialog.show(getChildFragmentManager());
                        break;
                    case "cheque":
                        PaymentChequeDetailsDialog paymentChequeDetailsDialog = PaymentChequeDetailsDialog.newInstance(paymentModeEvent.getPaymentMode(), balanceAmount, isSelf, serviceType, codFavourOf);
                        paymentChequeDetailsDialog.show(getChildFragmentManager());
                        break;
                }
                break;
            case 4: // update payment
                paymentModeAdapter.updatePaymentMode(paymentModeEvent.getPaymentMode(), this.editPaymentViewPosition);
                // Example: subtotal 1000, old amount 300 and new amount 450 give 1000 - 300 + 450
                // = 1150.
                double subTotalPlusAmountUpdate = subtotalAmount - this.editPreviousPaymentAmount + paymentModeEvent.getPaymentMode().getAmount();
                updateFooterAmountInfo(subTotalPlusAmountUpdate);

                if (subtotalAmount < totalAmount && fabContainer.getVisibility() == View.GONE || isSelf) {
                    fabContainer.setVisibility(View.VISIBLE);
                }
                break;


        }
    }

    /* on click handlers */

    @OnClick({2131296671, 2131296670, R.id.btn_cash_collected})
    public void onClick(View view) {
        // Only the cash-collected button has a case here; other bound views fall through to
        // default and do nothing.
        switch (view.getId()) {
            case R.id.btn_cash_collected:
                // Moves on only when payments cover the total, and then only for status delivered
                // or pickup_completed, compared without regard to case; any other status stays on
                // this screen.
                if(subtotalAmount >= totalAmount) {
                    fragmentBulkArray.setPayment_details(paymentModeAdapter.getPaymentModes());

                    if (fragmentBulkArray.getStatus().equalsIgnoreCase("delivered") ||
                            fragmentBulkArray.getStatus().equalsIgnoreCase("pickup_completed")) {

                        Screens nextScreen = StateMachine.nextScreenToLoad(
                                Screens.PAYMENT_SCREEN,
                                Status.DELIVERED,
                                activity.mDeliveryProcessValues,
                                false);
                        ScreenLoader.loadNextScreen(activity, nextScreen);
                    }
                }else if(getView()!=null && getView().getRootView()!=null){
                    RiderUtils.showSnackbar(getView().getRootView(),getResources().getString(R.string.validation_payment_completion_pending), Snackbar.LENGTH_LONG);
                }
                // The analytics event is logged on every tap, whether or not the payment was
                // complete.
                if (getActivity() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("payment_collected", " cash collected");
                    ((RiderActivity) getActivity()).eventLog("payment_collected", bundle);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Reports this screen as "Collect Payment" to the host activity once it exists.
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Collect Payment", "PaymentFragment");
        }
    }
}
