package com.garlafen.dtdc.riderapp.db_helpers;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.garlafen.dtdc.riderapp.models.Rider;

/**
 * Database helper for the rider app; its schema and SQL calls go through New Relic's
 * SQLiteInstrumentation so that queries are traced.
 */
@Instrumented
public class DBHelper extends SQLiteOpenHelper {

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            Log.d("hello", "upgrading the db old friend");
            // A downgrade or an equal version does nothing here.
            if (newVersion > oldVersion) {
                // Each step falls through, so every migration from oldVersion onward is applied in order
                switch (oldVersion) {
                    // Rows that already exist get NULL in each column added by ALTER TABLE ... ADD
                    // COLUMN, unless the column declares a DEFAULT.
                    case 1:
                        // The instanceof test is true for every non-null db, so the instrumented
                        // path is the one taken; both branches run the same SQL.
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
                        // payment_mode_options is created with IF NOT EXISTS, so a table that
                        // already exists is left as it is.
                        this.createPaymentOptionsTable(db);
                    // event_file_table must exist before the two ALTERs below add worker_id and
                    // worker_access_token, so the table is created first.
                    case 3:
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
                        // Versions 4 and later add the battery table; the fall-through then
                        // continues into the version 5 steps.
                        this.createBatteryTable(db);
                    case 5:
                        this.createDeveloperSettingsTable(db);
                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE pod_table ADD COLUMN pod_reference text");
                        } else {
                            db.execSQL("ALTER TABLE pod_table ADD COLUMN pod_reference text");
                        }
                    // Adds org_id to riders, event_file_table, transactions and pod_table.
                    // updateRider writes riders.org_id, so that method depends on this step having
                    // run.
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
                        // DEFAULT 0 also fills selection_time for existing consignment rows, so
                        // readers see 0 rather than NULL.
                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE consignments ADD COLUMN selection_time integer DEFAULT 0");
                        } else {
                            db.execSQL("ALTER TABLE consignments ADD COLUMN selection_time integer DEFAULT 0");
                        }
                    // Version 8 has no steps of its own and falls straight into the version 9
                    // steps.
                    case 8:
                    case 9:
                        // kyc_documents is created here because version 10 alters it. This order
                        // must be kept whenever steps are added.
                        this.createFlowConfigTable(db);
                        this.createKycDocumentTable(db);
                        this.createPickupCustomerTable(db);

                        if (db instanceof SQLiteDatabase) {
                            // 2147483646 is Integer.MAX_VALUE - 1. As the default
                            // priority_sort_pos, it places rows that have no explicit priority
                            // after every row that has one.
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists all_prepare_prs_task_table(id integer primary key autoincrement, pickup_id varchar(100) UNIQUE, service_type varchar(100), bg_color varchar(100), pickup_type text, all_pickup_metadata_dump text, all_priority_sort_pos integer DEFAULT 2147483646)");
                        } else {
                            db.execSQL("create table if not exists all_prepare_prs_task_table(id integer primary key autoincrement, pickup_id varchar(100) UNIQUE, service_type varchar(100), bg_color varchar(100), pickup_type text, all_pickup_metadata_dump text, all_priority_sort_pos integer DEFAULT 2147483646)");
                        }

                        if (db instanceof SQLiteDatabase) {
                            // pickup_id and task_id are each UNIQUE. An insert that repeats either
                            // value fails with a constraint error instead of adding a second row.
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists pickuptasks(id integer primary key autoincrement, pickup_id varchar(100) UNIQUE,task_id varchar(100) UNIQUE,pickuptask_metadata_dump text,updated_at DATETIME DEFAULT CURRENT_TIMESTAMP,created_at DATETIME,status text,default_pos integer DEFAULT 2147483646,self_sort_pos integer DEFAULT 0,transaction_id text,priority_sort_pos integer DEFAULT 2147483646,event_time DATETIME,selection_time integer DEFAULT 0)");
                        } else {
                            db.execSQL("create table if not exists pickuptasks(id integer primary key autoincrement, pickup_id varchar(100) UNIQUE,task_id varchar(100) UNIQUE,pickuptask_metadata_dump text,updated_at DATETIME DEFAULT CURRENT_TIMESTAMP,created_at DATETIME,status text,default_pos integer DEFAULT 2147483646,self_sort_pos integer DEFAULT 0,transaction_id text,priority_sort_pos integer DEFAULT 2147483646,event_time DATETIME,selection_time integer DEFAULT 0)");
                        }

                        // Unlike the table statements, this CREATE INDEX has no IF NOT EXISTS. It
                        // throws if pickup_id_index already exists, and the throw ends the
                        // migration at this point.
                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create index pickup_id_index on pickuptasks (pickup_id)");
                        } else {
                            db.execSQL("create index pickup_id_index on pickuptasks (pickup_id)");
                        }
                    case 10:
                        // This step needs kyc_documents, which is created in the version 9 steps
                        // above. A table that already existed before the version 9 step is kept
                        // with its old shape, because that step uses IF NOT EXISTS.
                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE kyc_documents ADD regex text;");
                        } else {
                            db.execSQL("ALTER TABLE kyc_documents ADD regex text;");
                        }
                    case 11:
                        if (db instanceof SQLiteDatabase) {
                            // pickuptasks_adm has the same columns as pickuptasks plus
                            // arrival_time_adm, and both tables share the same UNIQUE and default
                            // rules.
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists pickuptasks_adm(id integer primary key autoincrement, pickup_id varchar(100) UNIQUE,task_id varchar(100) UNIQUE,pickuptask_adm_metadata_dump text,updated_at DATETIME DEFAULT CURRENT_TIMESTAMP,created_at DATETIME,status text,default_pos integer DEFAULT 2147483646,self_sort_pos integer DEFAULT 0,transaction_id text,priority_sort_pos integer DEFAULT 2147483646,event_time DATETIME,selection_time integer DEFAULT 0,arrival_time_adm integer DEFAULT 0)");
                        } else {
                            db.execSQL("create table if not exists pickuptasks_adm(id integer primary key autoincrement, pickup_id varchar(100) UNIQUE,task_id varchar(100) UNIQUE,pickuptask_adm_metadata_dump text,updated_at DATETIME DEFAULT CURRENT_TIMESTAMP,created_at DATETIME,status text,default_pos integer DEFAULT 2147483646,self_sort_pos integer DEFAULT 0,transaction_id text,priority_sort_pos integer DEFAULT 2147483646,event_time DATETIME,selection_time integer DEFAULT 0,arrival_time_adm integer DEFAULT 0)");
                        }
                        if (db instanceof SQLiteDatabase) {
                            // pickuptasks comes from the version 9 step; the two ALTERs below give
                            // it the ADM columns. Existing rows get 0 for arrival_time_adm and
                            // is_adm.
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

                        // This CREATE INDEX also has no IF NOT EXISTS, so rerunning this step on
                        // an existing index throws and stops the migration.
                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create index booking_id_index on online_booking (booking_id)");
                        } else {
                            db.execSQL("create index booking_id_index on online_booking (booking_id)");
                        }
                        this.createBookingCustomerTable(db);
                    // pickup_failure_reasons is created here because version 15 adds
                    // pickup_failure_type to it.
                    case 13:
                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists pickup_failure_reasons(id integer primary key autoincrement, pickup_failure_id text,pickup_failure_name text)");
                        } else {
                            db.execSQL("create table if not exists pickup_failure_reasons(id integer primary key autoincrement, pickup_failure_id text,pickup_failure_name text)");
                        }
                    case 14:
                        if (db instanceof SQLiteDatabase) {
                            // show_for_cod has no DEFAULT, so existing failure_reasons rows hold
                            // NULL for it, not false.
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE failure_reasons ADD show_for_cod boolean;");
                        } else {
                            db.execSQL("ALTER TABLE failure_reasons ADD show_for_cod boolean;");
                        }
                        if (db instanceof SQLiteDatabase) {
                            // Existing transactions start with is_sms_synced = 0.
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
                        // The last step; the break keeps the switch from falling into default.
                        this.createPaymentConfigTable(db);
                        break;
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
     * Creates the pickup_customer table if it does not exist; an existing table is left untouched.
     */
    private void createPickupCustomerTable(SQLiteDatabase db) {
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists pickup_customer(id integer primary key autoincrement, customer_id text,code text,name text)");
        } else {
            db.execSQL("create table if not exists pickup_customer(id integer primary key autoincrement, customer_id text,code text,name text)");
        }
    }

    /**
     * Creates online_booking_customer if it does not exist; this is called only from the version
     * 11 upgrade step shown here.
     */
    private void createBookingCustomerTable(SQLiteDatabase db) {
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists online_booking_customer(id integer primary key autoincrement, customer_id text,code text,name text,branch_id text,branch_code text,branch_name text)");
        } else {
            db.execSQL("create table if not exists online_booking_customer(id integer primary key autoincrement, customer_id text,code text,name text,branch_id text,branch_code text,branch_name text)");
        }
    }

    /**
     * kyc_documents starts without the regex column, which the version 10 step adds.
     */
    private void createKycDocumentTable(SQLiteDatabase db) {
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists kyc_documents(id integer primary key autoincrement, document_id text,kyc_document_metadata text,name text)");
        } else {
            db.execSQL("create table if not exists kyc_documents(id integer primary key autoincrement, document_id text,kyc_document_metadata text,name text)");
        }
    }

    /**
     * Creates flow_config if it does not exist. Each row holds one client/product/service_type
     * combination together with its metadata blobs and config_hash.
     */
    private void createFlowConfigTable(SQLiteDatabase db) {
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists flow_config(id integer primary key autoincrement, client_id varchar(100), product_code varchar(100), service_type varchar(100), receiver_relations_metadata text, config_hash text, kyc_document_metadata text, delivery_process_metadata text, failure_reason_metadata text)");
        } else {
            db.execSQL("create table if not exists flow_config(id integer primary key autoincrement, client_id varchar(100), product_code varchar(100), service_type varchar(100), receiver_relations_metadata text, config_hash text, kyc_document_metadata text, delivery_process_metadata text, failure_reason_metadata text)");
        }
    }

    /**
     * option_cash and option_dd default to 1 and option_cheque defaults to 0, so a row inserted
     * with only payment_type enables cash and DD.
     */
    private void createPaymentOptionsTable(SQLiteDatabase db) {
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS payment_mode_options(id INTEGER PRIMARY KEY AUTOINCREMENT, payment_type VARCHAR(10), option_cash INTEGER(1) DEFAULT 1, option_cheque INTEGER(1) DEFAULT 0, option_dd INTEGER(1) DEFAULT 1)");
        } else {
            db.execSQL("CREATE TABLE IF NOT EXISTS payment_mode_options(id INTEGER PRIMARY KEY AUTOINCREMENT, payment_type VARCHAR(10), option_cash INTEGER(1) DEFAULT 1, option_cheque INTEGER(1) DEFAULT 0, option_dd INTEGER(1) DEFAULT 1)");
        }
    }

    /**
     * Has the same option columns and defaults as payment_mode_options, with service_type added so
     * that options can differ per service type.
     */
    private void createPaymentConfigTable(SQLiteDatabase db) {
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS payment_mode_config(id INTEGER PRIMARY KEY AUTOINCREMENT, service_type VARCHAR(10),payment_type VARCHAR(10), option_cash INTEGER(1) DEFAULT 1, option_cheque INTEGER(1) DEFAULT 0, option_dd INTEGER(1) DEFAULT 1)");
        } else {
            db.execSQL("CREATE TABLE IF NOT EXISTS payment_mode_config(id INTEGER PRIMARY KEY AUTOINCREMENT, service_type VARCHAR(10),payment_type VARCHAR(10), option_cash INTEGER(1) DEFAULT 1, option_cheque INTEGER(1) DEFAULT 0, option_dd INTEGER(1) DEFAULT 1)");
        }
    }

    /**
     * Returns true when no exception was thrown. The row id from insert is not inspected.
     */
    public boolean insertRider(Rider rider) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            // Null fields are left out of the ContentValues, so those columns take their table
            // default rather than an explicit NULL.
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
            // org_id is written only when the riders table has that column, which the version 6
            // upgrade step adds.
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
     * Rewrites the stored rider's row with its current field values and sets org_id to orgId. The
     * row is matched by the rider id that getRider(null) returns.
     */
    public boolean updateRider(String orgId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // The result is dereferenced without a null check; any exception here is caught below
            // and the method returns false.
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
            // org_id is put even when orgId is null, and in that case the column is set to NULL.
            contentValues.put("org_id", orgId);

            if (db instanceof SQLiteDatabase) {
                // COLLATE NOCASE makes the rider_id match ignore letter case, so "AB1" and "ab1"
                // match the same row. Zero matching rows still return true.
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
}
