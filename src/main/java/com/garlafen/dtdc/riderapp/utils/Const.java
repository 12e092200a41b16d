/*
 * Collects the app's shared constants: keys for stored, passed and server-sent values, relative
 * server API paths, request tags, event-file column names and cell values, event labels, status
 * strings, limits, and two precompiled patterns that find a six-digit PIN code and a ten- or
 * eleven-digit phone number in text. No methods exist, so other classes read these fields directly
 * and only static initialization runs here. Static final fields with constant initializers are
 * compile-time constants copied into each using class, so a changed value reaches only classes
 * rebuilt afterwards. Fields without final are mutable state shared across the whole process.
 */
package com.garlafen.dtdc.riderapp.utils;

import java.util.regex.Pattern;

/**
 * Declares only static fields and no constructor, so Java supplies a public no-argument one; an
 * instance can be created but offers nothing beyond what the static fields already give.
 */
public class Const {

    /**
     * Like many keys below, the value is the identifier's own text, so a key seen in stored data
     * or logs can be traced back by searching for that same word.
     */
    public static final String LABEL_STREAM_DOWNLOAD = "LABEL_STREAM_DOWNLOAD";


    /**
     * The monitoring keys here and on the next lines hold the text of their own names, so they act
     * as lookup names rather than as values in their own right.
     */
    public static final String APPDYNAMICS_KEY = "APPDYNAMICS_KEY";

    public static final String NEWRELIC_KEY = "NEWRELIC_KEY";
    public static final String TAPLYTICS_KEY = "TAPLYTICS_KEY";

    // Six digit PIN code, optionally split after the third digit by a dash or a space
    public static String pincodeRegex = "(\\s|:|-|^)([1-9][0-9]{2})(-| )?([0-9]{3})(\\s[^0-9]|$|[^a-zA-Z0-9 ])";

    /**
     * Compiled once when the class initializes, so assigning a new string to pincodeRegex later
     * leaves this pattern unchanged. Group 2 holds the first three digits (leading digit 1 to 9)
     * and group 4 the last three, so joining them gives the PIN without its separator. Example: in
     * "Pin: 110 001." group 1 is the space, group 2 "110", group 3 the space, group 4 "001" and
     * group 5 the period. "1100012" fails because the seventh digit is none of the allowed
     * endings. Group 5 consumes a character, so the next find() starts after it.
     */
    public static Pattern pinCodePattern = Pattern.compile(pincodeRegex);


    // Phone number of ten or eleven digits with optional dash or space separators
    public static String phoneNumberRegex = "\\b(\\d{3}[ -]?\\d[-]?\\d{1}[ -]?\\d[ -]?\\d{4}\\d?)(\\s|$)";

    /**
     * Compiled once at class initialization, like pinCodePattern. Group 1 takes three digits, an
     * optional space or dash, one digit, an optional dash only, one digit, an optional space or
     * dash, one digit, an optional space or dash, four digits and an optional eleventh digit;
     * separators stay inside group 1. What follows must be whitespace or the input end. Example:
     * "98765 43210" yields group 1 "98765 43210"; "9876543210," fails because the comma ends
     * neither way; a twelve-digit run fails because no word boundary lies between its digits.
     */
    public static Pattern phoneNumberPattern = Pattern.compile(phoneNumberRegex);

    public static final String PICKUP_REFERENCE_NUMBER_SCAN = "PICKUP_REFERENCE_NUMBER_SCAN";
    public static final String PICKUP_REFERENCE_NUMBER_SCAN_EDIT = "PICKUP_REFERENCE_NUMBER_SCAN_EDIT";
    public static final String PICKUP_NUMBER_OF_PIECES_SCAN_EDIT = "PICKUP_NUMBER_OF_PIECES_SCAN_EDIT";
    public static final String PICKUP_EBOOKING_NUMBER_SCAN_EDIT = "PICKUP_EBOOKING_NUMBER_SCAN_EDIT";
    public static final String PICKUP_ADD_CONSIGNMENT_ITEM_CLICKED_POSITION = "PICKUP_ADD_CONSIGNMENT_ITEM_CLICKED_POSITION";
    public static final String PICKUP_CNOTE_NUMBER_SCAN = "PICKUP_CNOTE_NUMBER_SCAN";
    public static final String SELECTED_LIST_TAG = "selected_list";

    public static final String DELIVERY_TASK_DETAILS_UPDATE = "DELIVERY_TASK_DETAILS_UPDATE";
    public static final String ALTERNATE_RECEIVER_DETAILS = "ALTERNATE_RECEIVER_DETAILS";
    public static final String DELIVERY_RESCHEDULE = "DELIVERY_RESCHEDULE";

    public static final String ON_DEMAND_RIDER_STATE = "ON_DEMAND_RIDER_STATE";

    /**
     * The ADD_ and REMOVE_ pairs cover pickup, delivery, open PRS, pre-assigned PRS and ADM tasks;
     * the FCM_..._MAJOR_VERSION numbers and the VALIDATE_ADD_ and VALIDATE_REMOVE_ paths further
     * down use the same task kinds, so a new kind usually needs an entry in each group.
     */
    public static final String ADD_PICKUP_TASK = "ADD_PICKUP_TASK";
    public static final String REMOVE_PICKUP_TASK = "REMOVE_PICKUP_TASK";
    public static final String ADD_DELIVERY_TASK = "ADD_DELIVERY_TASK";
    public static final String REMOVE_DELIVERY_TASK = "REMOVE_DELIVERY_TASK";
    public static final String ADD_OPEN_PRS_TASK = "ADD_OPEN_PRS_TASK";
    public static final String REMOVE_OPEN_PRS_TASK = "REMOVE_OPEN_PRS_TASK";
    public static final String ADD_PRE_ASSIGNED_PRS_TASK = "ADD_PRE_ASSIGNED_PRS_TASK";
    public static final String REMOVE_PRE_ASSIGNED_PRS_TASK = "REMOVE_PRE_ASSIGNED_PRS_TASK";
    public static final String ADD_ADM_TASK = "ADD_ADM_TASK";
    public static final String REMOVE_ADM_TASK = "REMOVE_ADM_TASK";
    /**
     * Transaction names are lower case with underscores, and two differ from their identifiers:
     * TRANSACTION_ADM_PICKED is "adm_success" and TRANSACTION_ADHOC_PICKED is "adhoc_success".
     * Code matching stored text must compare against these values, not words taken from the names.
     * TRANSACTION_KM_READING has the same text as EVENT_CSV_FILE_KM_READING_KEY.
     */
    public static final String TRANSACTION_KM_READING = "km_reading";
    public static final String TRANSACTION_ADM_RESET = "adm_reset";
    public static final String TRANSACTION_ADM_ARRIVED = "adm_arrived";
    public static final String TRANSACTION_ADM_PICKUP_START = "adm_pickup_start";
    public static final String TRANSACTION_ADM_PICKED = "adm_success";
    public static final String TRANSACTION_ADHOC_PICKED = "adhoc_success";
    public static final String TRANSACTION_DIRECT_BOOKING_SUCCESS = "direct_booking_success";

    /**
     * Every major-version number in this block is 1. As compile-time constants they are copied
     * into each using class, so raising one takes effect only in classes rebuilt afterwards.
     */
    public static final int FCM_REMOVE_PICKUP_TASK_MAJOR_VERSION = 1;
    public static final int FCM_ADD_PICKUP_TASK_MAJOR_VERSION = 1;

    public static final int FCM_REMOVE_DELIVERY_TASK_MAJOR_VERSION = 1;
    public static final int FCM_ADD_DELIVERY_TASK_MAJOR_VERSION = 1;

    public static final int FCM_REMOVE_OPEN_PRS_TASK_MAJOR_VERSION = 1;
    public static final int FCM_ADD_OPEN_PRS_TASK_MAJOR_VERSION = 1;

    public static final int FCM_REMOVE_PRE_ASSIGNED_PRS_TASK_MAJOR_VERSION = 1;
    public static final int FCM_ADD_PRE_ASSIGNED_PRS_TASK_MAJOR_VERSION = 1;

    public static final int FCM_DELIVERY_TASK_DETAILS_UPDATE_MAJOR_VERSION = 1;
    public static final int FCM_DELIVERY_RESCHEDULE_MAJOR_VERSION = 1;
    public static final int FCM_ALTERNATE_RECEIVER_DETAILS_MAJOR_VERSION = 1;

    public static final int FCM_GET_S3_LINK_TO_SEND_APP_STATE_MAJOR_VERSION = 1;

    public static final String FLAVOR_DEV = "riderdev";
    /**
     * A final boolean fixed at true with a constant initializer, so its value is inlined into
     * every class that reads it; code guarded by its false case can only run after changing it
     * here and rebuilding those classes.
     */
    public static final boolean isContinuousScanning = true;

    /**
     * The separators differ by design of each string: RIDER_FILES_DIR has slashes on both sides,
     * RIDER_FILES_EVENTS_DIR only a trailing one, and the logging and dump names only a leading
     * one. Example: base + RIDER_FILES_DIR + RIDER_FILES_EVENTS_DIR gives base + "/Rider/Events/",
     * while base + RIDER_FILES_LOGGING_DIR gives base + "/RiderLogs" with no trailing slash.
     */
    public static final String RIDER_FILES_DIR = "/Rider/";
    public static final String RIDER_FILES_EVENTS_DIR = "Events/";
    public static final String RIDER_FILES_LOGGING_DIR = "/RiderLogs";
    public static final String RIDER_FILES_DUMP_DIR = "/RiderDump";

    /**
     * Each HIDE_ value is the exact text of a setting name; String comparison is case-sensitive
     * and letter by letter, so every value here, spelling included, must stay as written for reads
     * and writes to meet.
     */
    public static final String HIDE_UNDELIVERED_RETAINED = "hide_undelivered_retained";
    public static final String HIDE_INSCAN_LANDING_ITEM = "hide_inscan";
    public static final String HIDE_OUTSCAN_LANDING_ITEM = "hide_outscan";
    public static final String HIDE_RECONSILIATION_LANDING_ITEM = "hide_reconsiliation";
    public static final String HIDE_ADHOC_PICKUP = "hide_adhoc_pickup";
    public static final String HIDE_RVP_GENERIC_FEATURE = "hide_rvp_generic_feature";
    public static final String HIDE_PREPARE_PRS = "hide_prepare_prs";

    /**
     * These hold names of regex-list settings, not patterns, unlike pinCodePattern and
     * phoneNumberPattern above, which are compiled in this class.
     */
    public static final String ONLINE_COD_PAYMENT_REGEX_LIST = "ONLINE_COD_PAYMENT_REGEX_LIST";
    public static final String CONTACT_LESS_DELIVERY_REGEX_LIST = "CONTACT_LESS_DELIVERY_REGEX_LIST";

    /**
     * TASK_LIST_SCREEN_SYNC is paired with TASK_LIST_SCREEN_SYNC_TIME, the same stem plus "_time";
     * the pickup task list, prepare DRS and prepare PRS screens repeat that two-key form further
     * down, so a new screen can follow it.
     */
    public static final String TASK_LIST_TYPE = "task_list_type";
    public static final String TASK_LIST_TAG = "TASK_LIST";
    public static final String RTB_FRAGMENT_TAG = "RTB_FRAGMENT_TAG";
    public static final String TASK_LIST_SCREEN_SYNC = "task_list_screen_sync";
    public static final String TASK_LIST_SCREEN_SYNC_TIME = "task_list_screen_sync_time";

    /**
     * IS_OUTSTATION_SCAN holds "outstation_scan", the same text as
     * EVENT_CSV_FILE_OUTSTATION_SCAN_VALUE, so an equals() check cannot tell which of the two a
     * value came from.
     */
    public static final String PAYMENT_SERVICE_TYPE = "service_type";
    public static final String SHOW_LOADER = "show_loader";
    public static final String IS_OUTSTATION_SCAN = "outstation_scan";
    public static final String PINCODE_BUNDLE = "pincode";
    public static final String IN_FAVOUR_OF = "in_favour_of";
    public static final String IS_FROM_OTP_SCREEN = "is_from_otp_screen";
    /**
     * The menu IDs run from 0 through 13 with no gaps or repeats, including NAV_SMS_SYNC below; a
     * new entry that must stay distinct needs 14.
     */
    public static final int NAV_PROFILE_ID = 0;
    public static final int NAV_KM_READING_ID = 1;
    public static final int NAV_EXPORT_DUMP_ID = 2;
    public static final int NAV_SUMMARY_ID = 3;
    public static final int NAV_APP_VERSIONS_ID = 4;
    public static final int NAV_SYNC_STATUS_ID = 5;
    public static final int NAV_LOGOUT_ID = 6;
    public static final int NAV_SEND_APP_STATE_ID = 7;
    public static final int NAV_EXPORT_DB_ID = 8;
    public static final int NAV_SWITCH_APP_ID = 9;
    public static final int NAV_LOCALE_PICKER_ID = 10;
    public static final int NAV_FORCE_REFRESH_ID = 11;
    public static final int NAV_DOWNLOAD_LATEST_APP_ID = 12;

    public static final int NAV_SMS_SYNC = 13;

    /**
     * Failure inputs share the prefix "failure_" and success inputs "success_", so both prefixes
     * are part of the stored text. INPUT_DELIVERY_BARCODE_SCAN breaks the pattern with
     * "show_barcode_scanner".
     */
    public static final String INPUT_FAILURE_NON_DELIVERY_REASON = "failure_non_delivery_reason";
    public static final String INPUT_FAILURE_PHOTO_POC = "failure_photo_poc";
    public static final String INPUT_FAILURE_COMMENT = "failure_comment";
    public static final String INPUT_FAILURE_DRS_NUMBER = "failure_drs_number";
    public static final String INPUT_SUCCESS_COMMENT = "success_comment";
    public static final String INPUT_SUCCESS_RECIPIENT_SIGNATURE = "success_recipient_signature";
    public static final String INPUT_SUCCESS_PHOTO_POC = "success_photo_poc";
    public static final String INPUT_SUCCESS_ADDRESS_TYPE = "success_address_type";
    public static final String INPUT_SUCCESS_RECIPIENT_RELATIONSHIP = "success_recipient_relationship";
    public static final String INPUT_SUCCESS_RECIPIENT_NAME = "success_recipient_name";
    public static final String INPUT_SUCCESS_DRS_NUMBER = "success_drs_number";
    public static final String INPUT_DELIVERY_BARCODE_SCAN = "show_barcode_scanner";

    public static final String SCAN_IMAGE_FINALIZED_PATH = "SCAN_IMAGE_FINALIZED_PATH";
    public static final String TITLE_TEXT = "title_text";
    public static final String RETURN_KEY = "return_key";
    public static final String IS_NEW_ITEM_SELECTED = "is_new_item_selected";

    public static final String KEY_TASK_TITLE = "task_title";
    public static final String KEY_TASK_LIST_ITEM_TITLE = "task_list_item_title";

    /**
     * The identifier says ID but the text is "pickup_task_reference_number"; lookups go by the
     * text.
     */
    public static final String KEY_TASK_PICKUP_ID = "pickup_task_reference_number";

    public static final String IS_FROM_LOGIN_SCREEN = "is_from_login_screen";

    public static final String SCAN_TYPE = "SCAN_TYPE";
    public static final String NOTIF_MESSAGE = "NOTIF_MESSAGE";
    public static final String NOTIF_SLOTS = "NOTIF_SLOTS";
    public static final String NOT_TODAY = "not_today";
    public static final String SLOT1 = "slot1";
    public static final String SLOT2 = "slot2";
    /**
     * The stored key is the value exactly as written here, so reading and writing through this
     * identifier keeps both sides on the same text even though it differs from the identifier's
     * spelling.
     */
    public static final String IS_BACK_PRESSED = "is_back_presssed";
    public static final String KEY_KILOMETERS_SELECT_READING_TYPE = "kilometers_select_reading_type";
    public static final String IS_BOOKING = "is_booking";
    /**
     * The key text is only "pos"; any other key "pos" in the same container would share the slot,
     * unlike the longer prefixed keys around it.
     */
    public static final String BULK_RECYCLER_POS = "pos";
    public static final String BULK_ARRAY_TAG = "BULK_ARRAY";
    public static final String MESSAGE_KEY = "MESSAGE_KEY";
    public static final String FROM_PICKUP_TASK_DETAIL = "from_pickup_task_detail";
    public static final String FROM_COMPLETED_TASK = "from_completed_task";
    public static final String SCAN_COUNT = "SCAN_COUNT";
    public static final String CUSTOMER_RELATION = "customer_relation";
    /**
     * Its text uses the "success_" prefix shared by the INPUT_SUCCESS_ keys, as do
     * SUCCESS_KYC_NUMBER, SUCCESS_KYC_PHOTO, SUCCESS_KYC_TYPE and SUCCESS_OTP below, although
     * these are declared apart from that group.
     */
    public static final String SUCCESS_RECEIVER_PHONE = "success_recipient_phone";
    public static final String SHOW_PRINT_LABEL = "SHOW_PRINT_LABEL";
    public static final int UPDATE_PROGRESS = 8344;
    public static final String DOWNLOAD_SERVICE_PROGRESS = "progress";
    public static final String CUSTOMER_SEARCH_ONLINE = "customer_search_online";
    public static final String HIDE_BULK_DELIVERY = "hide_bulk_delivery";
    public static final String SHOW_RISK_SURCHARGE = "show_risk_surcharge";
    public static final String SHOW_DIRECT_BOOKING = "show_direct_booking";
    public static final String SKIP_CUSTOMER_SELECTION = "skip_customer_selection";
    public static final String SHOW_RETAIL_OPTIONS = "show_retail_options";
    public static final String SHOW_SMS_SYNC = "show_sms_sync";
    public static final String SHOW_PROFILE_CHANGE_PHONE = "show_profile_change_phone";
    public static final String SHOW_ADM_TASK = "show_adm_pickup";
    public static final String SHOW_DRS_SLOT_SELECTION = "show_drs_slot_selection";
    public static final String ALLOW_CASH_EDIT = "allow_cash_edit";
    public static final String ALLOW_NUMBER_MASKING = "allow_number_masking";
    public static final String ALLOW_PICKUP_CHECKIN = "allow_pickup_checkin";
    public static final String FIREBASE_LIVE_TRACKING = "firebase_live_tracking";
    public static final String DELIVERY_TIMESLOTS = "delivery_timeslots";
    public static final String LOG_FILE_TTL_DAYS = "log_file_ttl_days";
    public static final String MAX_CN_ADD_LIMIT = "max_cn_add_limit";
    /**
     * A plain int, unlike MAX_CN_ADD_LIMIT just above, which is the text "max_cn_add_limit".
     */
    public static final int MAX_CN_ADD_LIMIT_DEFAULT_VALUE = 500;
    public static final String DELETE_IMAGE_ON_ERROR = "delete_image_on_error";
    public static final String FROM_MAINLANDING_ACTIVITY = "FROM_MAINLANDING_ACTIVITY";
    /**
     * Service names are plain text, not class references, so renaming a service class leaves these
     * strings unchanged and anything matching on them must be updated by hand.
     */
    public static final String GPS_SERVICE_NAME = "GPSTrackerService";
    public static final String UPLOAD_SERVICE_NAME = "UploadService";
    public static final String TRIP_END = "trip_end";

    public static final String MAIN_LANDING_REFRESH = "main_landing_refresh";
    /**
     * The values are "REPLACE" and "ADD" in upper case; String comparison is case-sensitive, so
     * "replace" equals neither.
     */
    public static final String FRAGMENT_SWITCH_REPLACE = "REPLACE";
    public static final String FRAGMENT_SWITCH_ADD = "ADD";
    /**
     * Call-record keys use different words from their identifiers: CALL_RECORD_NUMBER stores under
     * "customer_number" and CALL_RECORD_RIDER_PHONE_NUMBER under "worker_phone_number".
     */
    public static final String CALL_RECORD_NUMBER = "customer_number";
    public static final String CALL_RECORD_TALKTIME = "call_talktime";
    public static final String CALL_RECORD_DURATION = "call_duration";
    public static final String CALL_RECORD_ACTION = "call_action";
    public static final String CALL_RECORD_RIDER_PHONE_NUMBER = "worker_phone_number";
    /**
     * The three call outcomes are distinct lower-case words; a value outside "rejected",
     * "unreachable" and "received" matches none of them.
     */
    public static final String CALL_ACTION_REJECTED = "rejected";
    public static final String CALL_ACTION_UNREACHABLE = "unreachable";
    public static final String CALL_ACTION_RECEIVED = "received";
    /**
     * The zero duration is the one-character string "0", not an int, so it compares equal only to
     * text; a numeric zero has to be turned into "0" before comparing.
     */
    public static final String CALL_RECORD_DURATION_ZERO = "0";
    public static final String MAIN_LANDING_LOGOUT = "main_landing_logout";
    public static final String SERVICE_KEY = "service_key";

    /**
     * The same three strings, "incomplete", "success" and "failed", also appear in
     * KEY_PENDING_TASK_TAG, KEY_DELIVERED_TAG, KEY_UNDELIVERED_TAG and the CONSIGNMENT_STATUS_
     * constants, and "success" again in UPDATE_STATUS_PICKUP, TRANSACTION_PICKED and
     * EVENT_CSV_FILE_PICKED_VALUE. equals() cannot tell which constant a value came from.
     */
    public static final String PICKUPTASK_STATUS_PENDING = "incomplete";
    public static final String PICKUPTASK_STATUS_PICKED = "success";
    public static final String PICKUPTASK_STATUS_FAILED = "failed";
    public static final String PICKUP_TYPE_RETAIL_BOOKING = "retail_booking";

    //Payment Type
    public static final String PAYMENT_TYPE_DEFAULT = "cash";
    public static final String PAYMENT_TYPE_CHEQUE = "cheque";
    public static final String PAYMENT_TYPE_DD = "dd";
    /**
     * Same text as PAYMENT_TYPE_DEFAULT, so a value equal to one equals the other.
     */
    public static final String PAYMENT_TYPE_CASH = "cash";

    public static final String IS_FRANCHISE = "is_franchise";
    /**
     * Compared as exact text with a capital F; "franchisee" would not equal it.
     */
    public static final String HUB_TYPE_FRANCHISEE = "Franchisee";

    public static final String KEY_UNDELIVERED_TAG = "failed";
    public static final String KEY_DELIVERED_TAG = "success";
    public static final String KEY_PENDING_TASK_TAG = "incomplete";
    /**
     * These are capitalized display words, not the lower-case statuses above: DELIVERED_TAG,
     * SUMMARY_LABEL_DELIVERED and TRANSACTION_DELIVERED all hold "Delivered", while the stored
     * status for the same outcome is "success", so converting between them needs an explicit
     * mapping.
     */
    public static final String UNDELIVERED_AND_RETAINED_TAG = "Undelivered and Retained";
    public static final String DELIVERED_TAG = "Delivered";
    public static final String UNDELIVERED_TAG = "Undelivered";
    public static final String COMPLETED_PICKUP_TASK_TAG = "Completed Tasks";
    public static final String SUMMARY_LABEL_DELIVERED = "Delivered";
    public static final String SUMMARY_LABEL_UNDELIVERED = "Undelivered";
    public static final String SUMMARY_LABEL_PENDING = "Pending";

    public static final String FAILED_PICKUP_TASK_TAG = "Failed Tasks";
    public static final String PENDING_TASK_TAG = "Pending Tasks";

    public static final String HIDE_PICKUP_TASK_LIST = "hide_pickup_task_list";
    public static final String PAYMENT_AMOUNT_LEFT = "payment_amount_left";

    /**
     * Each refresh-tag value drops the "_TAG" ending of its identifier; for example
     * TASK_LIST_MAIN_LANDING_REFRESH_TAG is "TASK_LIST_MAIN_LANDING_REFRESH".
     */
    public static final String TASK_LIST_MAIN_LANDING_REFRESH_TAG = "TASK_LIST_MAIN_LANDING_REFRESH";
    public static final String TRIP_TASK_LIST_MAIN_LANDING_REFRESH_TAG = "TRIP_TASK_LIST_MAIN_LANDING_REFRESH";
    public static final String PICKUP_TASK_ADM_LIST_MAIN_LANDING_REFRESH_TAG = "PICKUP_TASK_ADM_LIST_MAIN_LANDING_REFRESH";
    public static final String PICKUP_TASK_LIST_MAIN_LANDING_REFRESH_TAG = "PICKUP_TASK_LIST_MAIN_LANDING_REFRESH";
    /**
     * Both keys name version codes; their values come from whatever source stores them under these
     * names, not from this class.
     */
    public static final String KEY_MIN_SUPPORTED_VERSION = "min_supported_version_code";
    public static final String KEY_LATEST_UPDATE_VERSION = "latest_version_code";
    /**
     * Most API paths, like this one, start with "RiderApp/" and no leading slash. Resolved against
     * a base URL ending in "/api/" under the usual URI rules, "RiderApp/login" becomes
     * "<base>/api/RiderApp/login".
     */
    public static final String FORGOT_PASS_API = "RiderApp/forgotPassword";
    public static final String FORGOT_PASS_USERNAME_KEY = "username";
    /**
     * DUTY_STATUS_ONLINE and DUTY_STATUS_OFFLINE are state words, while DUTY_STATUS_ON and
     * DUTY_STATUS_OFF are API paths; the similar identifiers hold different kinds of text.
     */
    public static final String DUTY_STATUS_ONLINE = "online";
    public static final String DUTY_STATUS_OFFLINE = "offline";
    public static final String DUTY_STATUS_ON = "RiderApp/onDuty";
    public static final String DUTY_STATUS_OFF = "RiderApp/offDuty";
    public static final String STATUS_NOT_VALID = "NOT_VALID";
    public static final String CHANGE_PASSWORD = "RiderApp/changePassword";
    public static final String NOTIFICATION_ACTION = "actionNotification";
    public static final int ATTENDANCE_NOTIFICATION_ID = 194;
    public static final String SHOW_ATTENDANCE_ALERT = "SHOW_ALERT";
    /**
     * SHARED_PREFERENCES_NAME, SHARED_PREF_FILE and RIDER_APP_STATE_FILE are three different
     * names, so values stored under one name are kept apart from the others.
     */
    public static final String SHARED_PREFERENCES_NAME = "garlafen_rider_app";
    public static final String APP_UPDATE = "app_update";
    /**
     * TRIP_TYPE and the two trip reading keys sit with TRIP_START and TRIP_END, which hold
     * "trip_start" and "trip_end" and are declared elsewhere in the class.
     */
    public static final String TRIP_TYPE = "trip_type";
    public static final String TRIP_START_READING = "trip_start_reading";
    public static final String TRIP_END_READING = "trip_end_reading";
    /**
     * The two prepare-DRS consignment types are "open_consignments" and "pre_assigned"; any other
     * text matches neither.
     */
    public static final String PREPARE_DRS_CONSIGNMENT_TYPE_OPEN = "open_consignments";
    public static final String PREPARE_DRS_CONSIGNMENT_TYPE_PRE_ASSIGNED = "pre_assigned";
    /**
     * Like BULK_RECYCLER_POS, the key is a single common word, "count", so it can collide with
     * another key of the same text in one container.
     */
    public static final String PICKUP_CONSIGNMENT_COUNT = "count";
    public static final String PICKUP_TASK_LIST_SCREEN_SYNC = "pickup_task_list_screen_sync";
    public static final String PICKUP_TASK_LIST_SCREEN_SYNC_TIME = "pickup_task_list_screen_sync_time";
    public static final String PREPARE_DRS_SCREEN_SYNC = "prepare_drs_screen_sync";
    public static final String PREPARE_DRS_SCREEN_SYNC_TIME = "prepare_drs_screen_sync_time";
    public static final String PREPARE_PRS_SCREEN_SYNC = "prepare_prs_screen_sync";
    public static final String PREPARE_PRS_SCREEN_SYNC_TIME = "prepare_prs_screen_sync_time";
    public static final String OTHER_APP_PACKAGE_NAME = "other_app_package_name";
    /**
     * Latitude and longitude are kept under two separate keys, so one can be present without the
     * other; a reader that needs a position must check both.
     */
    public static final String CURRENT_CACHED_LAT = "current_cached_lat";
    public static final String CURRENT_CACHED_LONG = "current_cached_long";

    /**
     * Three of these section counts are 2 and LANDING_ITEM_SECTIONS is 4; they are plain numbers
     * here, with no link to any list they describe.
     */
    public static final int PICKUP_CONSIGNMENT_SECTIONS = 2;
    public static final int LANDING_ITEM_SECTIONS = 4;
    public static final int PREPARE_DRS_SECTIONS = 2;
    public static final int PREPARE_PRS_SECTIONS = 2;
    public static final int SYNC_STATUS_SCREEN_RECYCLER_SECTIONS = 2;


    public static final String UPDATE_PICKUP_STATUS_API = "RiderApp/updatePickupTaskStatus";
    public static final String UPDATE_UNDELIVERED_STATUS_API = "RiderApp/updateConsignmentStatusMultiple";
    public static final String UPDATE_UNDELIVERED_STATUS_THROUGH_SMS_API = "RiderApp/partialUpdateConsignmentMultiple";
    public static final String ALL_CURRENT_TASKS = "RiderApp/currentTasks";
    public static final String ALL_CURRENT_PICKUP_TASKS = "RiderApp/currentTasksPickup";

    public static final String ALL_CURRENT_RTO_TASKS = "RiderApp/currentTasksRto";
    public static final String ALL_CURRENT_ADM_PICKUP_TASKS = "RiderApp/currentTasksAdmPickup";
    public static final String CURRENT_TASKS_BY_STATUS = "RiderApp/currentTasksByStatus";
    public static final String CONSIGNMENT_STATUS_DELIVERED = "success";
    public static final String CONSIGNMENT_STATUS_UNDELIVERED = "failed";
    public static final String CONSIGNMENT_STATUS_PENDING = "incomplete";

    /**
     * "CASH" in upper case, while PAYMENT_TYPE_CASH is "cash"; comparisons between the two are
     * case-sensitive and do not match.
     */
    public static final String COD_COLLECTION_MODE_CASH = "CASH";

    public static final String REST_STATUS_REMOVE_TASK = "REMOVE_TASK";
    public static final String UPDATE_DUTY_ON = "Duty_On";
    public static final String MESSAGE_TYPE = "MESSAGE_TYPE";

    public static final String ON_DUTY_OTP = "RiderApp/ondutywithotp";
    public static final String GENERATE_OTP_ON_DEMAND = "RiderApp/generateOtpOnDelivery";
    public static final String GET_OTP_FOR_PHONE_UPDATE = "RiderApp/getphoneotp";
    public static final String VERIFY_OTP_FOR_PHONE_UPDATE = "RiderApp/updatephoneusingotp";
    public static final String API_GENERATE_OTP_FOR_CONTACT_LESS_DELIVERY = "RiderApp/generateOtpForContactlessDelivery";
    public static final String API_CHECK_ONLINE_PAYMENT_STATUS = "RiderApp/checkOnlinePaymentStatus";
    public static final String GENERATE_CONTACT_LESS_OTP_CALL_TAG = "GENERATE_CONTACT_LESS_OTP_CALL_TAG";
    public static final String GET_ONLINE_PAYMENT_STATUS_CALL_TAG = "GET_ONLINE_PAYMENT_STATUS_CALL_TAG";
    /**
     * 30000, the same number as STATUS_UPLOAD_FALLBACK_MIN (30 * 1000) and
     * GPS_SAMPLING_LAST_FALLBACK; no unit is stated.
     */
    public static final int OTP_WAIT_TIME = 30000;

    /**
     * On the 0.0 to 1.0 alpha scale, 1.0 is fully opaque and 0.3 keeps 30 percent opacity.
     */
    public static final float ON_DUTY_ALPHA = 1.0f;
    public static final float OFF_DUTY_ALPHA = 0.3f;
    /**
     * Relative path under the assets root, with no leading slash.
     */
    public static final String BANK_SEED_ASSET_FILE_PATH = "seed/banks.json";

    public static final String S3_DOWNLOAD_RECEIVER_TAG = "latest_app_download_receiver";
    public static final String S3_DOWNLOAD_URL_TAG = "latest_app_download_link";
    public static final String GENERAL_ERROR_MSG = "api.acme.example";

    public static final String PAYMENT_IS_SELF = "payment_is_self";
    public static final String ONEPLUS3_DEVICE_NAME = "OnePlusONEPLUS A3003";
    public static final String XIAOMI_DEVICE_NAME = "xiaomi";
    public static final int INTRO_SCREENS_COUNT_DEFAULT = 2;
    public static final int INTRO_SCREENS_COUNT_XIAOMI = 2;
    /**
     * Each IS_*_ENABLED value and each *_KEY value is its identifier's own text; an enable flag
     * and its key are separate lookups under different names.
     */
    public static final String IS_SENTRY_ENABLED = "IS_SENTRY_ENABLED";
    public static final String SENTRY_KEY = "SENTRY_KEY";
    public static final String IS_LOGENTRIES_ENABLED = "IS_LOGENTRIES_ENABLED";

    public static final String LOGENTRIES_KEY = "LOGENTRIES_KEY";

    public static final String LANVIZA_KEY = "LANVIZA_KEY";

    public static final String IS_NEW_RELIC_ENABLED = "IS_NEW_RELIC_ENABLED";
    public static final String IS_TAPLYTICS_ENABLED = "IS_TAPLYTICS_ENABLED";
    public static final String IS_APP_DYNAMICS_ENABLED = "IS_APP_DYNAMICS_ENABLED";

    public static final String IS_LANVIZA_ENABLED = "IS_LANVIZA_ENABLED";

    /**
     * The login event and login profile labels share the same texts ("Name", "Rider ID", "Hub
     * Code", "Device Name", "Device OS", "Device IMEI"), as do the logout and GPS labels below, so
     * a change to one label's text should be matched in its partners to keep reports aligned.
     */
    public static final String CLEVERTAP_LOGIN_EVENT_TITLE = "Login";
    public static final String CLEVERTAP_LOGIN_EVENT_RIDER_NAME = "Name";
    public static final String CLEVERTAP_LOGIN_EVENT_RIDER_ID = "Rider ID";
    public static final String CLEVERTAP_LOGIN_EVENT_RIDER_HUB_CODE = "Hub Code";
    public static final String CLEVERTAP_LOGIN_EVENT_DEVICE_NAME = "Device Name";
    public static final String CLEVERTAP_LOGIN_EVENT_DEVICE_OS_VERSION = "Device OS";
    public static final String CLEVERTAP_LOGIN_EVENT_DEVICE_IMEI = "Device IMEI";

    public static final String CLEVERTAP_LOGIN_PROFILE_NAME = "Name";
    public static final String CLEVERTAP_LOGIN_PROFILE_RIDER_ID = "Rider ID";
    public static final String CLEVERTAP_LOGIN_PROFILE_HUB_CODE = "Hub Code";
    public static final String CLEVERTAP_LOGIN_PROFILE_DEVICE_NAME = "Device Name";
    public static final String CLEVERTAP_LOGIN_PROFILE_DEVICE_OS_VERSION = "Device OS";
    public static final String CLEVERTAP_LOGIN_PROFILE_IMEI = "Device IMEI";
    public static final String CLEVERTAP_LOGIN_PROFILE_WORKER_CODE = "Worker Code";


    public static final String CLEVERTAP_LOGOUT_EVENT_TITLE = "Logout";
    public static final String CLEVERTAP_LOGOUT_EVENT_RIDER_NAME = "Name";
    public static final String CLEVERTAP_LOGOUT_EVENT_RIDER_ID = "Rider ID";
    public static final String CLEVERTAP_LOGOUT_EVENT_RIDER_HUB_CODE = "Hub Code";
    public static final String CLEVERTAP_LOGOUT_EVENT_DEVICE_NAME = "Device Name";
    public static final String CLEVERTAP_LOGOUT_EVENT_DEVICE_OS_VERSION = "Device OS";
    public static final String CLEVERTAP_LOGOUT_EVENT_DEVICE_IMEI = "Device IMEI";
    public static final String CLEVERTAP_LOGOUT_EVENT_FORCE_LOGOUT = "Force Logout";

    public static final String CLEVERTAP_GPS_EVENT_TITLE = "Gps Status";
    public static final String CLEVERTAP_GPS_EVENT_RIDER_NAME = "Name";
    public static final String CLEVERTAP_GPS_EVENT_RIDER_ID = "Rider ID";
    public static final String CLEVERTAP_GPS_EVENT_RIDER_HUB_CODE = "Hub Code";
    public static final String CLEVERTAP_GPS_EVENT_STATUS = "Gps status";

    /**
     * These labels are full phrases with spaces; "Barcode Scanner TimeTaken" and "Barcode Scanner
     * Time Taken metric" are two different labels.
     */
    public static final String CLEVERTAP_OCR_FOR_PINCODE_SUCCESS = "OCR successfully found the PinCode";
    public static final String CLEVERTAP_BARCODE_SCANNER_NOT_USED = "Barcode Scanner Not Used";
    public static final String CLEVERTAP_BARCODE_SCANNER_USED = "Barcode Scanner Used";
    public static final String CLEVERTAP_BARCODE_SCANNER_TIME_TAKEN = "Barcode Scanner TimeTaken";
    public static final String CLEVERTAP_OCR_SCANNER_TIME_TAKEN = "OCR Scanner TimeTaken";
    public static final String CLEVERTAP_BARCODE_SCANNER_TIME_TAKEN_IN_SECONDS = "Barcode Scanner Time Taken metric";
    public static final String CLEVERTAP_CONSIGNMENT_ADDED_SUCCESS = "Consignment added successfully";

    /**
     * Network-error labels use "Rider Name" and "Rider hub code", not the "Name" and "Hub Code" of
     * the login labels, so reports keyed by label text list them apart. The upload-error labels
     * below reuse the network-error wording.
     */
    public static final String CLEVERTAP_NETWORK_CALL_ERROR_EVENT_TITLE = "Network Error";
    public static final String CLEVERTAP_NETWORK_CALL_ERROR_EVENT_RIDER_NAME = "Rider Name";
    public static final String CLEVERTAP_NETWORK_CALL_ERROR_EVENT_RIDER_ID = "Rider ID";
    public static final String CLEVERTAP_NETWORK_CALL_ERROR_EVENT_RIDER_HUB_CODE = "Rider hub code";
    public static final String CLEVERTAP_NETWORK_CALL_ERROR_EVENT_STATUS_CODE = "Error status code";
    public static final String CLEVERTAP_NETWORK_CALL_ERROR_EVENT_STATUS = "Error status";
    public static final String CLEVERTAP_NETWORK_CALL_ERROR_EVENT_CODE = "Error code";
    public static final String CLEVERTAP_NETWORK_CALL_ERROR_EVENT_MESSAGE = "Error message";
    public static final String CLEVERTAP_NETWORK_CALL_ERROR_EVENT_REASON = "Error reason";
    public static final String CLEVERTAP_NETWORK_CALL_ERROR_EVENT_APP_LINK = "App link";

    public static final String CLEVERTAP_PICKUP_ACTION_EVENT_NETWORK_STATUS = "Network Status";


    public static final String CLEVERTAP_S3_UPLOAD_ERROR_EVENT_TITLE = "S3 Upload Error";
    public static final String CLEVERTAP_S3_UPLOAD_ERROR_EVENT_RIDER_NAME = "Rider Name";
    public static final String CLEVERTAP_S3_UPLOAD_ERROR_EVENT_RIDER_ID = "Rider ID";
    public static final String CLEVERTAP_S3_UPLOAD_ERROR_EVENT_RIDER_HUB_CODE = "Rider hub code";
    public static final String CLEVERTAP_S3_UPLOAD_ERROR_EVENT_STATUS_CODE = "Error status code";
    public static final String CLEVERTAP_S3_UPLOAD_ERROR_EVENT_TYPE = "Upload Type";

    /**
     * The four upload-type values are display phrases in sentence case, not the upper-case S3_
     * names declared below.
     */
    public static final String CLEVERTAP_S3_UPLOAD_ERROR_EVENT_TYPE_POC_IMAGE_VALUE = "Poc image";
    public static final String CLEVERTAP_S3_UPLOAD_ERROR_EVENT_TYPE_SIGN_IMAGE_VALUE = "Signature image";
    public static final String CLEVERTAP_S3_UPLOAD_ERROR_EVENT_TYPE_KM_IMAGE_VALUE = "KM image";
    public static final String CLEVERTAP_S3_UPLOAD_ERROR_EVENT_TYPE_EVENT_FILE_VALUE = "Event file";


    public static final String CONSIGNMENT_SERVICEABILITY_CHECK = "consignment_serviceability_check";

    public static final String S3_KM_READING_IMAGE = "S3_KM_READING_IMAGE";
    public static final String S3_POD_IMAGE = "S3_POD_IMAGE";
    public static final String S3_SIGNATURE_IMAGE = "S3_SIGNATURE_IMAGE";
    public static final String S3_KYC_IMAGE = "S3_KYC_IMAGE";
    public static final String S3_DIRECT_BOOKING = "S3_DIRECT_BOOKING";

    /**
     * Display names are written in each language's own script, while the codes are two letters.
     * HINDI_LOCALE further down is "Hindi" in Latin letters, which is not equal to LOCALE_HINDI.
     */
    public static final String LOCALE_ENGLISH = "English";
    public static final String LOCALE_HINDI = "हिन्दी";
    public static final String LOCALE_HINDI_CODE = "hi";
    public static final String LOCALE_HEBREW = "עברית";
    public static final String LOCALE_CODE_HEBREW = "iw";
    public static final String LOCALE_ENGLISH_CODE = "en";
    public static final String RESTRICT_CONSIGNMENT_ONLINE_BOOKING_REGEX_LIST = "RESTRICT_CONSIGNMENT_ONLINE_BOOKING_REGEX_LIST";
    public static final String RESTRICT_DRS_SCAN_TO_SAME_HUB = "RESTRICT_DRS_SCAN_TO_SAME_HUB";

    public static final String HINDI_LOCALE = "Hindi";

    /**
     * Trip start and end readings use upper-case keys here, while
     * SHARED_PREF_LAST_TRIP_START_READING below is the separate lower-case key
     * "last_trip_start_reading".
     */
    public static final String SHARED_PREF_LAST_KM_READING_START = "LAST_KM_READING_START";
    public static final String SHARED_PREF_LAST_KM_READING_END = "LAST_KM_READING_END";
    public static final String SHARED_PREF_TRIP_ID = "trip_id";
    public static final String SHARED_PREF_TRIP_STATUS = "trip_status";
    /**
     * Trip status words are "completed" and "started", both lower case.
     */
    public static final String TRIP_STATUS_COMPLETED = "completed";
    public static final String TRIP_STATUS_STARTED = "started";

    /**
     * "Failed" with a capital F, unlike the lower-case "failed" statuses above.
     */
    public static final String TRANSACTION_PICKUP_FAILED = "Failed";

    /**
     * TRANSACTION_ARRIVED_AT_LOCATION has the same text as UPDATE_STATUS_ARRIVED_AT_LOCATION; the
     * two acceptance names use capitals and an underscore ("Acceptance_Scan", "Acceptance_Task").
     */
    public static final String TRANSACTION_ARRIVED_AT_LOCATION = "arrived_at_location";
    public static final String TRANSACTION_ACCEPTANCE_SCAN = "Acceptance_Scan";
    public static final String TRANSACTION_ACCEPTANCE_TASK = "Acceptance_Task";

    /**
     * Constants ending in _KEY name event-file columns and those ending in _VALUE are cell
     * contents; EVENT_CSV_FILE_PICKED_VALUE holds "success", not a word from its identifier.
     */
    public static final String EVENT_CSV_FILE_BULK_ID_KEY = "bulk_id";
    public static final String EVENT_CSV_FILE_ACCEPTED_VALUE = "accepted";
    public static final String EVENT_CSV_FILE_DELIVERED_VALUE = "delivered";
    public static final String EVENT_CSV_FILE_ATTEMPTED_VALUE = "attempted";
    public static final String EVENT_CSV_FILE_PICKED_VALUE = "success";
    public static final String EVENT_CSV_FILE_LOGIN_VALUE = "login";
    public static final String EVENT_CSV_FILE_LOGOUT_VALUE = "logout";
    public static final String EVENT_CSV_FILE_ON_DUTY_VALUE = "onduty";
    public static final String EVENT_CSV_FILE_KM_START_VALUE = "kmstart";
    public static final String EVENT_CSV_FILE_KM_END_VALUE = "kmend";
    public static final String EVENT_CSV_FILE_OFF_DUTY_VALUE = "offduty";
    public static final String EVENT_CSV_FILE_PICKUP_ACCEPTED_VALUE = "pickup_accepted";
    public static final String EVENT_CSV_FILE_ADHOC_PICKUP_ACCEPTED_VALUE = "adhoc_pickup_accepted";
    public static final String EVENT_CSV_FILE_ADD_CONSIGNMENT_VALUE = "add_consignment";
    public static final String EVENT_CSV_FILE_OUTSTATION_SCAN_VALUE = "outstation_scan";
    /**
     * Call, internet and GPS state events are lower-case words joined by underscores, each
     * distinct from the others.
     */
    public static final String EVENT_CSV_FILE_INCOMING_CALL_VALUE = "call_record_incoming";
    public static final String EVENT_CSV_FILE_OUTGOING_CALL_VALUE = "call_record_outgoing";
    public static final String EVENT_CSV_FILE_GPS_VALUE = "gps";
    public static final String EVENT_CSV_FILE_INTERNET_STATE_CHANGE_ON_VALUE = "internet_state_on";
    public static final String EVENT_CSV_FILE_INTERNET_STATE_CHANGE_OFF_VALUE = "internet_state_off";
    public static final String EVENT_CSV_FILE_GPS_STATE_CHANGE_ON_VALUE = "gps_state_on";
    public static final String EVENT_CSV_FILE_GPS_STATE_CHANGE_OFF_VALUE = "gps_state_off";
    public static final String EVENT_CSV_FILE_APP_TRANSACTION_ID_KEY = "app_transaction_id";
    /**
     * Retained flags are the strings "1" and "0", not booleans or ints, so a boolean must be
     * turned into this text before writing it.
     */
    public static final String EVENT_CSV_FILE_RETAINED_TRUE_VALUE = "1";
    public static final String EVENT_CSV_FILE_RETAINED_FALSE_VALUE = "0";
    public static final String EVENT_CSV_FILE_IS_RETAINED_KEY = "is_retained";
    public static final String EVENT_CSV_FILE_KM_READING_KEY = "km_reading";
    public static final String EVENT_CSV_FILE_EVENT_NAME_KEY = "event_name";
    public static final String EVENT_CSV_FILE_BATTERY_LEVEL_KEY = "battery_level";
    public static final String EVENT_CSV_FILE_APP_VERSION_KEY = "app_version";
    public static final String EVENT_CSV_FILE_SDK_VERSION_KEY = "sdk_version";
    public static final String EVENT_CSV_FILE_DEVICE_IMEI_KEY = "device_imei";
    public static final String EVENT_CSV_FILE_DEVICE_ID_KEY = "device_id";
    public static final String EVENT_CSV_FILE_DEVICE_TYPE_KEY = "device_type";
    public static final String EVENT_CSV_FILE_DEVICE_TYPE_VALUE = "android";
    public static final String EVENT_CSV_FILE_WORKER_ID_KEY = "worker_id";
    public static final String EVENT_CSV_FILE_TIMEZONE_KEY = "timezone";
    public static final String EVENT_CSV_FILE_LOCATION_CAPTURED_AT_VALUE = "location_captured_at";
    public static final String EVENT_CSV_FILE_TIMESTAMP_KEY = "event_timestamp";
    /**
     * Longitude uses "lng" here, while CURRENT_CACHED_LONG above uses "long"; the two keys differ.
     */
    public static final String EVENT_CSV_FILE_LAT_KEY = "lat";
    public static final String EVENT_CSV_FILE_LONG_KEY = "lng";
    public static final String EVENT_CSV_FILE_REF_NUMBER_KEY = "reference_number";
    public static final String EVENT_CSV_FILE_ACCURACY_KEY = "accuracy";
    public static final String EVENT_CSV_FILE_SPEED_KEY = "speed";
    /**
     * The no-value marker is the string "-1", so a numeric -1 has to be turned into text before
     * comparing with it.
     */
    public static final String EVENT_CSV_FILE_DEFAULT_NO_VALUE = "-1";
    /**
     * Four numbered placeholder columns plus EVENT_CSV_FILE_EMPTY_JSON_KEY ("data") complete the
     * column set.
     */
    public static final String EVENT_CSV_FILE_EMPTY_COL1_KEY = "empty_column1";
    public static final String EVENT_CSV_FILE_EMPTY_COL2_KEY = "empty_column2";
    public static final String EVENT_CSV_FILE_EMPTY_COL3_KEY = "empty_column3";
    public static final String EVENT_CSV_FILE_EMPTY_COL4_KEY = "empty_column4";
    public static final String EVENT_CSV_FILE_EMPTY_JSON_KEY = "data";


    public static final String IS_SKIP_POC_IMAGE_ON_ERROR = "is_skip_poc_image_on_error";
    public static final String IS_SKIP_KM_READING_IMAGE_ON_ERROR = "is_skip_km_reading_image_on_error";
    public static final String S3_ERROR_403 = "s3_error_403";

    public static final String GET_NEW_S3_URL = "RiderApp/logS3ErrorDelete";

    public static final String LAST_EVENT_UPLOAD_TIME = "LAST_EVENT_UPLOAD_TIME";
    public static final String FRANCHISE_SEARCH_ONLINE = "franchise_search_online";
    /**
     * All three base URLs end in "/api/", so relative paths such as "RiderApp/login" append under
     * it. The development and demo URLs carry an explicit port, and the demo one uses a different
     * scheme.
     */
    public static final String BASE_URL_PROD = "https://app.acme.example/api/";
    public static final String BASE_URL_DEV = "https://api.acme.example:4000/api/";
    public static final String SHARED_PREF_DEV_BASE_URL = "DEV_BASE_URL";
    public static final String DIRECT_BOOKING_CUSTOMER_SEARCH_ONLINE = "direct_booking_customer_search_online";
    public static final String ADD_KM_TAG = "ADD_KM";
    public static final String BASE_URL_DEMO = "http://demodashboard.acme.example:3001/api/";

    /**
     * Request tags are upper-case text, usually the identifier or the identifier without "_TAG";
     * POST_OUTSTATION_CONSIGNMENTS_TAG instead holds "POST_OUTSTATION_SELECTED_CONSIGNMENTS".
     */
    public static final String LOGIN_TAG = "LOGIN";
    public static final String RESET_PASS_TAG = "RESET_PASS";
    public static final String CHANGE_PASSWORD_TAG = "CHANGE_PASSWORD_TAG";
    public static final String GET_ALL_CONSIGNMENTS_MAIN_LANDING_TAG = "GET_ALL_CONSIGNMENTS_MAIN_LANDING";
    public static final String FCM_TOKEN_REFRESH_TAG = "FCM_TOKEN_REFRESH_TAG";
    public static final String GET_ALL_CONSIGNMENTS_TAG = "GET_ALL_CONSIGNMENTS";
    public static final String GET_ALL_PICKUPTASKS_MAIN_LANDING_TAG = "GET_ALL_PICKUPTASKS_MAIN_LANDING";
    public static final String GET_ALL_PICKUPTASKS_TAG = "GET_ALL_PICKUPTASKS";
    public static final String GET_ALL_OUTSTATION_CONSIGNMENTS_TAG = "GET_ALL_OUTSTATION_CONSIGNMENTS";
    public static final String POST_OUTSTATION_CONSIGNMENTS_TAG = "POST_OUTSTATION_SELECTED_CONSIGNMENTS";
    public static final String GET_APP_UPDATE_TAG = "GET_APP_UPDATE";
    public static final String GET_APP_CONFIGURATION_TAG = "GET_APP_CONFIGURATION";
    public static final String POST_ALL_SELECTED_CONSIGNMENTS_TAG = "POST_ALL_SELECTED_CONSIGNMENTS";
    public static final String POST_ALL_ADDED_CONSIGNMENTS_TAG = "POST_ALL_ADDED_CONSIGNMENTS";
    public static final String UPDATE_TRANSACTION_STATUS_SCANNED_TAG = "UPDATE_TRANSACTION_STATUS_SCANNED";
    public static final String UPDATE_TRANSACTION_STATUS_DELIVERED_UNDELIVERED_TAG = "UPDATE_TRANSACTION_STATUS_DELIVERED_UNDELIVERED";
    public static final String UPDATE_TRANSACTION_STATUS_ADHOC_PICKEDUP_FAILED_TAG = "UPDATE_TRANSACTION_STATUS_ADHOC_PICKEDUP_FAILED_TAG";
    public static final String UPDATE_TRANSACTION_STATUS_PICKUP_FAILED_TAG = "UPDATE_TRANSACTION_STATUS_PICKUP_FAILED_TAG";
    public static final String UPDATE_TRANSACTION_STATUS_ACCEPTED_TAG = "UPDATE_TRANSACTION_STATUS_ACCEPTED_TAG";
    public static final String UPDATE_VITAL_STATS_TAG = "UPDATE_VITAL_STATS_TAG";
    public static final String UPDATE_STATUS_TAG = "UPDATE_STATUS";
    public static final String GENERATE_OTP_TAG = "GENERATE_OTP_TAG";
    public static final String GET_TIME_SLOT_FOR_DATE_TAG = "GET_TIME_SLOT_FOR_DATE_TAG";
    public static final String RESCHEDULE_PICKUP_TAG = "RESCHEDULE_PICKUP_TAG";
    public static final String VERIFY_OTP_TAG = "VERIFY_OTP_TAG";
    public static final String DUTY_STATUS_TAG = "DUTY_STATUS";
    public static final String GET_KM_READINGS_TAG = "GET_KM_READINGS_TAG";
    public static final String RESTRICTED_CONSIGNMENTS_TAG = "RESTRICTED_CONSIGNMENTS_TAG";
    public static final String DELETE_IMAGE_ON_ERROR_TAG = "DELETE_IMAGE_ON_ERROR_TAG";
    public static final String LOGOUT_API_TAG = "LOGOUT_API_TAG";
    public static final String RTO_NETWORK_TAG = "RTO_NETWORK_TAG";
    public static final String NETWORK_TAG = "OkHttp";
    public static final String TAG = "hello";
    public static final String LOGIN_API = "RiderApp/login";
    public static final String LOGOUT_API = "RiderApp/logout";
    public static final String FCM_UPDATE_TOKEN = "RiderApp/fcm/updatetoken";
    public static final String GET_APP_UPDATE_API = "RiderApp/checkForceUpdate";
    public static final String UPDATE_VITAL_STATS_API = "RiderApp/vitalStats";
    public static final String GET_RESTRICTED_CONSIGNMENTS = "RiderApp/consignments/hubRestriction";
    public static final String GET_FRANCHISE = "RiderApp/getFranchiseList";
    public static final String GET_LATEST_APP = "{url}";
    public static final String POST_NUMBER_MASKING = "RiderApp/requestBridgeCall";
    public static final String POST_ARRIVED_AT_LOCATION = "RiderApp/arrivedAtLocationForPickup";
    public static final String POST_ADM_ARRIVED_AT_LOCATION = "RiderApp/arrivedForAdmPickup";
    public static final String POST_ADM_RESET_TASK = "RiderApp/resetAdmPickup";
    public static final String GET_ALL_CONSIGNMENTS_API = "RiderApp/consignmentsForDRS";
    public static final String GET_ALL_PRS_CONSIGNMENTS_API = "RiderApp/consignmentsForPRS";
    public static final String POST_ALL_SELECTED_CONSIGNMENTS_API = "RiderApp/prepareDRS";
    public static final String POST_ALL_SELECTED_PICKUPTASKS_API = "RiderApp/preparePRS";
    public static final String PREPARE_DRS_BULK_SCAN = "PREPARE_DRS_BULK_SCAN";

    public static final String OUTSTATION_DRS_BULK_SCAN = "OUTSTATION_DRS_BULK_SCAN";
    public static final String POST_OUTSTATION_CONSIGNMENTS_API = "RiderApp/markAsReachedHub";
    public static final String POST_DIRECT_BOOKING_CONSIGNMENTS = "RiderApp/createCPDPDirectBooking";
    public static final String GET_RTB_CONSIGNMENTS = "RiderApp/rtbconsignmentlist";
    public static final String GET_RTB_CONSIGNMENTS_TAG = "GET_RTB_CONSIGNMENTS_TAG";

    public static final String POST_CN_INSCAN_API = "RiderApp/markConsignmentAsInscanAtHub";
    public static final String VALIDATE_ADD_PICKUP_TASK = "RiderApp/checkAddPickupTaskFCM";
    public static final String VALIDATE_REMOVE_PICKUP_TASK = "RiderApp/checkRemovePickupTaskFCM";
    public static final String VALIDATE_ADD_OPEN_PICKUP_TASK = "RiderApp/checkAddOpenPickupTaskFCM";
    public static final String VALIDATE_REMOVE_OPEN_PICKUP_TASK = "RiderApp/checkRemoveOpenPickupTaskFCM";
    public static final String VALIDATE_ADD_PRE_ASSIGNED_PICKUP_TASK = "RiderApp/checkAddPreAssignedPickupTaskFCM";
    public static final String VALIDATE_REMOVE_PRE_ASSIGNED_PICKUP_TASK = "RiderApp/checkRemovePreAssignedPickupTaskFCM";
    public static final String VALIDATE_ADD_ADM_TASK = "RiderApp/validateTaskAdmPickup";
    public static final String VALIDATE_REMOVE_ADM_TASK = "RiderApp/validateTaskAdmPickup";
    public static final String VALIDATE_ADD_DELIVERY_TASK = "RiderApp/checkAddDeliveryTaskFCM";
    public static final String VALIDATE_REMOVE_DELIVERY_TASK = "RiderApp/checkRemoveDeliveryTaskFCM";
    /**
     * Update-status words differ from the stored statuses: UPDATE_STATUS_PICKUP is "success" but
     * UPDATE_STATUS_PICKEDUP is "pickup_completed". UPDATE_STATUS_DELIVERED and
     * UPDATE_STATUS_ATTEMPTED match EVENT_CSV_FILE_DELIVERED_VALUE and
     * EVENT_CSV_FILE_ATTEMPTED_VALUE.
     */
    public static final String UPDATE_STATUS_DELIVERED = "delivered";
    public static final String UPDATE_STATUS_ATTEMPTED = "attempted";
    public static final String UPDATE_STATUS_NOT_PICKEDUP = "not_picked_up";
    public static final String UPDATE_STATUS_PICKEDUP = "pickup_completed";
    public static final String UPDATE_STATUS_PICKUP = "success";
    public static final String UPDATE_STATUS_ARRIVED_AT_LOCATION = "arrived_at_location";
    public static final String UPDATE_STATUS_RESET_ADM = "reset_adm";
    public static final String REVERSE_TYPE = "reverse";
    public static final String UPDATE_STATUS_CN_INSCAN = "cn_inscan";
    public static final String GET_CONSIGNMENT_LABEL_STREAM = "RiderApp/getConsignmentLabelStream";
    public static final String GET_OTP = "RiderApp/getondutyotp";
    /**
     * These two paths begin with "/api/", unlike most paths. Under the usual URI rules a leading
     * slash replaces the base URL's path, so "/api/RiderApp/reschedulePickupTask" still lands
     * under "/api/" on the base host.
     */
    public static final String GET_TIME_SLOT_FOR_DATE = "/api/RiderApp/getReschedulingPickupSlots";
    public static final String RESCHEDULE_PICKUP = "/api/RiderApp/reschedulePickupTask";
    public static final String ADD_KM_READING = "RiderApp/addKMReading";
    public static final String GET_KM_READINGS = "RiderApp/getKMReading";
    public static final String RESCHEDULE_PICKUP_TASK_ID = "reschedule_pickup_task_id";
    public static final String RESCHEDULE_PICKUP_TASK_DATE = "reschedule_pickup_task_date";
    public static final String PAYMENT_FAVOUR_OF = "cod_favour_of";

    /**
     * These four are setting names; the numbers paired with them in this class are the fallback
     * constants further down (STATUS_UPLOAD_FALLBACK_MIN, STATUS_UPLOAD_FALLBACK_MAX,
     * STATUS_SEND_DISTANCE_FALLBACK).
     */
    public static final String STATUS_SEND_INTERVAL_MIN = "status_send_interval_min";
    public static final String STATUS_SEND_INTERVAL_MAX = "status_send_interval_max";
    public static final String STATUS_SEND_INTERVAL = "status_send_interval";
    public static final String STATUS_SEND_DISTANCE = "status_send_distance";
    /**
     * The only path under "/api/common/" rather than "RiderApp/".
     */
    public static final String MIRROR_API = "/api/common/mirror";
    /**
     * "ASYNC" and "SYNC" differ only by the leading "A", so a check that uses contains() rather
     * than equals() would treat "ASYNC" as a match for "SYNC".
     */
    public static final String RETROFIT_ASYNC_CALL = "ASYNC";
    public static final String RETROFIT_SYNC_CALL = "SYNC";
    /**
     * 60 with no unit stated in this class.
     */
    public static final int RETROFIT_NETWORK_CALL_TIMEOUT = 60;
    /**
     * RUPEE_CODE is the three-letter ISO 4217 code and RUPEE_SYMBOL the single sign, so fields
     * expecting a currency code take the first.
     */
    public static final String RUPEE_CODE = "INR";
    public static final String RUPEE_SYMBOL = "₹";

    public static final String APP_DATABASE_FILE = "app_database";

    public static final String METADATA_FILE = "metadata";
    /**
     * RESP_STATUS is "status", the same text as KEY_ERROR_STATUS. "OK" and "SUCCESS" are two
     * distinct upper-case values, so a check for one does not pass the other.
     */
    public static final String RESP_OTP_REQUIRED = "OTP_REQUIRED";
    public static final String RESP_STATUS = "status";
    public static final String RESP_STATUS_OK = "OK";
    public static final String RESP_STATUS_SUCCESS = "SUCCESS";
    public static final String STATIC_BRIDGE_NUMBER = "static_bridge_number";
    /**
     * 30 * 1000 is 30000 and 60 * 1000 is 60000, so the minimum stays half the maximum; both are
     * constant expressions and inlined into users like literals.
     */
    public static final int STATUS_UPLOAD_FALLBACK_MIN = 30 * 1000;
    public static final int STATUS_UPLOAD_FALLBACK_MAX = 60 * 1000;
    public static final int STATUS_SEND_DISTANCE_FALLBACK = 500;
    /**
     * 85 and 100 are plain numbers; DEFAULT_IMAGE_NO_COMPRESSION is the larger.
     */
    public static final int DEFAULT_IMAGE_COMPRESSION = 85;
    public static final int DEFAULT_IMAGE_NO_COMPRESSION = 100;
    /**
     * General images are capped at 600 by 600, address labels at 800 by 800.
     */
    public static final int MAX_WIDTH = 600;
    public static final int MAX_HEIGHT = 600;
    public static final int ADDRESS_LABEL_MAX_WIDTH = 800;
    public static final int ADDRESS_LABEL_MAX_HEIGHT = 800;
    /**
     * The default size is not square: width 150, height 250.
     */
    public static final int DEFAULT_IMAGE_WIDTH = 150;
    public static final int DEFAULT_IMAGE_HEIGHT = 250;

    /**
     * KYC, booking-address, POC and signature images each get width, height and quality setting
     * keys; the booking ones use "max" and "img" in their text, so their key names do not follow
     * the other three.
     */
    public static final String KYC_IMAGE_WIDTH = "kyc_image_width";
    public static final String KYC_IMAGE_HEIGHT = "kyc_image_height";
    public static final String KYC_IMAGE_QUALITY = "kyc_image_quality";

    public static final String BOOKING_ADDRESS_IMAGE_MAX_WIDTH = "booking_address_img_max_width";
    public static final String BOOKING_ADDRESS_IMAGE_MAX_HEIGHT = "booking_address_img_max_height";
    public static final String BOOKING_ADDRESS_IMAGE_QUALITY = "booking_address_img_quality";

    public static final String POC_IMAGE_WIDTH = "poc_image_width";
    public static final String POC_IMAGE_HEIGHT = "poc_image_height";
    public static final String POC_IMAGE_QUALITY = "poc_image_quality";

    public static final String SIGNATURE_IMAGE_WIDTH = "signature_image_width";
    public static final String SIGNATURE_IMAGE_HEIGHT = "signature_image_height";
    public static final String SIGNATURE_IMAGE_QUALITY = "signature_image_quality";

    public static final String HIDE_ADD_CONSIGNMENT = "hide_add_consignment";
    public static final String PREASSIGNED_SELECT_ALL = "preassigned_select_all";

    public static final String HIDE_ADD_BOOKING = "hide_add_booking";

    public static final String HIDE_ADD_CONSIGNMENT_DRS = "hide_add_consignment_drs";
    /**
     * "SHOW_RETURNS" and "SHOW_RTB_BUCKET" are upper case, unlike the lower-case show_ keys above.
     */
    public static final String SHOW_RETURNS = "SHOW_RETURNS";
    public static final String SHOW_RTB_BUCKET = "SHOW_RTB_BUCKET";
    public static final String SMS_PREFIX_KEYWORD = "sms_prefix_keyword";
    public static final String SMS_SYNC_NUMBER = "sms_sync_number";
    public static final String SMS_DELIVERY_ORG = "ACME";
    public static final String SMS_DELIVERY_NUMBER = "9000000000";
    public static final String SKIP_SMS_REASONS_LIST = "SKIP_SMS_REASONS_LIST";
    public static final String SKIP_SMS_REGEX_LIST = "SKIP_SMS_REGEX_LIST";

    /**
     * The code "1" is a string, not an int.
     */
    public static final String DELIVERY_STATUS_API_CODE = "1";
    public static final String API_RESPONSE_DUTY_SWITCH = "API_RESPONSE_DUTY_SWITCH";
    /**
     * Login keys hold their own names; USER_LOGIN_ORG_ID and USER_LOGIN_ORG_ID_OLD are separate
     * keys, so both IDs can be stored at once.
     */
    public static final String USER_LOGIN_ORG_NAME = "USER_LOGIN_ORG_NAME";
    public static final String USER_LOGIN_ORG_ID = "USER_LOGIN_ORG_ID";
    public static final String USER_LOGIN_ORG_ID_OLD = "USER_LOGIN_ORG_ID_OLD";
    public static final String USER_LOGIN_ORG_PRETTY_NAME = "USER_LOGIN_ORG_PRETTY_NAME";
    public static final String USER_LOGIN_ORG_LOGO_URL = "USER_LOGIN_ORG_LOGO_URL";
    public static final String USER_LOGIN_STATUS = "USER_LOGIN_STATUS";
    public static final String USER_LOGIN_RIDER_USERNAME = "USER_LOGIN_RIDER_USERNAME";
    public static final String USER_LOGIN_RIDER_ID = "USER_LOGIN_RIDER_ID";
    public static final String USER_LOGIN_ORG_SWITCH = "USER_LOGIN_ORG_SWITCH";
    public static final String USER_LOGIN_WORKER_CODE = "USER_LOGIN_WORKER_CODE";
    public static final String APP_ERROR_FORCED_LOGOUT = "APP_ERROR_FORCED_LOGOUT";
    public static final String APP_ERROR_REQUEST_FORBIDDEN = "REQUEST_FORBIDDEN";
    public static final String APP_WRONG_TIME = "WRONG_TIME";
    /**
     * "android", the same text as EVENT_CSV_FILE_DEVICE_TYPE_VALUE.
     */
    public static final String APP_TYPE = "android";
    /**
     * "Optional" and "Ignore" are mixed case, while APP_UPDATE_OPTIONAL below is "OPTIONAL"; the
     * two optional values do not compare equal.
     */
    public static final String APP_UPDATE_TYPE_OPTIONAL = "Optional";
    public static final String APP_UPDATE_TYPE_Ignore = "Ignore";

    public static final String DIAL_IN_CN_MAPPING = "DIAL_IN_CN_MAPPING";
    public static final String BLOCKED_RECEIVER_NAME_LIST = "BLOCKED_RECEIVER_NAME_LIST";

    /**
     * "Delivered" and "Undelivered" are capitalized, while UPDATE_STATUS_DELIVERED is lower-case
     * "delivered"; TRANSACTION_PICKED is the lower-case "success".
     */
    public static final String TRANSACTION_DELIVERED = "Delivered";
    public static final String TRANSACTION_UNDELIVERED = "Undelivered";
    public static final String TRANSACTION_PICKED = "success";
    /**
     * The error object sits under "error" and its fields under "code", "app_link", "message",
     * "name", "status", "statusCode" and "reason"; "statusCode" is camel case while the others are
     * lower case.
     */
    public static final String KEY_ERROR_JSON_OBJECT = "error";
    public static final String KEY_ERROR_CODE = "code";
    public static final String KEY_ERROR_LINK = "app_link";
    public static final String KEY_ERROR_MESSAGE = "message";
    public static final String KEY_ERROR_NAME = "name";
    public static final String KEY_ERROR_STATUS = "status";
    public static final String KEY_ERROR_STATUS_CODE = "statusCode";
    public static final String KEY_ERROR_REASON = "reason";
    public static final String KEY_APP_LINK_SIDE_LOAD = "app_link_side_load";
    public static final String SHARED_PREF_APP_UPDATE_EVENT = "APP_SETTING_OBJECT";

    public static final String MAX_VERSION = "MAX_VERSION";
    public static final String TRIP_START = "trip_start";
    public static final String GET_APP_CONFIGURATION_API = "RiderApp/appSettings";
    /**
     * Begins with "/api/", like GET_ORG_DETAILS_API, RESCHEDULE_PICKUP and GET_TIME_SLOT_FOR_DATE,
     * so it already carries the segment the base URLs end with.
     */
    public static final String GET_APP_VERSIONS = "/api/RiderApp/previousAppVersions";
    public static final String GET_APP_VERSIONS_TAG = "GET_APP_VERSIONS_TAG";
    /**
     * Each upload-URL path here has a partner tag of the same stem plus "_TAG";
     * STATE_UPLOAD_URL_TAG is a further tag with no path of its own.
     */
    public static final String GET_FILE_UPLOAD_URL = "RiderApp/generateEventsUploadUrl";
    public static final String GET_FILE_UPLOAD_URL_TAG = "GET_FILE_UPLOAD_URL_TAG";
    public static final String GET_APP_STATE_UPLOAD_URL = "RiderApp/generateStateUploadUrl";
    public static final String GET_APP_STATE_UPLOAD_URL_TAG = "GET_APP_STATE_UPLOAD_URL_TAG";
    public static final String STATE_UPLOAD_URL_TAG = "STATE_UPLOAD_URL_TAG";
    /**
     * The trip paths read, start and end a trip; all three are relative "RiderApp/" paths.
     */
    public static final String GET_TRIP_DATA = "RiderApp/getTrip";
    public static final String POST_TRIP_START = "RiderApp/startTrip";
    public static final String POST_TRIP_END = "RiderApp/endTrip";
    public static final String GET_ORG_DETAILS_API = "/api/RiderApp/orgdetails";
    public static final String GET_ORG_DETAILS_TAG = "GET_ORG_DETAILS_TAG";
    /**
     * FILE_WRITE_JSON_KEY_REFERENCE_NUMBER has the same text, "reference_number", as
     * EVENT_CSV_FILE_REF_NUMBER_KEY.
     */
    public static final String FILE_WRITE_TYPE_ATTEMPT_OR_DELIVERY = "FILE_WRITE_TYPE_ATTEMPT_OR_DELIVERY";
    public static final String FILE_WRITE_TYPE_KM_READING = "FILE_WRITE_TYPE_KM_READING";
    public static final String FILE_WRITE_TYPE_GPS = "FILE_WRITE_TYPE_GPS";
    public static final String FILE_WRITE_JSON_KEY_KM_READING = "reading";
    public static final String FILE_WRITE_JSON_KEY_REFERENCE_NUMBER = "reference_number";
    /**
     * EVENT_FILE_BASE_NAME carries its ".csv" extension, but EVENT_FILE_TYPE_CSV and
     * EVENT_FILE_TYPE_TAR_GZIP have no leading dot, so building a name needs one: "event" + "." +
     * "tar.gz" gives "event.tar.gz".
     */
    public static final String EVENT_FILE_BASE_NAME = "event.csv";
    public static final String EVENT_FILE_TYPE_CSV = "csv";
    /**
     * Dump file names are fixed, so writing a second dump with the same name in the same folder
     * meets the first file's name.
     */
    public static final String OFFLINE_TRANSACTIONS_TABLE_CSV_FILENAME = "transactions.csv";
    public static final String OFFLINE_HEADER_FILENAME = "header.json";
    public static final String OFFLINE_GZIP_FILENAME = "gzipFile.gz";
    public static final String OFFLINE_TRANSACTIONS_GZIP_FILENAME = "transactions_gzip.csv";
    public static final String OFFLINE_COMPLETE_GZIP_FILENAME = "complete.csv";

    public static final String OFFLINE_TAR_FILENAME = "tarFile.tar";
    public static final String LOGSGZIP_FILENAME = "logsGzipFile.zip";
    public static final String DB_DUMP_NAME = "ACMERiderApp.db";
    /**
     * Mutable shared state; it starts as the display name "English" (LOCALE_ENGLISH), not the code
     * "en". Not volatile, so a write on one thread is only guaranteed visible to another after
     * some synchronization between them.
     */
    public static String CURRENT_LOCALE = LOCALE_ENGLISH;
    public static final String SHARED_PREF_CURRENT_LOCALE = "current_locale";

    /**
     * OFFLINE_HEADER_WORKER_ID has the same text, "worker_id", as EVENT_CSV_FILE_WORKER_ID_KEY.
     */
    public static final String OFFLINE_DUMP_TYPE_TRANSACTION = "transaction";
    public static final String OFFLINE_DUMP_TYPE_COMPLETE = "complete";
    public static final String OFFLINE_HEADER_TYPE = "type";
    public static final String OFFLINE_HEADER_WORKER_ID = "worker_id";
    public static final String OFFLINE_HEADER_DUMP_TIME = "dump_time";

    /**
     * The images folder name ends with a slash, so a file name joins straight after it; the three
     * image names carry no extension.
     */
    public static final String OFFLINE_DUMP_IMAGES_DIR = "images/";
    public static final String OFFLINE_DUMP_POC_IMAGE = "poc_image";
    public static final String OFFLINE_DUMP_SIGNATURE_IMAGE = "signature_image";
    public static final String OFFLINE_DUMP_KYC_IMAGE = "kyc_image";

    /**
     * EVENT_FILE_UPLOAD_REQUIRED holds "create_event_file", not text drawn from its identifier.
     */
    public static final String EVENT_FILE_UPLOAD_REQUIRED = "create_event_file";
    public static final String EVENT_FILE_SAMPLING_KEY = "event_file_sampling_key";
    public static final String EVENT_FILE_UPLOAD_INTERVAL = "event_file_interval";
    public static final String EVENT_CSV_LOGIN_EVENT_STATE = "event_login_state";

    public static final String EVENT_FILE_TYPE_TAR_GZIP = "tar.gz";
    /**
     * GPS_SAMPLING_KEY holds "gps_sample_rate", which differs from the identifier's wording.
     */
    public static final String GPS_SAMPLING_KEY = "gps_sample_rate";
    public static final String GPS_SAMPLING_INTERVAL = "gps_sampling_interval";
    public static final String GPS_CACHE_EXPIRY_TIME = "gps_cache_expiry_time";
    public static final String GPS_CACHED_LOCATION_KEY = "gps_cached_location_key";
    public static final int LOCATION_MODE_HIGH_ACCURACY = 3;
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 10;
    /**
     * 30 * 60 * 1000 is 1,800,000, the same value as APP_SETTINGS_RENEW_FALLBACK below.
     */
    public static final int EVENT_FALLBACK = 30 * 60 * 1000;

    /**
     * 30000, the same as OTP_WAIT_TIME and STATUS_UPLOAD_FALLBACK_MIN.
     */
    public static final int GPS_SAMPLING_LAST_FALLBACK = 30000;
    public static final int APP_SETTINGS_RENEW_FALLBACK = 30 * 60 * 1000;
    public static final String APP_SETTINGS_RENEW_INTERVAL = "app_settings_renew_interval";
    /**
     * The packaging strings are full display sentences, while IS_PACKAGING_REQUIRED is a key name.
     */
    public static final String PACKAGING_REQUIRED = "Packaging is Required";
    public static final String HYPERLOCAL = "HYPERLOCAL";
    public static final String PACKAGING_NOT_REQUIRED = "Packaging is not Required";
    public static final String IS_PACKAGING_REQUIRED = "IS_PACKAGING_REQUIRED";

    /**
     * KM_START and KM_END are the short words "start" and "end".
     */
    public static final String KM_START = "start";
    public static final String KM_END = "end";
    public static final String SHARED_PREF_LAST_TRIP_START_READING = "last_trip_start_reading";
    /**
     * Four separate regex-list keys; lists stored under one are not found under another.
     */
    public static final String SHARED_PREF_BOOKING_REGEX_LIST = "BOOKING_REGEX_LIST";
    public static final String SHARED_PREF_REGEX_LIST = "REGEX_LIST";
    public static final String SHARED_PREF_RECEIVER_RELATIONS_REGEX_LIST = "RECEIVER_RELATIONS_REGEX_LIST";
    public static final String SHARED_PREF_RESTRICT_OFFLINE_UPDATE_REGEX_LIST = "RESTRICT_OFFLINE_UPDATE_REGEX_LIST";
    public static final String SHARED_PREF_SHOW_INTRO = "show_intro_screen";
    public static final String SHARED_PREF_SHOW_TUTORIAL = "show_tutorial";
    public static final String SHARED_PREF_CURRENT_EVENT_FILE_PATH = "CURRENT_EVENT_FILE_PATH";
    public static final String SHARED_PREF_FILE = "shared_pref";
    public static final String RIDER_APP_STATE_FILE = "riderapp_state";
    /**
     * Rider keys are upper case, unlike the lower-case trip keys near them.
     */
    public static final String SHARED_PREF_RIDER_CODE = "RIDER_CODE";
    public static final String SHARED_PREF_ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String SHARED_PREF_RIDER_NAME = "RIDER_NAME";
    public static final String SHARED_PREF_RIDER_ID = "RIDER_ID";
    public static final String SHARED_PREF_RIDER_SHIFT_ONLINE = "SHIFT_ONLINE";
    public static final String RIDER_APP_TIME_ZONE = "rider_app_time_zone";
    public static final String SHARED_PREF_RIDER_HUB_CODE = "HUB_CODE";
    public static final String SHARED_PREF_IS_TRIP_ASSIGNED = "is_trip_assigned";
    public static final String INTRO_EVENT_SETTINGS_POWER = "intro_event_settings_power";
    public static final String INTRO_EVENT_SETTINGS_SECURITY = "intro_event_settings_security";
    public static final String INTRO_EVENT_DONE = "intro_event_done";
    public static final String INTRO_EVENT_NEXT = "intro_event_next";
    /**
     * "OPTIONAL", "NO_UPDATE" and "FORCE_UPDATE" are distinct upper-case outcomes.
     */
    public static final String APP_UPDATE_OPTIONAL = "OPTIONAL";
    public static final String APP_UPDATE_NOT_REQUIRED = "NO_UPDATE";
    public static final String APP_UPDATE_FORCED = "FORCE_UPDATE";

    public static final String ADD_CONSIGNMENT_SINGLE_SCAN = "ADD_CONSIGNMENT_SINGLE_SCAN";
    public static final String ADD_CONSIGNMENT_BULK_SCAN = "ADD_CONSIGNMENT_BULK_SCAN";
    public static final String ADD_PICKUP_BULK_SCAN = "ADD_PICKUP_BULK_SCAN";

    public static final String INSCAN_FAILED_CONSIGNMENT_LIST = "failed_consignment_list";
    public static final String WHICH_SCANNER_TO_USE = "which_scanner_to_use";
    public static final String IS_TRIP_ENDED = "is_trip_ended";
    public static final String OLD_SCANNER_USED = "old_scanner_used";
    public static final String SUCCESS_KYC_NUMBER = "success_kyc_number";
    public static final String SUCCESS_KYC_PHOTO = "success_kyc_photo";
    public static final String SUCCESS_KYC_TYPE = "success_kyc_type";

    public static final String TAKE_TIME_SLOT = "TAKE_TIME_SLOT";
    /**
     * Three sort choices share the "pending_" prefix; SORTING_CURRENT_KEY is the key under which
     * the chosen one is kept, not a fourth choice.
     */
    public static final String SORTING_CURRENT_PRIORITY = "pending_priority_sort";
    public static final String SORTING_CURRENT_DEFAULT = "pending_default_sort";
    public static final String SORTING_CURRENT_CUSTOM = "pending_custom_sort";
    public static final String SORTING_CURRENT_KEY = "pending_current_sort";

    public static final String RTO_UPDATE_STATUS_TAG = "RTO_UPDATE_STATUS_TAG";
    public static final String GET_SEARCH_DROPOFF_BRANCH = "RiderApp/cpdpBranchSearch";

    public static final String UPDATE_RIDER_STATE_UPLOAD_REQUEST = "RiderApp/updateRiderUploadRequest";
    public static final String UPDATE_SINGLE_PICKUP_STATUS = "RiderApp/updatePickupConsignmentStatusMultiple";

    public static final String UPDATE_ADHOC_PICKUP_STATUS_API = "RiderApp/createAdhocPickupTask";
    public static final String UPDATE_ADM_PICKUP_STATUS_API = "RiderApp/updateAdmTaskStatus";
    public static final String GET_SEARCH_ADHOC_CUSTOMER = "RiderApp/searchAdHocCustomers";
    /**
     * "rto" is lower case, like REVERSE_TYPE ("reverse").
     */
    public static final String MOVEMENT_TYPE_RTO = "rto";
    public static final String UPDATE_RTO_CONSIGNMENT_STATUS = "RiderApp/updateRtoConsignmentStatus";
    public static final String GET_SEARCH_BOOKING_CUSTOMER = "RiderApp/searchBookingCustomers";
    public static final String SERVICEABILITY_CHECK_FOR_DIRECT_BOOKING = "RiderApp/serviceabilityCheckForDirectBooking";
    public static final String IS_DIRECT_BOOKING_WORKER_ENABLED = "is_direct_booking_worker_enabled";
    public static final String IS_END_TRIP_ENABLED = "is_end_trip_enabled";
    public static final String DIRECT_BOOKING_IMAGE_LIST = "direct_booking_image_list";
    public static final String SCANNER_FAILED_EVENT = "fast_barcode_failed";

    /**
     * The risk values mix cases: "NON-DOCUMENT" and "DOCUMENT" are upper case with a hyphen, while
     * "carrier", "owner" and "no-risk" are lower case.
     */
    public static final String RISK_SURCHARGE_OPTIONS_LIST = "risk_surcharge_options_list";
    public static final String RISK_NON_DOC = "NON-DOCUMENT";
    public static final String RISK_DOC = "DOCUMENT";
    public static final String RISK_CARRIER = "carrier";
    public static final String RISK_OWNER = "owner";
    public static final String RISK_NO_RISK = "no-risk";

    public static final String FILE_TYPE_TAR = "file_type_tar";
    public static final String FILE_DOES_NOT_EXIST = "file_not_exists";
    public static final String FILE_TYPE_GZIP = "file_type_gzip";
    public static final String GET_OUTSTATION_CONSIGNMENTS = "RiderApp/consignmentsForOutstation";
    public static final String GET_RECONCILIATION_CASH_AND_CONSIGNMENT = "RiderApp/getCashAndConsignmentsForReturn";
    public static final String POST_RECONCILIATION_CASH = "RiderApp/acceptCashReturn";
    public static final String IS_HYPERLOCAL_OTP_IGNORE = "IS_HYPERLOCAL_OTP_IGNORE";
    public static final String SHOW_HUB_OPS_ACTION = "show_hub_ops_action";
    public static final String WORKER_CURRENT_PHONE = "worker_current_phone";
    public static final String UNRESOLVE_DAYS = "unresolve_days";
    public static final String SUCCESS_OTP = "success_otp";
    /**
     * Mutable shared flag starting at false; not volatile, so a write on one thread is only
     * guaranteed visible to another after some synchronization between them.
     */
    public static boolean CHANGE_LANGUAGE = false;
    /**
     * Not final, so unlike the constants around it the text can be reassigned at run time and is
     * not inlined into callers.
     */
    public static String FROM_SIGNATURE = "from_signature";
    public static final String SIGNATURE_PATH = "signature_path";
    public static final String COLLECTOR_NAME_SIGNATURE_SCREEN_TAG = "collector_name_signature_screen";
    public static final String SHARED_PREF_IS_TRIP_STARTED = "is_trip_started";
    public static final String HOLIDAYS = "holidays";
    public static final String LAST_DRS_NUMBER = "LAST_DRS_NUMBER";
    public static final String RUNSHEET_MANDATORY = "NotMandatory";
    public static final String FRAGMENT_TAG_PAYMENT_DD_DETAILS = "fragment_payment_dd_details";
    public static final String FRAGMENT_TAG_PAYMENT_CHEQUE_DETAILS = "fragment_payment_check_details";
    public static final String FRAGMENT_TAG_PAYMENT_CASH_DETAILS = "fragment_payment_cash_details";
    public static final String FRAGMENT_TAG_RESCHEDULE_PICKUP = "fragment_reschedule_pickup";
    public static final String FRAGMENT_TAG_READING = "fragment_reading";
    public static final String FRAGMENT_TAG_NPR = "fragment_npr";
    public static final String FRAGMENT_TAG_ALERT_DIALOG = "fragment_payment_cash_details";
    public static final String FRAGMENT_TAG_ENTER_PHONE_NUMBER = "fragment_payment_cash_details";
    public static final String ALLOW_ENGLISH_INPUT = "ALLOW_ENGLISH_INPUT";

    /**
     * Slashes on both sides, like RIDER_FILES_DIR, so it joins between a base path without a
     * trailing slash and a file name.
     */
    public static final String RIDER_EVENT_FILES = "/RiderEventFiles/";

    /**
     * Three levels, "mandatory", "optional" and "hidden"; DELIVERY_PROCESS_SERVICE_TYPE_DEFAULT is
     * its own identifier text, not a fourth level.
     */
    public static final String DELIVERY_PROCESS_MANDATORY = "mandatory";

    public static final String DELIVERY_PROCESS_OPTIONAL = "optional";
    public static final String DELIVERY_PROCESS_HIDDEN = "hidden";
    public static final String DELIVERY_PROCESS_SERVICE_TYPE_DEFAULT = "DELIVERY_PROCESS_SERVICE_TYPE_DEFAULT";
}
