package com.garlafen.dtdc.riderapp.db_helpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.garlafen.dtdc.riderapp.models.BatteryIntervalObject;
import com.garlafen.dtdc.riderapp.models.DeliveryProcessValue;
import com.garlafen.dtdc.riderapp.models.DeveloperSettingsDB;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a sub class of SQLiteOpenHelper and it is used to perform
 * queries data base related operations
 */

@Instrumented
public class DBHelper extends SQLiteOpenHelper {

    public ArrayList<String> dbTables;
    public SQLiteDatabase sqLiteDatabase;

    public ArrayList<DeliveryProcessValue> getDeliveryProcessValues(String where) {
        ArrayList<DeliveryProcessValue> values = new ArrayList<>();
        try {
            String query;
            Cursor cursor;
            SQLiteDatabase db = this.getReadableDatabase();
            if (where != null) {
                // The where text is appended as-is, so callers pass the whole clause including the
                // "where" keyword. A caller's filter sorts names descending, while the
                // default-type fallback sorts them ascending.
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

    public DeliveryProcessValue getDeliveryProcessValue(String key, String default_value) {
        DeliveryProcessValue value = null;
        try {
            String query;
            Cursor cursor;
            SQLiteDatabase db = this.getReadableDatabase();

            query = "select * from deliver_process WHERE delivery_process_service_type = ? AND name = ?";
            // The key is bound to delivery_process_service_type and default_value to name, so this
            // looks up that name under the given service type.
            cursor = SQLiteInstrumentation.rawQuery(db, query, new String[]{key, default_value});
            // If the service type has no row for this name, the same name is looked up under the
            // default service type instead.
            if (cursor.getCount() == 0) {
                query = "select * from deliver_process where delivery_process_service_type = 'DELIVERY_PROCESS_SERVICE_TYPE_DEFAULT' AND name = ?";
                cursor = SQLiteInstrumentation.rawQuery(db, query, new String[]{default_value});
            }
            cursor.moveToFirst();
            // Each matching row overwrites value, so if several rows match, the last row read
            // wins. The result is null when nothing matches or the query fails.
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

    public boolean serviceTypeValuesExist(String service_type) {
        boolean exists = false;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Counts only the rows of the given service type. Any error is logged and reported as
            // false.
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

    public void flushDB() {
        try {
            // This runs before the loop, which reads dbTables.
            createTableList();
            // Reuses the cached writable handle in the field and opens it only on first use.
            if (sqLiteDatabase == null) {
                sqLiteDatabase = this.getWritableDatabase();
            }
            for (int i = 0; i < dbTables.size(); i++) {
                // A null where clause deletes every row but keeps the table and its schema.
                SQLiteInstrumentation.delete(sqLiteDatabase, dbTables.get(i), null, null);
                Log.d("hello", "Deleting table from: " + dbTables.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void flushDBOrgSwitch() {
        try {
            // This local list hides the dbTables field. An org switch clears only these three
            // tables, and the field list is left unchanged.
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
     * Takes the caller's handle, so the delete joins any transaction the caller has open, as
     * insertBatteryIntervals relies on.
     */
    public void flushAppConfigurationTables(SQLiteDatabase db, String tableName) {
        try {
            SQLiteInstrumentation.delete(db, tableName, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void flushConsignmentsTable() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            SQLiteInstrumentation.delete(db, "consignments", null, null);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public Integer deleteEventFileEntry(String file_path, String extra_condition) {
        Integer code = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (extra_condition == null) {
                // COLLATE NOCASE matches the path without regard to ASCII case. The return value
                // is the number of rows deleted, or 0 on error.
                code = SQLiteInstrumentation.delete(db, "event_file_table", "file_path = ? COLLATE NOCASE", new String[]{file_path});
            } else {
                // extra_condition is appended after the path match, so it must begin with its own
                // connective, for example "AND ...".
                code = SQLiteInstrumentation.delete(db, "event_file_table", "file_path = ? COLLATE NOCASE " + extra_condition, new String[]{file_path});
            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return code;
    }

    public boolean insertBatteryIntervals(ArrayList<BatteryIntervalObject> intervals) {

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // The delete and every insert commit together. If anything throws, endTransaction runs
            // without setTransactionSuccessful and everything rolls back, so the previous
            // intervals stay in place.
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
            // Returns false only after the rollback. The finally block still ends the transaction.
            return false;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return true;
    }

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
                    // The column get_settings_interval maps to the GetSettings interval setter,
                    // not to one of the status intervals.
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

    public boolean insertDeveloperSetting(DeveloperSettingsDB developerSettingsDB) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            // A setting with a null or empty name is never stored.
            if (developerSettingsDB.getName() == null || RiderUtils.isEmpty(developerSettingsDB.getName())) {
                return false;
            }
            values.put("name", developerSettingsDB.getName());
            // A blank value is left out of the row. An update then keeps the stored value, and an
            // insert gets the column's default.
            if (developerSettingsDB.getValue() != null && !RiderUtils.isEmpty(developerSettingsDB.getValue())) {
                values.put("value", developerSettingsDB.getValue());
            }
            values.put("status", developerSettingsDB.getStatus());

            // sqlEscapeString quotes the name so it can sit in a literal where clause. Whether a
            // row already exists decides between insert and update.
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

    public boolean insertDeveloperSettings(ArrayList<DeveloperSettingsDB> developerSettingsDBS) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // One ContentValues is shared by all iterations. A value put for an earlier setting
            // stays in it when a later setting's value is blank.
            ContentValues values = new ContentValues();

            for (int i = 0; i < developerSettingsDBS.size(); i++) {
                DeveloperSettingsDB settingsDB = developerSettingsDBS.get(i);
                if (settingsDB.getName() == null || RiderUtils.isEmpty(settingsDB.getName())) {
                    // Entries with a blank name are skipped, and the rest of the list is still
                    // processed.
                    continue;
                }
                values.put("name", settingsDB.getName());
                if (settingsDB.getValue() != null && !RiderUtils.isEmpty(settingsDB.getValue())) {
                    values.put("value", settingsDB.getValue());
                }
                values.put("status", settingsDB.getStatus());

                if (getDeveloperSettings(" where name =  " + DatabaseUtils.sqlEscapeString(settingsDB.getName())).size() == 0) {
                    Log.d("hello", "inserting developer setting " + settingsDB.toString());
                    // Only new rows whose value is null get an empty string. An empty but non-null
                    // value is not replaced here.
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
     * The where text is appended verbatim and must include the "where" keyword. A null where
     * returns every row, and an error returns whatever was read so far.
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

            // Only the row count matters here, so rows are never read. An error leaves the result
            // false.
            isAnyDevelopmentSettingsPresent = cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return isAnyDevelopmentSettingsPresent;
    }

    public Integer flushAllPreparePRSPickupTasks() {
        Integer code = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Returns the number of rows deleted, or 0 if the delete fails.
            code = SQLiteInstrumentation.delete(db, "all_prepare_prs_task_table", null, null);
            Log.d("hello", "post deleting");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return code;
    }

     public boolean insertAllPreparePRSTasks(List<PickupTask> taskList, String isParent) {

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // The whole list is serialized once, before the transaction starts. Element i of
            // jsonArray corresponds to task i by index, which the loop relies on.
            JsonArray jsonArray = new GsonBuilder().create().toJsonTree(taskList).getAsJsonArray();

            // All inserts commit as one unit. An exception rolls back every row of this batch.
            db.beginTransaction();
            for (int i = 0; i < taskList.size(); i++) {
                ContentValues values = new ContentValues();
                PickupTask task = taskList.get(i);
                // Ids are stored upper-cased, so lookups should compare against upper-case ids.
                values.put("pickup_id", task.getId().toUpperCase());
                // The task's own pickup type goes into service_type, while the pickup_type column
                // gets the isParent argument.
                values.put("service_type", task.getPickup_type());
                values.put("bg_color", task.getBg_color());
                values.put("pickup_type", isParent);
                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();

                if (jsonObject != null) {
                    // The full JSON of the task is stored next to the extracted columns, so any
                    // task field can be rebuilt from this column alone.
                    values.put("all_pickup_metadata_dump", jsonObject.toString());
                }
                // The task's sorting_priority is copied as is into all_priority_sort_pos.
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
}
