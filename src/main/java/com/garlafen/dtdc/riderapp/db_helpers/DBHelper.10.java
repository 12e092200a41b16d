package com.garlafen.dtdc.riderapp.db_helpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.garlafen.dtdc.riderapp.models.BookingTaskDB;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.models.PickupTaskADMDB;
import com.garlafen.dtdc.riderapp.models.PickupTaskDB;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Returns the rows of all_prepare_prs_task_table as PickupTask objects. eventTime is appended
     * verbatim after the table name, so it must be a complete SQL clause such as a WHERE or ORDER
     * BY, or an empty string; passing null yields "... table null" and the query fails.
     */
    public List<PickupTask> getAllPreparePRSTasksForCurrentTime(String eventTime) {
        List<PickupTask> pickupTaskList = new ArrayList<PickupTask>();
        Cursor c = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // The clause is concatenated, not bound, so every part of eventTime must already be
            // valid SQL.
            String selectQuery = "select * from all_prepare_prs_task_table " + eventTime;
            c = SQLiteInstrumentation.rawQuery(db, selectQuery, null);
            c.moveToFirst();
            // getColumnIndex returns -1 when a column is absent; that makes each row's read throw
            // inside the inner try, so the row is skipped rather than the whole call failing.
            int metadata_data_dump_index = c.getColumnIndex("all_pickup_metadata_dump");
            int pickup_id_dump_index = c.getColumnIndex("pickup_id");
            int priority_sort_pos_index = c.getColumnIndex("all_priority_sort_pos");
            JSONArray jsonArrayTasks = new JSONArray();
            while (!c.isAfterLast()) {
                try {
                    // Each row's stored metadata JSON is the base object, and id and priority are
                    // laid over it, overwriting any keys of the same name in the dump.
                    JSONObject eachRowMetaDataJSONObj = new JSONObject(c.getString(metadata_data_dump_index));
                    eachRowMetaDataJSONObj.put("id", c.getString(pickup_id_dump_index));
                    eachRowMetaDataJSONObj.put("priority", c.getInt(priority_sort_pos_index));
                    jsonArrayTasks.put(eachRowMetaDataJSONObj);
                } catch (Exception j) {
                    j.printStackTrace();
                }
                c.moveToNext();
            }
            // The cursor is closed here and again after the try; the second close covers the
            // normal path only, because the outer catch returns before reaching it.
            c.close();
            pickupTaskList = RiderUtils.convertMetadataToPreparePRSPickupTaskListDataObject(jsonArrayTasks);
        }catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            // On any failure the list built so far is returned, which is the empty list unless the
            // conversion itself already succeeded.
            return pickupTaskList;
        }
        // A cursor that is already closed can be closed again, so this second close is harmless
        // after the one inside the try.
        try {
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return pickupTaskList;
    }

    /**
     * Reads pickuptasks into PickupTaskDB objects. A null eventTime reads every row; otherwise it
     * is appended as a raw SQL clause after the table name.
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
                    // The id column is read as text and parsed, so a null or non-numeric id throws
                    // and the row is silently skipped by the empty catch.
                    task.setDbId(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
                    task.setReferenceNumber(c.getString(c.getColumnIndex("pickup_id")));
                    task.setTaskId(c.getString(c.getColumnIndex("task_id")));
                    // A null dump makes Gson return null metadata rather than throw, so such a row
                    // is still added.
                    task.setMetaData(gson.fromJson(c.getString(c.getColumnIndex("pickuptask_metadata_dump")), JsonObject.class));
                    task.setCreatedAt(c.getLong(c.getColumnIndex("created_at")));
                    task.setStatus(c.getString(c.getColumnIndex("status")));
                    task.setStatus(c.getString(c.getColumnIndex("status")));
                    // arrival_time_adm is read with getLong, which gives 0 for a SQL NULL, so rows
                    // never given an arrival time read back as 0.
                    task.setArrival_time(c.getLong(c.getColumnIndex("arrival_time_adm")));
                    tasks.add(task);
                } catch (Exception p) {

                }
                c.moveToNext();
            }
            // If the query or the mapping loop throws before this point, the cursor stays open and
            // only the partial list is returned.
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return tasks;
    }

    /**
     * Same as getAllPickupTasks but for pickuptasks_adm, whose metadata column is named
     * pickuptask_adm_metadata_dump.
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
     * Reads online_booking; its reference number comes from booking_id, and no arrival time is
     * mapped.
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
     * Matches rows case-insensitively on task_id. A null taskId is neither written nor bound, and
     * binding null makes the update throw, so the call then returns false.
     */
    public boolean updatePickupTask(String taskId, JsonObject metaData) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues valuesToUpdate = new ContentValues();
            if (taskId != null)
                valuesToUpdate.put("task_id", taskId);
            if (metaData != null)
                valuesToUpdate.put("pickuptask_metadata_dump", metaData.toString());
            // db is declared as SQLiteDatabase, so the instanceof check is true for every non-null
            // db and the instrumented update always runs.
            if (!(db instanceof SQLiteDatabase)) {
                db.update("pickuptasks", valuesToUpdate, "task_id = ? COLLATE NOCASE", new String[] { taskId });
            } else {
                SQLiteInstrumentation.update(
                        (SQLiteDatabase)db,"pickuptasks", valuesToUpdate, "task_id = ? COLLATE NOCASE", new String[] { taskId });
            }
            // true means no exception occurred, not that any row matched; an unknown taskId
            // updates nothing and still returns true.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return false;

        }
    }

    /**
     * Partial update: each null argument leaves its column unchanged, so a column cannot be
     * cleared to NULL through this method.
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
     * Deletes by pickup_id, matched case-insensitively. A non-null selectStatus is appended raw
     * after the match, so it must start with a connector such as AND. A null referenceNumber
     * throws on toUpperCase and the method returns 0.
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
        // Returns the number of rows deleted, or 0 on any failure, so 0 does not separate "no
        // match" from "error".
        return numRows;
    }

    /**
     * Inserts into pickuptasks. metaData must be non-null, or toString throws and the method
     * returns false. pickup_id is stored upper-cased, and a null defaultPos is stored as 0.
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
            // created_at comes from getDateTime and is later read back with getLong, so the two
            // must agree on a numeric format.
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
                // insert reports failure as -1 rather than throwing, and that result is ignored,
                // so a constraint failure still returns true.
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
     * Same as insertPickupTask but targets pickuptasks_adm and writes no is_adm column.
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
     * Inserts into online_booking. booking_id is upper-cased and a null metaData makes the call
     * return false.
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
     * Sets is_sms_synced on the transaction rows whose transaction_id matches case-insensitively;
     * rewriting transaction_id with the same value leaves it unchanged.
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
            // Unlike the NOCASE updates, this comparison is case-sensitive against the upper-cased
            // id, so only task_id values stored in upper case are found. A null taskId throws, and
            // the method returns false.
            long count = DatabaseUtils.queryNumEntries(db, "pickuptasks", "task_id = ?", new String[]{taskId.toUpperCase()});
            // Casting to int before comparing would only matter above Integer.MAX_VALUE rows.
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
     * Returns the first pickuptasks row whose arrival_time_adm is greater than 1, or null. With no
     * ORDER BY, which row comes first is unspecified when several rows match.
     */
    public PickupTaskDB getRunningTask() {
        PickupTaskDB activeTask = null;
        Cursor c = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // "> 1" excludes the 0 stored or read back for rows never given an arrival time.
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

        // Null means no running task was found, or that reading it failed.
        return activeTask;
    }
}
