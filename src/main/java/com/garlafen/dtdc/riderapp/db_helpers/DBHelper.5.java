package com.garlafen.dtdc.riderapp.db_helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.garlafen.dtdc.riderapp.models.ConsignmentDB;
import com.garlafen.dtdc.riderapp.models.EventFileObject;
import com.garlafen.dtdc.riderapp.models.PODTransaction;
import com.garlafen.dtdc.riderapp.models.Transaction;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@Instrumented
public class DBHelper extends SQLiteOpenHelper {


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

    /**
     * Returns an empty list on any query failure. Rows that can't be mapped are left out rather
     * than failing the whole call.
     */
    public ArrayList<ConsignmentDB> getAllConsignments(String orderStringArg) {

        /**
         * If orderStringArg is null, this method will return all Consignments.
         */
        ArrayList<ConsignmentDB> list = new ArrayList<ConsignmentDB>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (orderStringArg == null) {
                cursor = db
                        .rawQuery("select * from " + "consignments", null);
            } else {
                // orderStringArg is appended raw after the table name, so it must be a complete
                // SQL suffix such as a WHERE or ORDER BY clause.
                cursor = db
                        .rawQuery("select * from " + "consignments" + " " + orderStringArg, null);
            }
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // doesn't run. The cursor is left open if an exception escapes the loop.
            cursor.moveToFirst();
            Gson gson = new Gson();
            while (!cursor.isAfterLast()) {
                try {
                    ConsignmentDB consignmentDB = new ConsignmentDB();
                    // "id" is read as a string and parsed. A row that fails any mapping step is
                    // silently skipped by the inner catch, and the loop continues.
                    consignmentDB.setDbId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                    consignmentDB.setReferenceNumber(cursor.getString(cursor.getColumnIndex("reference_number")));
                    String consignmentMetaDataString = cursor.getString(cursor.getColumnIndex("consignment_metadata_dump"));
                    JsonObject consignmentMetaDataObject = gson.fromJson(consignmentMetaDataString, JsonObject.class);
                    consignmentDB.setMetaData(consignmentMetaDataObject);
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
            if (orderStringArg == null) {
                cursor = db
                        .rawQuery("select * from " + "consignments" + " ORDER BY event_time DESC LIMIT 1", null);
            } else {
                // orderStringArg must be a WHERE clause here, since ORDER BY is appended after it.
                cursor = db
                        .rawQuery("select * from " + "consignments" + " " + orderStringArg + " ORDER BY event_time DESC LIMIT 1", null);
            }
            cursor.moveToFirst();
            Gson gson = new Gson();
            while (!cursor.isAfterLast()) {
                try {
                    ConsignmentDB rowConsignment = new ConsignmentDB();
                    rowConsignment.setDbId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                    rowConsignment.setReferenceNumber(cursor.getString(cursor.getColumnIndex("reference_number")));
                    String consignmentMetaDataString = cursor.getString(cursor.getColumnIndex("consignment_metadata_dump"));
                    JsonObject consignmentMetaDataObject = gson.fromJson(consignmentMetaDataString, JsonObject.class);
                    rowConsignment.setMetaData(consignmentMetaDataObject);
                    rowConsignment.setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
                    // The result is assigned only after every field has parsed, so a bad row
                    // leaves the result null. Status is not read here, unlike in
                    // getAllConsignments.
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
            // count(*) always yields exactly one row, so reading column 0 after moveToFirst is
            // valid. On error the result is 0, which looks the same as an empty table.
            count = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return count;
    }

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


    public boolean insertPODTransaction(String filePath, String fileURL,
                                        String type, String podReference) {
        boolean insertSuccess = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("file_path", filePath);
            values.put("file_url", fileURL);
            values.put("transaction_type", type);
            // getRider(null) runs before the insert. If it fails, nothing is inserted and false is
            // returned.
            String orgId = getRider(null).getOrg_id();
            values.put("org_id", orgId);

            // When podReference is null the column is left to its table default.
            if (podReference != null) {
                values.put("pod_reference", podReference);
            }

            // A -1 result from insert is not checked, so true means only that no exception was
            // thrown.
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
            if (orderStringArg == null) {
                cursor = db
                        .rawQuery("select * from " + "pod_table" + " WHERE " + "org_id" + " = '" + orgId + "'", null);
            } else {
                // When orderStringArg is given, the org_id filter is not applied, so the caller
                // controls all filtering.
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
     * Creates a CSV event file row for the current org, stamped with the current worker and token
     * from shared preferences.
     */
    public boolean insertEventFileEntry(Context context, String filePath) {
        boolean create_success = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("file_path", filePath);
            values.put("file_created_at", getDateTime());
            values.put("file_type", "csv");
            // New entries start as not ready for upload (0), which is what getActiveEvent selects
            // on.
            values.put("ready_for_upload", 0);
            // An empty string is stored when the preference is missing.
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
     * Returns the newest pending event file, or null when none exists, when getRider or the query
     * fails, or when row mapping fails. The loop runs at most once because of LIMIT 1.
     */
    public EventFileObject getActiveEvent() {


        EventFileObject activeEvent = null;


        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String orgId = getRider(null).getOrg_id();
            // Only rows not yet ready for upload (ready_for_upload = 0) for the current org are
            // considered, and the newest by file_created_at is chosen. The rider's org_id is
            // concatenated straight into the quoted literal.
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

    public boolean updateEventFileEntry(String filePath, Integer fileUploadReady, String filetype) {
        boolean update_success = false;
        try {
            Log.e("hello", "update event file entry for path " + filePath);
            SQLiteDatabase db = this.getWritableDatabase();

            //set up new values
            ContentValues values = new ContentValues();
            // Only non-null arguments are written, so passing null leaves that column unchanged.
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
     * Event files for the current org, oldest first by file_created_at.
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
                // orderStringArg must end in a WHERE clause, because " AND org_id = ..." is
                // appended directly after it. Passing an ORDER BY or an empty string produces
                // invalid SQL and an empty list.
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
     * Splits the server consignments into updates and inserts after removing every reference
     * number that already has a row in transactions. The caller's map is modified in place by that
     * removal. This method always returns an empty string, on success and on failure.
     */
    public String updateConsignmentsListFromServer(HashMap<String, ConsignmentDB> consignmentHashmapFromServer) {
        try {
            Set<String> keys = consignmentHashmapFromServer.keySet();
            String[] cNoArray = new String[keys.size()];
            cNoArray = keys.toArray(cNoArray);
            // One "?" per key is generated so the keys are bound as arguments rather than spliced
            // into the SQL. For an empty map the list is "IN ()", which may fail or match nothing;
            // either way nothing below removes keys.
            String sql = "SELECT " + "reference_number" + " FROM " + "transactions" + " WHERE " + "reference_number" + " IN (" + makePlaceholders(cNoArray.length) + ")";
            SQLiteDatabase db = this.getReadableDatabase();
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
                // The lookup upper-cases the key, matching the upper-casing insertTransaction
                // applies to non-adhoc reference numbers, so keys arriving in lower or mixed case
                // are still found as existing rows. A consignment that exists goes to
                // updateConsignments, and one that does not goes to insertConsignments.
                if (consignmentExistsReferenceNumber(key.toUpperCase())) {
                    existingConsignmentsToUpdate.add(consignment);
                } else {
                    newConsignmentsToInsert.add(consignment);
                }
            }
            // Updates run before inserts. Any exception in either call skips the rest, and the map
            // keeps whatever removals were already made.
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
     * Returns true once insert() has been called. SQLiteDatabase.insert reports a constraint
     * failure as -1 instead of throwing, and that value is ignored here. A null transaction type
     * with a non-null reference throws, so nothing is written.
     */
    public boolean insertTransaction(Transaction transaction) {

        boolean create_success = false;
        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();


            if (transaction.getReferenceNumber() != null) {
                // adhoc_success references are stored exactly as given, and all other references
                // are upper-cased. Lookups that upper-case their key will therefore miss adhoc
                // rows that contain lower-case letters.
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

            // This assumes getIsSmsSynced yields a value that Integer.valueOf accepts. A failure
            // here aborts the whole insert.
            values.put("is_sms_synced", Integer.valueOf(transaction.getIsSmsSynced()));

            db.insert("transactions", null, values);
            create_success = true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return create_success;

    }
}
