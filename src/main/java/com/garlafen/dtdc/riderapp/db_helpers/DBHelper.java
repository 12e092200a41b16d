/*
 * Keeps the rider app's local SQLite file through SQLiteOpenHelper. onCreate builds every table at
 * once, and onUpgrade runs a chain of migrations that fall through from one case to the next. The
 * other methods store and read riders, consignments, pickup and booking tasks, transactions,
 * proof-of-delivery and event files, and configuration sent by the server. Most methods catch
 * every exception, log it and return false, zero, null or an empty list. Many queries append a
 * caller's SQL tail verbatim or filter by the org id of the row getRider returns, so org-scoped
 * calls depend on that row being stored. A non-empty insertDeliveryProcessValues call empties all
 * of deliver_process, including rows stored earlier by insertServiceBasedDeliveryProcessValues.
 */
package com.garlafen.dtdc.riderapp.db_helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.models.BatteryIntervalObject;
import com.garlafen.dtdc.riderapp.models.BookingCustomer;
import com.garlafen.dtdc.riderapp.models.BookingTaskDB;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.ConsignmentDB;
import com.garlafen.dtdc.riderapp.models.DeliveryProcessValue;
import com.garlafen.dtdc.riderapp.models.DeveloperSettingsDB;
import com.garlafen.dtdc.riderapp.models.EventFileObject;
import com.garlafen.dtdc.riderapp.models.FlowConfig;
import com.garlafen.dtdc.riderapp.models.GenericIdName;
import com.garlafen.dtdc.riderapp.models.PODTransaction;
import com.garlafen.dtdc.riderapp.models.PaymentModeConfig;
import com.garlafen.dtdc.riderapp.models.PaymentModeOption;
import com.garlafen.dtdc.riderapp.models.PickupCustomer;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.models.PickupTaskADMDB;
import com.garlafen.dtdc.riderapp.models.PickupTaskDB;
import com.garlafen.dtdc.riderapp.models.Rider;
import com.garlafen.dtdc.riderapp.models.ServiceTypeConfig;
import com.garlafen.dtdc.riderapp.models.Transaction;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Marks the class for the New Relic Android agent. The SQLiteInstrumentation and
 * JSONObjectInstrumentation calls below route database and JSON work through that agent's
 * wrappers.
 */
@Instrumented
public class DBHelper extends SQLiteOpenHelper {

    /**
     * File name handed to SQLiteOpenHelper. A different name makes the helper open a new empty
     * file and run onCreate there instead of onUpgrade on the old file.
     */
    public static final String DATABASE_NAME = "DTDCRiderApp.db";
    /**
     * Schema version handed to SQLiteOpenHelper. When the file on disk holds a lower number,
     * onUpgrade receives that stored number as oldVersion and runs every case from there to the
     * end. Raising this value therefore needs a new case at the end of that switch, and the same
     * change in tableStatementsForVersionOne so that fresh installs match.
     */
    public static int DB_VERSION = 16;

    // riders table
    public static final String RIDERS_TABLE_NAME = "riders";
    public static final String RIDERS_COLUMN_ID = "id";
    public static final String RIDER_ID = "rider_id";
    public static final String RIDER_ORGANISATION_ID = "org_id";
    public static final String RIDER_NAME = "name";
    public static final String RIDER_HUB_CODE = "hub_code";
    public static final String RIDER_IMEI_NUMBER = "imei_number";
    public static final String RIDER_DEVICE_NAME = "device_name";
    public static final String RIDER_DEVICE_OS_VERSION = "device_os_version";
    public static final String RIDER_WORKER_CODE = "worker_code";

    // all_prepare_drs consignment table
    public static final String ALL_PREPARE_DRS_CONSIGNMENT_TABLE_NAME = "all_prepare_drs_consignment_table";
    public static final String ALL_PREPARE_DRS_CONSIGNMENT_COLUMN_ID = "id";
    public static final String ALL_PREPARE_DRS_CONSIGNMENT_COLUMN_TYPE = "consignment_type";
    public static final String ALL_PREPARE_DRS_CONSIGNMENT_COLUMN_REFERENCE_NUMBER = "reference_number";
    public static final String ALL_PREPARE_DRS_CONSIGNMENT_COLUMN_METADATA = "all_consignment_metadata_dump";
    public static final String ALL_PREPARE_DRS_CONSIGNMENT_COLUMN_PRIORITY_POS = "all_priority_sort_pos";
    public static final String ALL_PREPARE_DRS_CONSIGNMENT_SERVICE_TYPE = "service_type";
    public static final String ALL_PREPARE_DRS_CONSIGNMENT_BG_COLOR = "bg_color";

    // all_prepare_prs task table
    public static final String ALL_PREPARE_PRS_TASK_TABLE_NAME = "all_prepare_prs_task_table";
    public static final String ALL_PREPARE_PRS_TASK_COLUMN_ID = "id";
    public static final String ALL_PREPARE_PRS_TASK_COLUMN_TYPE = "pickup_type";
    public static final String ALL_PREPARE_PRS_TASK_COLUMN_TASK_ID = "pickup_id";
    public static final String ALL_PREPARE_PRS_TASK_COLUMN_METADATA = "all_pickup_metadata_dump";
    public static final String ALL_PREPARE_PRS_TASK_COLUMN_PRIORITY = "priority";
    public static final String ALL_PREPARE_PRS_TASK_COLUMN_PRIORITY_POS = "all_priority_sort_pos";
    public static final String ALL_PREPARE_PRS_TASK_SERVICE_TYPE = "service_type";
    public static final String ALL_PREPARE_PRS_TASK_BG_COLOR = "bg_color";

    // Consignments table
    public static final String CONSIGNMENTS_TABLE_NAME = "consignments";
    public static final String CONSIGNMENTS_COLUMN_ID = "id";
    public static final String CONSIGNMENTS_COLUMN_REFERENCE_NUMBER = "reference_number";
    public static final String CONSIGNMENTS_COLUMN_METADATA = "consignment_metadata_dump";
    public static final String CONSIGNMENTS_COLUMN_UPDATEDATE = "updated_at";
    public static final String CONSIGNMENTS_COLUMN_CREATEDATE = "created_at";
    public static final String CONSIGNMENTS_COLUMN_EVENT_TIME = "event_time";
    public static final String CONSIGNMENTS_STATUS = "status";
    public static final String CONSIGNMENTS_TRANSACTION_ID = "transaction_id";
    public static final String CONSIGNMENTS_COLUMN_SELECTION_TIME = "selection_time";
    public static final String CONSIGNMENTS_COLUMN_PRIORITY_POS = "priority_sort_pos";
    /**
     * The table gives this column a default of 2147483646, but insertConsignment and
     * insertConsignments always write it themselves, storing 0 when no position is given.
     */
    public static final String CONSIGNMENTS_COLUMN_DEFAULT_POS = "default_pos";
    public static final String CONSIGNMENTS_COLUMN_SELF_SORT_POS = "self_sort_pos";

    // pickups table
    public static final String PICKUPTASK_TABLE_NAME = "pickuptasks";
    public static final String PICKUPTASK_COLUMN_ID = "id";
    public static final String PICKUPTASK_COLUMN_REFERENCE_NUMBER = "pickup_id";
    public static final String PICKUPTASK_COLUMN_TASK_ID = "task_id";
    public static final String PICKUPTASK_COLUMN_METADATA = "pickuptask_metadata_dump";
    public static final String PICKUPTASK_COLUMN_UPDATEDATE = "updated_at";
    public static final String PICKUPTASK_COLUMN_CREATEDATE = "created_at";
    public static final String PICKUPTASK_COLUMN_EVENT_TIME = "event_time";
    public static final String PICKUPTASK_STATUS = "status";
    public static final String PICKUPTASK_TRANSACTION_ID = "transaction_id";
    public static final String PICKUPTASK_COLUMN_SELECTION_TIME = "selection_time";
    public static final String PICKUPTASK_COLUMN_PRIORITY_POS = "priority_sort_pos";
    public static final String PICKUPTASK_COLUMN_DEFAULT_POS = "default_pos";
    public static final String PICKUPTASK_COLUMN_SELF_SORT_POS = "self_sort_pos";

    //PICKUPTASK_ADM table
    public static final String PICKUPTASK_ADM_TABLE_NAME = "pickuptasks_adm";
    public static final String PICKUPTASK_ADM_COLUMN_ID = "id";
    public static final String PICKUPTASK_ADM_COLUMN_REFERENCE_NUMBER = "pickup_id";
    public static final String PICKUPTASK_ADM_COLUMN_TASK_ID = "task_id";
    public static final String PICKUPTASK_ADM_COLUMN_METADATA = "pickuptask_adm_metadata_dump";
    public static final String PICKUPTASK_ADM_COLUMN_UPDATEDATE = "updated_at";
    public static final String PICKUPTASK_ADM_COLUMN_CREATEDATE = "created_at";
    public static final String PICKUPTASK_ADM_COLUMN_EVENT_TIME = "event_time";
    public static final String PICKUPTASK_ADM_STATUS = "status";
    public static final String PICKUPTASK_ADM_TRANSACTION_ID = "transaction_id";
    public static final String PICKUPTASK_ADM_COLUMN_SELECTION_TIME = "selection_time";
    public static final String PICKUPTASK_ADM_COLUMN_PRIORITY_POS = "priority_sort_pos";
    public static final String PICKUPTASK_ADM_COLUMN_DEFAULT_POS = "default_pos";
    public static final String PICKUPTASK_ADM_COLUMN_SELF_SORT_POS = "self_sort_pos";
    public static final String PICKUPTASK_ADM_COLUMN_IS_ADM = "is_adm";
    public static final String PICKUPTASK_ADM_COLUMN_ARRIVAL_TIME = "arrival_time_adm";



    // transactions table
    public static final String TRANSACTIONS_TABLE_NAME = "transactions";
    public static final String TRANSACTIONS_COLUMN_ID = "id";
    public static final String TRANSACTIONS_COLUMN_REFERENCE_NUMBER = "reference_number";
    public static final String TRANSACTIONS_COLUMN_TRANSACTIONTYPE = "transaction_type";
    public static final String TRANSACTIONS_COLUMN_TRANSACTION_ID = "transaction_id";
    public static final String TRANSACTIONS_COLUMN_IMAGES_RELATIVE_PATH = "images";
    public static final String TRANSACTIONS_COLUMN_CREATEDATE = "transaction_time";
    public static final String TRANSACTIONS_COLUMN_METADATA = "transaction_dump";
    public static final String TRANSACTIONS_COLUMN_TRANSACTIONSTAGE = "transaction_stage";
    public static final String TRANSACTIONS_COLUMN_UPDATEDATE = "updated_at";
    public static final String TRANSACTIONS_COLUMN_IS_SMS_SYNCED = "is_sms_synced";
    public static final String TRANSACTIONS_COLUMN_WORKER_ID = "worker_id";
    public static final String TRANSACTIONS_COLUMN_ACCESS_TOKEN = "access_token";
    public static final String TRANSACTIONS_COLUMN_ORGANISATION_ID = "org_id";
    public static final String TRANSACTIONS_COLUMN_SELF_ADDED = "consignment_self_added";
    public static final String TRANSACTIONS_BULK_ID = "bulk_id";

    // flow_config table
    public static final String FLOW_CONFIG_TABLE_NAME = "flow_config";
    public static final String FLOW_CONFIG_ID = "id";
    public static final String FLOW_CONFIG_RELATIONS_METADATA = "receiver_relations_metadata";
    public static final String FLOW_CONFIG_FAILURE_REASON_METADATA = "failure_reason_metadata";
    public static final String FLOW_CONFIG_KYC_DOCUMENT_METADATA = "kyc_document_metadata";
    public static final String FLOW_CONFIG_DELIVERY_PROCESS_METADATA = "delivery_process_metadata";
    public static final String FLOW_CONFIG_PRODUCT_CODE = "product_code";
    public static final String FLOW_CONFIG_SERVICE_TYPE = "service_type";
    public static final String FLOW_CONFIG_CONFIG_HASH = "config_hash";
    public static final String FLOW_CONFIG_CLIENT_ID = "client_id";

    // kyc_documents table
    public static final String KYC_DOCUMENTS_TABLE_NAME = "kyc_documents";
    public static final String KYC_DOCUMENTS_DB_ID = "id";
    public static final String KYC_DOCUMENTS_ID = "document_id";
    public static final String KYC_DOCUMENTS_NAME = "name";
    public static final String KYC_DOCUMENTS_REGEX = "regex";
    public static final String KYC_DOCUMENTS_METADATA = "kyc_document_metadata";

    // payment mode table
    public static final String PAYMENT_MODE_TABLE_NAME = "payment_mode_options";
    public static final String PAYMENT_MODE_ID = "id";
    public static final String PAYMENT_MODE_OPTIONS_CASH = "option_cash";
    public static final String PAYMENT_MODE_OPTIONS_CHEQUE = "option_cheque";
    public static final String PAYMENT_MODE_OPTIONS_DD = "option_dd";
    public static final String PAYMENT_MODE_TYPE = "payment_type";

    // payment_mode_config table
    public static final String PAYMENT_MODE_CONFIG_TABLE_NAME = "payment_mode_config";
    public static final String PAYMENT_MODE_CONFIG_ID = "id";
    public static final String PAYMENT_MODE_CONFIG_SERVICE_TYPE = "service_type";
    public static final String PAYMENT_MODE_CONFIG_TYPE = "payment_type";
    public static final String PAYMENT_MODE_CONFIG_OPTIONS_CASH = "option_cash";
    public static final String PAYMENT_MODE_CONFIG_OPTIONS_CHEQUE = "option_cheque";
    public static final String PAYMENT_MODE_CONFIG_OPTIONS_DD = "option_dd";

    // receiver_relations table
    public static final String RECEIVER_RELATION_TABLE_NAME = "receiver_relations";
    public static final String RECEIVER_RELATION_DB_ID = "id";
    public static final String RECEIVER_RELATION_ID = "receiver_relation_id";
    public static final String RECEIVER_RELATION_NAME = "name";
    public static final String RECEIVER_RELATION_IS_SELF = "is_self";

    // address_type table
    public static final String ADDRESS_TYPE_TABLE_NAME = "address_type";
    public static final String ADDRESS_TYPE_DB_ID = "id";
    public static final String ADDRESS_TYPE_ID = "address_type_id";
    public static final String ADDRESS_TYPE_NAME = "name";

    // failure_reasons table
    public static final String FAILURE_REASON_TABLE_NAME = "failure_reasons";
    public static final String FAILURE_DB_ID = "id";
    public static final String FAILURE_ID = "failure_id";
    public static final String FAILURE_NAME = "name";
    public static final String FAILURE_METADATA = "failure_reasons_metadata";
    public static final String FAILURE_REASON_SHOW_FOR_COD = "show_for_cod";

    // deliver_process table
    public static final String DELIVERY_PROCESS_TABLE_NAME = "deliver_process";
    public static final String DELIVERY_NAME = "name";
    public static final String DELIVERY_INPUT_VALUE = "value";
    public static final String DELIVERY_SERVICE_TYPE = "delivery_process_service_type";

    // pickup_failure_reasons table
    public static final String PICKUP_FAILURE_REASON_TABLE_NAME = "pickup_failure_reasons";
    public static final String PICKUP_FAILURE_DB_ID = "id";
    public static final String PICKUP_FAILURE_ID = "pickup_failure_id";
    public static final String PICKUP_FAILURE_NAME = "pickup_failure_name";
    public static final String PICKUP_FAILURE_TYPE = "pickup_failure_type";

    // pickup customer table
    public static final String PICKUP_CUSTOMER_TABLE_NAME = "pickup_customer";
    public static final String PICKUP_CUSTOMER_DB_ID = "id";
    public static final String PICKUP_CUSTOMER_NAME = "name";
    public static final String PICKUP_CUSTOMER_ID = "customer_id";
    public static final String PICKUP_CUSTOMER_CODE = "code";

    // online booking table
    public static final String BOOKINGTASK_TABLE_NAME = "online_booking";
    public static final String BOOKINGTASK_COLUMN_ID = "id";
    public static final String BOOKINGTASK_COLUMN_TASK_ID = "task_id";
    public static final String BOOKINGTASK_COLUMN_METADATA = "booking_metadata_dump";
    public static final String BOOKINGTASK_COLUMN_UPDATEDATE = "updated_at";
    public static final String BOOKINGTASK_COLUMN_CREATEDATE = "created_at";
    public static final String BOOKINGTASK_COLUMN_EVENT_TIME = "event_time";
    public static final String BOOKINGTASK_STATUS = "status";
    public static final String BOOKINGTASK_TRANSACTION_ID = "transaction_id";
    public static final String BOOKINGTASK_COLUMN_REFERENCE_NUMBER = "booking_id";
    public static final String BOOKINGTASK_COLUMN_SELECTION_TIME = "selection_time";


    // online booking customer table
    public static final String ONLINE_BOOKING_CUSTOMER_TABLE_NAME = "online_booking_customer";
    public static final String ONLINE_BOOKING_CUSTOMER_DB_ID = "id";
    public static final String ONLINE_BOOKING_CUSTOMER_NAME = "name";
    public static final String ONLINE_BOOKING_CUSTOMER_ID = "customer_id";
    public static final String ONLINE_BOOKING_CUSTOMER_CODE = "code";
    public static final String ONLINE_BOOKING_CUSTOMER_BRANCH_CODE = "branch_code";
    public static final String ONLINE_BOOKING_CUSTOMER_BRANCH_NAME = "branch_name";
    public static final String ONLINE_BOOKING_CUSTOMER_BRANCH_ID = "branch_id";

    // developer settings table
    public static final String DEVELOPER_SETTINGS_TABLE_NAME = "developer_settings_table";
    public static final String DEVELOPER_SETTINGS_COLUMN_ID = "id";
    public static final String DEVELOPER_SETTINGS_NAME = "name";
    public static final String DEVELOPER_SETTINGS_STATUS = "status";
    public static final String DEVELOPER_SETTINGS_VALUE = "value";

    //Event File Table
    public static final String EVENT_FILE_TABLE_NAME = "event_file_table";
    public static final String EVENT_FILE_COLUMN_ID = "id";
    public static final String EVENT_FILE_COLUMN_CREATED_AT = "file_created_at";
    public static final String EVENT_FILE_COLUMN_READY_FOR_UPLOAD = "ready_for_upload";
    public static final String EVENT_FILE_COLUMN_FILE_PATH = "file_path";
    public static final String EVENT_FILE_COLUMN_FILE_TYPE = "file_type";
    public static final String EVENT_FILE_COLUMN_ORGANISATION_ID = "org_id";
    public static final String EVENT_FILE_COLUMN_WORKER_ID = "worker_id";
    public static final String EVENT_FILE_COLUMN_WORKER_ACCESS_TOKEN = "worker_access_token";

    //Battery Table
    public static final String BATTERY_INTERVAL_TABLE_NAME = "batter_interval_table";
    public static final String BATTERY_INTERVAL_DB_ID = "id";
    public static final String BATTERY_GET_SETTINGS_INTERVAL = "get_settings_interval";
    public static final String BATTERY_EVENT_FILE_INTERVAL = "event_file_interval";
    public static final String BATTERY_STATUS_SEND_INTERVAL_MIN = "status_send_interval_min";
    public static final String BATTERY_STATUS_SEND_INTERVAL_MAX = "status_send_interval_max";
    public static final String BATTERY_STATUS_SEND_DISTANCE = "status_send_distance";
    public static final String BATTERY_THRESHOLD = "battery_threshold";
    public static final String BATTERY_GPS_SAMPLING_INTERVAL = "gps_sampling_interval";

    // pod table
    public static final String POD_TABLE_NAME = "pod_table";
    public static final String POD_COLUMN_ID = "id";
    public static final String POD_REFERENCE = "pod_reference";
    public static final String POD_COLUMN_TRANSACTION_TYPE = "transaction_type";
    public static final String POD_COLUMN_FILE_PATH = "file_path";
    public static final String POD_COLUMN_ORGANISATION_ID = "org_id";
    public static final String POD_COLUMN_FILE_URL = "file_url";

    /**
     * In this class, only flushDB and flushDBOrgSwitch read this handle. onCreate stores the
     * handle it receives. Those two methods fetch a writable handle only while this field is still
     * null, and after that they keep reusing it.
     */
    public SQLiteDatabase sqLiteDatabase;
    /**
     * Names of the tables that flushDB clears. createTableList rebuilds this list on every flushDB
     * call, so it is null in a helper instance until onCreate or the first flushDB has run.
     */
    public ArrayList<String> dbTables;

    /**
     * Only records the file name and version. SQLiteOpenHelper opens or creates the file later, on
     * the first getWritableDatabase or getReadableDatabase call, and that is when onCreate or
     * onUpgrade runs.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    /**
     * Runs only when the file does not exist yet, so a fresh install gets the whole current schema
     * in one go and never passes through onUpgrade. Errors are logged instead of rethrown, so
     * SQLiteOpenHelper still completes the creation and stamps the file with DB_VERSION even if
     * one of the table statements failed.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            tableStatementsForVersionOne(sqLiteDatabase);

            // Caches the handle so that flushDB and flushDBOrgSwitch can reuse it without calling
            // getWritableDatabase again.
            this.sqLiteDatabase = sqLiteDatabase;
            createTableList();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Lists the 18 tables that flushDB clears. transactions, pod_table, event_file_table,
     * batter_interval_table and developer_settings_table are not in the list, so flushDB keeps
     * their rows. The first three of those are exactly the tables that flushDBOrgSwitch clears.
     */
    private void createTableList() {
        try {
            dbTables = new ArrayList<>();
            dbTables.add(RIDERS_TABLE_NAME);
            dbTables.add(ALL_PREPARE_DRS_CONSIGNMENT_TABLE_NAME);
            dbTables.add(CONSIGNMENTS_TABLE_NAME);
            dbTables.add(FLOW_CONFIG_TABLE_NAME);
            dbTables.add(KYC_DOCUMENTS_TABLE_NAME);
            dbTables.add(PICKUP_CUSTOMER_TABLE_NAME);
            dbTables.add(FAILURE_REASON_TABLE_NAME);
            dbTables.add(RECEIVER_RELATION_TABLE_NAME);
            dbTables.add(ADDRESS_TYPE_TABLE_NAME);
            dbTables.add(DELIVERY_PROCESS_TABLE_NAME);
            dbTables.add(PAYMENT_MODE_TABLE_NAME);
            dbTables.add(ALL_PREPARE_PRS_TASK_TABLE_NAME);
            dbTables.add(PICKUPTASK_TABLE_NAME);
            dbTables.add(BOOKINGTASK_TABLE_NAME);
            dbTables.add(ONLINE_BOOKING_CUSTOMER_TABLE_NAME);
            dbTables.add(PICKUPTASK_ADM_TABLE_NAME);
            dbTables.add(PICKUP_FAILURE_REASON_TABLE_NAME);
            dbTables.add(PAYMENT_MODE_CONFIG_TABLE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Creates the full current schema for a fresh file. Every table already has the columns that
     * onUpgrade adds one step at a time to older files, and the reference_number index on
     * consignments is created too. Every statement except the index uses create table if not
     * exists. Any exception jumps to the catch, so no table after the failing statement gets
     * created.
     */
    public void tableStatementsForVersionOne(SQLiteDatabase db) {
        try {
            createRiderTable(db);

            // For a non-null handle this instanceof test is true, so the statement goes through
            // SQLiteInstrumentation.execSQL. The same two-branch pattern wraps every statement in
            // this class.
            if (!(db instanceof SQLiteDatabase)) {
                // reference_number is UNIQUE, so SQLite rejects a second row with the same
                // upper-cased reference. 2147483646 is Integer.MAX_VALUE minus one. A row stored
                // with no explicit priority_sort_pos gets this value, so in an ascending sort on
                // that column it comes after every row with a smaller position.
                db.execSQL("create table if not exists consignments(id integer primary key autoincrement, reference_number varchar(100) UNIQUE," +
                        "consignment_metadata_dump text,updated_at DATETIME DEFAULT CURRENT_TIMESTAMP,created_at DATETIME,status text,default_pos integer DEFAULT 2147483646,self_sort_pos integer DEFAULT 0," +
                        "transaction_id text,priority_sort_pos integer DEFAULT 2147483646,event_time " +
                        "DATETIME,selection_time integer DEFAULT 0)");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists consignments(id integer primary key autoincrement, reference_number varchar(100) UNIQUE," +
                        "consignment_metadata_dump text,updated_at DATETIME DEFAULT CURRENT_TIMESTAMP,created_at DATETIME,status text,default_pos integer DEFAULT 2147483646,self_sort_pos integer DEFAULT 0," +
                        "transaction_id text,priority_sort_pos integer DEFAULT 2147483646,event_time " +
                        "DATETIME,selection_time integer DEFAULT 0)");
            }
            // The index statement has no if not exists. Running this method on a file that already
            // has reference_number_index throws here, and through the catch every table after this
            // point is skipped.
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("create index reference_number_index on consignments (reference_number)");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create index reference_number_index on consignments (reference_number)");
            }

            if (!(db instanceof SQLiteDatabase)) {
                // transactions has no UNIQUE constraint, so the same reference and type can be
                // stored more than once. updated_at defaults to the insert time, while
                // transaction_time holds whatever text the caller supplies. consignment_self_added
                // is declared with no type, so SQLite stores whatever value it is given.
                db.execSQL("create table if not exists transactions (id integer primary key, transaction_id text," +
                        "reference_number varchar(100),transaction_type varchar(100),transaction_stage " +
                        "varchar(100),transaction_dump text,updated_at DATETIME DEFAULT CURRENT_TIMESTAMP,bulk_id text,images " +
                        "text,worker_id varchar(100),access_token varchar(100),consignment_self_added ,transaction_time " +
                        "text,is_sms_synced integer DEFAULT 0,org_id text)");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists transactions (id integer primary key, transaction_id text," +
                        "reference_number varchar(100),transaction_type varchar(100),transaction_stage " +
                        "varchar(100),transaction_dump text,updated_at DATETIME DEFAULT CURRENT_TIMESTAMP,bulk_id text,images " +
                        "text,worker_id varchar(100),access_token varchar(100),consignment_self_added ,transaction_time " +
                        "text,is_sms_synced integer DEFAULT 0,org_id text)");
            }

            if (!(db instanceof SQLiteDatabase)) {
                // org_id and pod_reference are part of this statement for fresh installs. Older
                // files gain them through the ALTER steps in cases 5 and 6 of onUpgrade.
                db.execSQL("create table if not exists pod_table(id integer primary key autoincrement, " +
                        "file_path varchar(100),file_url varchar(100),transaction_type text,org_id text,pod_reference text)");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists pod_table(id integer primary key autoincrement, " +
                        "file_path varchar(100),file_url varchar(100),transaction_type text,org_id text,pod_reference text)");
            }

            // event table to store files and send them one by one
            createEventTableIfNeeded(db);

            if (!(db instanceof SQLiteDatabase)) {
                // Holds the prepare-list copy of each consignment. reference_number is UNIQUE here
                // as well. The dump column holds the Gson form of the whole Consignment object,
                // which insertAllPrepareDRSConsignments writes.
                db.execSQL("create table if not exists all_prepare_drs_consignment_table(id integer primary key autoincrement, reference_number varchar(100) UNIQUE, "
                        + "service_type varchar(100), bg_color varchar(100), consignment_type text, all_consignment_metadata_dump text, all_priority_sort_pos integer DEFAULT 2147483646)");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists all_prepare_drs_consignment_table(id integer primary key autoincrement, reference_number varchar(100) UNIQUE, "
                        + "service_type varchar(100), bg_color varchar(100), consignment_type text, all_consignment_metadata_dump text, all_priority_sort_pos integer DEFAULT 2147483646)");
            }

            if (!(db instanceof SQLiteDatabase)) {
                // show_for_cod is declared boolean, which SQLite stores as a number.
                // insertFailureReasons writes it from a Java boolean, which Android binds as 1 or
                // 0. The private getAllFailureReasons then compares its text against 1.
                db.execSQL("create table if not exists failure_reasons(id integer primary key autoincrement, failure_id text," +
                        "failure_reasons_metadata text,name text,show_for_cod boolean)");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists failure_reasons(id integer primary key autoincrement, failure_id text," +
                        "failure_reasons_metadata text,name text,show_for_cod boolean)");
            }

            if (!(db instanceof SQLiteDatabase)) {
                // Each row is one rule keyed by client_id, product_code and service_type. A NULL
                // in any of these acts as a wildcard in getConfigQueryBuilder. The four metadata
                // columns hold JSON arrays built by insertFlowConfig.
                db.execSQL("create table if not exists flow_config(id integer primary key autoincrement, client_id varchar(100), " +
                        "product_code varchar(100), service_type varchar(100), receiver_relations_metadata text, " +
                        "config_hash text, kyc_document_metadata text, delivery_process_metadata text, failure_reason_metadata text)");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists flow_config(id integer primary key autoincrement, client_id varchar(100), " +
                        "product_code varchar(100), service_type varchar(100), receiver_relations_metadata text, " +
                        "config_hash text, kyc_document_metadata text, delivery_process_metadata text, failure_reason_metadata text)");
            }


            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("create table if not exists pickup_customer(id integer primary key autoincrement, customer_id text," +
                        "code text,name text)");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists pickup_customer(id integer primary key autoincrement, customer_id text," +
                        "code text,name text)");
            }

            if (!(db instanceof SQLiteDatabase)) {
                // regex is part of the fresh schema. Older files gain it in case 10 of onUpgrade,
                // right after case 9 has created the table without it.
                db.execSQL("create table if not exists kyc_documents(id integer primary key autoincrement, document_id text," +
                        "regex text,kyc_document_metadata text,name text)");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists kyc_documents(id integer primary key autoincrement, document_id text," +
                        "regex text,kyc_document_metadata text,name text)");
            }

            if (!(db instanceof SQLiteDatabase)) {
                // is_self is an integer flag that insertReceiverRelation sets to 1 or 0 and
                // getAllReceiverRelations reads back as a boolean.
                db.execSQL("create table if not exists receiver_relations(id integer primary key autoincrement, receiver_relation_id text," +
                        "name text,is_self integer DEFAULT 0)");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists receiver_relations(id integer primary key autoincrement, receiver_relation_id text," +
                        "name text,is_self integer DEFAULT 0)");
            }

            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("create table if not exists address_type(id integer primary key autoincrement, address_type_id text," +
                        "name text)");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists address_type(id integer primary key autoincrement, address_type_id text," +
                        "name text)");
            }
            // Table for delivery settings
            if (!(db instanceof SQLiteDatabase)) {
                // This table has no id and no key. Each row is a name and a value under a service
                // type, and the text DELIVERY_PROCESS_SERVICE_TYPE_DEFAULT marks the general rows.
                // Nothing stops the same name from appearing twice under one type.
                db.execSQL("create table if not exists deliver_process(name text, delivery_process_service_type text, value text)");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists deliver_process(name text, delivery_process_service_type text, value text)");
            }

            // Table for storing prepare tab prs prepared records
            if (!(db instanceof SQLiteDatabase)) {
                // pickup_id is UNIQUE. pickup_type holds the isParent argument of
                // insertAllPreparePRSTasks, while service_type holds the task's own pickup type.
                db.execSQL("create table if not exists all_prepare_prs_task_table(id integer primary key autoincrement, pickup_id varchar(100)  UNIQUE, "
                        + "service_type varchar(100), bg_color varchar(100), pickup_type text, all_pickup_metadata_dump text, all_priority_sort_pos integer DEFAULT 2147483646)");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db,  "create table if not exists all_prepare_prs_task_table(id integer primary key autoincrement, pickup_id varchar(100)  UNIQUE, "
                        + "service_type varchar(100), bg_color varchar(100), pickup_type text, all_pickup_metadata_dump text, all_priority_sort_pos integer DEFAULT 2147483646)");
            }


            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("create table if not exists online_booking_customer(id integer primary key autoincrement, customer_id text," +
                        "code text,name text,branch_id text,branch_code text,branch_name text)");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists online_booking_customer(id integer primary key autoincrement, customer_id text," +
                        "code text,name text,branch_id text,branch_code text,branch_name text)");
            }

            if (!(db instanceof SQLiteDatabase)) {
                // pickup_id and task_id are both UNIQUE, so SQLite rejects a repeated task id.
                // Several rows may still hold NULL in a UNIQUE column, so tasks stored without a
                // pickup id do not collide on it. arrival_time_adm and is_adm default to 0, which
                // keeps untouched rows out of the arrival_time_adm > 1 filter in getRunningTask.
                db.execSQL("create table if not exists pickuptasks(id integer primary key autoincrement, pickup_id " +
                        "varchar(100) UNIQUE," +
                        "task_id varchar(100) UNIQUE," +
                        "pickuptask_metadata_dump text,updated_at DATETIME DEFAULT " +
                        "CURRENT_TIMESTAMP,created_at DATETIME,status text,default_pos integer " +
                        "DEFAULT 2147483646,self_sort_pos integer DEFAULT " +
                        "0," +
                        "transaction_id text," +
                        "priority_sort_pos integer DEFAULT 2147483646," +
                        "event_time " +
                        "DATETIME,selection_time integer DEFAULT 0,arrival_time_adm integer DEFAULT 0," +
                        "is_adm integer DEFAULT 0)");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists pickuptasks(id integer primary key autoincrement, pickup_id " +
                        "varchar(100) UNIQUE," +
                        "task_id varchar(100) UNIQUE," +
                        "pickuptask_metadata_dump text,updated_at DATETIME DEFAULT " +
                        "CURRENT_TIMESTAMP,created_at DATETIME,status text,default_pos integer " +
                        "DEFAULT 2147483646,self_sort_pos integer DEFAULT " +
                        "0," +
                        "transaction_id text," +
                        "priority_sort_pos integer DEFAULT 2147483646," +
                        "event_time " +
                        "DATETIME,selection_time integer DEFAULT 0,arrival_time_adm integer DEFAULT 0," +
                        "is_adm integer DEFAULT 0)");
            }


            // adhoc_task table
            if (!(db instanceof SQLiteDatabase)) {
                // Same layout as pickuptasks, but without is_adm and with its own metadata column
                // name. insertPickupADMTask and getAllPickupADMTasks work on this table.
                db.execSQL("create table if not exists pickuptasks_adm(id integer primary key autoincrement, pickup_id " +
                        "varchar(100) UNIQUE," +
                        "task_id varchar(100) UNIQUE," +
                        "pickuptask_adm_metadata_dump text,updated_at DATETIME DEFAULT " +
                        "CURRENT_TIMESTAMP,created_at DATETIME,status text,default_pos integer " +
                        "DEFAULT 2147483646,self_sort_pos integer DEFAULT " +
                        "0," +
                        "transaction_id text," +
                        "priority_sort_pos integer DEFAULT 2147483646," +
                        "event_time " +
                        "DATETIME,selection_time integer DEFAULT 0,arrival_time_adm integer DEFAULT 0)");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists pickuptasks_adm(id integer primary key autoincrement, pickup_id " +
                        "varchar(100) UNIQUE," +
                        "task_id varchar(100) UNIQUE," +
                        "pickuptask_adm_metadata_dump text,updated_at DATETIME DEFAULT " +
                        "CURRENT_TIMESTAMP,created_at DATETIME,status text,default_pos integer " +
                        "DEFAULT 2147483646,self_sort_pos integer DEFAULT " +
                        "0," +
                        "transaction_id text," +
                        "priority_sort_pos integer DEFAULT 2147483646," +
                        "event_time " +
                        "DATETIME,selection_time integer DEFAULT 0,arrival_time_adm integer DEFAULT 0)");
            }


            if (!(db instanceof SQLiteDatabase)) {
                // Unlike the task tables, this table has no sort-position columns. booking_id and
                // task_id are both UNIQUE.
                db.execSQL("create table if not exists online_booking(id integer primary key autoincrement, booking_id varchar(100) UNIQUE," +
                        "task_id varchar(100) UNIQUE," +
                        "booking_metadata_dump text,updated_at DATETIME DEFAULT CURRENT_TIMESTAMP,created_at DATETIME," +
                        "status text,transaction_id text," +
                        "event_time " +
                        "DATETIME,selection_time integer DEFAULT 0)");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists online_booking(id integer primary key autoincrement, booking_id varchar(100) UNIQUE," +
                        "task_id varchar(100) UNIQUE," +
                        "booking_metadata_dump text,updated_at DATETIME DEFAULT CURRENT_TIMESTAMP,created_at DATETIME," +
                        "status text,transaction_id text," +
                        "event_time " +
                        "DATETIME,selection_time integer DEFAULT 0)");
            }

            // Table used for PRS failure reasons
            if (!(db instanceof SQLiteDatabase)) {
                // pickup_failure_type is part of the fresh schema. Files upgraded from before
                // version 15 first get the table without it in case 13, and the column is then
                // added in case 15.
                db.execSQL("create table if not exists pickup_failure_reasons(id integer primary key autoincrement, pickup_failure_id text," +
                        "pickup_failure_type text,pickup_failure_name text)");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists pickup_failure_reasons(id integer primary key autoincrement, pickup_failure_id text," +
                        "pickup_failure_type text,pickup_failure_name text)");
            }

            //DRS payment options table
            createPaymentOptionsTable(db);

            createBatteryTable(db);

            //Developer settings table
            createDeveloperSettingsTable(db);

            createPaymentConfigTable(db);

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Shared by onCreate and case 5 of onUpgrade. Because of if not exists, calling it again on a
     * file that already has the table does nothing.
     */
    private void createDeveloperSettingsTable(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("create table if not exists developer_settings_table(id integer primary key autoincrement, name text," +
                    "value text,status integer DEFAULT 0)");
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists developer_settings_table(id integer primary key autoincrement, name text," +
                    "value text,status integer DEFAULT 0)");
        }
    }

    /**
     * Creates event_file_table with all of its current columns, including worker_id,
     * worker_access_token and org_id, which cases 3 and 6 of onUpgrade otherwise add by ALTER.
     * file_created_at is declared DATETIME, which gives it NUMERIC affinity, so the millisecond
     * text from getDateTime is stored as an integer and sorts by number.
     */
    private void createEventTableIfNeeded(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("create table if not exists event_file_table(id integer primary key autoincrement, file_path varchar(100), file_type varchar(100), worker_id text, worker_access_token text, org_id text, ready_for_upload INTEGER DEFAULT 0,file_created_at DATETIME )");
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db,"create table if not exists event_file_table(id integer primary key autoincrement, file_path varchar(100), file_type varchar(100), worker_id text, worker_access_token text, org_id text, ready_for_upload INTEGER DEFAULT 0,file_created_at DATETIME )") ;
        }
    }

    /**
     * Called on fresh install and in case 4 of onUpgrade. Every interval column is a plain INTEGER
     * that insertBatteryIntervals writes and getBatteryIntervalObjects reads back.
     */
    private void createBatteryTable(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("create table if not exists batter_interval_table(id integer primary key autoincrement, " +
                    "event_file_interval INTEGER, battery_threshold INTEGER, get_settings_interval INTEGER, gps_sampling_interval INTEGER, status_send_distance INTEGER, status_send_interval_min INTEGER, status_send_interval_max INTEGER" +
                    " )");
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db,"create table if not exists batter_interval_table(id integer primary key autoincrement, " +
                    "event_file_interval INTEGER, battery_threshold INTEGER, get_settings_interval INTEGER, gps_sampling_interval INTEGER, status_send_distance INTEGER, status_send_interval_min INTEGER, status_send_interval_max INTEGER" +
                    " )") ;
        }
    }

    /**
     * rider_id is UNIQUE, so each rider id can have only one row. getRider reads every row and
     * keeps the last one it reads.
     */
    private void createRiderTable(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("create table if not exists riders" +
                    "(id integer primary key, name text,rider_id text UNIQUE,worker_code text,hub_code text,imei_number text,device_name text,org_id text,device_os_version text)");
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db,"create table if not exists riders" +
                    "(id integer primary key, name text,rider_id text UNIQUE,worker_code text,hub_code text,imei_number text,device_name text,org_id text,device_os_version text)") ;
        }
    }

    /**
     * SQLiteOpenHelper calls this when the stored version is below DB_VERSION, passing the stored
     * value as oldVersion. Control enters the switch at that case and runs on to the break in case
     * 16. Example: a file at version 14 runs case 14 (show_for_cod and is_sms_synced), then case
     * 15 (pickup_failure_type), then case 16 (payment_mode_config), and then breaks.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The whole chain sits inside one try. A statement that throws, such as an ALTER that adds
        // a column already present, skips every later step, and the error is only logged.
        // SQLiteOpenHelper then still records the new version.
        try {
            Log.d("hello", "upgrading the db old friend");
            if (newVersion > oldVersion) {
                // Each step falls through, so every migration from oldVersion onward is applied in order
                switch (oldVersion) {
                    // Steps for a file at version 1: add the metadata column of the DRS prepare
                    // table and the file_type column of event_file_table.
                    case 1:
                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE all_prepare_drs_consignment_table ADD COLUMN all_consignment_metadata_dump text");
                        } else {
                            db.execSQL("ALTER TABLE all_prepare_drs_consignment_table ADD COLUMN all_consignment_metadata_dump text");
                        }
                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE event_file_table ADD COLUMN file_type varchar(100)");
                        } else {
                            db.execSQL("ALTER TABLE event_file_table ADD COLUMN file_type varchar(100)");
                        }
                    // Adds the service-type column that separates the default delivery-process
                    // rows from service-specific ones, adds the failure-reason metadata column,
                    // and creates payment_mode_options if it is missing.
                    case 2:
                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE deliver_process ADD COLUMN delivery_process_service_type text");
                        } else {
                            db.execSQL("ALTER TABLE deliver_process ADD COLUMN delivery_process_service_type text");
                        }
                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE failure_reasons ADD COLUMN failure_reasons_metadata text");
                        } else {
                            db.execSQL("ALTER TABLE failure_reasons ADD COLUMN failure_reasons_metadata text");
                        }
                        this.createPaymentOptionsTable(db);
                    case 3:
                        // The create runs before the two ALTERs so the table exists for them. On a
                        // file that already has the table, the create does nothing and the ALTERs
                        // add the worker columns.
                        this.createEventTableIfNeeded(db);
                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE event_file_table ADD COLUMN worker_id text");
                        } else {
                            db.execSQL("ALTER TABLE event_file_table ADD COLUMN worker_id text");
                        }
                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE event_file_table ADD COLUMN worker_access_token text");
                        } else {
                            db.execSQL("ALTER TABLE event_file_table ADD COLUMN worker_access_token text");
                        }
                    case 4:
                        this.createBatteryTable(db);
                    case 5:
                        this.createDeveloperSettingsTable(db);
                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE pod_table ADD COLUMN pod_reference text");
                        } else {
                            db.execSQL("ALTER TABLE pod_table ADD COLUMN pod_reference text");
                        }
                    // Adds org_id to the four tables whose rows are stamped with, or filtered by,
                    // the rider's org: riders, event_file_table, transactions and pod_table.
                    case 6:

                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE riders ADD COLUMN org_id text");
                        } else {
                            db.execSQL("ALTER TABLE riders ADD COLUMN org_id text");
                        }

                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE event_file_table ADD COLUMN org_id text");
                        } else {
                            db.execSQL("ALTER TABLE event_file_table ADD COLUMN org_id text");
                        }

                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE transactions ADD COLUMN org_id text");
                        } else {
                            db.execSQL("ALTER TABLE transactions ADD COLUMN org_id text");
                        }

                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE pod_table ADD COLUMN org_id text");
                        } else {
                            db.execSQL("ALTER TABLE pod_table ADD COLUMN org_id text");
                        }
                    case 7:
                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE consignments ADD COLUMN selection_time integer DEFAULT 0");
                        } else {
                            db.execSQL("ALTER TABLE consignments ADD COLUMN selection_time integer DEFAULT 0");
                        }
                    // Version 8 has no steps of its own and falls straight into case 9.
                    case 8:
                    case 9:
                        // Creates the flow-config, KYC, pickup-customer, PRS prepare and
                        // pickuptasks tables. Here pickuptasks lacks arrival_time_adm and is_adm,
                        // and kyc_documents lacks regex. Cases 10 and 11 add those columns by
                        // ALTER right after, and an ALTER on a column that is already present
                        // would throw.
                        this.createFlowConfigTable(db);
                        this.createKycDocumentTable(db);
                        this.createPickupCustomerTable(db);

                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists all_prepare_prs_task_table(id integer primary key autoincrement, pickup_id varchar(100) UNIQUE, service_type varchar(100), bg_color varchar(100), pickup_type text, all_pickup_metadata_dump text, all_priority_sort_pos integer DEFAULT 2147483646)");
                        } else {
                            db.execSQL("create table if not exists all_prepare_prs_task_table(id integer primary key autoincrement, pickup_id varchar(100) UNIQUE, service_type varchar(100), bg_color varchar(100), pickup_type text, all_pickup_metadata_dump text, all_priority_sort_pos integer DEFAULT 2147483646)");
                        }

                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists pickuptasks(id integer primary key autoincrement, pickup_id varchar(100) UNIQUE,task_id varchar(100) UNIQUE,pickuptask_metadata_dump text,updated_at DATETIME DEFAULT CURRENT_TIMESTAMP,created_at DATETIME,status text,default_pos integer DEFAULT 2147483646,self_sort_pos integer DEFAULT 0,transaction_id text,priority_sort_pos integer DEFAULT 2147483646,event_time DATETIME,selection_time integer DEFAULT 0)");
                        } else {
                            db.execSQL("create table if not exists pickuptasks(id integer primary key autoincrement, pickup_id varchar(100) UNIQUE,task_id varchar(100) UNIQUE,pickuptask_metadata_dump text,updated_at DATETIME DEFAULT CURRENT_TIMESTAMP,created_at DATETIME,status text,default_pos integer DEFAULT 2147483646,self_sort_pos integer DEFAULT 0,transaction_id text,priority_sort_pos integer DEFAULT 2147483646,event_time DATETIME,selection_time integer DEFAULT 0)");
                        }

                        // No if not exists, so this throws, and through the catch ends the chain,
                        // if pickup_id_index already exists.
                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create index pickup_id_index on pickuptasks (pickup_id)");
                        } else {
                            db.execSQL("create index pickup_id_index on pickuptasks (pickup_id)");
                        }
                    case 10:
                        if (db instanceof SQLiteDatabase) {
                            // Adds regex to the kyc_documents table that createKycDocumentTable
                            // made in case 9 without it.
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE kyc_documents ADD regex text;");
                        } else {
                            db.execSQL("ALTER TABLE kyc_documents ADD regex text;");
                        }
                    case 11:
                        if (db instanceof SQLiteDatabase) {
                            // Creates the ADM task table and online_booking with its booking_id
                            // index, adds the two ADM columns to pickuptasks, and creates the
                            // online booking customer table.
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists pickuptasks_adm(id integer primary key autoincrement, pickup_id varchar(100) UNIQUE,task_id varchar(100) UNIQUE,pickuptask_adm_metadata_dump text,updated_at DATETIME DEFAULT CURRENT_TIMESTAMP,created_at DATETIME,status text,default_pos integer DEFAULT 2147483646,self_sort_pos integer DEFAULT 0,transaction_id text,priority_sort_pos integer DEFAULT 2147483646,event_time DATETIME,selection_time integer DEFAULT 0,arrival_time_adm integer DEFAULT 0)");
                        } else {
                            db.execSQL("create table if not exists pickuptasks_adm(id integer primary key autoincrement, pickup_id varchar(100) UNIQUE,task_id varchar(100) UNIQUE,pickuptask_adm_metadata_dump text,updated_at DATETIME DEFAULT CURRENT_TIMESTAMP,created_at DATETIME,status text,default_pos integer DEFAULT 2147483646,self_sort_pos integer DEFAULT 0,transaction_id text,priority_sort_pos integer DEFAULT 2147483646,event_time DATETIME,selection_time integer DEFAULT 0,arrival_time_adm integer DEFAULT 0)");
                        }
                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE pickuptasks ADD arrival_time_adm integer DEFAULT 0;");
                        } else {
                            db.execSQL("ALTER TABLE pickuptasks ADD arrival_time_adm integer DEFAULT 0;");
                        }
                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE pickuptasks ADD is_adm integer DEFAULT 0;");
                        } else {
                            db.execSQL("ALTER TABLE pickuptasks ADD is_adm integer DEFAULT 0;");
                        }
                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists online_booking(id integer primary key autoincrement, booking_id varchar(100) UNIQUE,task_id varchar(100) UNIQUE,booking_metadata_dump text,updated_at DATETIME DEFAULT CURRENT_TIMESTAMP,created_at DATETIME,status text,transaction_id text,event_time DATETIME,selection_time integer DEFAULT 0)");
                        } else {
                            db.execSQL("create table if not exists online_booking(id integer primary key autoincrement, booking_id varchar(100) UNIQUE,task_id varchar(100) UNIQUE,booking_metadata_dump text,updated_at DATETIME DEFAULT CURRENT_TIMESTAMP,created_at DATETIME,status text,transaction_id text,event_time DATETIME,selection_time integer DEFAULT 0)");
                        }

                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create index booking_id_index on online_booking (booking_id)");
                        } else {
                            db.execSQL("create index booking_id_index on online_booking (booking_id)");
                        }
                        this.createBookingCustomerTable(db);
                    // Version 12 has no steps of its own and falls into case 13.
                    case 12:
                    case 13:
                        if (db instanceof SQLiteDatabase) {
                            // Creates pickup_failure_reasons without pickup_failure_type; case 15
                            // adds that column.
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists pickup_failure_reasons(id integer primary key autoincrement, pickup_failure_id text,pickup_failure_name text)");
                        } else {
                            db.execSQL("create table if not exists pickup_failure_reasons(id integer primary key autoincrement, pickup_failure_id text,pickup_failure_name text)");
                        }
                    case 14:
                        if (db instanceof SQLiteDatabase) {
                            // Adds show_for_cod to failure_reasons and the SMS sync flag to
                            // transactions. Both are needed by insertFailureReasons and
                            // insertTransaction, which write these columns.
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE failure_reasons ADD show_for_cod boolean;");
                        } else {
                            db.execSQL("ALTER TABLE failure_reasons ADD show_for_cod boolean;");
                        }
                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE transactions ADD is_sms_synced integer DEFAULT 0;");
                        } else {
                            db.execSQL("ALTER TABLE transactions ADD is_sms_synced integer DEFAULT 0;");
                        }
                    case 15:
                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE pickup_failure_reasons ADD pickup_failure_type text;");
                        } else {
                            db.execSQL("ALTER TABLE pickup_failure_reasons ADD pickup_failure_type text;");
                        }
                    case 16:
                        // Every earlier case reaches this step by falling through. It creates
                        // payment_mode_config, and the break then ends the chain.
                        this.createPaymentConfigTable(db);
                        break;
                    // Any other stored version matches no case and changes nothing.
                    default:
                        break;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Called from case 9 of onUpgrade. It uses the same pickup_customer layout that
     * tableStatementsForVersionOne creates for fresh installs.
     */
    private void createPickupCustomerTable(SQLiteDatabase db) {
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists pickup_customer(id integer primary key autoincrement, customer_id text,code text,name text)");
        } else {
            db.execSQL("create table if not exists pickup_customer(id integer primary key autoincrement, customer_id text,code text,name text)");
        }
    }

    /**
     * Called from case 11 of onUpgrade. It uses the same online_booking_customer layout as the
     * fresh schema, including the branch columns.
     */
    private void createBookingCustomerTable(SQLiteDatabase db) {
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists online_booking_customer(id integer primary key autoincrement, customer_id text,code text,name text,branch_id text,branch_code text,branch_name text)");
        } else {
            db.execSQL("create table if not exists online_booking_customer(id integer primary key autoincrement, customer_id text,code text,name text,branch_id text,branch_code text,branch_name text)");
        }
    }

    /**
     * Leaves out regex, which case 10 adds by ALTER right after case 9 calls this method.
     */
    private void createKycDocumentTable(SQLiteDatabase db) {
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists kyc_documents(id integer primary key autoincrement, document_id text,kyc_document_metadata text,name text)");
        } else {
            db.execSQL("create table if not exists kyc_documents(id integer primary key autoincrement, document_id text,kyc_document_metadata text,name text)");
        }
    }

    /**
     * Called from case 9 of onUpgrade. The layout matches the flow_config statement of the fresh
     * schema, so getConfigQueryBuilder works the same on upgraded and new files.
     */
    private void createFlowConfigTable(SQLiteDatabase db) {
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists flow_config(id integer primary key autoincrement, client_id varchar(100), product_code varchar(100), service_type varchar(100), receiver_relations_metadata text, config_hash text, kyc_document_metadata text, delivery_process_metadata text, failure_reason_metadata text)");
        } else {
            db.execSQL("create table if not exists flow_config(id integer primary key autoincrement, client_id varchar(100), product_code varchar(100), service_type varchar(100), receiver_relations_metadata text, config_hash text, kyc_document_metadata text, delivery_process_metadata text, failure_reason_metadata text)");
        }
    }

    /**
     * option_cash and option_dd default to 1 and option_cheque to 0. A row stored without those
     * keys therefore allows cash and DD but not cheque. getPaymentModeOptions reads any value
     * above 0 as true.
     */
    private void createPaymentOptionsTable(SQLiteDatabase db) {
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS payment_mode_options(id INTEGER PRIMARY KEY AUTOINCREMENT, payment_type VARCHAR(10), option_cash INTEGER(1) DEFAULT 1, option_cheque INTEGER(1) DEFAULT 0, option_dd INTEGER(1) DEFAULT 1)");
        } else {
            db.execSQL("CREATE TABLE IF NOT EXISTS payment_mode_options(id INTEGER PRIMARY KEY AUTOINCREMENT, payment_type VARCHAR(10), option_cash INTEGER(1) DEFAULT 1, option_cheque INTEGER(1) DEFAULT 0, option_dd INTEGER(1) DEFAULT 1)");
        }
    }

    /**
     * Same option columns and defaults as payment_mode_options, plus service_type. Rows whose
     * service_type is NULL are the defaults that getPaymentModeConfig reads when no service type
     * is given.
     */
    private void createPaymentConfigTable(SQLiteDatabase db) {
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS payment_mode_config(id INTEGER PRIMARY KEY AUTOINCREMENT, service_type VARCHAR(10),payment_type VARCHAR(10), option_cash INTEGER(1) DEFAULT 1, option_cheque INTEGER(1) DEFAULT 0, option_dd INTEGER(1) DEFAULT 1)");
        } else {
            db.execSQL("CREATE TABLE IF NOT EXISTS payment_mode_config(id INTEGER PRIMARY KEY AUTOINCREMENT, service_type VARCHAR(10),payment_type VARCHAR(10), option_cash INTEGER(1) DEFAULT 1, option_cheque INTEGER(1) DEFAULT 0, option_dd INTEGER(1) DEFAULT 1)");
        }
    }

    /**
     * Builds the row only from the rider fields that are non-null and leaves the rest NULL.
     * rider_id is UNIQUE, so SQLite rejects an id that is already stored. The row id returned by
     * the insert is not read, so true only means that no exception was thrown.
     */
    public boolean insertRider(Rider rider) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            if (rider.getName() != null)
                contentValues.put("name", rider.getName());
            if (rider.getId() != null)
                contentValues.put("rider_id", rider.getId());
            if (rider.getWorker_code() != null)
                contentValues.put("worker_code", rider.getWorker_code());
            if (rider.getHubCode() != null)
                contentValues.put("hub_code", rider.getHubCode());
            if (rider.getImei() != null)
                contentValues.put("imei_number", rider.getImei());
            if (rider.getDeviceName() != null)
                contentValues.put("device_name", rider.getDeviceName());
            if (rider.getDeviceOSVersion() != null)
                contentValues.put("device_os_version", rider.getDeviceOSVersion());
            if (rider.getOrg_id() != null)
                contentValues.put("org_id", rider.getOrg_id());


            if (db instanceof SQLiteDatabase) {
                SQLiteInstrumentation.insert((SQLiteDatabase) db, "riders", null, contentValues);
            } else {
                db.insert("riders", null, contentValues);
            }
            return true;
        }catch(Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return  false;
    }

    /**
     * Reads the stored rider with getRider, writes all of its non-null fields back together with
     * the given org id, and matches the row by rider_id ignoring case. If the stored rider has no
     * id, the null selection argument makes the update throw, and false is returned.
     */
    public boolean updateRider(String orgId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Rider rider = getRider(null);
            ContentValues contentValues = new ContentValues();
            if (rider.getName() != null)
                contentValues.put("name", rider.getName());
            if (rider.getId() != null)
                contentValues.put("rider_id", rider.getId());
            if (rider.getWorker_code() != null)
                contentValues.put("worker_code", rider.getWorker_code());
            if (rider.getHubCode() != null)
                contentValues.put("hub_code", rider.getHubCode());
            if (rider.getImei() != null)
                contentValues.put("imei_number", rider.getImei());
            if (rider.getDeviceName() != null)
                contentValues.put("device_name", rider.getDeviceName());
            if (rider.getDeviceOSVersion() != null)
                contentValues.put("device_os_version", rider.getDeviceOSVersion());
            // Always written, unlike the other fields, so passing null clears the stored org id
            // and every org-scoped query after that loses its filter value.
            contentValues.put("org_id", orgId);

            if (db instanceof SQLiteDatabase) {
                SQLiteInstrumentation.update((SQLiteDatabase) db, "riders", contentValues, "rider_id = ? COLLATE NOCASE", new String[]{rider.getId()});
            } else {
                db.update("riders", contentValues, "rider_id = ? COLLATE NOCASE", new String[]{rider.getId()});
            }
            return true;
        }catch(Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return false;
    }

    /**
     * Reads every row of riders and returns the last one. It returns an empty Rider when the table
     * is empty or the query fails, so the result is never null, but its fields may be.
     */
    public Rider getRider(Integer id) {

        Rider rider = new Rider();

        Cursor riderCursor;

        try {

            SQLiteDatabase db = this.getReadableDatabase();

            riderCursor = SQLiteInstrumentation.rawQuery(db, "select * from riders", null);
            riderCursor.moveToFirst();

            // Each row replaces rider, so when several rows exist the last one read wins. A column
            // that fails to read is logged, and the loop moves on.
            while (riderCursor.isAfterLast() == false) {
                try {
                    rider = new Rider();
                    rider.setName(riderCursor.getString(riderCursor.getColumnIndex("name")));
                    rider.setId(riderCursor.getString(riderCursor.getColumnIndex("rider_id")));
                    rider.setWorker_code(riderCursor.getString(riderCursor.getColumnIndex("worker_code")));
                    rider.setHubCode(riderCursor.getString(riderCursor.getColumnIndex("hub_code")));
                    rider.setImei(riderCursor.getString(riderCursor.getColumnIndex("imei_number")));
                    rider.setDeviceName(riderCursor.getString(riderCursor.getColumnIndex("device_name")));
                    rider.setDeviceOSVersion(riderCursor.getString(riderCursor.getColumnIndex("device_os_version")));
                    rider.setOrg_id(riderCursor.getString(riderCursor.getColumnIndex("org_id")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                riderCursor.moveToNext();
            }

            riderCursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            return rider;
        }

        return rider;
    }

    /**
     * Stores the reference in upper case, the metadata as JSON text, and created_at as the current
     * epoch milliseconds from getDateTime. A null default_pos is written as 0 instead of the
     * column default. A null priority_sort_pos is left out, so the default 2147483646 applies. A
     * null reference or null metadata throws, and false is returned.
     */
    public boolean insertConsignment(String reference_number, String status, JsonObject consignment_metadata, Integer default_pos, Integer priority_sort_pos, Long selection_time) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("reference_number", reference_number.toUpperCase());
            contentValues.put("consignment_metadata_dump", consignment_metadata.toString());
            contentValues.put("created_at", getDateTime());
            contentValues.put("status", status);
            contentValues.put("selection_time", selection_time);

            if (default_pos != null) {
                contentValues.put("default_pos", default_pos);

            } else {
                contentValues.put("default_pos", 0);

            }
            if (priority_sort_pos != null) {
                contentValues.put("priority_sort_pos", priority_sort_pos);
            }

            SQLiteInstrumentation.insert(db, "consignments", null, contentValues);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return false;
    }

    /**
     * query is appended after the table name, so it must be a valid SQL tail such as a where
     * clause. count(*) always yields one row, read at index 0. A tail that is not valid SQL makes
     * rawQuery throw, and 0 is returned.
     */
    public int getConsignmentsCount(String query) {

        int consignment_count = 0;

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            Cursor res;

            if (query == null) {

                res = SQLiteInstrumentation.rawQuery(db, "select count(*) from consignments", null);

            } else {

                String query_string = "select count(*) from consignments " + query;

                res = SQLiteInstrumentation.rawQuery(db, query_string, null);
            }

            res.moveToFirst();
            consignment_count = res.getInt(0);

            res.close();

        } catch (Exception e) {

            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return consignment_count;
    }

    /**
     * Inserts each ConsignmentDB one at a time, without a transaction. An exception partway
     * therefore keeps the rows already inserted and returns false. Unlike insertConsignment, both
     * position columns come from the object, and selection_time keeps its default of 0.
     */
    public boolean insertConsignments(ArrayList<ConsignmentDB> consignments) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            for (int i = 0; i < consignments.size(); i++) {

                ContentValues contentValues = new ContentValues();

                ConsignmentDB consignment = consignments.get(i);

                // Upper-casing here keeps the stored references in the form that
                // consignmentExistsReferenceNumber looks up with a case-sensitive equals.
                contentValues.put("reference_number", consignment.getReferenceNumber().toUpperCase());
                contentValues.put("consignment_metadata_dump", consignment.getMetaData().toString());
                contentValues.put("created_at", getDateTime());
                contentValues.put("status", consignment.getStatus());
                contentValues.put("priority_sort_pos", consignment.getPriorityPos());
                Log.d("hello", "insert consignments with def pos: " + consignment.getDefaultPos());
                contentValues.put("default_pos", Integer.valueOf(consignment.getDefaultPos()));

                SQLiteInstrumentation.insert(db, "consignments", null, contentValues);

            }

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return false;
    }

    /**
     * Upper-cases the argument and compares it with a plain equals, which SQLite treats as
     * case-sensitive. Rows are found because the inserts in this class upper-case reference_number
     * before storing it. A null argument throws, and false is returned.
     */
    public boolean consignmentExistsReferenceNumber(String reference_number) {

        try {

            SQLiteDatabase db = this.getReadableDatabase();

            int consignment_count = (int) DatabaseUtils.queryNumEntries(db, "consignments", "reference_number = ?", new String[]{reference_number.toUpperCase()});
            if (consignment_count > 0) {
                return true;
            }

        } catch (Exception e) {

            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return false;
    }

    /**
     * Counts the rows for this reference in the rider's org, optionally only those of one
     * transaction type. The reference is upper-cased and compared case-sensitively. A row stored
     * by insertTransaction with type adhoc_success keeps its reference as given, so it is found
     * only if that reference was already upper case. A null org id makes the binding throw, and
     * false is returned.
     */
    public boolean transactionExists(String reference_number, String transaction_type) {

        try {

            SQLiteDatabase db = this.getReadableDatabase();

            String org_id = getRider(null).getOrg_id();

            int transaction_count = 0;

            if (transaction_type == null) {
                transaction_count = (int) DatabaseUtils.queryNumEntries(db, "transactions", "reference_number = ? AND org_id = ? ", new String[]{reference_number.toUpperCase(), org_id});
            } else {
                transaction_count = (int) DatabaseUtils.queryNumEntries(db, "transactions", "reference_number = ? AND transaction_type = ? AND org_id = ? ", new String[]{reference_number.toUpperCase(), transaction_type, org_id});
            }

            if (transaction_count > 0) {
                return true;
            }

        } catch (Exception e) {

            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return false;
    }


    /**
     * Returns each distinct bulk_id in the transactions table. If some rows have no bulk id, the
     * list includes a null entry. query is appended after the table name as a raw tail, for
     * example a where clause on org_id.
     */
    public ArrayList<String> getAllBulkIds(String query) {

        ArrayList<String> bulk_list = new ArrayList<>();

        try {

            SQLiteDatabase db = this.getReadableDatabase();

            Cursor res;

            if (query == null) {

                res = SQLiteInstrumentation.rawQuery(db, "select distinct bulk_id from transactions", null);

            } else {

                String query_string = "select distinct bulk_id from transactions " + query;

                res = SQLiteInstrumentation.rawQuery(db, query_string, null);
            }

            res.moveToFirst();

            while (res.isAfterLast() == false) {

                try {

                    bulk_list.add(res.getString(res.getColumnIndex("bulk_id")));

                } catch (Exception e) {
                }

                res.moveToNext();
            }

            res.close();

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return bulk_list;
    }

    /**
     * Reads the largest default_pos over every consignment row. The aggregate always yields one
     * row, so moveToFirst succeeds even on an empty table. MAX is then NULL, and getInt on a NULL
     * column gives 0.
     */
    public int getMaxPendingConsignmentDefaultPos() {

        try {

            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor=  SQLiteInstrumentation.query(db, "consignments",
                    new String[]{"MAX(default_pos)"},null,null,
                    null,null,null);

            int position=0;

            if(cursor.moveToFirst()){

                // the only result column is named "MAX(default_pos)", so read it by position
                position = cursor.getInt(0);

            }else{

                position =0;
            }

            return position;

        } catch (Exception e) {

            e.printStackTrace();
            Crashlytics.logException(e);
            return 0;
        }

    }


    /**
     * Counts every row of consignments with DatabaseUtils.queryNumEntries, which runs a count(*)
     * query. It returns 0 on error.
     */
    public int numberOfRowsConsignments(String query) {

        int consignment_count = 0;

        try {

            SQLiteDatabase db = this.getReadableDatabase();
            consignment_count = (int) DatabaseUtils.queryNumEntries(db, "consignments");

        } catch (Exception e) {

            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return consignment_count;
    }

    /**
     * Rewrites the reference and metadata of the row whose id matches and whose reference matches
     * ignoring case. For any non-null meta_data the instanceof test holds, so the text comes from
     * JSONObjectInstrumentation.toString. A null meta_data throws, and false is returned. The
     * update count is not read, so true does not mean a row matched.
     */
    public boolean updateConsignment(Integer consignment_id, String reference_number, JSONObject meta_data) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("reference_number", reference_number.toUpperCase());
            contentValues.put("consignment_metadata_dump", meta_data instanceof JSONObject ? JSONObjectInstrumentation.toString((JSONObject)meta_data) :meta_data.toString());

            SQLiteInstrumentation.update(db, "consignments", contentValues, "id = ? AND reference_number = ? COLLATE NOCASE", new String[]{Integer.toString(consignment_id), reference_number});

            return true;

        } catch (Exception e) {

            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return false;
    }




    /**
     * Serialises the whole list with Gson once, so element i of the JSON array is the full form of
     * consignment i. That JSON is stored with the reference, service type, colour, the given type
     * label and the priority. All inserts share one transaction. setTransactionSuccessful is
     * reached only when no exception occurred, and endTransaction in finally then commits, or
     * otherwise rolls back.
     */
    public boolean insertAllPrepareDRSConsignments(List<Consignment> all_consignments, String consignment_type) {

        SQLiteDatabase db = null;

        try {

            db = this.getWritableDatabase();
            Gson gson = new GsonBuilder().create();
            JsonArray myCustomArray = gson.toJsonTree(all_consignments).getAsJsonArray();
            db.beginTransaction();

            for (int i = 0; i < all_consignments.size(); i++) {

                ContentValues contentValues = new ContentValues();
                Consignment consignment = all_consignments.get(i);
                contentValues.put("reference_number", consignment.getReference_number().toUpperCase());
                contentValues.put("service_type", consignment.getService_type_name());
                contentValues.put("bg_color", consignment.getBg_color());
                contentValues.put("consignment_type",consignment_type);
                // getAsJsonObject throws if element i is not a JSON object. That exception skips
                // setTransactionSuccessful and rolls back the whole batch.
                JsonObject jsonObj = myCustomArray.get(i).getAsJsonObject();
                if(jsonObj!=null) {
                    contentValues.put("all_consignment_metadata_dump", jsonObj.toString());
                }
                contentValues.put("all_priority_sort_pos", consignment.getPriority());
                SQLiteInstrumentation.insert(db, "all_prepare_drs_consignment_table", null, contentValues);

            }

            db.setTransactionSuccessful();

            return true;

        } catch (Exception e) {

            e.printStackTrace();
            Crashlytics.logException(e);

        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        return false;
    }

    /**
     * Same upper-case, case-sensitive lookup as consignmentExistsReferenceNumber, but against the
     * DRS prepare list. It returns false on a null argument or any error.
     */
    public boolean allPrepDRSConsignmentExists(String reference_number) {

        try {

            SQLiteDatabase db = this.getReadableDatabase();

            int consignment_count = (int) DatabaseUtils.queryNumEntries(db, "all_prepare_drs_consignment_table", "reference_number = ?", new String[]{reference_number.toUpperCase()});
            if (consignment_count > 0) {
                return true;
            }

        } catch (Exception e) {

            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return false;
    }
    /**
     * Checks the PRS prepare list for the upper-cased pickup id. insertAllPreparePRSTasks stores
     * ids in upper case, so the case-sensitive equals finds them.
     */
    public boolean allPrepPRSPickupTaskExists(String pickup_id) {

        try {

            SQLiteDatabase db = this.getReadableDatabase();

            int pickupTask_count = (int) DatabaseUtils.queryNumEntries(db, "all_prepare_prs_task_table", "pickup_id = ?", new String[]{pickup_id.toUpperCase()});
            if (pickupTask_count > 0) {
                return true;
            }

        } catch (Exception e) {

            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return false;
    }

    /**
     * A delete with a null where clause removes every row of the DRS prepare list. The value
     * returned by delete is passed on, and 0 is returned on error.
     */
    public Integer flushAllPrepareDRSConsignments() {

        int flag = 0;

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            flag = SQLiteInstrumentation.delete(db, "all_prepare_drs_consignment_table", null, null);
            Log.d("hello", "post deleting");

        }catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return flag;
    }

    /**
     * query, when given, is appended after the reference match, so it must start with a connector
     * such as AND. The reference is upper-cased, although COLLATE NOCASE already ignores ASCII
     * letter case.
     */
    public Integer deleteConsignmentFromAllConsignmentsTable(String reference_number, String query) {

        int flag = 0;

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            if (query == null) {

                flag = SQLiteInstrumentation.delete(db, "all_prepare_drs_consignment_table", "reference_number = ? COLLATE NOCASE", new String[]{reference_number.toUpperCase()});

            } else {

                String query_string = "reference_number = ? COLLATE NOCASE " + query;
                flag =  SQLiteInstrumentation.delete(db, "all_prepare_drs_consignment_table", query_string, new String[]{reference_number.toUpperCase()});

            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return flag;
    }

    /**
     * Reads the prepare-list rows chosen by the raw tail in query, which is appended after the
     * table name. Each row is rebuilt as a Consignment, and only the ones whose time slot
     * RiderUtils accepts are returned. Errors give an empty or partial list.
     */
    public ArrayList<Consignment> getAllPrepareDRSConsignmentsForCurrentTime(String query) {

        ArrayList<Consignment> consignments_list = new ArrayList<>();

        try {

            SQLiteDatabase db = this.getReadableDatabase();

            Cursor res;

            String query_string = "select * from all_prepare_drs_consignment_table " + query;
            res = SQLiteInstrumentation.rawQuery(db, query_string, null);

            res.moveToFirst();

            // The column indexes are looked up once before the loop, because every row of a cursor
            // has the same layout.
            int column_index = res.getColumnIndex("all_consignment_metadata_dump");
            int column_ref_index = res.getColumnIndex("reference_number");
            int column_index_priority = res.getColumnIndex("all_priority_sort_pos");

            JSONArray array = new JSONArray();

            while (res.isAfterLast() == false) {

                try {

                    // Copies the reference and priority columns into each parsed metadata object.
                    // This overwrites keys of the same name in the dump, so the table columns win
                    // over the stored JSON. A row whose dump is not valid JSON is logged and
                    // skipped.
                    JSONObject consignment = new JSONObject(res.getString(column_index));
                    consignment.put("reference_number",res.getString(column_ref_index));
                    consignment.put("priority",res.getInt(column_index_priority));
                    array.put(consignment);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                res.moveToNext();
            }

            res.close();


            // RiderUtils turns the merged array into Consignment objects. Only those for which
            // validateConsignmentTimeSlot returns true are added to the result.
            ArrayList<Consignment> prepareDrsList = RiderUtils.convertMetadataToPrepareDRSListDataObject(array);

            for(Consignment consignment : prepareDrsList){

                if(RiderUtils.validateConsignmentTimeSlot(consignment)){
                    consignments_list.add(consignment);
                }
            }



        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return consignments_list;
    }

    /**
     * Partial update of the row matched by reference, ignoring case. Each null argument leaves its
     * column as stored, while the reference is always rewritten in upper case. The update count is
     * not read, so true does not mean a row matched.
     */
    public boolean updateConsignment(String reference_number, String status, JsonObject meta_data, Integer default_pos, Integer self_sort_pos, Integer priority_sort_pos, String event_time) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("reference_number", reference_number.toUpperCase());

            if (status != null) {
                contentValues.put("status", status);
            }
            if (meta_data != null) {
                contentValues.put("consignment_metadata_dump", meta_data.toString());
            }
            if (default_pos != null) {
                contentValues.put("default_pos", default_pos);
            }
            if (self_sort_pos != null) {
                contentValues.put("self_sort_pos", self_sort_pos);
            }
            if (priority_sort_pos != null) {
                contentValues.put("priority_sort_pos", priority_sort_pos);
            }
            if (event_time != null) {
                contentValues.put("event_time", event_time);
            }

            SQLiteInstrumentation.update(db, "consignments", contentValues, "reference_number = ? COLLATE NOCASE", new String[]{reference_number});

            return true;

        } catch (Exception e) {

            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return false;
    }


    /**
     * Updates each row matched by both its db id and its reference. The reference is written
     * upper-cased, with fresh metadata and status, while position columns and timestamps stay as
     * stored. There is no transaction, so an exception stops the loop, keeps the earlier updates
     * and returns false.
     */
    public boolean updateConsignments(ArrayList<ConsignmentDB> consignments) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            for (int i = 0; i < consignments.size(); i++) {

                ContentValues contentValues = new ContentValues();

                ConsignmentDB consignment = consignments.get(i);

                contentValues.put("reference_number", consignment.getReferenceNumber().toUpperCase());
                contentValues.put("consignment_metadata_dump", consignment.getMetaData().toString());
                contentValues.put("status", consignment.getStatus());

                SQLiteInstrumentation.update(db, "consignments", contentValues, "id = ? AND reference_number = ? COLLATE NOCASE", new String[]{Integer.toString(consignment.getDbId()), consignment.getReferenceNumber().toUpperCase()});
            }

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return false;
    }

    /**
     * Deletes rows whose reference number matches, ignoring case. A non-null query is appended
     * after the match. Errors are logged and 0 is returned.
     */
    public Integer deleteConsignment(String reference_number, String query) {

        int flag = 0;

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            if (query == null) {

                flag = SQLiteInstrumentation.delete(db, "consignments", "reference_number = ? COLLATE NOCASE", new String[]{reference_number.toUpperCase()});

            } else {

                String query_string = "reference_number = ? COLLATE NOCASE " + query;
                flag =  SQLiteInstrumentation.delete(db, "consignments", query_string, new String[]{reference_number.toUpperCase()});

            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return flag;
    }

    /**
     * Same as the two-argument form with no extra condition. It returns the number of rows
     * removed, which is 0 when nothing matched or on error.
     */
    public Integer deleteConsignment(String reference_number) {

        int flag = 0;

        try {

            SQLiteDatabase db = this.getWritableDatabase();


            flag = SQLiteInstrumentation.delete(db, "consignments", "reference_number = ? COLLATE NOCASE", new String[]{reference_number.toUpperCase()});

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return flag;
    }

    /**
     * Matches on task_id, not pickup_id, ignoring case, so the argument is passed as given without
     * upper-casing.
     */
    public Integer deletePickuptask(String docketRef) {

        int flag = 0;

        try {

            SQLiteDatabase db = this.getWritableDatabase();


            flag = SQLiteInstrumentation.delete(db, "pickuptasks", "task_id = ? COLLATE NOCASE", new String[]{docketRef});

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return flag;
    }

    /**
     * Removes the ADM task with this task id, ignoring case, by calling db.delete directly instead
     * of through SQLiteInstrumentation. It returns the number of rows removed, or 0 on error.
     */
    public Integer deletePickupADMtask(String taskId) {

        int del = 0;
        try {
            android.database.sqlite.SQLiteDatabase db = this.getWritableDatabase();

            // delete ADM pickup task by task id
            del = db.delete("pickuptasks_adm", "task_id"
                            + " = ? COLLATE NOCASE",
                    new String[]{taskId});
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return Integer.valueOf(del);
    }

    public ArrayList<ConsignmentDB> getAllConsignments(String orderStringArg) {

        /**
         * If orderStringArg is null, this method will return all Consignments.
         */
        ArrayList<ConsignmentDB> list = new ArrayList<ConsignmentDB>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // orderStringArg is appended after the table name, so it may hold a where clause, an
            // order by, or both. A row whose id or metadata fails to parse is dropped without
            // logging, and the loop moves on to the next row.
            if (orderStringArg == null) {
                cursor = db
                        .rawQuery("select * from " + "consignments", null);
            } else {
                cursor = db
                        .rawQuery("select * from " + "consignments" + " " + orderStringArg, null);
            }
            cursor.moveToFirst();
            Gson gson = new Gson();
            while (!cursor.isAfterLast()) {
                try {
                    ConsignmentDB consignmentDB = new ConsignmentDB();
                    consignmentDB.setDbId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                    consignmentDB.setReferenceNumber(cursor.getString(cursor.getColumnIndex("reference_number")));
                    String consignmentMetaDataString = cursor.getString(cursor.getColumnIndex("consignment_metadata_dump"));
                    JsonObject consignmentMetaDataObject = gson.fromJson(consignmentMetaDataString, JsonObject.class);
                    consignmentDB.setMetaData(consignmentMetaDataObject);
                    // created_at holds the millisecond text from getDateTime, stored as an integer
                    // through the column's NUMERIC affinity, so getLong reads it back exactly.
                    consignmentDB.setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
                    consignmentDB.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    list.add(consignmentDB);
                } catch (Exception e) {
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return list;
    }

    public ConsignmentDB getLastInsertedConsignment(String orderStringArg) {

        /**
         * Returns the consignment with the latest event_time, filtered by orderStringArg
         * if it is not null.
         */
        ConsignmentDB consignmentDB = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // orderStringArg is placed before the fixed ORDER BY, so it may hold only a where
            // clause. Its own order by or limit would break the query, which then returns null.
            // SQLite sorts NULL below every value, so under DESC a row with no event_time is
            // chosen only when no row has one.
            if (orderStringArg == null) {
                cursor = db
                        .rawQuery("select * from " + "consignments" + " ORDER BY event_time DESC LIMIT 1", null);
            } else {
                cursor = db
                        .rawQuery("select * from " + "consignments" + " " + orderStringArg + " ORDER BY event_time DESC LIMIT 1", null);
            }
            cursor.moveToFirst();
            Gson gson = new Gson();
            // LIMIT 1 gives at most one row, so the loop runs once or not at all. null is returned
            // when there is no row or the row fails to parse.
            while (!cursor.isAfterLast()) {
                try {
                    ConsignmentDB rowConsignment = new ConsignmentDB();
                    rowConsignment.setDbId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                    rowConsignment.setReferenceNumber(cursor.getString(cursor.getColumnIndex("reference_number")));
                    String consignmentMetaDataString = cursor.getString(cursor.getColumnIndex("consignment_metadata_dump"));
                    JsonObject consignmentMetaDataObject = gson.fromJson(consignmentMetaDataString, JsonObject.class);
                    rowConsignment.setMetaData(consignmentMetaDataObject);
                    rowConsignment.setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
                    consignmentDB = rowConsignment;
                } catch (Exception e) {

                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return consignmentDB;
    }

    /**
     * Same count as getConsignmentsCount, run through db.rawQuery directly. The tail follows the
     * table name, and 0 is returned on error.
     */
    public int getConsignmentCount(String orderStringArg) {

        /**
         * If orderStringArg is null, this method will return count of all Consignments.
         */
        int count = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (orderStringArg == null) {
                cursor = db
                        .rawQuery("select count(*) from " + "consignments", null);
            } else {
                cursor = db
                        .rawQuery("select count(*) from " + "consignments" + " " + orderStringArg, null);
            }
            cursor.moveToFirst();
            // count(*) always returns exactly one row, so column 0 is read right after moveToFirst
            // without checking its result.
            count = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return count;
    }

    /**
     * Counts pickup tasks under an optional raw tail such as a where clause on status. Any error,
     * including a bad tail, gives 0.
     */
    public int getPickupCount(String orderStringArg) {

        /**
         * If orderStringArg is null, this method will return count of all pickup tasks.
         */
        int count = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (orderStringArg == null) {
                cursor = db
                        .rawQuery("select count(*) from " + "pickuptasks", null);
            } else {
                cursor = db
                        .rawQuery("select count(*) from " + "pickuptasks" + " " + orderStringArg, null);
            }
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return count;
    }

    /**
     * Counts rows of the ADM task table under an optional raw tail. The table is separate from
     * pickuptasks, so these counts never overlap.
     */
    public int getPickupADMCount(String orderStringArg) {

        /**
         * If orderStringArg is null, this method will return count of all ADM pickup tasks.
         */
        int count = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (orderStringArg == null) {
                cursor = db
                        .rawQuery("select count(*) from " + "pickuptasks_adm", null);
            } else {
                cursor = db
                        .rawQuery("select count(*) from " + "pickuptasks_adm" + " " + orderStringArg, null);
            }
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return count;
    }

    /**
     * Counts online bookings under an optional raw tail, for example a where clause on status or
     * event_time.
     */
    public int getBookingCount(String orderStringArg) {

        /**
         * If orderStringArg is null, this method will return count of all online bookings.
         */
        int count = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (orderStringArg == null) {
                cursor = db
                        .rawQuery("select count(*) from " + "online_booking", null);
            } else {
                cursor = db
                        .rawQuery("select count(*) from " + "online_booking" + " " + orderStringArg, null);
            }
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return count;
    }


    /**
     * Stamps each proof-of-delivery file row with the current rider's org id, so
     * getAllPodTransactions without a filter returns only rows of that org. db.insert reports a
     * rejected row by returning -1 instead of throwing, and that value is not read, so true only
     * means that no exception occurred.
     */
    public boolean insertPODTransaction(String filePath, String fileURL,
                                        String type, String podReference) {
        boolean insertSuccess = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("file_path", filePath);
            values.put("file_url", fileURL);
            values.put("transaction_type", type);
            String orgId = getRider(null).getOrg_id();
            values.put("org_id", orgId);

            // A null podReference leaves the column NULL, and getAllPodTransactions then gives the
            // transaction a null reference.
            if (podReference != null) {
                values.put("pod_reference", podReference);
            }

            db.insert("pod_table", null, values);
            insertSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return insertSuccess;
    }

    public ArrayList<PODTransaction> getAllPodTransactions(
            String orderStringArg) {

        /**
         * If orderStringArg is null, this method will return all POD Transactions
         * of the current rider's org.
         */
        ArrayList<PODTransaction> list = new ArrayList<PODTransaction>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String orgId = getRider(null).getOrg_id();
            // Without a filter, rows are limited to the rider's org by placing the id between
            // quotes. A null org id becomes the text null and matches only rows holding that text.
            // A non-null orderStringArg replaces the org filter completely and forms the whole
            // tail.
            if (orderStringArg == null) {
                cursor = db
                        .rawQuery("select * from " + "pod_table" + " WHERE " + "org_id" + " = '" + orgId + "'", null);
            } else {
                cursor = db
                        .rawQuery("select * from " + "pod_table" + " " + orderStringArg, null);
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    PODTransaction transaction = new PODTransaction();
                    transaction.setFilePath(cursor.getString(cursor
                            .getColumnIndex("file_path")));
                    transaction.setFileURL(cursor.getString(cursor
                            .getColumnIndex("file_url")));
                    transaction.setUploadType(cursor.getString(cursor
                            .getColumnIndex("transaction_type")));
                    transaction.setPodReference(cursor.getString(cursor
                            .getColumnIndex("pod_reference")));
                    list.add(transaction);
                } catch (Exception e) {
                }
                cursor.moveToNext();
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return list;
    }


    /**
     * Registers a new csv event file that is not ready for upload. The worker id and access token
     * come from shared preferences, with an empty string when missing, and the org id comes from
     * the stored rider. file_created_at gets the millisecond text from getDateTime, which
     * getActiveEvent sorts on to find the newest file.
     */
    public boolean insertEventFileEntry(Context context, String filePath) {
        boolean create_success = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("file_path", filePath);
            values.put("file_created_at", getDateTime());
            values.put("file_type", "csv");
            values.put("ready_for_upload", 0);
            String accessToken = RiderUtils.getSharedPrefs(context).getString("ACCESS_TOKEN", "");
            values.put("worker_id", RiderUtils.getSharedPrefs(context).getString("USER_LOGIN_RIDER_ID", ""));
            values.put("worker_access_token", accessToken);
            String orgId = getRider(null).getOrg_id();
            values.put("org_id", orgId);
            db.insert("event_file_table", null, values);
            create_success = true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return create_success;
    }

    /**
     * Returns the newest event file of the current org that is not yet ready for upload. It
     * returns null when there is none or the query fails, and getAllEventFileObjects lists the
     * rest.
     */
    public EventFileObject getActiveEvent() {


        EventFileObject activeEvent = null;


        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String orgId = getRider(null).getOrg_id();
            // The quoted 0 is compared with ready_for_upload, an INTEGER column. SQLite applies
            // the column's affinity to the text, so rows holding 0 match. DESC with LIMIT 1 on
            // file_created_at picks the largest millisecond value, which is the most recent entry.
            String query = "select * from " + "event_file_table" + " where " + "ready_for_upload" + " = '" + 0 + "'" + " AND " + "org_id" + " = '" + orgId + "' ORDER BY " + "file_created_at" + " DESC LIMIT 1";
            cursor = db
                    .rawQuery(query, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    activeEvent = new EventFileObject();
                    activeEvent.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
                    activeEvent.setTimestamp(cursor.getLong(cursor.getColumnIndex("file_created_at")));
                    activeEvent.setFileType(cursor.getString(cursor.getColumnIndex("file_type")));
                    activeEvent.setFileUploadReady(cursor.getInt(cursor.getColumnIndex("ready_for_upload")));
                    activeEvent.setWorkerid(cursor.getString(cursor.getColumnIndex("worker_id")));
                    activeEvent.setAccessToken(cursor.getString(cursor.getColumnIndex("worker_access_token")));
                    Log.d("hello", "active event from db is " + activeEvent.toString());

                } catch (Exception e) {
                }
                cursor.moveToNext();
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return null;
        }

        return activeEvent;


    }

    /**
     * Matches the row on file_path as given and writes only the non-null arguments. Because
     * file_path is both the key and a value, passing it just rewrites the column with itself. A
     * null filePath makes the where argument null, binding it throws, and false is returned.
     */
    public boolean updateEventFileEntry(String filePath, Integer fileUploadReady, String filetype) {
        boolean update_success = false;
        try {
            Log.e("hello", "update event file entry for path " + filePath);
            SQLiteDatabase db = this.getWritableDatabase();

            //set up new values
            ContentValues values = new ContentValues();
            if (filePath != null)
                values.put("file_path", filePath);
            if (fileUploadReady != null)
                values.put("ready_for_upload", fileUploadReady);
            if (filetype != null)
                values.put("file_type", filetype);

            //Perform update on record that matches file path
            db.update("event_file_table", values, "file_path" + " = ? ", new String[]{filePath});

            update_success = true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return update_success;
    }

    /**
     * Without a filter, returns the org's event files oldest first. A given orderStringArg is
     * followed by AND org_id, so it must be a where clause that ends in a condition, for example
     * where ready_for_upload = 1. The ascending sort makes the oldest pending file come first.
     */
    public ArrayList<EventFileObject> getAllEventFileObjects(
            String orderStringArg) {
        ArrayList<EventFileObject> list = new ArrayList<EventFileObject>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String orgId = getRider(null).getOrg_id();
            if (orderStringArg == null) {
                cursor = db
                        .rawQuery("select * from " + "event_file_table" + " WHERE " + "org_id" + " = '" + orgId + "'" + " ORDER BY " + "file_created_at" + " " + "ASC", null);
            } else {
                cursor = db
                        .rawQuery("select * from " + "event_file_table" + " " + orderStringArg + " AND " + "org_id" + " = '" + orgId + "'" + " ORDER BY " + "file_created_at" + " " + "ASC", null);
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    EventFileObject activeEvent = new EventFileObject();
                    activeEvent.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
                    activeEvent.setTimestamp(cursor.getLong(cursor.getColumnIndex("file_created_at")));
                    activeEvent.setFileType(cursor.getString(cursor.getColumnIndex("file_type")));
                    activeEvent.setFileUploadReady(cursor.getInt(cursor.getColumnIndex("ready_for_upload")));
                    activeEvent.setWorkerid(cursor.getString(cursor.getColumnIndex("worker_id")));
                    activeEvent.setAccessToken(cursor.getString(cursor.getColumnIndex("worker_access_token")));
                    list.add(activeEvent);
                } catch (Exception e) {
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return list;
    }


    /**
     * Syncs consignments from the server into the local table. Entries whose reference already has
     * a local transaction are removed from the given map, which the caller sees changed. The rest
     * are split into references already stored, which updateConsignments rewrites, and new ones,
     * which insertConsignments adds. Every path returns an empty string.
     */
    public String updateConsignmentsListFromServer(HashMap<String, ConsignmentDB> consignmentHashmapFromServer) {
        try {
            Set<String> keys = consignmentHashmapFromServer.keySet();
            String[] cNoArray = new String[keys.size()];
            cNoArray = keys.toArray(cNoArray);
            // makePlaceholders writes one question mark per key, so three keys give ?,?,? and the
            // keys become the bound values. An empty map makes it throw, so nothing is synced, and
            // the catch returns an empty string.
            String sql = "SELECT " + "reference_number" + " FROM " + "transactions" + " WHERE " + "reference_number" + " IN (" + makePlaceholders(cNoArray.length) + ")";
            SQLiteDatabase db = this.getReadableDatabase();
            // The IN list compares exactly, without COLLATE NOCASE and without an org filter. A
            // key is therefore dropped only when it is spelled in the same case as a stored
            // transaction reference, in any org.
            Cursor cursor = db.rawQuery(
                    sql, cNoArray);
            cursor.moveToFirst();

            //Drop consignments that already have local transactions
            //from the server hashmap.
            while (!cursor.isAfterLast()) {
                try {
                    String referenceNumber = cursor.getString(cursor.getColumnIndex("reference_number"));
                    if (consignmentHashmapFromServer.containsKey(referenceNumber)) {
                        consignmentHashmapFromServer.remove(referenceNumber);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                cursor.moveToNext();
            }

            ArrayList<ConsignmentDB> newConsignmentsToInsert = new ArrayList<>();
            ArrayList<ConsignmentDB> existingConsignmentsToUpdate = new ArrayList<>();

            for (Map.Entry<String, ConsignmentDB> entry : consignmentHashmapFromServer.entrySet()) {
                String key = entry.getKey();
                ConsignmentDB consignment = entry.getValue();
                // The key is checked again in upper case against consignments, so a lower-case
                // server key still counts as stored when its upper-case form exists.
                if (consignmentExistsReferenceNumber(key.toUpperCase())) {
                    existingConsignmentsToUpdate.add(consignment);
                } else {
                    newConsignmentsToInsert.add(consignment);
                }
            }
            // Updates match on each object's db id together with its reference, so an object that
            // does not carry the id of the stored row changes nothing. Inserts run after the
            // updates, one row at a time.
            updateConsignments(existingConsignmentsToUpdate);
            insertConsignments(newConsignmentsToInsert);
            cursor.close();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return "";
        }
    }

    /**
     * Stores one transaction row. The reference is upper-cased unless the type is adhoc_success in
     * any case, in which case it is kept as given. A non-null reference with a null type throws,
     * and false is returned. Metadata and image paths are stored as their toString text, and the
     * SMS sync flag comes from the object.
     */
    public boolean insertTransaction(Transaction transaction) {

        boolean create_success = false;
        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();


            if (transaction.getReferenceNumber() != null) {
                if (transaction.getTransactionType().equalsIgnoreCase("adhoc_success"))
                    values.put("reference_number", transaction.getReferenceNumber());
                else
                    values.put("reference_number", transaction.getReferenceNumber().toUpperCase());
            }
            values.put("transaction_type", transaction.getTransactionType());
            values.put("transaction_stage", transaction.getTransactionStage());
            if (transaction.getMetaData() != null) {
                values.put("transaction_dump", transaction.getMetaData().toString());
            }
            values.put("bulk_id", transaction.getBulkId());
            values.put("transaction_time", transaction.getCreatedAt());
            if (transaction.getImagesRelativePath() != null) {
                values.put("images", transaction.getImagesRelativePath().toString());
            }

            values.put("worker_id", transaction.getWorkerId());
            values.put("access_token", transaction.getAccessToken());
            values.put("transaction_id", transaction.getTransactionId());
            values.put("org_id", transaction.getOrgId());

            // The sync flag is written on every insert, so the column default of 0 applies only to
            // rows stored some other way. updateTransaction(int, String) changes it later.
            values.put("is_sms_synced", Integer.valueOf(transaction.getIsSmsSynced()));

            db.insert("transactions", null, values);
            create_success = true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return create_success;

    }

    /**
     * Counts the org's rows whose type is exactly Delivered or Undelivered. SQLite's equals is
     * case-sensitive, so a type stored as delivered in lower case is not counted.
     */
    public int numberOfRowsConsignmentStatusTransactions() {
        int numRows = 0;
        try {
            String org_id = getRider(null).getOrg_id();
            SQLiteDatabase db = this.getReadableDatabase();
            String selection = "org_id = ? AND (transaction_type =  ? OR transaction_type =  ?)";

            numRows = (int) DatabaseUtils.queryNumEntries(db, "transactions", selection, new String[]{org_id, "Delivered", "Undelivered"});
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return numRows;
    }

    /**
     * Counts every transaction of the current rider's org. A null org id makes the binding throw,
     * and 0 is returned.
     */
    public int numberOfRowsTransactions() {
        int numRows = 0;
        try {
            String org_id = getRider(null).getOrg_id();
            SQLiteDatabase db = this.getReadableDatabase();
            String selection = "org_id = ? ";

            numRows = (int) DatabaseUtils.queryNumEntries(db, "transactions", selection, new String[]{org_id});
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return numRows;
    }

    /**
     * Matches the row by db id and by reference, ignoring case, and rewrites the reference, type,
     * stage and dump. A null reference or dump throws, and false is returned. The update count is
     * not read, so true does not mean a row matched.
     */
    public boolean updateTransaction(Integer transactionId, String reference_number, JSONObject transactionDump, String transactionType, String transactionStage) {
        try {
            // Gets the data repository in write mode
            SQLiteDatabase db = this.getWritableDatabase();
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("reference_number", reference_number.toUpperCase());
            values.put("transaction_type", transactionType);
            values.put("transaction_stage", transactionStage);
            values.put("transaction_dump", transactionDump.toString());
            String selection = "id = ? AND reference_number = ? COLLATE NOCASE";

            String[] selectionArgs = {Integer.toString(transactionId), reference_number.toUpperCase()};

            db.update("transactions", values, selection, selectionArgs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return false;
    }


    /**
     * Removes the org's rows for this reference, or only those of one type when transaction_type
     * is given. It returns the count removed, or 0 on error. The type comparison is
     * case-sensitive, while the reference comparison is not.
     */
    public Integer deleteTransaction(String reference_number, String transaction_type) {
        // Define 'where' part of query.
        int count = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String org_id = getRider(null).getOrg_id();
            if (transaction_type == null) {
                String selection = "reference_number = ? COLLATE NOCASE AND org_id = ? ";
                // Specify arguments in placeholder order.
                String[] selectionArgs = {reference_number.toUpperCase(), org_id};
                // Issue SQL statement.

                count = db.delete("transactions", selection, selectionArgs);
            } else {
                String selection = "reference_number = ? COLLATE NOCASE AND transaction_type = ? AND org_id = ? ";
                // Specify arguments in placeholder order.
                String[] selectionArgs = {reference_number.toUpperCase(), transaction_type, org_id};
                // Issue SQL statement.

                count = db.delete("transactions", selection, selectionArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return count;
    }

    /**
     * Removes the org's rows with this transaction id, ignoring ASCII case. A null org id or null
     * id makes the binding throw, and 0 is returned.
     */
    public Integer deleteTransactionById(String transaction_id) {
        // Define 'where' part of query.
        Log.e("hello", "Delete transaction for id " + transaction_id);
        int count = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String org_id = getRider(null).getOrg_id();
            String selection = "transaction_id = ? COLLATE NOCASE AND org_id = ? ";
            // Specify arguments in placeholder order.
            String[] selectionArgs = {transaction_id, org_id};
            // Issue SQL statement.
            count = db.delete("transactions", selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return count;
    }

    /**
     * Passes the reference unchanged. COLLATE NOCASE makes the match ignore ASCII letter case, so
     * abc removes a row stored as ABC in the rider's org.
     */
    public Integer deleteTransactionByReference(String reference_number) {
        // Define 'where' part of query.
        Log.e("hello", "Delete transaction for id " + reference_number);
        int count = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String org_id = getRider(null).getOrg_id();
            String selection = "reference_number = ? COLLATE NOCASE AND org_id = ? ";
            // Specify arguments in placeholder order.
            String[] selectionArgs = {reference_number, org_id};
            // Issue SQL statement.
            count = db.delete("transactions", selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return count;
    }

    /**
     * Removes the first stored POD row. The shared database handle is left open for later calls.
     */
    public void deletePODTransactions() {
        try {
            SQLiteDatabase sqliteDatabase = this.getWritableDatabase();

            // The query has no ORDER BY, so SQL does not define which row comes first. The row
            // removed is simply the first one the cursor returns.
            Cursor c = sqliteDatabase.query("pod_table", null, null, null, null, null, null);
            // Only the first stored POD row is removed
            if (c.moveToFirst()) {
                String id = c.getString(c.getColumnIndex("id"));
                sqliteDatabase.delete("pod_table", "id=?", new String[]{id});
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Removes every row for this file path, matched exactly and with no org filter. It returns the
     * number of rows removed, or 0 on error.
     */
    public Integer deletePODTransaction(String filePath) {
        // Define 'where' part of query.
        int count = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            String selection = "file_path = ? ";
            // Specify arguments in placeholder order.
            String[] selectionArgs = {filePath};
            // Issue SQL statement.
            count = db.delete("pod_table", selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return count;
    }

    public ArrayList<Transaction> getAllTransactions(String filter) {

        ArrayList<Transaction> transactions = new ArrayList<Transaction>();

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String org_id = getRider(null).getOrg_id();
            Cursor cursor = null;
            if (filter != null) {
                // filter is followed by AND org_id = ?, so it must be a where clause such as where
                // transaction_stage = 'x'. String.valueOf turns a null org id into the text null,
                // so the query still runs but matches only rows holding that text.
                String selectQuery = "select * from transactions " + filter + " AND org_id = ?";
                cursor = SQLiteInstrumentation.rawQuery(db, selectQuery, new String[]{String.valueOf(org_id)});
            } else {
                String selectQuery = "select * from transactions where org_id = ?";
                cursor = SQLiteInstrumentation.rawQuery(db, selectQuery, new String[]{String.valueOf(org_id)});
            }

            cursor.moveToFirst();
            Gson gson = new Gson();
            while (!cursor.isAfterLast()) {
                try {
                    Transaction transaction = new Transaction();
                    transaction.setDbId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                    transaction.setReferenceNumber(cursor.getString(cursor.getColumnIndex("reference_number")));
                    transaction.setTransactionType(cursor.getString(cursor.getColumnIndex("transaction_type")));
                    transaction.setTransactionStage(cursor.getString(cursor.getColumnIndex("transaction_stage")));
                    String jsonMetaData = cursor.getString(cursor.getColumnIndex("transaction_dump"));
                    // The dump text is parsed back into a Gson JsonObject. A row whose id cannot
                    // be parsed is logged and skipped, while the other rows are still returned.
                    transaction.setMetaData(gson.fromJson(jsonMetaData, JsonObject.class));
                    transaction.setCreatedAt(cursor.getString(cursor.getColumnIndex("transaction_time")));
                    transaction.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                    transaction.setWorkerId(cursor.getString(cursor.getColumnIndex("worker_id")));
                    transaction.setAccessToken(cursor.getString(cursor.getColumnIndex("access_token")));
                    transaction.setOrgId(cursor.getString(cursor.getColumnIndex("org_id")));
                    transaction.setTransactionId(cursor.getString(cursor.getColumnIndex("transaction_id")));
                    transaction.setIsSmsSynced(cursor.getInt(cursor.getColumnIndex("is_sms_synced")));

                    transactions.add(transaction);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return transactions;
    }


    /**
     * Returns the current time as epoch milliseconds in decimal text, for example 1234567890123,
     * or an empty string if that fails. created_at and file_created_at store this text, and their
     * NUMERIC affinity turns it into an integer.
     */
    private String getDateTime() {
        String str = "";
        try {
            Calendar cal = Calendar.getInstance();
            Date current = cal.getTime();
            str = String.valueOf(current.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return str;
    }

    /**
     * Builds a comma-separated list of len question marks for an IN clause. len 3 gives ?,?,? and
     * fills the initial capacity of 2 times 3 minus 1, that is 5 characters, exactly. A len below
     * 1 throws a RuntimeException.
     */
    private String makePlaceholders(int len) {
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }


    /**
     * Replaces flow_config with the given rules in one transaction. For each rule, the id lists of
     * receiver relations, KYC documents and failure reasons are resolved against the matching
     * master lists by id, ignoring case, and the matches are stored as JSON arrays. The delivery
     * process config is converted directly. Each row keeps the rule's own id in the id column.
     */
    public boolean insertFlowConfig(List<FlowConfig> flowConfig, List<GenericIdName> kycDocuments, ArrayList<GenericIdName> failureReasons, ArrayList<GenericIdName> receiverRelations) {
        SQLiteDatabase db = null;
        try {
            // Gets the data repository in write mode
            db = this.getWritableDatabase();

            db.beginTransaction();

            //Truncate the table
            if (flowConfig != null && flowConfig.size() != 0) {
                // An empty list skips the flush and inserts nothing, so the old rules stay. A null
                // list passes this check but throws at the loop, which rolls the transaction back
                // and returns false.
                flushAppConfigurationTables(db, "flow_config");
            }

            for (int pos = 0; pos < flowConfig.size(); pos++) {
                ContentValues values = new ContentValues();
                FlowConfig currentFlowConfig = flowConfig.get(pos);
                values.put("id", currentFlowConfig.getId());
                values.put("client_id", currentFlowConfig.getCustomer_id());
                values.put("product_code", currentFlowConfig.getProduct_type_id());
                values.put("service_type", currentFlowConfig.getService_type_id());
                values.put("config_hash", currentFlowConfig.getConfig_hash());

                // Matches are collected in the order of the rule's own id list. Example: a rule
                // listing r1 and R2, checked against masters with ids R1, r2 and x, stores R1 and
                // r2. A master id listed twice is added twice, and a null master list throws as
                // soon as a rule lists any id.
                if (currentFlowConfig.getReceiver_relation_list() != null) {
                    List<GenericIdName> receiverRelationList = new ArrayList<>();
                    for (String relation : currentFlowConfig.getReceiver_relation_list()) {
                        for (GenericIdName issue : receiverRelations) {
                            if (relation.equalsIgnoreCase(issue.getId())) {
                                receiverRelationList.add(issue);
                            }
                        }

                    }
                    JSONArray jsonObject = RiderUtils.convertObjectToJSONMetadata(receiverRelationList);
                    if (jsonObject != null) {
                        values.put("receiver_relations_metadata", jsonObject.toString());
                    }
                }
                if (currentFlowConfig.getKyc_list() != null) {
                    List<GenericIdName> kycList = new ArrayList<>();
                    for (String config : currentFlowConfig.getKyc_list()) {
                        for (GenericIdName kyc : kycDocuments) {
                            if (config.equalsIgnoreCase(kyc.getId())) {
                                kycList.add(kyc);
                            }
                        }
                    }
                    JSONArray jsonArray = RiderUtils.convertObjectToJSONMetadata(kycList);
                    if (jsonArray != null) {
                        values.put("kyc_document_metadata", jsonArray.toString());
                    }
                }

                if (currentFlowConfig.getFailure_reason_list() != null) {
                    List<GenericIdName> failureReasonList = new ArrayList<>();
                    for (String issue : currentFlowConfig.getFailure_reason_list()) {
                        for (GenericIdName failureReason : failureReasons) {
                            if (issue.equalsIgnoreCase(failureReason.getId())) {
                                failureReasonList.add(failureReason);
                            }
                        }

                    }
                    JSONArray jsonObject = RiderUtils.convertObjectToJSONMetadata(failureReasonList);
                    if (jsonObject != null) {
                        values.put("failure_reason_metadata", jsonObject.toString());
                    }
                }

                if (currentFlowConfig.getDelivery_process_config() != null) {
                    JSONArray jsonObject = RiderUtils.convertObjectToJSONMetadata(currentFlowConfig.getDelivery_process_config());
                    if (jsonObject != null) {
                        values.put("delivery_process_metadata", jsonObject.toString());
                    }
                }

                // Insert the new row
                db.insert("flow_config", null, values);
            }
            // Marking the transaction successful only after every rule was inserted means that
            // endTransaction in finally commits the flush and the inserts together.
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return false;
    }

    /**
     * Returns the config_hash of the single best-matching rule found by getConfigQueryBuilder. It
     * returns an empty string when no rule matches, when that rule's hash is NULL, or when the
     * query fails. The loop returns on its first row and never advances.
     */
    public String getFlowConfigHash(String clientId, String productCode, String serviceType) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            String QUERY = getConfigQueryBuilder(clientId, productCode, serviceType).toString();
            String selectQuery = QUERY;
            Cursor cursor = SQLiteInstrumentation.rawQuery(db, selectQuery, null);
            if (cursor.getCount() == 0) {
                return "";
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    if (cursor.getString(cursor.getColumnIndex("config_hash")) != null)
                        return cursor.getString(cursor.getColumnIndex("config_hash"));
                    return "";
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // Empty string when no configuration is found
        return "";
    }

    /**
     * A null list returns true without opening the database. An empty list commits an empty
     * transaction and keeps the old rows. Otherwise the table is emptied and refilled with id,
     * name, regex and the document's delivery process config as a JSON array, all in one
     * transaction.
     */
    public boolean insertKYCDocuments(List<GenericIdName> kycDocuments) {
        SQLiteDatabase db = null;
        try {
            // Gets the data repository in write mode
            if (kycDocuments != null) {
                db = this.getWritableDatabase();

                db.beginTransaction();

                //Truncate the table
                if (kycDocuments.size() != 0) {
                    flushAppConfigurationTables(db, "kyc_documents");
                }

                for (int pos = 0; pos < kycDocuments.size(); pos++) {
                    ContentValues values = new ContentValues();
                    GenericIdName currentKycDoc = kycDocuments.get(pos);
                    values.put("document_id", currentKycDoc.getId());
                    values.put("name", currentKycDoc.getName());
                    values.put("regex", currentKycDoc.getValue_regex());

                    if (currentKycDoc.getDelivery_process_config() != null) {
                        JSONArray jsonArray = RiderUtils.convertObjectToJSONMetadata(currentKycDoc.getDelivery_process_config());
                        if (jsonArray != null) {
                            values.put("kyc_document_metadata", jsonArray.toString());
                        }
                    }

                    // Insert the new row
                    db.insert("kyc_documents", null, values);
                }
                // Reached only when no exception occurred, so the flush and every insert are
                // committed together by endTransaction below.
                db.setTransactionSuccessful();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return false;
    }

    /**
     * Follows the same null, empty and replace rules as insertKYCDocuments, storing the id, name
     * and code of each pickup customer inside one transaction.
     */
    public boolean insertAdHocPickupCustomerList(List<PickupCustomer> pickupCustomers) {
        SQLiteDatabase db = null;
        try {
            // Gets the data repository in write mode
            if (pickupCustomers != null) {
                db = this.getWritableDatabase();

                db.beginTransaction();

                //Truncate the table
                if (pickupCustomers.size() != 0) {
                    flushAppConfigurationTables(db, "pickup_customer");
                }

                for (int pos = 0; pos < pickupCustomers.size(); pos++) {
                    ContentValues values = new ContentValues();
                    PickupCustomer pickupCustomer = pickupCustomers.get(pos);
                    values.put("customer_id", pickupCustomer.getId());
                    values.put("name", pickupCustomer.getName());
                    values.put("code", pickupCustomer.getCode());

                    // Insert the new row
                    db.insert("pickup_customer", null, values);
                }
                db.setTransactionSuccessful();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return false;
    }

    /**
     * Methods for PICKUP_CUSTOMER_TABLES
     */
    public List<PickupCustomer> getAllAdHocPickupClients() {
        List<PickupCustomer> AdHocPickupClientList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = SQLiteInstrumentation.rawQuery(db, "select * from pickup_customer", null);//For NewRelic
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    // The constructor receives id, code and name in that order, matching the
                    // columns read here. A row that fails to build is logged and skipped.
                    PickupCustomer customer = new PickupCustomer(cursor.getString(cursor.getColumnIndex("customer_id")), cursor.getString(cursor.getColumnIndex("code")), cursor.getString(cursor.getColumnIndex("name")));
                    AdHocPickupClientList.add(customer);

                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return AdHocPickupClientList;
    }


    /**
     * Methods for ONLINE_CUSTOMER_TABLES
     */
    public boolean insertOnlineBookingCustomerList(List<BookingCustomer> list_onlineBookingCustomer) {
        // A null list counts as nothing to store
        if (list_onlineBookingCustomer == null)
            return true;

        // The flush and every insert share one transaction, so an exception during the inserts
        // also brings back the rows the flush removed. An empty list commits nothing and keeps the
        // old customers.
        SQLiteDatabase database = null;

        try {

            database = this.getWritableDatabase();
            database.beginTransaction();

            if(list_onlineBookingCustomer.size() != 0) {
                flushAppConfigurationTables(database, "online_booking_customer");
            }

            for (int i = 0; i < list_onlineBookingCustomer.size(); i++) {
                ContentValues values = new ContentValues();
                BookingCustomer customer = list_onlineBookingCustomer.get(i);
                values.put("customer_id", customer.getId());
                values.put("name", customer.getName());
                values.put("code", customer.getCode());
                values.put("branch_id", customer.getBranch_id());
                values.put("branch_name", customer.getBranch_name());
                values.put("branch_code", customer.getBranch_code());
                SQLiteInstrumentation.insert(database, "online_booking_customer", null, values);
            }
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            return false;
        } finally {
            // End the transaction.
            if (database != null) {
                database.endTransaction();
            }

        }
    }

    public List<BookingCustomer> getAllOnlineBookingCustomers() {
        List<BookingCustomer> onlineBookingCustomerList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = SQLiteInstrumentation.rawQuery(db, "select * from online_booking_customer", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    // The constructor receives the customer id, code and name, then the branch id,
                    // code and name, in the same order as the columns written by
                    // insertOnlineBookingCustomerList.
                    BookingCustomer customer = new BookingCustomer(cursor.getString(cursor.getColumnIndex("customer_id")), cursor.getString(cursor.getColumnIndex("code")),
                            cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("branch_id")),
                            cursor.getString(cursor.getColumnIndex("branch_code")), cursor.getString(cursor.getColumnIndex("branch_name")));
                    onlineBookingCustomerList.add(customer);
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return onlineBookingCustomerList;
    }


    /**
     * Methods for KYC_DOCUMENTS_TABLES
     */
    public List<GenericIdName> getAllKYCDocuments(String configName, String configField, String configValue) {
        // Passes its three arguments to getConfigQueryBuilder as client, product and service, and
        // returns the KYC documents stored on the best-matching rule. When no rule matches, or
        // that rule has no KYC metadata, the whole kyc_documents table is returned instead.
        List<GenericIdName> allDocuments = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            StringBuilder kycDocumentQueryBuilder = getConfigQueryBuilder(configName, configField, configValue);

            Cursor cursor = SQLiteInstrumentation.rawQuery(db, kycDocumentQueryBuilder.toString(), null);
            if (cursor.getCount() == 0) {
                allDocuments = getAllKYCDocuments();
                return allDocuments;
            } else {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        if (cursor.getString(cursor.getColumnIndex("kyc_document_metadata")) == null) {
                            allDocuments = getAllKYCDocuments();
                            return allDocuments;
                        }
                        // If the metadata text is not a JSON array, this throws and the inner
                        // catch runs. Because the query returns one row at most, the method then
                        // returns an empty list instead of the fallback.
                        JSONArray jsonArray = new JSONArray(cursor.getString(cursor.getColumnIndex("kyc_document_metadata")));
                        if(RiderUtils.convertMetadataToGenericObject(jsonArray)!=null) {
                            allDocuments.addAll(RiderUtils.convertMetadataToGenericObject(jsonArray));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return allDocuments;
    }

    /**
     * Reads the whole kyc_documents table. The GenericIdName constructor gets the name first and
     * the id second, and the regex is set afterwards.
     */
    private List<GenericIdName> getAllKYCDocuments() {
        List<GenericIdName> allDocuments = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = SQLiteInstrumentation.rawQuery(db, "select * from kyc_documents", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    GenericIdName document = new GenericIdName(cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("document_id")));
                    document.setValue_regex(cursor.getString(cursor.getColumnIndex("regex")));

                    allDocuments.add(document);
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return allDocuments;
    }

    /**
     * Same best-match and fallback rules as getAllKYCDocuments, reading failure_reason_metadata
     * instead. The fallback reads the whole failure_reasons table, including show_for_cod and each
     * reason's own process config.
     */
    public List<GenericIdName> getAllFailureReasons(String configName, String configField, String configValue) {
        List<GenericIdName> allFailureReasons = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            StringBuilder failureReasonQueryBuilder = getConfigQueryBuilder(configName, configField, configValue);

            Cursor cursor = SQLiteInstrumentation.rawQuery(db, failureReasonQueryBuilder.toString(), null);
            if (cursor.getCount() == 0) {
                allFailureReasons = getAllFailureReasons();
                return allFailureReasons;
            } else {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        if (cursor.getString(cursor.getColumnIndex("failure_reason_metadata")) == null) {
                            allFailureReasons = getAllFailureReasons();
                            return allFailureReasons;
                        }
                        JSONArray jsonArray = new JSONArray(cursor.getString(cursor.getColumnIndex("failure_reason_metadata")));
                        if(RiderUtils.convertMetadataToGenericObject(jsonArray)!=null) {
                            allFailureReasons.addAll(RiderUtils.convertMetadataToGenericObject(jsonArray));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return allFailureReasons;
    }

    /**
     * Methods for FAILURE_REASON_TABLES
     */
    public boolean insertFailureReasons(ArrayList<GenericIdName> list_failureReasons) {
        // A null list throws at size() after the transaction has begun, so false is returned and
        // nothing changes. An empty list commits nothing and keeps the old reasons. show_for_cod
        // is put as a Java boolean, which Android binds as 1 or 0.
        SQLiteDatabase database = null;
        try {

            database = this.getWritableDatabase();
            database.beginTransaction();

            if(list_failureReasons != null &&  list_failureReasons.size() != 0) {
                flushAppConfigurationTables(database, "failure_reasons");
            }

            for (int i = 0; i < list_failureReasons.size(); i++) {
                ContentValues values = new ContentValues();
                GenericIdName failureReason = list_failureReasons.get(i);
                values.put("failure_id", failureReason.getId());
                values.put("name", failureReason.getName());
                values.put("show_for_cod", failureReason.isShow_for_cod());
                if(failureReason.getDelivery_process_config()!=null) {
                    JSONArray jsonArray = RiderUtils.convertObjectToJSONMetadata(failureReason.getDelivery_process_config());
                    if (jsonArray != null) {
                        values.put("failure_reasons_metadata", jsonArray.toString());
                    }
                }
                SQLiteInstrumentation.insert(database, "failure_reasons", null, values);
            }
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            return false;
        } finally {
            // End the transaction.
            if (database != null) {
                database.endTransaction();
            }
        }
    }

    /**
     * Reads every failure reason. show_for_cod is true only when its text is exactly 1. Any other
     * value, including NULL, leaves the flag unset.
     */
    private ArrayList<GenericIdName> getAllFailureReasons() {
        ArrayList<GenericIdName> allFailureReasons = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = SQLiteInstrumentation.rawQuery(db, "select * from failure_reasons", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    GenericIdName failureReason = new GenericIdName(cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("failure_id")));
                    if("1".equals(cursor.getString(cursor.getColumnIndex("show_for_cod")))){
                        failureReason.setShow_for_cod(true);
                    }
                    // The metadata column is empty for a reason without its own process config.
                    // If parsing throws, the inner catch skips only this row.
                    String metadata = cursor.getString(cursor.getColumnIndex("failure_reasons_metadata"));
                    if (metadata != null) {
                        failureReason.setDelivery_process_config(RiderUtils.convertMetadataToDeliveryProcessObject(new JSONArray(metadata)));
                    }
                    allFailureReasons.add(failureReason);
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return allFailureReasons;
    }

    /**
     * Replaces pickup_failure_reasons inside one transaction and stores each reason's type next to
     * its id and name. A null list throws at size() and returns false, and an empty one keeps the
     * old rows.
     */
    public boolean insertPickupFailureReasons(ArrayList<GenericIdName> list_pickupFailureReasons) {
        SQLiteDatabase database = null;
        try {

            database = this.getWritableDatabase();
            database.beginTransaction();

            if(list_pickupFailureReasons != null && list_pickupFailureReasons.size() != 0) {
                flushAppConfigurationTables(database, "pickup_failure_reasons");
            }

            for (int i = 0; i < list_pickupFailureReasons.size(); i++) {
                ContentValues values = new ContentValues();
                GenericIdName failureReason = list_pickupFailureReasons.get(i);
                values.put("pickup_failure_id", failureReason.getId());
                values.put("pickup_failure_name", failureReason.getName());
                values.put("pickup_failure_type",failureReason.getType());

                SQLiteInstrumentation.insert(database, "pickup_failure_reasons", null, values);
            }
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            return false;
        } finally {
            // End the transaction.
            if (database != null) {
                database.endTransaction();
            }

        }
    }

    /**
     * whereCause is appended as a raw tail and can filter on the stored type, for example where
     * pickup_failure_type = 'x'. Each returned object is built from the name and id columns.
     */
    public ArrayList<GenericIdName> getAllPickupFailureReason(String whereCause) {

        ArrayList<GenericIdName> list_pickupFailureReasons = new ArrayList<GenericIdName>();

        try {

            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor;

            if(whereCause!=null) {
                String query = "select * from pickup_failure_reasons " + whereCause;
                cursor = SQLiteInstrumentation.rawQuery(db,query, null);
            }
            else {
                cursor = SQLiteInstrumentation.rawQuery(db, "select * from pickup_failure_reasons", null);
            }

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {

                    GenericIdName pickupFailureReason = new GenericIdName(cursor.getString(cursor.getColumnIndex("pickup_failure_name")),
                            cursor.getString(cursor.getColumnIndex("pickup_failure_id")));

                    list_pickupFailureReasons.add(pickupFailureReason);
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return list_pickupFailureReasons;
    }

    /**
     * Methods for RECEIVER_RELATIONS_TABLE
     */

    public boolean insertReceiverRelation(ArrayList<GenericIdName> list_receiverRelations) {

        // A null list throws at size() before anything is removed, so false is returned. A
        // non-empty list replaces every relation inside one transaction.
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            database.beginTransaction();

            if(list_receiverRelations.size() != 0) {
                flushAppConfigurationTables(database, "receiver_relations");
            }

            for (int i = 0; i < list_receiverRelations.size(); i++) {
                ContentValues values = new ContentValues();
                GenericIdName receiverRelation = list_receiverRelations.get(i);
                values.put("receiver_relation_id", receiverRelation.getId());
                values.put("name", receiverRelation.getName());
                if (receiverRelation.is_self()) {
                    values.put("is_self", 1);
                } else {
                    values.put("is_self", 0);
                }
                SQLiteInstrumentation.insert(database, "receiver_relations", null, values);
            }
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            return false;
        } finally {
            // End the transaction.
            if (database != null) {
                database.endTransaction();
            }

        }
    }

    /**
     * Same best-match and fallback rules as getAllKYCDocuments, reading
     * receiver_relations_metadata. The fallback returns every stored relation with its is_self
     * flag.
     */
    public List<GenericIdName> getAllReceiverRelations(String configName, String configField, String configValue) {
        List<GenericIdName> allReceiverRelations = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            StringBuilder receiverRelationQueryBuilder = getConfigQueryBuilder(configName, configField, configValue);

            Cursor cursor = SQLiteInstrumentation.rawQuery(db, receiverRelationQueryBuilder.toString(), null);
            if (cursor.getCount() == 0){
                allReceiverRelations = getAllReceiverRelations();
                return allReceiverRelations;
            } else {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        if (cursor.getString(cursor.getColumnIndex("receiver_relations_metadata")) == null) {
                            allReceiverRelations = getAllReceiverRelations();
                            return allReceiverRelations;
                        }
                        JSONArray jsonArray = new JSONArray(cursor.getString(cursor.getColumnIndex("receiver_relations_metadata")));
                        if (RiderUtils.convertMetadataToGenericObject(jsonArray) != null) {
                            allReceiverRelations.addAll(RiderUtils.convertMetadataToGenericObject(jsonArray));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return allReceiverRelations;
    }

    /**
     * is_self reads as true only when the stored value is 1. getInt on NULL gives 0, so such rows
     * read as false.
     */
    public ArrayList<GenericIdName> getAllReceiverRelations() {

        ArrayList<GenericIdName> list_receiverRelations = new ArrayList<GenericIdName>();

        try {

            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = SQLiteInstrumentation.rawQuery(db, "select * from receiver_relations", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {

                    GenericIdName receiverRelation = new GenericIdName(cursor.getString(cursor.getColumnIndex("name")),
                            cursor.getString(cursor.getColumnIndex("receiver_relation_id")));
                    if (cursor.getInt(cursor.getColumnIndex("is_self")) == 1) {
                        receiverRelation.setIs_self(true);
                    } else {
                        receiverRelation.setIs_self(false);
                    }
                    list_receiverRelations.add(receiverRelation);
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return list_receiverRelations;
    }

    public List<DeliveryProcessValue> getDeliveryProcessValues(String clientId, String productCode, String serviceType) {
        // Returns the delivery process values stored on the best-matching flow rule. When that
        // rule's metadata column is NULL, this also falls back to the default rows, which are
        // sorted by name in ascending order.
        List<DeliveryProcessValue> deliveryProcessValueList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            StringBuilder where = getConfigQueryBuilder(clientId, productCode, serviceType);
            Cursor c = SQLiteInstrumentation.rawQuery(db, where.toString(), null);
            // no matching flow config: fall back to the stored delivery process values
            if (c.getCount() == 0)
                return getDeliveryProcessValues(null);

            c.moveToFirst();
            while (!c.isAfterLast()) {
                try {
                    if (c.getString(c.getColumnIndex("delivery_process_metadata")) == null) {
                        return getDeliveryProcessValues(null);
                    }
                    JSONArray jsonArray = new JSONArray(c.getString(c.getColumnIndex("delivery_process_metadata")));
                    if (RiderUtils.convertMetadataToDeliveryProcessObject(jsonArray) != null) {
                        deliveryProcessValueList.addAll(RiderUtils.convertMetadataToDeliveryProcessObject(jsonArray));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return deliveryProcessValueList;
    }

    /**
     * Builds a query that picks the single flow_config rule that best matches a client, product
     * and service. A null or empty argument matches only rows where that column is NULL, while a
     * given value matches rows holding it or NULL. Sorting the order values (2 when set, 1 when
     * NULL) descending, client first, puts exact matches first. Example: for client C1, no product
     * and service S, the row (C1, NULL, NULL) outranks (NULL, NULL, S).
     */
    @NonNull
    private StringBuilder getConfigQueryBuilder(String clientId, String productCode, String serviceType) {
        StringBuilder where = new StringBuilder();
        /*ordering logic*/
        where.append("SELECT *, (case when ").append("client_id").append(" IS NULL THEN 1 ELSE 2 END) client_order, (case when ").append("product_code").append(" IS NULL THEN 1 ELSE 2 END) product_order, (case when ").append("service_type").append(" IS NULL THEN 1 ELSE 2 END) service_type_order");
        where.append(" FROM ").append("flow_config").append(" WHERE ");

        /*where block start*/
        if (clientId != null && !clientId.isEmpty()) {
            where.append("(").append("client_id").append("=").append(DatabaseUtils.sqlEscapeString(clientId));
            where.append(" OR ").append("client_id").append(" IS NULL)").append(" AND ");
        } else
            where.append("client_id").append(" IS NULL AND ");

        // sqlEscapeString wraps each value in single quotes and doubles any quote inside it, so
        // O'K becomes 'O''K' in the text of the query.
        if (productCode != null && !productCode.isEmpty()) {
            where.append("(").append("product_code").append("=").append(DatabaseUtils.sqlEscapeString(productCode)).append(" OR ").append("product_code");
            where.append(" IS ").append("NULL)").append(" AND ");
        } else
            where.append("product_code").append(" IS NULL AND ");

        if (serviceType != null && !serviceType.isEmpty()) {
            where.append("(").append("service_type").append("=").append(DatabaseUtils.sqlEscapeString(serviceType));
            where.append(" OR ").append("service_type").append(" IS NULL)").append(" ");
        } else
            where.append("service_type").append(" IS NULL ");

        where.append("ORDER BY client_order DESC, product_order DESC, service_type_order DESC LIMIT 1");
        return where;
    }


    /**
     * A null list throws at size() inside the transaction, and false is returned. The return in
     * the catch still runs the finally block, which ends the transaction without success and so
     * rolls it back.
     */
    public boolean insertAddressTypes(ArrayList<GenericIdName> addressTypes) {
        SQLiteDatabase db = null;
        boolean success = false;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            if (addressTypes != null && addressTypes.size() != 0) {
                flushAppConfigurationTables(db, "address_type");
            }
            for (int i = 0; i < addressTypes.size(); i++) {
                ContentValues contentValues = new ContentValues();
                GenericIdName addressType = addressTypes.get(i);
                contentValues.put("address_type_id", addressType.getId());
                contentValues.put("name", addressType.getName());
                SQLiteInstrumentation.insert(db, "address_type", null, contentValues);
            }
            db.setTransactionSuccessful();
            success = true;

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            return false;
        } finally {
            if (db != null)
                db.endTransaction();

        }
        return success;
    }

    /**
     * Reads every address type as a name and id pair. A row that fails is logged and skipped, and
     * the rest are still returned.
     */
    public ArrayList<GenericIdName> getAddressTypeList() {
        ArrayList<GenericIdName> addressTypeList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();


            Cursor c = SQLiteInstrumentation.rawQuery(db, "select * from " + "address_type", null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                try {
                    GenericIdName addressType = new GenericIdName(c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("address_type_id")));
                    addressTypeList.add(addressType);
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return addressTypeList;
    }

    /**
     * Entries with a null or empty name or input are skipped. The rest are stored under
     * DELIVERY_PROCESS_SERVICE_TYPE_DEFAULT, which the getDeliveryProcessValues fallbacks and
     * getDeliveryProcessValue read.
     */
    public boolean insertDeliveryProcessValues(ArrayList<DeliveryProcessValue> deliveryProcessValues) {
        SQLiteDatabase db = null;
        boolean success = false;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            // The flush removes every row, including rows stored earlier by
            // insertServiceBasedDeliveryProcessValues. Those rows survive only if they are written
            // after a non-empty call here.
            if (deliveryProcessValues != null && deliveryProcessValues.size() != 0) {
                flushAppConfigurationTables(db, "deliver_process");
            }
            for (int i = 0; i < deliveryProcessValues.size(); i++) {
                ContentValues contentValues = new ContentValues();
                DeliveryProcessValue deliveryProcessValue = deliveryProcessValues.get(i);
                if (deliveryProcessValue.getName() != null && !deliveryProcessValue.getName().equals("") && deliveryProcessValue.getInput() != null && !deliveryProcessValue.getInput().equals("")) {
                    contentValues.put("name", deliveryProcessValue.getName());
                    contentValues.put("value", deliveryProcessValue.getInput());
                    contentValues.put("delivery_process_service_type", "DELIVERY_PROCESS_SERVICE_TYPE_DEFAULT");
                    SQLiteInstrumentation.insert(db, "deliver_process", null, contentValues);
                }
            }
            db.setTransactionSuccessful();
            success = true;

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            return false;
        } finally {
            if (db != null)
                db.endTransaction();

        }
        return success;
    }

    /**
     * Appends rows for each service type without emptying the table first, so calling it twice
     * with the same data stores each name twice. Names are not filtered, and an empty input leaves
     * the value NULL. A null config list for a service throws, and everything is rolled back.
     */
    public boolean insertServiceBasedDeliveryProcessValues(ArrayList<ServiceTypeConfig> serviceBasedDeliveryProcessValues) {
        SQLiteDatabase db = null;
        boolean success = false;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();

            for (int j = 0; j < serviceBasedDeliveryProcessValues.size(); j++) {

                String serviceTypeId = serviceBasedDeliveryProcessValues.get(j).getId();
                ArrayList<DeliveryProcessValue> deliveryProcessValues = serviceBasedDeliveryProcessValues.get(j).getDelivery_process_config();
                ContentValues contentValues = new ContentValues();

                for (int i = 0; i < deliveryProcessValues.size(); i++) {

                    DeliveryProcessValue deliveryProcessValue = deliveryProcessValues.get(i);
                    // clear() matters because the same ContentValues is reused. Without it, the
                    // value of the previous entry would be inserted with an entry whose input is
                    // empty.
                    contentValues.clear();
                    contentValues.put("name", deliveryProcessValue.getName());
                    if (deliveryProcessValue.getInput() != null && !deliveryProcessValue.getInput().equals("")) {
                        contentValues.put("value", deliveryProcessValue.getInput());
                    }
                    contentValues.put("delivery_process_service_type", serviceTypeId);
                    SQLiteInstrumentation.insert(db, "deliver_process", null, contentValues);
                }
            }

            db.setTransactionSuccessful();
            success = true;

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            return false;
        } finally {
            if (db != null)
                db.endTransaction();

        }
        return success;
    }

    /**
     * A null list throws in the for-each, rolls back and returns false. Entries without a payment
     * type are skipped. Each stored row's flags come from the object's option getters.
     */
    public boolean insertPaymentOptionModes(ArrayList<PaymentModeOption> paymentModeOptions) {
        SQLiteDatabase db = null;
        boolean success = false;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            if (paymentModeOptions != null && !paymentModeOptions.isEmpty()) {
                flushAppConfigurationTables(db, "payment_mode_options");
            }
            for (PaymentModeOption paymentModeInfo : paymentModeOptions) {
                ContentValues contentValues = new ContentValues();
                if (paymentModeInfo.getPaymentType() != null) {
                    contentValues.put("payment_type", paymentModeInfo.getPaymentType());
                    contentValues.put("option_cash", paymentModeInfo.getOptionCash());
                    contentValues.put("option_cheque", paymentModeInfo.getOptionCheque());
                    contentValues.put("option_dd", paymentModeInfo.getOptionDD());
                    SQLiteInstrumentation.insert(db, "payment_mode_options", null, contentValues);
                }
            }
            db.setTransactionSuccessful();
            success = true;

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            return false;
        } finally {
            if (db != null)
                db.endTransaction();

        }
        return success;
    }

    /**
     * Replaces payment_mode_config with two kinds of rows. Default options are stored with
     * service_type NULL. Service-type options are stored only when both the service type and the
     * payment type are set. A null config commits an empty transaction and leaves the table as it
     * was.
     */
    public boolean insertPaymentModeConfig(PaymentModeConfig paymentModeConfig) {
        SQLiteDatabase db = null;
        boolean success = false;

        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            if (paymentModeConfig != null) {
                flushAppConfigurationTables(db, "payment_mode_config");
            }
            if (paymentModeConfig != null) {
                if (paymentModeConfig.getDefaultPaymentOptions() != null && !paymentModeConfig.getDefaultPaymentOptions().isEmpty()) {
                    for (PaymentModeOption paymentModeConfigInfo : paymentModeConfig.getDefaultPaymentOptions()) {
                        ContentValues contentValues = new ContentValues();
                        if (paymentModeConfigInfo.getPaymentType() != null) {
                            contentValues.put("payment_type", paymentModeConfigInfo.getPaymentType());
                            contentValues.put("option_cash", paymentModeConfigInfo.getOptionCash());
                            contentValues.put("option_cheque", paymentModeConfigInfo.getOptionCheque());
                            contentValues.put("option_dd", paymentModeConfigInfo.getOptionDD());
                            SQLiteInstrumentation.insert(db, "payment_mode_config", null, contentValues);
                        }
                    }
                }
                // Example: a default option for payment type P and a service option for S1 and P
                // give the rows (NULL, P) and (S1, P). getPaymentModeConfig(P, null) reads the
                // first, and getPaymentModeConfig(P, S1) reads the second.
                if (paymentModeConfig.getServiceTypeConfig() != null && !paymentModeConfig.getServiceTypeConfig().isEmpty()) {
                    for (PaymentModeOption paymentModeConfigInfo : paymentModeConfig.getServiceTypeConfig()) {
                        if (paymentModeConfigInfo.getServiceType() != null && paymentModeConfigInfo.getPaymentType() != null) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("service_type", paymentModeConfigInfo.getServiceType());
                            contentValues.put("payment_type", paymentModeConfigInfo.getPaymentType());
                            contentValues.put("option_cash", paymentModeConfigInfo.getOptionCash());
                            contentValues.put("option_cheque", paymentModeConfigInfo.getOptionCheque());
                            contentValues.put("option_dd", paymentModeConfigInfo.getOptionDD());
                            SQLiteInstrumentation.insert(db, "payment_mode_config", null, contentValues);
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
            success = true;

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return false;
        } finally {
            if (db != null)
                db.endTransaction();
        }
        return success;
    }

    /**
     * Each flag column reads as true when its stored number is above 0, so the column defaults
     * give cash and DD but not cheque.
     */
    public ArrayList<PaymentModeOption> getPaymentModeOptions() {
        ArrayList<PaymentModeOption> paymentModeOptions = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();


            Cursor c = SQLiteInstrumentation.rawQuery(db, "select * from " + "payment_mode_options", null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                try {
                    PaymentModeOption paymentModeOption = new PaymentModeOption();
                    paymentModeOption.setPaymentType(c.getString(c.getColumnIndex("payment_type")));
                    paymentModeOption.setOptionCash(c.getInt(c.getColumnIndex("option_cash")) > 0);
                    paymentModeOption.setOptionCheque(c.getInt(c.getColumnIndex("option_cheque")) > 0);
                    paymentModeOption.setOptionDD(c.getInt(c.getColumnIndex("option_dd")) > 0);
                    paymentModeOptions.add(paymentModeOption);
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return paymentModeOptions;
    }

    /**
     * Returns the first payment_mode_options row of this type, or null. Concatenating with an
     * empty string turns a null type into the text null, so the query still runs and matches only
     * a row holding that text.
     */
    public PaymentModeOption getPaymentModeOption(String paymentType) {
        PaymentModeOption paymentModeOption = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = SQLiteInstrumentation.rawQuery(db, "SELECT * FROM " + "payment_mode_options" + " WHERE payment_type = ?",
                    new String[]{"" + paymentType});
            if (c.getCount() > 0) {
                c.moveToFirst();
                paymentModeOption = new PaymentModeOption();
                paymentModeOption.setPaymentType(c.getString(c.getColumnIndex("payment_type")));
                paymentModeOption.setOptionCash(c.getInt(c.getColumnIndex("option_cash")) > 0);
                paymentModeOption.setOptionCheque(c.getInt(c.getColumnIndex("option_cheque")) > 0);
                paymentModeOption.setOptionDD(c.getInt(c.getColumnIndex("option_dd")) > 0);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return paymentModeOption;
    }

    /**
     * A null serviceType selects the default rows, whose service_type is NULL, because an equals
     * never matches NULL in SQL. When a service has no row, null is returned even if a default row
     * exists. A null paymentType makes the binding throw, and null is returned.
     */
    public PaymentModeOption getPaymentModeConfig(String paymentType, String serviceType) {
        PaymentModeOption paymentModeOption = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = null;

            if (serviceType != null) {
                c = SQLiteInstrumentation.rawQuery(db, "SELECT * FROM " + "payment_mode_config" + " WHERE service_type = ? AND payment_type = ?",
                        new String[]{serviceType, paymentType});
            } else {
                c = SQLiteInstrumentation.rawQuery(db, "SELECT * FROM " + "payment_mode_config" + " WHERE service_type IS NULL AND payment_type = ?",
                        new String[]{paymentType});
            }

            if (c.getCount() > 0) {
                c.moveToFirst();
                paymentModeOption = new PaymentModeOption();
                paymentModeOption.setPaymentType(c.getString(c.getColumnIndex("payment_type")));
                paymentModeOption.setServiceType(c.getString(c.getColumnIndex("service_type")));
                paymentModeOption.setOptionCash(c.getInt(c.getColumnIndex("option_cash")) > 0);
                paymentModeOption.setOptionCheque(c.getInt(c.getColumnIndex("option_cheque")) > 0);
                paymentModeOption.setOptionDD(c.getInt(c.getColumnIndex("option_dd")) > 0);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return paymentModeOption;
    }

    /**
     * A given where tail is followed by ORDER BY name DESC, so it must not bring its own order.
     * null reads the default rows sorted by name in ascending order. Each row becomes a name and
     * value pair, and a NULL value stays null.
     */
    public ArrayList<DeliveryProcessValue> getDeliveryProcessValues(String where) {
        ArrayList<DeliveryProcessValue> values = new ArrayList<>();
        try {
            String query;
            Cursor cursor;
            SQLiteDatabase db = this.getReadableDatabase();
            if (where != null) {
                query = "select * from deliver_process " + where + " ORDER BY name DESC";
                cursor = SQLiteInstrumentation.rawQuery(db, query, null);
            } else {
                query = "select * from deliver_process where delivery_process_service_type = 'DELIVERY_PROCESS_SERVICE_TYPE_DEFAULT' ORDER BY name ASC";
                cursor = SQLiteInstrumentation.rawQuery(db, query, null);
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String value = cursor.getString(cursor.getColumnIndex("value"));
                    values.add(new DeliveryProcessValue(name, value));
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return values;
    }

    /**
     * Looks up one value by name: first under the service type given in key, and if that has no
     * row, under DELIVERY_PROCESS_SERVICE_TYPE_DEFAULT. The second argument is the row name.
     * Example: key S1 with name N reads the row (S1, N) if present, otherwise (default, N). When
     * several rows match, the last one read wins, and with none null is returned.
     */
    public DeliveryProcessValue getDeliveryProcessValue(String key, String default_value) {
        DeliveryProcessValue value = null;
        try {
            String query;
            Cursor cursor;
            SQLiteDatabase db = this.getReadableDatabase();

            query = "select * from deliver_process WHERE delivery_process_service_type = ? AND name = ?";
            cursor = SQLiteInstrumentation.rawQuery(db, query, new String[]{key, default_value});
            if (cursor.getCount() == 0) {
                query = "select * from deliver_process where delivery_process_service_type = 'DELIVERY_PROCESS_SERVICE_TYPE_DEFAULT' AND name = ?";
                cursor = SQLiteInstrumentation.rawQuery(db, query, new String[]{default_value});
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String str_value = cursor.getString(cursor.getColumnIndex("value"));
                    value = new DeliveryProcessValue(name, str_value);
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return value;
    }

    /**
     * True when at least one deliver_process row carries this service type. A null type makes the
     * binding throw, and false is returned.
     */
    public boolean serviceTypeValuesExist(String service_type) {
        boolean exists = false;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            int numRows = (int) DatabaseUtils.queryNumEntries(db, "deliver_process", "delivery_process_service_type = ?", new String[]{service_type});
            if (numRows > 0) {
                exists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return exists;
    }

    /**
     * Deletes the rows, not the tables, of every name from createTableList, so the schema stays
     * intact. riders is in the list, so afterwards getRider returns an empty Rider and org-scoped
     * calls have no org id. The list is rebuilt on every call.
     */
    public void flushDB() {
        try {
            createTableList();
            // Reuses the handle cached by onCreate or by an earlier flush, and opens a writable
            // one only the first time.
            if (sqLiteDatabase == null) {
                sqLiteDatabase = this.getWritableDatabase();
            }
            // Each delete runs on its own, without a transaction, so an exception midway leaves
            // the later tables uncleared.
            for (int i = 0; i < dbTables.size(); i++) {
                SQLiteInstrumentation.delete(sqLiteDatabase, dbTables.get(i), null, null);
                Log.d("hello", "Deleting table from: " + dbTables.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Clears only event_file_table, pod_table and transactions, three tables flushDB does not
     * touch, and keeps riders, tasks and configuration. The local list hides the dbTables field,
     * which stays unchanged.
     */
    public void flushDBOrgSwitch() {
        try {
            ArrayList<String> dbTables = new ArrayList<>();
            dbTables.add("event_file_table");
            dbTables.add("pod_table");
            dbTables.add("transactions");

            if (sqLiteDatabase == null) {
                sqLiteDatabase = this.getWritableDatabase();
            }
            for (int i = 0; i < dbTables.size(); i++) {
                SQLiteInstrumentation.delete(sqLiteDatabase, dbTables.get(i), null, null);
                Log.d("hello", "Deleting table from: " + dbTables.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Deletes every row of the named table through the caller's handle. Inside a caller's
     * transaction, the delete is undone if that transaction rolls back. Errors here are logged and
     * swallowed, so the caller goes on to insert even when the delete failed.
     */
    public void flushAppConfigurationTables(SQLiteDatabase db, String tableName) {
        try {
            SQLiteInstrumentation.delete(db, tableName, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Empties consignments only. The DRS prepare list and the transactions stay untouched.
     */
    public void flushConsignmentsTable() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            SQLiteInstrumentation.delete(db, "consignments", null, null);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * extra_condition is appended after the path match, so it must start with a connector such as
     * AND. The path comparison ignores ASCII case. It returns the rows removed, or 0 on error.
     */
    public Integer deleteEventFileEntry(String file_path, String extra_condition) {
        Integer code = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (extra_condition == null) {
                code = SQLiteInstrumentation.delete(db, "event_file_table", "file_path = ? COLLATE NOCASE", new String[]{file_path});
            } else {
                code = SQLiteInstrumentation.delete(db, "event_file_table", "file_path = ? COLLATE NOCASE " + extra_condition, new String[]{file_path});
            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return code;
    }

    /**
     * Replaces the interval rows in one transaction. An empty list keeps the old rows. A null list
     * throws at size(), rolls back and returns false.
     */
    public boolean insertBatteryIntervals(ArrayList<BatteryIntervalObject> intervals) {

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            //delete data if not empty
            if (intervals != null && !intervals.isEmpty()) {
                flushAppConfigurationTables(db, "batter_interval_table");
            }
            for (int i = 0; i < intervals.size(); i++) {
                ContentValues values = new ContentValues();
                BatteryIntervalObject object = intervals.get(i);
                values.put("battery_threshold", object.getBattery_threshold());
                values.put("get_settings_interval", object.getGet_settings_interval());
                values.put("event_file_interval", object.getEvent_file_interval());
                values.put("gps_sampling_interval", object.getGps_sampling_interval());
                values.put("status_send_interval_min", object.getStatus_send_interval_min());
                values.put("status_send_interval_max", object.getStatus_send_interval_max());
                values.put("status_send_distance", object.getStatus_send_distance());
                SQLiteInstrumentation.insert(db, "batter_interval_table", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return false;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return true;
    }

    /**
     * Reads every interval as a long except battery_threshold, which is read as an int. A NULL
     * column reads as 0.
     */
    public ArrayList<BatteryIntervalObject> getBatteryIntervalObjects() {
        ArrayList<BatteryIntervalObject> batteryIntervals = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = SQLiteInstrumentation.rawQuery(db, "select * from batter_interval_table", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    BatteryIntervalObject object = new BatteryIntervalObject();
                    int battery_threshold = cursor.getInt(cursor.getColumnIndex("battery_threshold"));
                    long event_file_interval = cursor.getLong(cursor.getColumnIndex("event_file_interval"));
                    long gps_sampling_interval = cursor.getLong(cursor.getColumnIndex("gps_sampling_interval"));
                    long status_send_interval_min = cursor.getLong(cursor.getColumnIndex("status_send_interval_min"));
                    long status_send_interval_max = cursor.getLong(cursor.getColumnIndex("status_send_interval_max"));
                    long app_settings_interval = cursor.getLong(cursor.getColumnIndex("get_settings_interval"));
                    long distance = cursor.getLong(cursor.getColumnIndex("status_send_distance"));

                    object.setBattery_threshold(battery_threshold);
                    object.setEvent_file_interval(event_file_interval);
                    object.setGps_sampling_interval(gps_sampling_interval);
                    object.setStatus_send_interval_min(status_send_interval_min);
                    object.setStatus_send_interval_max(status_send_interval_max);
                    object.setGet_settings_interval(app_settings_interval);
                    object.setStatus_send_distance(distance);
                    batteryIntervals.add(object);
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return batteryIntervals;
    }

    /**
     * Inserts or updates one setting keyed by name, and a null or empty name returns false without
     * writing. The value is written only when it is non-empty, so an update with an empty value
     * keeps the stored one, and an insert leaves it NULL. status is always written.
     */
    public boolean insertDeveloperSetting(DeveloperSettingsDB developerSettingsDB) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            if (developerSettingsDB.getName() == null || RiderUtils.isEmpty(developerSettingsDB.getName())) {
                return false;
            }
            values.put("name", developerSettingsDB.getName());
            if (developerSettingsDB.getValue() != null && !RiderUtils.isEmpty(developerSettingsDB.getValue())) {
                values.put("value", developerSettingsDB.getValue());
            }
            values.put("status", developerSettingsDB.getStatus());

            // The existence check runs getDeveloperSettings with the name escaped by
            // sqlEscapeString. The update then matches the name exactly, case included.
            if (getDeveloperSettings(" where name =  " + DatabaseUtils.sqlEscapeString(developerSettingsDB.getName())).size() == 0) {
                SQLiteInstrumentation.insert(db, "developer_settings_table", null, values);
            } else {
                SQLiteInstrumentation.update(db, "developer_settings_table", values, "name = ? ", new String[]{developerSettingsDB.getName()});
            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return false;
        }
        return true;
    }

    /**
     * Applies the same insert-or-update rule to each setting and skips entries with no name. A new
     * setting whose value is null is stored with an empty string instead of NULL. There is no
     * transaction, so an exception stops the loop with the earlier rows written and returns false.
     */
    public boolean insertDeveloperSettings(ArrayList<DeveloperSettingsDB> developerSettingsDBS) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            for (int i = 0; i < developerSettingsDBS.size(); i++) {
                DeveloperSettingsDB settingsDB = developerSettingsDBS.get(i);
                if (settingsDB.getName() == null || RiderUtils.isEmpty(settingsDB.getName())) {
                    continue;
                }
                values.put("name", settingsDB.getName());
                if (settingsDB.getValue() != null && !RiderUtils.isEmpty(settingsDB.getValue())) {
                    values.put("value", settingsDB.getValue());
                }
                values.put("status", settingsDB.getStatus());

                if (getDeveloperSettings(" where name =  " + DatabaseUtils.sqlEscapeString(settingsDB.getName())).size() == 0) {
                    Log.d("hello", "inserting developer setting " + settingsDB.toString());
                    if (settingsDB.getValue() == null) {
                        values.put("value", "");
                        Log.d("hello", "entering empty value " + settingsDB.getName());
                    }
                    SQLiteInstrumentation.insert(db, "developer_settings_table", null, values);
                } else {
                    Log.d("hello", "updating developer setting " + settingsDB.toString());
                    SQLiteInstrumentation.update(db, "developer_settings_table", values, "name = ? ", new String[]{settingsDB.getName()});
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return false;
        }
        return true;
    }

    /**
     * where is appended as a raw tail, for example where name = 'x', built with sqlEscapeString as
     * insertDeveloperSetting does. Each row becomes a DeveloperSettingsDB with name, value and
     * status.
     */
    public ArrayList<DeveloperSettingsDB> getDeveloperSettings(String where) {
        ArrayList<DeveloperSettingsDB> developerSettingsDBS = new ArrayList<>();
        try {
            String query;
            Cursor cursor;
            SQLiteDatabase db = this.getReadableDatabase();
            if (where != null) {
                query = "select * from developer_settings_table " + where;
                cursor = SQLiteInstrumentation.rawQuery(db, query, null);
            } else {
                query = "select * from developer_settings_table";
                cursor = SQLiteInstrumentation.rawQuery(db, query, null);
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    developerSettingsDB.setName(name);
                    String value = cursor.getString(cursor.getColumnIndex("value"));
                    developerSettingsDB.setValue(value);
                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    developerSettingsDB.setStatus(status);
                    developerSettingsDBS.add(developerSettingsDB);
                    Log.d("hello", "adding developer setting " + developerSettingsDB.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return developerSettingsDBS;
    }

    /**
     * True when the query filtered by the tail returns any row. Only the row count is used, and no
     * rows are read.
     */
    public boolean areAnyDevelopmentSettingsPresent(String where) {
        boolean isAnyDevelopmentSettingsPresent = false;
        try {
            String query;
            Cursor cursor;
            SQLiteDatabase db = this.getReadableDatabase();
            if (where != null) {
                query = "select * from developer_settings_table " + where;
                cursor = SQLiteInstrumentation.rawQuery(db, query, null);
            } else {
                query = "select * from developer_settings_table";
                cursor = SQLiteInstrumentation.rawQuery(db, query, null);
            }
            cursor.moveToFirst();

            isAnyDevelopmentSettingsPresent = cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return isAnyDevelopmentSettingsPresent;
    }

    /**
     * Empties the PRS prepare list, the pickup counterpart of flushAllPrepareDRSConsignments. It
     * returns the value from delete, or 0 on error.
     */
    public Integer flushAllPreparePRSPickupTasks() {
        Integer code = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            code = SQLiteInstrumentation.delete(db, "all_prepare_prs_task_table", null, null);
            Log.d("hello", "post deleting");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return code;
    }

     /**
      * Pickup version of insertAllPrepareDRSConsignments. The list is serialised once with Gson so
      * that element i matches task i. Each row gets the upper-cased task id as pickup_id, isParent
      * in pickup_type and the sorting priority, all in one transaction.
      */
     public boolean insertAllPreparePRSTasks(List<PickupTask> taskList, String isParent) {

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            JsonArray jsonArray = new GsonBuilder().create().toJsonTree(taskList).getAsJsonArray();

            db.beginTransaction();
            for (int i = 0; i < taskList.size(); i++) {
                ContentValues values = new ContentValues();
                PickupTask task = taskList.get(i);
                values.put("pickup_id", task.getId().toUpperCase());
                values.put("service_type", task.getPickup_type());
                values.put("bg_color", task.getBg_color());
                values.put("pickup_type", isParent);
                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();

                if (jsonObject != null) {
                    values.put("all_pickup_metadata_dump", jsonObject.toString());
                }
                values.put("all_priority_sort_pos", task.getSorting_priority());

                SQLiteInstrumentation.insert(db, "all_prepare_prs_task_table", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return false;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return true;
    }

    /**
     * The eventTime argument is appended after the table name as the raw SQL tail. Each parsed
     * dump gets id from pickup_id and priority from the sort column, replacing any keys of the
     * same name, before RiderUtils turns the array into PickupTask objects.
     */
    public List<PickupTask> getAllPreparePRSTasksForCurrentTime(String eventTime) {
        List<PickupTask> pickupTaskList = new ArrayList<PickupTask>();
        Cursor c = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "select * from all_prepare_prs_task_table " + eventTime;
            c = SQLiteInstrumentation.rawQuery(db, selectQuery, null);
            c.moveToFirst();
            int metadata_data_dump_index = c.getColumnIndex("all_pickup_metadata_dump");
            int pickup_id_dump_index = c.getColumnIndex("pickup_id");
            int priority_sort_pos_index = c.getColumnIndex("all_priority_sort_pos");
            JSONArray jsonArrayTasks = new JSONArray();
            while (!c.isAfterLast()) {
                try {
                    JSONObject eachRowMetaDataJSONObj = new JSONObject(c.getString(metadata_data_dump_index));
                    eachRowMetaDataJSONObj.put("id", c.getString(pickup_id_dump_index));
                    eachRowMetaDataJSONObj.put("priority", c.getInt(priority_sort_pos_index));
                    jsonArrayTasks.put(eachRowMetaDataJSONObj);
                } catch (Exception j) {
                    j.printStackTrace();
                }
                c.moveToNext();
            }
            c.close();
            pickupTaskList = RiderUtils.convertMetadataToPreparePRSPickupTaskListDataObject(jsonArrayTasks);
        }catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return pickupTaskList;
        }
        try {
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return pickupTaskList;
    }

    /**
     * The eventTime argument is the raw tail after the table name, and null returns every task.
     * Rows that fail to parse are dropped without logging. A NULL arrival_time_adm reads as 0.
     */
    public ArrayList<PickupTaskDB> getAllPickupTasks(String eventTime) {
        ArrayList<PickupTaskDB> tasks = new ArrayList<>();
        Cursor c = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (eventTime == null) {
                String selectQuery = "select * from pickuptasks";
                c = SQLiteInstrumentation.rawQuery(db, selectQuery, null);
            } else {
                String selectQuery = "select * from pickuptasks " + eventTime;
                c = SQLiteInstrumentation.rawQuery(db, selectQuery, null);
            }
            c.moveToFirst();
            Gson gson = new Gson();
            while (!c.isAfterLast()) {
                try {
                    PickupTaskDB task = new PickupTaskDB();
                    task.setDbId(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
                    task.setReferenceNumber(c.getString(c.getColumnIndex("pickup_id")));
                    task.setTaskId(c.getString(c.getColumnIndex("task_id")));
                    task.setMetaData(gson.fromJson(c.getString(c.getColumnIndex("pickuptask_metadata_dump")), JsonObject.class));
                    task.setCreatedAt(c.getLong(c.getColumnIndex("created_at")));
                    task.setStatus(c.getString(c.getColumnIndex("status")));
                    task.setStatus(c.getString(c.getColumnIndex("status")));
                    task.setArrival_time(c.getLong(c.getColumnIndex("arrival_time_adm")));
                    tasks.add(task);
                } catch (Exception p) {

                }
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return tasks;
    }

    /**
     * Reads the ADM task table the same way getAllPickupTasks reads pickuptasks, using that
     * table's own metadata column.
     */
    public ArrayList<PickupTaskADMDB> getAllPickupADMTasks(String eventTime) {
        ArrayList<PickupTaskADMDB> tasks = new ArrayList<>();
        Cursor c = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (eventTime == null) {
                String selectQuery = "select * from pickuptasks_adm";
                c = SQLiteInstrumentation.rawQuery(db, selectQuery, null);
            } else {
                String selectQuery = "select * from pickuptasks_adm " + eventTime;
                c = SQLiteInstrumentation.rawQuery(db, selectQuery, null);
            }
            c.moveToFirst();
            Gson gson = new Gson();
            while (!c.isAfterLast()) {
                try {
                    PickupTaskADMDB task = new PickupTaskADMDB();
                    task.setDbId(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
                    task.setReferenceNumber(c.getString(c.getColumnIndex("pickup_id")));
                    task.setTaskId(c.getString(c.getColumnIndex("task_id")));
                    task.setMetaData(gson.fromJson(c.getString(c.getColumnIndex("pickuptask_adm_metadata_dump")), JsonObject.class));
                    task.setCreatedAt(c.getLong(c.getColumnIndex("created_at")));
                    task.setStatus(c.getString(c.getColumnIndex("status")));
                    task.setArrival_time(c.getLong(c.getColumnIndex("arrival_time_adm")));
                    tasks.add(task);
                } catch (Exception p) {

                }
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return tasks;
    }

    /**
     * Reads online bookings under an optional raw tail. booking_id is returned as the reference
     * number, and rows that fail to parse are dropped without logging.
     */
    public ArrayList<BookingTaskDB> getAllBookingTasks(String eventTime) {
        ArrayList<BookingTaskDB> bookingTaskDBS = new ArrayList<>();
        Cursor c = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (eventTime == null) {
                String selectQuery = "select * from online_booking";
                c = SQLiteInstrumentation.rawQuery(db, selectQuery, null);
            } else {
                String selectQuery = "select * from online_booking " + eventTime;
                c = SQLiteInstrumentation.rawQuery(db, selectQuery, null);
            }
            c.moveToFirst();
            Gson gson = new Gson();
            while (!c.isAfterLast()) {
                try {
                    BookingTaskDB bookingTask = new BookingTaskDB();
                    bookingTask.setDbId(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
                    bookingTask.setReferenceNumber(c.getString(c.getColumnIndex("booking_id")));
                    bookingTask.setTaskId(c.getString(c.getColumnIndex("task_id")));
                    bookingTask.setMetaData(gson.fromJson(c.getString(c.getColumnIndex("booking_metadata_dump")), JsonObject.class));
                    bookingTask.setCreatedAt(c.getLong(c.getColumnIndex("created_at")));
                    bookingTask.setStatus(c.getString(c.getColumnIndex("status")));
                    bookingTaskDBS.add(bookingTask);
                } catch (Exception p) {

                }
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return bookingTaskDBS;
    }

    /**
     * Rewrites the metadata of the task matched by task_id, ignoring case. task_id is written back
     * with the argument's value, so its stored case then follows the argument. A null taskId makes
     * the binding throw, and false is returned.
     */
    public boolean updatePickupTask(String taskId, JsonObject metaData) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues valuesToUpdate = new ContentValues();
            if (taskId != null)
                valuesToUpdate.put("task_id", taskId);
            if (metaData != null)
                valuesToUpdate.put("pickuptask_metadata_dump", metaData.toString());
            if (!(db instanceof SQLiteDatabase)) {
                db.update("pickuptasks", valuesToUpdate, "task_id = ? COLLATE NOCASE", new String[] { taskId });
            } else {
                SQLiteInstrumentation.update(
                        (SQLiteDatabase)db,"pickuptasks", valuesToUpdate, "task_id = ? COLLATE NOCASE", new String[] { taskId });
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return false;

        }
    }

    /**
     * Partial update of one pickup task matched by task_id, ignoring case. Every null argument
     * leaves its column as stored. The update count is not read, so true does not mean a row
     * matched.
     */
    public boolean updatePickupTask(String taskId, String status, JsonObject metaData, Integer defaultPos, Integer selfSortPos, Integer prioritySortPos,
                                    String eventTime, Integer isADM, Long admArrivalTime) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues valuesToUpdate = new ContentValues();
            if (taskId != null)
                valuesToUpdate.put("task_id", taskId);
            if (status != null)
                valuesToUpdate.put("status", status);
            if (metaData != null)
                valuesToUpdate.put("pickuptask_metadata_dump", metaData.toString());
            if (defaultPos != null)
                valuesToUpdate.put("default_pos", defaultPos);
            if (selfSortPos != null)
                valuesToUpdate.put("self_sort_pos", selfSortPos);
            if (prioritySortPos != null)
                valuesToUpdate.put("priority_sort_pos", prioritySortPos);
            if (eventTime != null)
                valuesToUpdate.put("event_time", eventTime);
            if (admArrivalTime != null)
                valuesToUpdate.put("arrival_time_adm", admArrivalTime);
            if (isADM != null)
                valuesToUpdate.put("is_adm", isADM);

            if (!(db instanceof SQLiteDatabase)) {
                db.update("pickuptasks", valuesToUpdate, "task_id = ? COLLATE NOCASE", new String[] { taskId });
            } else {
                SQLiteInstrumentation.update(
                        (SQLiteDatabase)db,"pickuptasks", valuesToUpdate, "task_id = ? COLLATE NOCASE", new String[] { taskId });
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return false;

        }
    }

    /**
     * Removes the prepare-list row for a pickup id, ignoring case. selectStatus, when given, is
     * appended after the match and must start with a connector such as AND.
     */
    public Integer deletePickuptaskFromAllPickupTasksTable(String referenceNumber, String selectStatus) {
        int numRows = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (selectStatus == null) {
                if (!(db instanceof SQLiteDatabase)) {
                    numRows = db.delete("all_prepare_prs_task_table",
                            "pickup_id = ? COLLATE NOCASE", new String[]{referenceNumber.toUpperCase()});
                } else {
                    numRows = SQLiteInstrumentation.delete(
                            (SQLiteDatabase) db, "all_prepare_prs_task_table",
                            "pickup_id = ? COLLATE NOCASE", new String[]{referenceNumber.toUpperCase()});
                }
            } else {
                if (!(db instanceof SQLiteDatabase)) {
                    numRows = db.delete("all_prepare_prs_task_table",
                            "pickup_id = ? COLLATE NOCASE " + selectStatus, new String[]{referenceNumber.toUpperCase()});
                } else {
                    numRows = SQLiteInstrumentation.delete(
                            (SQLiteDatabase)db,"all_prepare_prs_task_table", "pickup_id = ? COLLATE NOCASE " + selectStatus, new String[] { referenceNumber.toUpperCase() });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return numRows;
    }

    /**
     * SQLite rejects a repeated task id because task_id is UNIQUE. A null referenceNumber stores
     * pickup_id as NULL, which UNIQUE allows on several rows. A null default position is stored as
     * 0, other null positions take the column defaults, and a null metaData throws and returns
     * false.
     */
    public boolean insertPickupTask(String referenceNumber, String taskId, String status, JsonObject metaData, Integer defaultPos,
                                    Integer prioritySortPos, Long selectionTime, String eventTime, Integer isADM, Long admArrivalTime) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (referenceNumber != null)
                values.put("pickup_id", referenceNumber.toUpperCase());
            values.put("task_id", taskId);
            values.put("pickuptask_metadata_dump", metaData.toString());
            values.put("created_at", getDateTime());
            values.put("status", status);
            values.put("selection_time", selectionTime);
            if (defaultPos != null) {
                values.put("default_pos", defaultPos);
            } else {
                values.put("default_pos", 0);
            }
            if (eventTime != null)
                values.put("event_time", eventTime);
            if (prioritySortPos != null)
                values.put("priority_sort_pos", prioritySortPos);
            if (admArrivalTime != null)
                values.put("arrival_time_adm", admArrivalTime);
            if (isADM != null)
                values.put("is_adm", isADM);
            if (!(db instanceof SQLiteDatabase)) {
                db.insert("pickuptasks", null, values);
            } else {
                SQLiteInstrumentation.insert(
                        (SQLiteDatabase)db,"pickuptasks", null, values);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return false;
        }
    }

    /**
     * Same rules as insertPickupTask, but for pickuptasks_adm, which has no is_adm column and so
     * takes no ADM flag.
     */
    public boolean insertPickupADMTask(String referenceNumber, String taskId, String status, JsonObject metaData, Integer defaultPos,
                                       Integer prioritySortPos, Long selectionTime, String eventTime, Long admArrivalTime) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (referenceNumber != null)
                values.put("pickup_id", referenceNumber.toUpperCase());
            values.put("task_id", taskId);
            values.put("pickuptask_adm_metadata_dump", metaData.toString());
            values.put("created_at", getDateTime());
            values.put("status", status);
            values.put("selection_time", selectionTime);
            if (defaultPos != null) {
                values.put("default_pos", defaultPos);
            } else {
                values.put("default_pos", 0);
            }
            if (eventTime != null)
                values.put("event_time", eventTime);
            if (prioritySortPos != null)
                values.put("priority_sort_pos", prioritySortPos);
            if (admArrivalTime != null)
                values.put("arrival_time_adm", admArrivalTime);
            if (!(db instanceof SQLiteDatabase)) {
                db.insert("pickuptasks_adm", null, values);
            } else {
                SQLiteInstrumentation.insert(
                        (SQLiteDatabase)db,"pickuptasks_adm", null, values);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return false;
        }
    }


    /**
     * booking_id is upper-cased and task_id is stored as given, and both are UNIQUE. created_at
     * comes from getDateTime, and event_time stays NULL when it is not given.
     */
    public boolean insertBookingTask(String bookingId, String taskId, String status, JsonObject metaData, String eventTime, String transactionId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (bookingId != null)
                values.put("booking_id", bookingId.toUpperCase());
            values.put("task_id", taskId);
            values.put("booking_metadata_dump", metaData.toString());
            values.put("created_at", getDateTime());
            values.put("status", status);
            values.put("transaction_id", transactionId);
            if (eventTime != null)
                values.put("event_time", eventTime);
            if (!(db instanceof SQLiteDatabase)) {
                db.insert("online_booking", null, values);
            } else {
                SQLiteInstrumentation.insert(
                        (SQLiteDatabase)db,"online_booking", null, values);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return false;
        }
    }

    /**
     * Sets the SMS sync flag on every transaction whose transaction_id matches, ignoring case and
     * across all orgs, and rewrites transaction_id in the argument's case.
     */
    public boolean updateTransaction(int isSmsSynced, @NonNull String transactionId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("transaction_id", transactionId);
            values.put("is_sms_synced", isSmsSynced);
            if (!(db instanceof SQLiteDatabase)) {
                db.update("transactions", values, "transaction_id = ? COLLATE NOCASE", new String[] { transactionId });
            } else {
                SQLiteInstrumentation.update(
                        (SQLiteDatabase)db,"transactions", values, "transaction_id = ? COLLATE NOCASE", new String[] { transactionId });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return false;
        }
        return true;
    }

    /**
     * checks whether a pickup task with the given task id exists
     */
    public boolean pickuptaskExistsTaskId(String taskId) {
        boolean exists = false;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Like the updates, this comparison uses NOCASE, so task_id values stored in any case
            // are found. A null taskId throws, and the method returns false.
            long count = DatabaseUtils.queryNumEntries(db, "pickuptasks", "task_id = ? COLLATE NOCASE", new String[]{taskId.toUpperCase()});
            if ((int) count > 0) {
                exists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return exists;
        }
        return exists;
    }


    /**
     * Returns the first pickup task whose arrival_time_adm is above 1, or null. Rows keep the
     * default 0 until insertPickupTask or updatePickupTask sets an arrival time. There is no ORDER
     * BY, so SQL does not define which of several such tasks is returned.
     */
    public PickupTaskDB getRunningTask() {
        PickupTaskDB activeTask = null;
        Cursor c = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "SELECT * FROM pickuptasks WHERE arrival_time_adm > 1";
            c = SQLiteInstrumentation.rawQuery(db, selectQuery, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                Gson gson = new Gson();
                activeTask = new PickupTaskDB();
                activeTask.setDbId(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
                activeTask.setReferenceNumber(c.getString(c.getColumnIndex("pickup_id")));
                activeTask.setTaskId(c.getString(c.getColumnIndex("task_id")));
                activeTask.setMetaData(gson.fromJson(c.getString(c.getColumnIndex("pickuptask_metadata_dump")), JsonObject.class));
                activeTask.setCreatedAt(c.getLong(c.getColumnIndex("created_at")));
                activeTask.setStatus(c.getString(c.getColumnIndex("status")));
                activeTask.setStatus(c.getString(c.getColumnIndex("status")));
                activeTask.setArrival_time(c.getLong(c.getColumnIndex("arrival_time_adm")));
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return activeTask;
    }

}
