package com.garlafen.dtdc.riderapp.db_helpers;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.crashlytics.android.Crashlytics;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

/**
 * Schema creation for the app's local SQLite store. Every statement goes through New Relic's
 * SQLiteInstrumentation so the queries are traced.
 */
@Instrumented
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Creates the full set of tables. Every table uses "if not exists", but the consignments index
     * does not. Running this on a database that already has that index throws, and every table
     * after it is skipped.
     */
    public void tableStatementsForVersionOne(SQLiteDatabase db) {
        // A single try covers all statements. The first failure stops the rest, and the exception
        // is only logged, never rethrown. The caller then gets a partial schema with no error.
        try {
            // The riders table is created before everything else, so it exists even if a later
            // statement fails.
            createRiderTable(db);

            // Because db is declared as SQLiteDatabase, this test is true only when db is null.
            // Any real database takes the instrumented else branch. The same pattern repeats for
            // every table below.
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("create table if not exists consignments(id integer primary key autoincrement, reference_number varchar(100) UNIQUE," +
                        "consignment_metadata_dump text,updated_at DATETIME DEFAULT CURRENT_TIMESTAMP,created_at DATETIME,status text,default_pos integer DEFAULT 2147483646,self_sort_pos integer DEFAULT 0," +
                        "transaction_id text,priority_sort_pos integer DEFAULT 2147483646,event_time " +
                        "DATETIME,selection_time integer DEFAULT 0)");
            } else {
                // The default of 2147483646 is Integer.MAX_VALUE minus 1. Rows inserted without an
                // explicit default_pos or priority_sort_pos therefore sort after every real
                // position in an ascending order. reference_number is UNIQUE, so a second insert
                // of the same consignment fails unless the insert handles the conflict.
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists consignments(id integer primary key autoincrement, reference_number varchar(100) UNIQUE," +
                        "consignment_metadata_dump text,updated_at DATETIME DEFAULT CURRENT_TIMESTAMP,created_at DATETIME,status text,default_pos integer DEFAULT 2147483646,self_sort_pos integer DEFAULT 0," +
                        "transaction_id text,priority_sort_pos integer DEFAULT 2147483646,event_time " +
                        "DATETIME,selection_time integer DEFAULT 0)");
            }
            if (!(db instanceof SQLiteDatabase)) {
                // This statement has no "if not exists", unlike the others. A second run raises
                // "index already exists" here, which drops into the catch and leaves the tables
                // below uncreated.
                db.execSQL("create index reference_number_index on consignments (reference_number)");
            } else {
                // The index speeds up lookups by reference_number. The UNIQUE constraint on the
                // table already creates an implicit index on that column.
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create index reference_number_index on consignments (reference_number)");
            }

            if (!(db instanceof SQLiteDatabase)) {
                // id is "integer primary key" without autoincrement, so SQLite may reuse the id of
                // a deleted row. consignment_self_added is declared with no type, so it has no
                // type affinity and stores values exactly as they are bound.
                db.execSQL("create table if not exists transactions (id integer primary key, transaction_id text," +
                        "reference_number varchar(100),transaction_type varchar(100),transaction_stage " +
                        "varchar(100),transaction_dump text,updated_at DATETIME DEFAULT CURRENT_TIMESTAMP,bulk_id text,images " +
                        "text,worker_id varchar(100),access_token varchar(100),consignment_self_added ,transaction_time " +
                        "text,is_sms_synced integer DEFAULT 0,org_id text)");
            } else {
                // reference_number has no UNIQUE constraint here, so one consignment can have many
                // transaction rows. is_sms_synced starts at 0 for every new row.
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists transactions (id integer primary key, transaction_id text," +
                        "reference_number varchar(100),transaction_type varchar(100),transaction_stage " +
                        "varchar(100),transaction_dump text,updated_at DATETIME DEFAULT CURRENT_TIMESTAMP,bulk_id text,images " +
                        "text,worker_id varchar(100),access_token varchar(100),consignment_self_added ,transaction_time " +
                        "text,is_sms_synced integer DEFAULT 0,org_id text)");
            }

            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("create table if not exists pod_table(id integer primary key autoincrement, " +
                        "file_path varchar(100),file_url varchar(100),transaction_type text,org_id text,pod_reference text)");
            } else {
                // Holds proof-of-delivery files. file_path is the local file and file_url is the
                // uploaded location.
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists pod_table(id integer primary key autoincrement, " +
                        "file_path varchar(100),file_url varchar(100),transaction_type text,org_id text,pod_reference text)");
            }

            // event table to store files and send them one by one
            createEventTableIfNeeded(db);

            if (!(db instanceof SQLiteDatabase)) {
                // Holds the same UNIQUE reference_number rule and the same 2147483646 default sort
                // position as consignments. Unsorted entries land at the end.
                db.execSQL("create table if not exists all_prepare_drs_consignment_table(id integer primary key autoincrement, reference_number varchar(100) UNIQUE, "
                        + "service_type varchar(100), bg_color varchar(100), consignment_type text, all_consignment_metadata_dump text, all_priority_sort_pos integer DEFAULT 2147483646)");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists all_prepare_drs_consignment_table(id integer primary key autoincrement, reference_number varchar(100) UNIQUE, "
                        + "service_type varchar(100), bg_color varchar(100), consignment_type text, all_consignment_metadata_dump text, all_priority_sort_pos integer DEFAULT 2147483646)");
            }

            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("create table if not exists failure_reasons(id integer primary key autoincrement, failure_id text," +
                        "failure_reasons_metadata text,name text,show_for_cod boolean)");
            } else {
                // show_for_cod is declared boolean. SQLite stores it as an integer with numeric
                // affinity, so reads return 0 or 1 rather than a Java boolean.
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists failure_reasons(id integer primary key autoincrement, failure_id text," +
                        "failure_reasons_metadata text,name text,show_for_cod boolean)");
            }

            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("create table if not exists flow_config(id integer primary key autoincrement, client_id varchar(100), " +
                        "product_code varchar(100), service_type varchar(100), receiver_relations_metadata text, " +
                        "config_hash text, kyc_document_metadata text, delivery_process_metadata text, failure_reason_metadata text)");
            } else {
                // Each row describes a client, product and service combination. config_hash lets
                // the app compare stored config against fresh config without parsing the metadata
                // columns.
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
                db.execSQL("create table if not exists kyc_documents(id integer primary key autoincrement, document_id text," +
                        "regex text,kyc_document_metadata text,name text)");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists kyc_documents(id integer primary key autoincrement, document_id text," +
                        "regex text,kyc_document_metadata text,name text)");
            }

            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("create table if not exists receiver_relations(id integer primary key autoincrement, receiver_relation_id text," +
                        "name text,is_self integer DEFAULT 0)");
            } else {
                // is_self defaults to 0, so a relation counts as "self" only when it is inserted
                // with 1 explicitly.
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
                // This table has no primary key and no UNIQUE column. Inserting the same name and
                // service type twice keeps both rows, so readers or writers must handle duplicates
                // themselves.
                db.execSQL("create table if not exists deliver_process(name text, delivery_process_service_type text, value text)");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "create table if not exists deliver_process(name text, delivery_process_service_type text, value text)");
            }

            // Table for storing prepare tab prs prepared records
            if (!(db instanceof SQLiteDatabase)) {
                // Here pickup_id is the UNIQUE key rather than reference_number. The 2147483646
                // default keeps unsorted pickups last.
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
                // pickup_id and task_id are each UNIQUE on their own. An insert that repeats
                // either one fails, even when the other value differs. is_adm and arrival_time_adm
                // default to 0.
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
                // Has the same shape as pickuptasks, but without the is_adm column and with its
                // own metadata column name. Code that copies rows between the two must map those
                // columns explicitly.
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
                // booking_id and task_id are each independently UNIQUE. There are no sort-position
                // columns, unlike consignments and pickuptasks.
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
            // Errors are swallowed after reporting to Crashlytics. A missing table appears later
            // as "no such table" at query time, not here.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Safe to call repeatedly because of "if not exists". The status column defaults to 0.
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
     * Idempotent, which is why it can also be called outside the first schema creation.
     * ready_for_upload starts at 0, so a new file is not picked up until it is marked ready.
     */
    private void createEventTableIfNeeded(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("create table if not exists event_file_table(id integer primary key autoincrement, file_path varchar(100), file_type varchar(100), worker_id text, worker_access_token text, org_id text, ready_for_upload INTEGER DEFAULT 0,file_created_at DATETIME )");
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db,"create table if not exists event_file_table(id integer primary key autoincrement, file_path varchar(100), file_type varchar(100), worker_id text, worker_access_token text, org_id text, ready_for_upload INTEGER DEFAULT 0,file_created_at DATETIME )") ;
        }
    }

    /**
     * Stores interval and threshold settings as plain integers. Units are whatever the writer of
     * these rows uses.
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
     * rider_id is UNIQUE, so the table can hold at most one row per rider. id is a plain integer
     * primary key, so deleted ids may be reused.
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

}
