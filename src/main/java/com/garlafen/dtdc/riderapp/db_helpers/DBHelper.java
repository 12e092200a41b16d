package com.garlafen.dtdc.riderapp.db_helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.crashlytics.android.Crashlytics;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

@Instrumented
public class DBHelper extends SQLiteOpenHelper {
    /**
     * File name of the on-device database. Changing it makes every install start a fresh, empty
     * database through onCreate, leaving the old file unused.
     */
    public static final String DATABASE_NAME = "DTDCRiderApp.db";
    /**
     * The version handed to SQLiteOpenHelper. Existing installs only move to a new schema when
     * this number rises, because onCreate runs only when the database file does not exist yet. The
     * field is static and not final, so any code that assigns it before the constructor runs
     * changes the version that is opened.
     */
    public static int DB_VERSION = 16;

    // riders table
    public static final String RIDERS_TABLE_NAME = "riders";
    /**
     * Every table uses the same "id" key name. Queries that join tables must qualify it with the
     * table name.
     */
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
    /**
     * This shares the name "all_priority_sort_pos" with the PRS task table's priority column. That
     * is harmless because the two columns live in different tables.
     */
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
    /**
     * Three separate ordering columns: priority, default and the rider's own sort. Sorting code
     * has to pick one of them explicitly.
     */
    public static final String CONSIGNMENTS_COLUMN_PRIORITY_POS = "priority_sort_pos";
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
    /**
     * The metadata column name differs from the pickuptasks one ("pickuptask_adm_metadata_dump").
     * Code reused between the two tables must use this constant, not PICKUPTASK_COLUMN_METADATA.
     */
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
    /**
     * The access token is stored per transaction row, alongside worker and org ids.
     */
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
     * Holds the database handed to onCreate. It is assigned only there, after the tables are
     * created, so it stays null on every open of an already existing database.
     */
    public SQLiteDatabase sqLiteDatabase;
    /**
     * Filled only by createTableList, which only onCreate calls. On later app starts against an
     * existing database this stays null.
     */
    public ArrayList<String> dbTables;

    /**
     * Opening is lazy. The file is created or upgraded on the first getWritableDatabase or
     * getReadableDatabase call, not here.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    /**
     * Called once, only when the database file does not exist yet, inside the transaction
     * SQLiteOpenHelper opens for it.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Any exception is printed and sent to Crashlytics and not rethrown. onCreate then returns
        // normally, and the helper stores DB_VERSION as the database version.
        try {
            // All table creation happens in this one call. Its statements must create every table
            // the current DB_VERSION expects, since a new install never passes through an upgrade.
            tableStatementsForVersionOne(sqLiteDatabase);

            // The field is set only after the tables exist, so anything that reads it sees a
            // database that already has the schema.
            this.sqLiteDatabase = sqLiteDatabase;
            createTableList();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Builds the list of table names kept in dbTables. It holds exactly the eighteen names added
     * below, in this order. Tables such as transactions, pod_table or event_file_table are not in
     * it, so code walking this list never touches them.
     */
    private void createTableList() {
        // Only list construction happens here. The catch only logs, leaving dbTables possibly
        // partly filled.
        try {
            // A new list replaces any earlier one, so repeated calls do not add duplicate names.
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

}
