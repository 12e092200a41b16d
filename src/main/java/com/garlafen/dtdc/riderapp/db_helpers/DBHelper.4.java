package com.garlafen.dtdc.riderapp.db_helpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.ConsignmentDB;
import com.garlafen.dtdc.riderapp.models.Rider;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SQLite helper for the rider app's local tables. Every method catches its own exceptions and
 * returns a neutral value (false, 0, an empty list or an empty Rider), so a database failure never
 * reaches the caller as an exception.
 */
@Instrumented
public class DBHelper extends SQLiteOpenHelper {

    /**
     * The id argument is ignored: every row of riders is read and the last one wins. With no rows,
     * or on any error, a Rider with unset fields comes back rather than null.
     */
    public Rider getRider(Integer id) {

        Rider rider = new Rider();

        Cursor riderCursor;

        try {

            SQLiteDatabase db = this.getReadableDatabase();

            riderCursor = SQLiteInstrumentation.rawQuery(db, "select * from riders", null);
            riderCursor.moveToFirst();

            // Each row replaces rider, so only the final row's values survive the loop. A failure
            // on one row is printed and that row is skipped, leaving rider as whatever the failing
            // row had set.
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
     * Reference numbers are stored upper-cased so the exact-match lookups elsewhere, which also
     * upper-case their argument, find them. A null reference_number or metadata throws inside the
     * try and yields false.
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

            // A missing default_pos is stored as 0, while a missing priority_sort_pos is left out
            // and takes the column default.
            if (default_pos != null) {
                contentValues.put("default_pos", default_pos);

            } else {
                contentValues.put("default_pos", 0);

            }
            if (priority_sort_pos != null) {
                contentValues.put("priority_sort_pos", priority_sort_pos);
            }

            // The row id or -1 returned by insert is not checked, so true means only that no
            // exception was thrown, not that a row was written.
            SQLiteInstrumentation.insert(db, "consignments", null, contentValues);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return false;
    }

    /**
     * The query text is appended verbatim after the table name, so it must start with a clause
     * such as "where ..." and include its own leading keyword. Any error returns 0.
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

            // count(*) always yields exactly one row, so reading column 0 of the first row is
            // enough.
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
     * Rows are inserted one by one without a transaction: if an exception stops the loop, the rows
     * already inserted stay and false is returned.
     */
    public boolean insertConsignments(ArrayList<ConsignmentDB> consignments) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            for (int i = 0; i < consignments.size(); i++) {

                ContentValues contentValues = new ContentValues();

                ConsignmentDB consignment = consignments.get(i);

                contentValues.put("reference_number", consignment.getReferenceNumber().toUpperCase());
                contentValues.put("consignment_metadata_dump", consignment.getMetaData().toString());
                contentValues.put("created_at", getDateTime());
                contentValues.put("status", consignment.getStatus());
                contentValues.put("priority_sort_pos", consignment.getPriorityPos());
                Log.d("hello", "insert consignments with def pos: " + consignment.getDefaultPos());
                // getDefaultPos() is boxed explicitly because ContentValues.put needs an object,
                // which selects the Integer overload.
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
     * Compares against the upper-cased argument with plain equality, which matches only because
     * inserts also upper-case the stored value.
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
     * Counts are scoped to the org_id of the last stored rider. If that org_id is null, the bound
     * argument is null and the call throws, which returns false.
     */
    public boolean transactionExists(String reference_number, String transaction_type) {

        try {

            SQLiteDatabase db = this.getReadableDatabase();

            String org_id = getRider(null).getOrg_id();

            int transaction_count = 0;

            // A null transaction_type matches any type for this reference number.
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
     * Returns each distinct bulk_id, restricted by a raw clause appended after the table name.
     * Rows whose value cannot be read are skipped without logging.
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
     * MAX over an empty table still returns one row holding SQL NULL, and getInt reads that NULL
     * as 0, so an empty table and an error both give 0.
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
     * The query parameter is not used; this always counts every row in consignments.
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
     * Matches on the id and, case-insensitively, on the reference number as passed, while the
     * stored value is upper-cased. A null consignment_id makes Integer.toString throw, which
     * returns false.
     */
    public boolean updateConsignment(Integer consignment_id, String reference_number, JSONObject meta_data) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("reference_number", reference_number.toUpperCase());
            // meta_data is declared as JSONObject, so the instanceof branch is the one taken; a
            // null meta_data fails the test and throws on toString.
            contentValues.put("consignment_metadata_dump", meta_data instanceof JSONObject ? JSONObjectInstrumentation.toString((JSONObject)meta_data) :meta_data.toString());

            // true means only that update did not throw, even when no row matched.
            SQLiteInstrumentation.update(db, "consignments", contentValues, "id = ? AND reference_number = ? COLLATE NOCASE", new String[]{Integer.toString(consignment_id), reference_number});

            return true;

        } catch (Exception e) {

            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return false;
    }




    /**
     * Inserts all rows inside one transaction: any exception skips setTransactionSuccessful, and
     * endTransaction in finally then rolls back every insert.
     */
    public boolean insertAllPrepareDRSConsignments(List<Consignment> all_consignments, String consignment_type) {

        SQLiteDatabase db = null;

        try {

            db = this.getWritableDatabase();
            Gson gson = new GsonBuilder().create();
            // The list is serialized once up front, so index i of this array is the JSON form of
            // all_consignments.get(i). The two must stay in the same order.
            JsonArray myCustomArray = gson.toJsonTree(all_consignments).getAsJsonArray();
            db.beginTransaction();

            for (int i = 0; i < all_consignments.size(); i++) {

                ContentValues contentValues = new ContentValues();
                Consignment consignment = all_consignments.get(i);
                contentValues.put("reference_number", consignment.getReference_number().toUpperCase());
                contentValues.put("service_type", consignment.getService_type_name());
                contentValues.put("bg_color", consignment.getBg_color());
                contentValues.put("consignment_type",consignment_type);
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
            // endTransaction runs only when the database was opened. If getWritableDatabase
            // throws, no transaction was started and none is ended.
            if (db != null) {
                db.endTransaction();
            }
        }

        return false;
    }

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
     * pickup_id is upper-cased before the exact match, so stored ids are expected to be upper-case
     * too.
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
     * Returns the number of rows removed from the table, or 0 on error.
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
     * A non-null query is appended after the NOCASE match, so it must begin with a connective such
     * as "AND ...".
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
     * query is appended verbatim and is not null-checked, so a null here produces the literal text
     * "null" in the SQL, which fails and returns an empty list.
     */
    public ArrayList<Consignment> getAllPrepareDRSConsignmentsForCurrentTime(String query) {

        ArrayList<Consignment> consignments_list = new ArrayList<>();

        try {

            SQLiteDatabase db = this.getReadableDatabase();

            Cursor res;

            String query_string = "select * from all_prepare_drs_consignment_table " + query;
            res = SQLiteInstrumentation.rawQuery(db, query_string, null);

            res.moveToFirst();

            // Column indexes are looked up once, before the loop, and reused for every row.
            int column_index = res.getColumnIndex("all_consignment_metadata_dump");
            int column_ref_index = res.getColumnIndex("reference_number");
            int column_index_priority = res.getColumnIndex("all_priority_sort_pos");

            JSONArray array = new JSONArray();

            while (res.isAfterLast() == false) {

                try {

                    // The stored metadata is the base object; reference_number and priority are
                    // then overwritten from their own columns.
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


            ArrayList<Consignment> prepareDrsList = RiderUtils.convertMetadataToPrepareDRSListDataObject(array);

            for(Consignment consignment : prepareDrsList){

                // Only consignments that pass the time-slot check are returned.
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
     * Null arguments leave their columns unchanged; reference_number is always rewritten in upper
     * case. The match ignores case, so every row with that reference number is updated.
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
     * Each row is matched by id together with its reference number. There is no transaction, so a
     * failure partway leaves the earlier updates in place.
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
     * The where clause has two placeholders but only one argument is bound, so SQLite rejects it.
     * The exception is logged and 0 is returned.
     */
    public Integer deleteConsignment(String reference_number, String query) {

        int flag = 0;

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            if (query == null) {

                flag = SQLiteInstrumentation.delete(db, "consignments", "id = ? AND reference_number = ? COLLATE NOCASE", new String[]{reference_number.toUpperCase()});

            } else {

                String query_string = "id = ? AND reference_number = ? COLLATE NOCASE " + query;
                flag =  SQLiteInstrumentation.delete(db, "consignments", query_string, new String[]{reference_number.toUpperCase()});

            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return flag;
    }

    /**
     * Deletes every row with this reference number, ignoring case, and returns how many were
     * removed.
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
     * The task id is bound as given, without upper-casing; COLLATE NOCASE makes the match ignore
     * case.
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

}
