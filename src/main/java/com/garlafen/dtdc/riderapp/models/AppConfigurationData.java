/*
 * Holds the app's configuration as a plain data object shaped for Gson. Each field is read from
 * the key named in its @SerializedName annotation or, where there is none, from its own field name
 * under Gson's default naming policy. Apart from toString, every method is a getter that returns
 * the stored field or a setter that overwrites it, so the object's state is simply the last parsed
 * or set values. Several accessors carry names unlike the field they touch, and two accessor pairs
 * share the service_type field, so go by the field each method reads. Keys missing from the JSON
 * leave the initializer value: null for objects, false or 0 for primitives, and true for
 * show_adm_pickup.
 */
package com.garlafen.dtdc.riderapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Only the implicit no-argument constructor exists, and Gson uses it. The field initializers
 * therefore run before JSON values are written over them, which is how show_adm_pickup stays true
 * when its key is absent.
 */
public class AppConfigurationData {
    /**
     * The annotation, not the Java name, fixes the JSON key. The field can be renamed without
     * changing parsing, but editing the annotation string changes which key is read. A missing key
     * leaves false.
     */
    @SerializedName("skip_customer_selection")
    private boolean skipCustomerSelection;

    /**
     * Null when the key is absent or set to JSON null. The getter hands the reference on
     * unchanged, so callers must check for null before iterating.
     */
    @SerializedName("blocked_receiver_name_list")
    private List<String> blockedReceiverNameList;

    /**
     * Has no annotation, so the JSON key is exactly failure_reason_list, and renaming the field
     * would change the key read. The explicit null equals Java's default and only marks that a
     * missing key leaves no list.
     */
    private ArrayList<GenericIdName> failure_reason_list = null;

    /**
     * Reached through getPickup_failure_reason_list and setPickup_failure_reason_list. Those names
     * add a _list suffix that neither this field nor its JSON key has.
     */
    private ArrayList<GenericIdName> pickup_failure_reason = null;

    /**
     * Read from the key receiver_relation_list. The getter and setter below pass the same
     * ArrayList reference in and out, so editing the returned list changes this object.
     */
    private ArrayList<GenericIdName> receiver_relation_list = null;

    private ArrayList<GenericIdName> address_type_list = null;

    public void setSkipCustomerSelection(boolean skipCustomerSelection) {
        this.skipCustomerSelection = skipCustomerSelection;
    }

    public boolean isSkipCustomerSelection() {
        return skipCustomerSelection;
    }

    public void setBlockedReceiverNameList(List<String> blockedReceiverNameList) {
        this.blockedReceiverNameList = blockedReceiverNameList;
    }

    public List<String> getBlockedReceiverNameList() {
        return blockedReceiverNameList;
    }

    /**
     * Reads allow_pickup_checkin, which is declared further down with an explicit false. Java lets
     * members of a class body refer to fields declared later, so the order of members here has no
     * effect.
     */
    public boolean isAllow_pickup_checkin() {
        return allow_pickup_checkin;
    }

    public void setAllow_pickup_checkin(boolean allow_pickup_checkin) {
        this.allow_pickup_checkin = allow_pickup_checkin;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up through
     * getRestrict_offline_update.
     */
    public void setRestrict_offline_update(List<String> restrict_offline_update) {
        this.restrict_offline_update = restrict_offline_update;
    }

    public List<String> getRestrict_offline_update() {
        return restrict_offline_update;
    }

    /**
     * Read from the key delivery_process and exposed through getDelivery_process and
     * setDelivery_process.
     */
    private ArrayList<DeliveryProcessValue> delivery_process = null;

    /**
     * The argument goes straight into hide_rvp_generic_feature, so passing true here makes
     * hideRvpGenericFeature return true.
     */
    public void setRvpGenericFeature(boolean hide_rvp_generic_feature) {
        this.hide_rvp_generic_feature = hide_rvp_generic_feature;
    }

    public boolean hideRvpGenericFeature() {
        return hide_rvp_generic_feature;
    }

    /**
     * Writes the field holidays, so the JSON key that fills this list is holidays, not
     * holiday_list.
     */
    public void setHolidayList(List<Holiday> holidays) {
        this.holidays = holidays;
    }

    /**
     * Backed by max_cn_add_limit, so Gson fills it from the key max_cn_add_limit, not
     * max_consignment_count. An absent key yields 0.
     */
    public void setMax_consignment_count(int max_cn_add_limit) {
        this.max_cn_add_limit = max_cn_add_limit;
    }

    public int getMax_consignment_count() {
        return max_cn_add_limit;
    }

    public List<Holiday> getHolidayList() {
        return holidays;
    }

    /**
     * The list of TimeSlotsModel is kept by reference. Null means the key was absent, while an
     * empty list means the JSON sent [].
     */
    public void setDelivery_timeslots(List<TimeSlotsModel> delivery_timeslots) {
        this.delivery_timeslots = delivery_timeslots;
    }

    public List<TimeSlotsModel> getDelivery_timeslots() {
        return delivery_timeslots;
    }


    public void setShow_retail_options(boolean show_retail_options) {
        this.show_retail_options = show_retail_options;
    }

    public boolean isShow_retail_options() {
        return show_retail_options;
    }

    public void setShow_hub_ops_action(boolean show_hub_ops_action) {
        this.show_hub_ops_action = show_hub_ops_action;
    }

    public boolean isShow_hub_ops_action() {
        return show_hub_ops_action;
    }

    /**
     * Backed by payment_mode_configs, so the JSON key keeps its underscores while the accessor
     * names are camel case.
     */
    public void setPaymentModeConfigs(PaymentModeConfig payment_mode_configs) {
        this.payment_mode_configs = payment_mode_configs;
    }

    public PaymentModeConfig getPaymentModeConfigs() {
        return payment_mode_configs;
    }

    public List<RiskSurchargeOption> getRisk_surcharge_policy() {
        return risk_surcharge_policy;
    }

    public void setRisk_surcharge_policy(List<RiskSurchargeOption> risk_surcharge_policy) {
        this.risk_surcharge_policy = risk_surcharge_policy;
    }

    /**
     * Read from payment_mode_options and reached only through getPayment_mode_options and
     * setPayment_mode_options further down.
     */
    private ArrayList<PaymentModeOption> payment_mode_options = null;

    public boolean isShow_profile_change_phone() {
        return show_profile_change_phone;
    }

    public void setShow_profile_change_phone(boolean show_profile_change_phone) {
        this.show_profile_change_phone = show_profile_change_phone;
    }

    public boolean isHide_undelivered_retained() {
        return hide_undelivered_retained;
    }

    public void setHide_undelivered_retained(boolean hide_undelivered_retained) {
        this.hide_undelivered_retained = hide_undelivered_retained;
    }

    /**
     * This getter and the next two have no setters in this class, so their values come only from
     * the JSON keys of the same names, or 0 when a key is absent.
     */
    public int getBooking_address_img_max_width() {
        return booking_address_img_max_width;
    }

    public int getBooking_address_img_max_height() {
        return booking_address_img_max_height;
    }

    public int getBooking_address_img_quality() {
        return booking_address_img_quality;
    }

    public void setConsignment_serviceability_check(boolean consignment_serviceability_check) {
        this.consignment_serviceability_check = consignment_serviceability_check;
    }

    public boolean isConsignment_serviceability_check() {
        return consignment_serviceability_check;
    }

    public void setHide_add_consignment(boolean hide_add_consignment) {
        this.hide_add_consignment = hide_add_consignment;
    }

    public void setHide_add_consignment_drs(boolean hide_add_consignment_drs) {
        this.hide_add_consignment_drs = hide_add_consignment_drs;
    }

    public void setAllow_cash_edit(boolean allow_cash_edit) {
        this.allow_cash_edit = allow_cash_edit;
    }

    public void setFirebase_live_tracking(boolean firebase_live_tracking) {
        this.firebase_live_tracking = firebase_live_tracking;
    }

    public boolean isFirebase_live_tracking() {
        return firebase_live_tracking;
    }

    /**
     * Holds an int count; a missing key leaves 0, and no range check is made here.
     */
    public int getUnresolve_days() {
        return unresolve_days;
    }

    public void setUnresolve_days(int unresolve_days) {
        this.unresolve_days = unresolve_days;
    }

    public boolean isHide_add_consignment() {
        return hide_add_consignment;
    }

    public boolean isHide_add_consignment_drs() {
        return hide_add_consignment_drs;
    }

    public boolean isAllow_cash_edit() {
        return allow_cash_edit;
    }


    /**
     * Primitive fields in this block default to false or 0, so after parsing, a missing key cannot
     * be told apart from an explicit false or 0 in the JSON.
     */
    private boolean hide_add_consignment;
    private boolean hide_add_consignment_drs;
    private boolean allow_cash_edit;
    private int unresolve_days;
    private boolean hide_undelivered_retained;
    private boolean show_retail_options;
    private boolean show_hub_ops_action;
    /**
     * An object field, so it stays null when its key is absent, unlike the primitive flags around
     * it.
     */
    private PaymentModeConfig payment_mode_configs;
    private List<RiskSurchargeOption> risk_surcharge_policy;
    private boolean show_profile_change_phone;
    private boolean firebase_live_tracking;
    /**
     * Read through IsShow_drs_slot_selection and written by setShow_drs_slot_selection, both
     * declared further down.
     */
    private boolean show_drs_slot_selection;

    private int booking_address_img_max_width;
    private int booking_address_img_max_height;
    private int booking_address_img_quality;
    private boolean consignment_serviceability_check;

    public boolean isDelete_image_on_error() {
        return delete_image_on_error;
    }

    public void setDelete_image_on_error(boolean delete_image_on_error) {
        this.delete_image_on_error = delete_image_on_error;
    }

    /**
     * Plain flag read from delete_image_on_error, defaulting to false.
     */
    private boolean delete_image_on_error;

    public long getStatus_send_interval() {
        return status_send_interval;
    }

    public void setStatus_send_interval(long status_send_interval) {
        this.status_send_interval = status_send_interval;
    }

    /**
     * These intervals, sizes and qualities are long or int values copied from the JSON as they
     * are. No unit or range is enforced here, and a missing key leaves 0 for any consumer.
     */
    private long status_send_interval;
    private long gps_sampling_interval;
    private boolean create_event_file;
    private long event_file_interval;
    private long get_settings_interval;
    private int signature_image_width;
    private int signature_image_height;
    private int signature_image_quality;
    private int poc_image_width;
    private int poc_image_height;
    private int poc_image_quality;

    public void setSignature_image_width(int signature_image_width) {
        this.signature_image_width = signature_image_width;
    }

    public void setSignature_image_height(int signature_image_height) {
        this.signature_image_height = signature_image_height;
    }

    public int getKyc_image_width() {
        return kyc_image_width;
    }

    public void setKyc_image_width(int kyc_image_width) {
        this.kyc_image_width = kyc_image_width;
    }

    public int getKyc_image_height() {
        return kyc_image_height;
    }

    public void setKyc_image_height(int kyc_image_height) {
        this.kyc_image_height = kyc_image_height;
    }

    public int getKyc_image_quality() {
        return kyc_image_quality;
    }

    public void setKyc_image_quality(int kyc_image_quality) {
        this.kyc_image_quality = kyc_image_quality;
    }

    public void setPoc_image_width(int poc_image_width) {
        this.poc_image_width = poc_image_width;
    }

    public void setPoc_image_height(int poc_image_height) {
        this.poc_image_height = poc_image_height;
    }

    /**
     * Object-typed members such as app_update stay null when absent, while the primitive ones
     * below default to false or 0.
     */
    private AppUpdate app_update;
    private boolean onduty;
    private ArrayList<BatteryIntervalObject> battery_based_intervals;
    /**
     * No check here keeps status_send_interval_min at or below status_send_interval_max; each
     * value is stored as given.
     */
    private long status_send_interval_min;
    private long status_send_interval_max;
    private long status_send_distance;
    private String other_app_package_name;
    private long gps_cache_expiry;
    private int log_file_ttl_days; //in days
    private int kyc_image_width;
    private int kyc_image_height;
    private int kyc_image_quality;
    private boolean outstation_scan;
    private boolean skip_km_reading_image_on_error;
    private boolean skip_poc_image_on_error;
    /**
     * Shared by two accessor pairs, getService_type/setService_type and
     * getServiceTypeDeliveryProcessList/setServiceTypeDeliveryProcessList. A value set through
     * either pair is returned by both getters.
     */
    private ArrayList<ServiceTypeConfig> service_type = null;
    private boolean preassigned_select_all;
    private List<FlowConfig> app_flow_config = null;
    private List<GenericIdName> delivery_kyc_list = null;

    /**
     * regex for consignment numbers
     **/
    private ArrayList<String> consignment_regex_list = null;
    /**
     * Patterns are held as raw strings. Nothing in this class compiles or validates them, so a
     * malformed pattern passes through untouched.
     */
    private List<String> receiver_phone_regex_list = null;
    /**
     * Reached through getBooking_regex_list and setBooking_regex_list, yet it holds
     * BookingServiceType objects rather than pattern strings.
     */
    private ArrayList<BookingServiceType> booking_service_type = null;
    private List<PickupCustomer> customer_list = null;
    private boolean hide_adhoc_pickup;
    private boolean hide_prepare_prs;
    private boolean hide_pickup_task_list;
    private boolean customer_search_online;
    private boolean direct_booking_customer_search_online;
    /**
     * Unlike customer_list, which holds PickupCustomer items, this list holds BookingCustomer
     * items and is read from direct_booking_customer_list.
     */
    private List<BookingCustomer> direct_booking_customer_list;
    private boolean show_direct_booking;
    private String sms_sync_number;
    private String sms_prefix_keyword;
    private String worker_current_phone;
    /**
     * The is_ prefix belongs to both the field and its JSON key, so the getter reads
     * isIs_direct_booking_worker_enabled.
     */
    private boolean is_direct_booking_worker_enabled;
    private boolean show_sms_sync;
    /**
     * Starts as true, and because Gson builds the object through the default constructor, that
     * value holds when the key is absent. The JSON key is show_adm_pickup, while the accessors are
     * isShow_adm_task and setShow_adm_task and toString prints it as show_adm_task.
     */
    private boolean show_adm_pickup = true;
    private String in_favour_of;
    /**
     * The explicit false matches Java's default, so an absent key leaves pickup check-in off.
     */
    private boolean allow_pickup_checkin = false;
    private List<String> restrict_offline_update;
    private boolean hide_rvp_generic_feature;
    private List<Holiday> holidays;
    private List<TimeSlotsModel> delivery_timeslots;
    /**
     * The annotation keeps the JSON key is_packaging_required while the field carries an is
     * prefix; its accessor pair is isPackagingRequired and setPackagingRequired.
     */
    @SerializedName("is_packaging_required")
    private boolean isPackagingRequired;

    /**
     * Has no annotation, so it is filled from the key static_bridge_number, or stays null.
     */
    private String static_bridge_number;

    /**
     * Annotated fields from here on map snake_case JSON keys onto camel-case names. To find the
     * field behind a key, search by the annotation string.
     */
    @SerializedName("notification_config")
    private NotificationConfig notificationConfig;

    @SerializedName("contactless_delivery_regex_list")
    private List<String> contactLessDeliveryRegexList;

    @SerializedName("online_cod_payment_regex_list")
    private List<String> onlineCodPaymentRegexList;

    @SerializedName("show_return_task_list")
    private boolean showReturns;

    @SerializedName("show_print_option_on_landing")
    private boolean showPrintLabel;

    @SerializedName("ignore_hyperlocal_otp")
    private boolean ignoreHyperlocalOtp;

    @SerializedName("allow_english_input")
    private boolean allowEnglishInput;

    /**
     * The JSON key restrict_drs_same_hub differs in wording from the field name; it reaches the
     * app through isRestrictDrsScanToSameHub.
     */
    @SerializedName("restrict_drs_same_hub")
    private boolean restrictDrsScanToSameHub;

    /**
     * Gson fills this map from a JSON object whose values are strings. It is null when the key is
     * absent and is returned by reference, without a copy.
     */
    @SerializedName("dial_in_cn_no_mapping")
    private Map<String, String> dialInCnNoMapping;


    /**
     * The JSON key is contactless_skip_sms_regex_list, though the field and accessors speak of
     * OTP. Keep the annotation if you rename anything.
     */
    @SerializedName("contactless_skip_sms_regex_list")
    private List<String> skipOtpRegex;

    /**
     * Its companion key contactless_skip_sms_reasons_list is parsed into SmsSkipReason objects.
     */
    @SerializedName("contactless_skip_sms_reasons_list")
    private List<SmsSkipReason>skipOtpReasons;

    @SerializedName("restrict_consignment_online_booking_regex_list")
    private List<String>restrictConsignmentOnlineBookingRegexList;
    /**
     * Read from show_rtb_consignment_bucket; a missing key leaves false.
     */
    @SerializedName("show_rtb_consignment_bucket")
    private boolean showRtbConsignmentBucket;
    /**
     * No setter exists in this class, so only the JSON key hide_add_booking sets this flag.
     */
    @SerializedName("hide_add_booking")
    private boolean hideAddBooking;


    public String getIn_favour_of() {
        return in_favour_of;
    }

    public void setIn_favour_of(String in_favour_of) {
        this.in_favour_of = in_favour_of;
    }

    public void setShow_drs_slot_selection(boolean show_drs_slot_selection) {
        this.show_drs_slot_selection = show_drs_slot_selection;
    }

    /**
     * Returns show_drs_slot_selection, the same field that setShow_drs_slot_selection writes.
     */
    public boolean IsShow_drs_slot_selection() {
        return show_drs_slot_selection;
    }

    public void setWorker_current_phone(String worker_current_phone) {
        this.worker_current_phone = worker_current_phone;
    }

    public String getWorker_current_phone() {
        return worker_current_phone;
    }

    public void setShowRtbConsignmentBucket(boolean showRtbConsignmentBucket) {
        this.showRtbConsignmentBucket = showRtbConsignmentBucket;
    }

    public boolean isShowRtbConsignmentBucket() {
        return showRtbConsignmentBucket;
    }

    public boolean isHideAddBooking() {
        return hideAddBooking;
    }

    public boolean isHide_prepare_prs() {
        return hide_prepare_prs;
    }

    public void setHide_prepare_prs(boolean hide_prepare_prs) {
        this.hide_prepare_prs = hide_prepare_prs;
    }

    public boolean isHide_pickup_task_list() {
        return hide_pickup_task_list;
    }

    public void setHide_pickup_task_list(boolean hide_pickup_task_list) {
        this.hide_pickup_task_list = hide_pickup_task_list;
    }

    /**
     * Returns the same service_type reference as getService_type, so the two getters always agree.
     */
    public ArrayList<ServiceTypeConfig> getServiceTypeDeliveryProcessList() {
        return service_type;
    }

    public void setServiceTypeDeliveryProcessList(ArrayList<ServiceTypeConfig> service_type) {
        this.service_type = service_type;
    }

    public ArrayList<ServiceTypeConfig> getService_type() {
        return service_type;
    }

    public void setService_type(ArrayList<ServiceTypeConfig> service_type) {
        this.service_type = service_type;
    }

    public boolean isPreassigned_select_all() {
        return preassigned_select_all;
    }

    public void setPreassigned_select_all(boolean preassigned_select_all) {
        this.preassigned_select_all = preassigned_select_all;
    }

    /**
     * Both the getter and the setter use ArrayList rather than List, so a caller holding another
     * List type must wrap it, for example with new ArrayList<>(list), before setting it.
     */
    public ArrayList<String> getConsignment_regex_list() {
        return consignment_regex_list;
    }

    public void setConsignment_regex_list(ArrayList<String> consignment_regex_list) {
        this.consignment_regex_list = consignment_regex_list;
    }

    public int getLog_file_ttl_days() {
        return log_file_ttl_days;
    }

    public void setLog_file_ttl_days(int log_file_ttl_days) {
        this.log_file_ttl_days = log_file_ttl_days;
    }

    public boolean isCustomer_search_online() {
        return customer_search_online;
    }


    /**
     * A primitive flag declared among the methods. It defaults to false when hide_bulk_delivery is
     * absent.
     */
    private boolean hide_bulk_delivery;

    /**
     * Returns direct_booking_customer_search_online, which is separate from
     * customer_search_online, so the two searches can be toggled independently.
     */
    public boolean Isdirect_booking_customer_search_online() {
        return direct_booking_customer_search_online;
    }

    public void setdirect_booking_customer_search_online(boolean direct_booking_customer_search_online) {
        this.direct_booking_customer_search_online = direct_booking_customer_search_online;
    }

    public boolean isHide_bulk_delivery() {
        return hide_bulk_delivery;
    }

    public void setHide_bulk_delivery(boolean hide_bulk_delivery) {
        this.hide_bulk_delivery = hide_bulk_delivery;
    }

    public void setCustomer_search_online(boolean customer_search_online) {
        this.customer_search_online = customer_search_online;
    }

    public boolean isHide_adhoc_pickup() {
        return hide_adhoc_pickup;
    }

    public void setHide_adhoc_pickup(boolean hide_adhoc_pickup) {
        this.hide_adhoc_pickup = hide_adhoc_pickup;
    }


    public List<GenericIdName> getDelivery_kyc_list() {
        return delivery_kyc_list;
    }

    public void setDelivery_kyc_list(List<GenericIdName> delivery_kyc_list) {
        this.delivery_kyc_list = delivery_kyc_list;
    }

    public void setReceiver_phone_regex_list(List<String> receiver_phone_regex_list) {
        this.receiver_phone_regex_list = receiver_phone_regex_list;
    }

    public List<String> getReceiver_phone_regex_list() {
        return receiver_phone_regex_list;
    }

    /**
     * Stores the BookingServiceType list into booking_service_type; the JSON key that fills it is
     * booking_service_type, not booking_regex_list.
     */
    public void setBooking_regex_list(ArrayList<BookingServiceType> booking_service_type) {
        this.booking_service_type = booking_service_type;
    }

    public ArrayList<BookingServiceType> getBooking_regex_list() {
        return booking_service_type;
    }

    /**
     * Returns the live list reference, so additions made by a caller are seen by every other
     * holder of this object.
     */
    public List<PickupCustomer> getCustomer_list() {
        return customer_list;
    }

    public void setDirect_booking_customer_list(List<BookingCustomer> direct_booking_customer_list) {
        this.direct_booking_customer_list = direct_booking_customer_list;
    }

    public List<BookingCustomer> getDirect_booking_customer_list() {
        return direct_booking_customer_list;
    }

    public void setCustomer_list(List<PickupCustomer> customer_list) {
        this.customer_list = customer_list;
    }

    public List<FlowConfig> getApp_flow_config() {
        return app_flow_config;
    }

    /**
     * Replaces app_flow_config with the given reference; passing null clears it.
     */
    public void setApp_flow_config(List<FlowConfig> list) {
        this.app_flow_config = list;
    }

    /**
     * Filled from the key timezone and exposed only through getRider_app_time_zone and
     * setRider_app_time_zone. It is an unparsed string.
     */
    private String timezone;
    /**
     * Backs getMax_consignment_count and setMax_consignment_count, and defaults to 0.
     */
    private int max_cn_add_limit;

    /**
     * A long copied as sent; no unit is fixed by this class.
     */
    public long getGps_cache_expiry() {
        return gps_cache_expiry;
    }

    public void setGps_cache_expiry(long gps_cache_expiry) {
        this.gps_cache_expiry = gps_cache_expiry;
    }

    public boolean isSkip_poc_image_on_error() {
        return skip_poc_image_on_error;
    }

    public void setSkip_poc_image_on_error(boolean skip_poc_image_on_error) {
        this.skip_poc_image_on_error = skip_poc_image_on_error;
    }

    public boolean isSkip_km_reading_image_on_error() {
        return skip_km_reading_image_on_error;
    }

    public void setSkip_km_reading_image_on_error(boolean skip_km_reading_image_on_error) {
        this.skip_km_reading_image_on_error = skip_km_reading_image_on_error;
    }

    public int getSignature_image_width() {
        return signature_image_width;
    }

    public int getSignature_image_height() {
        return signature_image_height;
    }

    public int getSignature_image_quality() {
        return signature_image_quality;
    }

    public int getPoc_image_width() {
        return poc_image_width;
    }

    public int getPoc_image_height() {
        return poc_image_height;
    }

    public int getPoc_image_quality() {
        return poc_image_quality;
    }

    /**
     * The min, max and distance accessors are independent plain accessors; setting one never
     * adjusts another.
     */
    public long getStatus_send_interval_min() {
        return status_send_interval_min;
    }

    public void setStatus_send_interval_min(long status_send_interval_min) {
        this.status_send_interval_min = status_send_interval_min;
    }

    public long getStatus_send_interval_max() {
        return status_send_interval_max;
    }

    public void setStatus_send_interval_max(long status_send_interval_max) {
        this.status_send_interval_max = status_send_interval_max;
    }

    public long getStatus_send_distance() {
        return status_send_distance;
    }

    public void setStatus_send_distance(long status_send_distance) {
        this.status_send_distance = status_send_distance;
    }

    public String getOther_app_package_name() {
        return other_app_package_name;
    }

    public void setOther_app_package_name(String other_app_package_name) {
        this.other_app_package_name = other_app_package_name;
    }

    public boolean isOutstation_scan() {
        return outstation_scan;
    }

    public void setOutstation_scan(boolean outstation_scan) {
        this.outstation_scan = outstation_scan;
    }


    public long getEvent_file_interval() {
        return event_file_interval;
    }

    public void setEvent_file_interval(long event_file_interval) {
        this.event_file_interval = event_file_interval;
    }


    public boolean isCreate_event_file() {
        return create_event_file;
    }

    public void setCreate_event_file(boolean create_event_file) {
        this.create_event_file = create_event_file;
    }

    public long getGps_sampling_interval() {
        return gps_sampling_interval;
    }

    public void setGps_sampling_interval(long gps_sampling_interval) {
        this.gps_sampling_interval = gps_sampling_interval;
    }

    public long getGet_settings_interval() {
        return get_settings_interval;
    }

    public void setGet_settings_interval(long get_settings_interval) {
        this.get_settings_interval = get_settings_interval;
    }

    public void setSignature_image_quality(int signature_image_quality) {
        this.signature_image_quality = signature_image_quality;
    }

    public void setPoc_image_quality(int poc_image_quality) {
        this.poc_image_quality = poc_image_quality;
    }


    /**
     * Read from onduty and defaults to false when absent.
     */
    public boolean isOnduty() {
        return onduty;
    }

    public void setOnduty(boolean onduty) {
        this.onduty = onduty;
    }

    /**
     * Returns the stored ArrayList itself, null when the key was absent.
     */
    public ArrayList<BatteryIntervalObject> getBattery_based_intervals() {
        return battery_based_intervals;
    }

    public void setBattery_based_intervals(ArrayList<BatteryIntervalObject> battery_based_intervals) {
        this.battery_based_intervals = battery_based_intervals;
    }


    /**
     * An object that stays null if app_update is missing, so callers must check before reading it.
     */
    public AppUpdate getApp_update() {
        return app_update;
    }

    public void setApp_update(AppUpdate app_update) {
        this.app_update = app_update;
    }


    public ArrayList<GenericIdName> getAddress_type_list() {
        return address_type_list;
    }

    public void setAddress_type_list(ArrayList<GenericIdName> address_type_list) {
        this.address_type_list = address_type_list;
    }

    public ArrayList<GenericIdName> getReceiver_relation_list() {
        return receiver_relation_list;
    }

    public void setReceiver_relation_list(ArrayList<GenericIdName> receiver_relation_list) {
        this.receiver_relation_list = receiver_relation_list;
    }

    /**
     * Returns pickup_failure_reason, which is separate from failure_reason_list.
     */
    public ArrayList<GenericIdName> getPickup_failure_reason_list() {
        return pickup_failure_reason;
    }

    public void setPickup_failure_reason_list(ArrayList<GenericIdName> pickup_failure_reason) {
        this.pickup_failure_reason = pickup_failure_reason;
    }

    public ArrayList<GenericIdName> getFailure_reason_list() {
        return failure_reason_list;
    }

    public void setFailure_reason_list(ArrayList<GenericIdName> failure_reason_list) {
        this.failure_reason_list = failure_reason_list;
    }


    /**
     * Returns the live ArrayList of DeliveryProcessValue, or null.
     */
    public ArrayList<DeliveryProcessValue> getDelivery_process() {
        return delivery_process;
    }

    public void setDelivery_process(ArrayList<DeliveryProcessValue> delivery_process) {
        this.delivery_process = delivery_process;
    }

    public ArrayList<PaymentModeOption> getPayment_mode_options() {
        return payment_mode_options;
    }

    public void setPayment_mode_options(ArrayList<PaymentModeOption> payment_mode_options) {
        this.payment_mode_options = payment_mode_options;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, which calls each list's and object's own
        // toString and prints a null field as null instead of failing. It labels show_adm_pickup
        // as show_adm_task. The annotated fields from isPackagingRequired onward, along with
        // others such as holidays, timezone and the kyc sizes, are not printed, so this output is
        // not a full dump of the configuration.
        return "AppConfigurationData{" +
                "failure_reason_list=" + failure_reason_list +
                ", receiver_relation_list=" + receiver_relation_list +
                ", address_type_list=" + address_type_list +
                ", delivery_process=" + delivery_process +
                ", payment_mode_options=" + payment_mode_options +
                ", consignment_regex_list=" + consignment_regex_list +
                ", app_update=" + app_update +
                ", status_send_interval=" + status_send_interval +
                ", gps_sampling_interval=" + gps_sampling_interval +
                ", create_event_file=" + create_event_file +
                ", event_file_interval=" + event_file_interval +
                ", get_settings_interval=" + get_settings_interval +
                ", signature_image_width=" + signature_image_width +
                ", signature_image_height=" + signature_image_height +
                ", signature_image_quality=" + signature_image_quality +
                ", poc_image_width=" + poc_image_width +
                ", poc_image_height=" + poc_image_height +
                ", poc_image_quality=" + poc_image_quality +
                ", outstation_scan=" + outstation_scan +
                ", direct_booking_customer_search_online=" + direct_booking_customer_search_online +
                ", skip_km_reading_image_on_error=" + skip_km_reading_image_on_error +
                ", skip_poc_image_on_error=" + skip_poc_image_on_error +
                ", preassigned_select_all=" + preassigned_select_all +
                ", service_type=" + service_type +
                ", onduty=" + onduty +
                ", battery_based_intervals=" + battery_based_intervals +
                ", status_send_interval_min=" + status_send_interval_min +
                ", status_send_interval_max=" + status_send_interval_max +
                ", status_send_distance=" + status_send_distance +
                ", other_app_package_name='" + other_app_package_name + '\'' +
                ", gps_cache_expiry=" + gps_cache_expiry +
                ", delete_image_on_error=" + delete_image_on_error +
                ", hide_add_consignment=" + hide_add_consignment +
                ", hide_add_consignment_drs=" + hide_add_consignment_drs +
                ", allow_cash_edit=" + allow_cash_edit +
                ", unresolve_days=" + unresolve_days +
                ", hide_undelivered_retained=" + hide_undelivered_retained +
                ", show_profile_change_phone=" + show_profile_change_phone +
                ", show_drs_slot_selection=" + show_drs_slot_selection +
                ",app_flow_config=" + app_flow_config +
                ",delivery_kyc_list=" + delivery_kyc_list +
                ",receiver_phone_regex_list=" + receiver_phone_regex_list +
                ",booking_service_type=" + booking_service_type +
                ",customer_list=" + customer_list +
                ",hide_adhoc_pickup=" + hide_adhoc_pickup +
                ",hide_prepare_prs=" + hide_prepare_prs +
                ",hide_pickup_task_list=" + hide_pickup_task_list +
                ",customer_search_online=" + customer_search_online +
                ",show_direct_booking=" + show_direct_booking +
                ",log_file_ttl_days=" + log_file_ttl_days +
                ",in_favour_of=" + in_favour_of +
                ",hide_bulk_delivery=" + hide_bulk_delivery +
                ",payment_mode_configs=" + payment_mode_configs +
                ",show_adm_task="+show_adm_pickup+
                ",show_sms_sync="+show_sms_sync+
                ",sms_sync_number="+sms_sync_number+
                ",sms_prefix_keyword="+sms_prefix_keyword+
                ",worker_current_phone="+worker_current_phone+
                ",is_direct_booking_worker_enabled="+is_direct_booking_worker_enabled+
                ",booking_address_img_max_height="+booking_address_img_max_height+
                ",booking_address_img_max_width="+booking_address_img_max_width+
                ",booking_address_img_quality="+booking_address_img_quality+
                ",show_retail_options="+show_retail_options+
                ",skipCustomerSelection="+skipCustomerSelection+
                ",blockedReceiverNameList="+blockedReceiverNameList+
                '}';
    }

    /**
     * Reads and writes the field timezone; the Rider_app_time_zone wording exists only in the
     * accessor names.
     */
    public String getRider_app_time_zone() {
        return timezone;
    }

    public void setRider_app_time_zone(String timezone) {
        this.timezone = timezone;
    }


    /**
     * Returns show_adm_pickup, which is true unless the JSON or setShow_adm_task made it false.
     */
    public boolean isShow_adm_task() {
        return show_adm_pickup;
    }

    public void setShow_adm_task(boolean show_adm_pickup) {
        this.show_adm_pickup = show_adm_pickup;
    }
    /**
     * Reads the field whose name and JSON key both start with is_.
     */
    public boolean isIs_direct_booking_worker_enabled() {
        return is_direct_booking_worker_enabled;
    }

    public void setIs_direct_booking_worker_enabled(boolean is_direct_booking_worker_enabled) {
        this.is_direct_booking_worker_enabled = is_direct_booking_worker_enabled;
    }

    public boolean isShow_sms_sync() {
        return show_sms_sync;
    }

    public void setShow_sms_sync(boolean show_sms_sync) {
        this.show_sms_sync = show_sms_sync;
    }

    public boolean isShow_direct_booking() {
        return show_direct_booking;
    }

    public void setShow_direct_booking(boolean show_direct_booking) {
        this.show_direct_booking = show_direct_booking;
    }

    public String getSms_sync_number() {
        return sms_sync_number;
    }

    public void setSms_sync_number(String sms_sync_number) {
        this.sms_sync_number = sms_sync_number;
    }

    public String getSms_prefix_keyword() {
        return sms_prefix_keyword;
    }

    public void setSms_prefix_keyword(String sms_prefix_keyword) {
        this.sms_prefix_keyword = sms_prefix_keyword;
    }

    public String getStatic_bridge_number() {
        return static_bridge_number;
    }

    public void setStatic_bridge_number(String static_bridge_number) {
        this.static_bridge_number = static_bridge_number;
    }

    public NotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public void setNotificationConfig(NotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
    }

    /**
     * Returns the field filled from the key is_packaging_required.
     */
    public boolean isPackagingRequired() {
        return isPackagingRequired;
    }

    /**
     * No this prefix is needed because the parameter name packagingRequired differs from the field
     * name isPackagingRequired.
     */
    public void setPackagingRequired(boolean packagingRequired) {
        isPackagingRequired = packagingRequired;
    }

    public List<String> getContactLessDeliveryRegexList() {
        return contactLessDeliveryRegexList;
    }

    public void setContactLessDeliveryRegexList(List<String> contactLessDeliveryRegexList) {
        this.contactLessDeliveryRegexList = contactLessDeliveryRegexList;
    }

    public List<String> getOnlineCodPaymentRegexList() {
        return onlineCodPaymentRegexList;
    }

    public void setOnlineCodPaymentRegexList(List<String> onlineCodPaymentRegexList) {
        this.onlineCodPaymentRegexList = onlineCodPaymentRegexList;
    }

    public boolean isShowPrintLabel() {
        return showPrintLabel;
    }

    public void setShowPrintLabel(boolean showPrintLabel) {
        this.showPrintLabel = showPrintLabel;
    }

    public boolean isShowReturns() {
        return showReturns;
    }

    public void setShowReturns(boolean showReturns) {
        this.showReturns = showReturns;
    }

    public boolean isIgnoreHyperlocalOtp() {
        return ignoreHyperlocalOtp;
    }

    public void setIgnoreHyperlocalOtp(boolean ignoreHyperlocalOtp) {
        this.ignoreHyperlocalOtp = ignoreHyperlocalOtp;
    }

    public boolean isAllowEnglishInput() {
        return allowEnglishInput;
    }

    public void setAllowEnglishInput(boolean allowEnglishInput) {
        this.allowEnglishInput = allowEnglishInput;
    }

    public boolean isRestrictDrsScanToSameHub() {
        return restrictDrsScanToSameHub;
    }

    public void setRestrictDrsScanToSameHub(boolean restrictDrsScanToSameHub) {
        this.restrictDrsScanToSameHub = restrictDrsScanToSameHub;
    }

    /**
     * Returns the map reference itself, so changes a caller makes to it change this object's
     * mapping.
     */
    public Map<String, String> getDialInCnNoMapping() {
        return dialInCnNoMapping;
    }

    public void setDialInCnNoMapping(Map<String, String> dialInCnNoMapping) {
        this.dialInCnNoMapping = dialInCnNoMapping;
    }

    public List<String> getSkipOtpRegex() {
        return skipOtpRegex;
    }

    public void setSkipOtpRegex(List<String> skipOtpRegex) {
        this.skipOtpRegex = skipOtpRegex;
    }

    public List<SmsSkipReason> getSkipOtpReasons() {
        return skipOtpReasons;
    }

    public void setSkipOtpReasons(List<SmsSkipReason> skipOtpReasons) {
        this.skipOtpReasons = skipOtpReasons;
    }

    /**
     * Returns the pattern strings read from restrict_consignment_online_booking_regex_list, or
     * null when the key was absent.
     */
    public List<String> getRestrictConsignmentOnlineBookingRegexList() {
        return restrictConsignmentOnlineBookingRegexList;
    }

    /**
     * Stores the given list by reference; passing null clears the patterns.
     */
    public void setRestrictConsignmentOnlineBookingRegexList(List<String> restrictConsignmentOnlineBookingRegexList) {
        this.restrictConsignmentOnlineBookingRegexList = restrictConsignmentOnlineBookingRegexList;
    }

}
