/*
 * Turns FileWriteEvent objects into rows of a '~'-separated CSV event log. The target path comes
 * from the CURRENT_EVENT_FILE_PATH preference, and the database's active event record overrides it
 * when there is one. Each call opens the file, appends rows and closes it again. Events that
 * arrive while no path is known wait in an in-memory queue. That queue is drained, oldest first,
 * at the start of the next call that finds a path. A bulk of consignments or pickup tasks becomes
 * one primary row built in a switch on the event type, followed by one row for each further item.
 */
package com.garlafen.dtdc.riderapp.filewriter;

import android.content.Context;
import android.util.Log;

import com.opencsv.CSVWriter;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.events.FileWriteEvent;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.BulkPickupArray;
import com.garlafen.dtdc.riderapp.models.CachedLocation;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.EventFileObject;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.service.GPSTrackerService;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pending queue belongs to the instance, so events queued here are flushed only by a later
 * write through the same instance.
 */
public class EventsFileWriter {

    private Context context;
    /**
     * Fetched once from the application at construction and asked for the active event file on
     * every write.
     */
    private DBHelper dbHelper = null;
    // Events that arrive before the first event file exists, written into it once it does.
    private final List<FileWriteEvent> pending = new ArrayList<>();

    public EventsFileWriter(Context context) {
        this.context = context;
        dbHelper = RiderApplication.getDbHelper();
    }

    /**
     * Appends one CSV row for the event, plus one row per extra consignment or pickup task in a
     * bulk. Rows are '~'-separated with '"' quoting, and a new file gets a 25-column header. An
     * empty path keeps the event until a later call finds a file. Any failure is printed and
     * swallowed, so the event is lost without notice.
     */
    public void writeEventToFile(FileWriteEvent event) {

        // The empty-string default means no file is known yet, which sends the event to the
        // pending queue below.
        String filePath = RiderUtils.getSharedPrefs(context).getString("CURRENT_EVENT_FILE_PATH", "");

        //Get the active event file from DB
        EventFileObject eventFileObject = dbHelper.getActiveEvent();
        // An active record from the database takes precedence over the stored preference path.
        if (eventFileObject != null) {
            filePath = eventFileObject.getFilePath();
        }

        Log.d("hello", "file path is: " + filePath);

        if (!filePath.equals("")) {
            // Queued events are written before the current one so rows stay in arrival order. Each
            // is removed before its recursive call, so that call sees a shorter queue and, with
            // the path still set, writes rather than re-queueing.
            while (!pending.isEmpty()) {
                writeEventToFile(pending.remove(0));
            }
            CSVWriter csvWriter = null;
            File csvFile = new File(filePath);
            try {

                // mkdir creates only the last directory level of the parent path. Its result is
                // only logged.
                if (!csvFile.exists()) {
                    Log.d("hello", "make dirs for writing file was: " + csvFile.getParentFile().mkdir() + " for " + csvFile.getParentFile().getPath());
                } else {
                    Log.d("hello", "file directory exists");
                }

                // An existing regular file is opened in append mode and gets no header. Otherwise
                // a new file is created and the header is written first. A path naming a directory
                // makes FileWriter throw, and the row is lost in the catch.
                if (csvFile.exists() && !csvFile.isDirectory()) {
                    FileWriter fileWriter = new FileWriter(filePath, true);
                    csvWriter = new CSVWriter(fileWriter, '~', '"');
                } else {
                    csvWriter = new CSVWriter(new FileWriter(filePath), '~', '"');
                    // These 25 names fix the column order, and both data1 and data21 below must
                    // list their values in exactly this order.
                    String[] header = {"event_timestamp", "timezone", "app_version", "sdk_version", "device_type", "device_id",
                            "device_imei", "worker_id", "event_name", "lat", "lng", "accuracy", "speed", "battery_level",
                            "app_transaction_id", "reference_number", "bulk_id", "km_reading", "is_retained", "empty_column1",
                            "empty_column2", "empty_column3", "empty_column4", "data", "location_captured_at"};
                    csvWriter.writeNext(header);
                }

                // The variables below start at placeholder values: "-1" for unknown numbers and ""
                // for unknown identifiers. Numeric ones are turned into strings only if they
                // changed, after the switch.
                String event_timestamp = event.getEventTimestamp();
                String timezone = RiderUtils.getTimezone();
                int app_version = RiderUtils.getAppVersionCode(context);
                String app_version_string = "";
                int sdk_version = RiderUtils.getDeviceSDKVersion();
                String sdk_version_string = "";
                String device_type = "android";
                String device_id = RiderUtils.getDeviceUniqueId(context);
                String device_imei = RiderUtils.getDeviceImei(context);
                // The rider id saved at login, or "" if none has been saved.
                String worker_id = RiderUtils.getSharedPrefs(context).getString("RIDER_ID", "");
                String event_name = "";
                double lat = -1;
                String lat_string = "-1";
                double lng = -1;
                String lng_string = "-1";
                float accuracy = -1;
                String accuracy_string = "-1";
                float speed = -1;
                String speed_string = "-1";
                // Read from a static field of the GPS service. The value -1 stays as the string
                // "-1".
                int battery_level = GPSTrackerService.batteryLevel;
                String battery_level_string = "-1";
                String app_transaction_id = "";
                String reference_number = "";
                String bulk_id = "";
                String km_reading = "-1";
                String is_retained = "-1";
                // The first two spare columns carry manufacturer and model. The other two stay
                // empty.
                String empty_column1 = RiderUtils.getDeviceManufacturer();
                String empty_column2 = RiderUtils.getDeviceModel();
                String empty_column3 = "";
                String empty_column4 = "";
                String data = "{}";
                String location_captured_at = "-1";

                CachedLocation cachedLocation = event.getCachedLocation();
                long location_timestamp = 0;
                if (cachedLocation != null) {
                    // A location is used only when both coordinates are non-zero. For example, lat
                    // 0.0 with lng 77.5 leaves lat, lng, accuracy, speed and location_captured_at
                    // all at "-1".
                    if (cachedLocation.getLat() != 0 && cachedLocation.getLng() != 0) {
                        location_timestamp = cachedLocation.getTimestamp();
                        lat = cachedLocation.getLat();
                        lng = cachedLocation.getLng();
                        accuracy = cachedLocation.getAccuracy();
                        speed = cachedLocation.getSpeed();
                    }
                }

                // The capture time is written only when non-zero. A location with coordinates but
                // timestamp 0 fills lat/lng while location_captured_at stays "-1".
                if (location_timestamp != 0)
                    location_captured_at = String.valueOf(location_timestamp);

                BulkArray bulkArray = event.getBulkArray();
                BulkPickupArray bulkPickupArray = event.getBulkPickupArray();

                // A null bulk or null list leaves these at null. Every later use checks for null
                // before reading them.
                List<Consignment> consignmentList = null;
                if (bulkArray != null) {
                    if (bulkArray.getConsignments() != null)
                        consignmentList = bulkArray.getConsignments();
                }

                List<PickupTask> pickupTaskList = null;
                if (bulkPickupArray != null) {
                    if (bulkPickupArray.getPickupTasks() != null)
                        pickupTaskList = bulkPickupArray.getPickupTasks();
                }

                // Matching here is exact and case-sensitive. An unknown type leaves event_name ""
                // yet still writes a row. A null type makes the String switch throw, and the catch
                // drops the event.
                switch (event.getEventType()) {
                    case "gps": {
                        event_name = "gps";
                        break;
                    }
                    // Only the first consignment fills the primary row. Later consignments become
                    // extra rows after the switch. A delivered primary row always has is_retained
                    // "0".
                    case "delivered": {
                        event_name = "delivered";
                        if (bulkArray != null) {
                            if (consignmentList != null && consignmentList.size() > 0) {
                                Consignment consignment = consignmentList.get(0);
                                app_transaction_id = consignment.getTransaction_id();
                                reference_number = consignment.getReference_number();
                                bulk_id = bulkArray.getBulk_id();
                                is_retained = "0";
                            }
                        }
                        break;
                    }
                    // Pickup success fills the ids and bulk id from the first task. is_retained
                    // stays "-1" because pickups carry no retained flag.
                    case "success": {
                        event_name = "success";
                        if (bulkPickupArray != null) {
                            if (pickupTaskList != null && pickupTaskList.size() > 0) {
                                PickupTask pickupTask = pickupTaskList.get(0);
                                app_transaction_id = pickupTask.getTransaction_id();
                                reference_number = pickupTask.getTask_reference_number();
                                bulk_id = bulkPickupArray.getBulk_id();
                            }
                        }
                        break;
                    }
                    // Both branches fill the same ids and bulk id. Only is_retained differs, "1"
                    // when the bulk is marked retained and "0" otherwise.
                    case "attempted": {
                        event_name = "attempted";
                        if (bulkArray != null) {
                            if (consignmentList != null && consignmentList.size() > 0) {
                                if (bulkArray.getIs_retained()) {
                                    Consignment consignment = consignmentList.get(0);
                                    app_transaction_id = consignment.getTransaction_id();
                                    reference_number = consignment.getReference_number();
                                    is_retained = "1";
                                    bulk_id = bulkArray.getBulk_id();
                                } else {
                                    Consignment consignment = consignmentList.get(0);
                                    app_transaction_id = consignment.getTransaction_id();
                                    reference_number = consignment.getReference_number();
                                    is_retained = "0";
                                    bulk_id = bulkArray.getBulk_id();
                                }
                            }
                        }
                        break;
                    }

                    // Fills transaction id, task reference and bulk id from the first pickup task,
                    // the same fields as success.
                    case "pickup_attempted": {
                        event_name = "pickup_attempted";
                        if (bulkPickupArray != null) {
                            if (pickupTaskList != null && pickupTaskList.size() > 0) {
                                PickupTask pickupTask = pickupTaskList.get(0);
                                app_transaction_id = pickupTask.getTransaction_id();
                                reference_number = pickupTask.getTask_reference_number();
                                bulk_id = bulkPickupArray.getBulk_id();
                            }
                        }

                        if (bulkPickupArray != null) {
                            if (pickupTaskList != null && pickupTaskList.size() > 0) {
                                PickupTask pickupTask = pickupTaskList.get(0);
                                app_transaction_id = pickupTask.getTransaction_id();
                                reference_number = pickupTask.getTask_reference_number();
                                bulk_id = bulkPickupArray.getBulk_id();
                            }
                        }
                        break;
                    }
                    // An acceptance records ids only. bulk_id stays "" and is_retained stays "-1",
                    // and the extra rows below match this.
                    case "accepted": {
                        event_name = "accepted";
                        if (bulkArray != null) {
                            if (consignmentList != null && consignmentList.size() > 0) {
                                Consignment consignment = consignmentList.get(0);
                                app_transaction_id = consignment.getTransaction_id();
                                reference_number = consignment.getReference_number();
                            }
                        }
                        break;
                    }
                    case "pickup_accepted": {
                        event_name = "pickup_accepted";
                        if (bulkPickupArray != null) {
                            if (pickupTaskList != null && pickupTaskList.size() > 0) {
                                PickupTask pickupTask = pickupTaskList.get(0);
                                app_transaction_id = pickupTask.getTransaction_id();
                                reference_number = pickupTask.getTask_reference_number();
                            }
                        }
                        break;
                    }
                    // Adding a consignment records the same fields as acceptance: ids without a
                    // bulk id or retained flag.
                    case "add_consignment": {
                        event_name = "add_consignment";
                        if (bulkArray != null) {
                            if (consignmentList != null && consignmentList.size() > 0) {
                                Consignment consignment = consignmentList.get(0);
                                app_transaction_id = consignment.getTransaction_id();
                                reference_number = consignment.getReference_number();
                            }
                        }
                        break;
                    }
                    // Outstation scans record only the reference number. The transaction id stays
                    // "" in this row and in the extra rows.
                    case "outstation_scan": {
                        event_name = "outstation_scan";
                        if (bulkArray != null) {
                            if (consignmentList != null && consignmentList.size() > 0) {
                                Consignment consignment = consignmentList.get(0);
                                reference_number = consignment.getReference_number();
                            }
                        }
                        break;
                    }
                    // The km value comes from the event itself. For every other type the
                    // km_reading column stays "-1".
                    case "kmstart": {
                        event_name = "kmstart";
                        km_reading = event.getValue();
                        break;
                    }
                    case "kmend": {
                        event_name = "kmend";
                        km_reading = event.getValue();
                        break;
                    }
                    // Duty, login and connectivity state events carry only their name plus the
                    // shared device and location columns.
                    case "onduty": {
                        event_name = "onduty";
                        break;
                    }
                    case "offduty": {
                        event_name = "offduty";
                        break;
                    }
                    case "login": {
                        event_name = "login";
                        break;
                    }
                    case "logout": {
                        event_name = "logout";
                        break;
                    }
                    case "gps_state_off": {
                        event_name = "gps_state_off";
                        break;
                    }
                    case "gps_state_on": {
                        event_name = "gps_state_on";
                        break;
                    }
                    case "internet_state_on": {
                        event_name = "internet_state_on";
                        break;
                    }
                    case "internet_state_off": {
                        event_name = "internet_state_off";
                        break;
                    }
                }

                // A version of 0 is written as an empty string rather than "0". Other values
                // become their decimal string, for example 42 becomes "42".
                if (app_version != 0) {
                    app_version_string = String.valueOf(app_version);
                }

                if (sdk_version != 0) {
                    sdk_version_string = String.valueOf(sdk_version);
                }

                // Coordinates are compared exactly with -1. For example, lat 12.97 becomes
                // "12.97", while an unchanged -1 keeps the placeholder "-1".
                if (lat != -1) {
                    lat_string = String.valueOf(lat);
                }

                if (lng != -1) {
                    lng_string = String.valueOf(lng);
                }

                if (accuracy != -1) {
                    accuracy_string = String.valueOf(accuracy);
                }

                if (speed != -1) {
                    speed_string = String.valueOf(speed);
                }

                if (battery_level != -1) {
                    battery_level_string = String.valueOf(battery_level);
                }

                // The primary row, in header order, is written before any extra rows for the rest
                // of the bulk.
                String[] data1 = {event_timestamp, timezone, app_version_string, sdk_version_string, device_type,
                        device_id, device_imei, worker_id, event_name, lat_string, lng_string, accuracy_string, speed_string,
                        battery_level_string, app_transaction_id, reference_number, bulk_id, km_reading,
                        is_retained, empty_column1, empty_column2, empty_column3, empty_column4, data, location_captured_at};

                csvWriter.writeNext(data1);
                Log.d("hello", "writing values to file: " + Arrays.toString(data1));

                // Consignment events with more than one consignment get one more row per
                // consignment after the first. For example, delivered with 3 consignments writes
                // the primary row plus rows for items 1 and 2, giving 3 rows in total.
                if ((event.getEventType().equalsIgnoreCase("delivered") || event.getEventType().equalsIgnoreCase("attempted")
                        || event.getEventType().equalsIgnoreCase("accepted") || event.getEventType().equalsIgnoreCase("add_consignment")
                        || event.getEventType().equalsIgnoreCase("outstation_scan")) && bulkArray != null && consignmentList != null && consignmentList.size() > 1) {
                    // Extra rows reuse every shared column from the primary row and change only
                    // the transaction id, reference, bulk id and retained flag.
                    List<String[]> data2 = new ArrayList<>();
                    for (int i = 1; i < consignmentList.size(); i++) {
                        Consignment consignment = consignmentList.get(i);
                        String app_transaction_id1 = consignment.getTransaction_id();
                        String reference_number2 = consignment.getReference_number();
                        String bulk_id2 = bulkArray.getBulk_id();
                        Log.d("hello", "hello bulk if: " + bulk_id2);
                        // The retained flag comes from the bulk for every extra row, so delivered
                        // and attempted rows get "1" whenever the bulk is marked retained.
                        String is_retained2 = "0";
                        if (bulkArray.getIs_retained())
                            is_retained2 = "1";
                        // These three types blank bulk_id and reset is_retained to "-1", matching
                        // what their primary rows hold.
                        if (event.getEventType().equalsIgnoreCase("accepted") || event.getEventType().equalsIgnoreCase("add_consignment")
                                || event.getEventType().equalsIgnoreCase("outstation_scan")) {
                            bulk_id2 = "";
                            is_retained2 = "-1";
                        }
                        // Matches the outstation primary row, which carries no transaction id.
                        if (event.getEventType().equalsIgnoreCase("outstation_scan")) {
                            app_transaction_id1 = "";
                        }
                        String[] data21 = {event_timestamp, timezone, app_version_string, sdk_version_string, device_type,
                                device_id, device_imei, worker_id, event_name, lat_string, lng_string, accuracy_string, speed_string,
                                battery_level_string, app_transaction_id1, reference_number2, bulk_id2, km_reading,
                                is_retained2, empty_column1, empty_column2, empty_column3, empty_column4, data, location_captured_at};
                        data2.add(data21);
                        Log.d("hello", "writing values to file: " + Arrays.toString(data21));
                    }
                    // All extra rows are written in one call after the loop, in list order.
                    csvWriter.writeAll(data2);
                } else if ((event.getEventType().equalsIgnoreCase("success") || event.getEventType().equalsIgnoreCase("pickup_attempted")
                        || event.getEventType().equalsIgnoreCase("pickup_accepted"))
                        && bulkPickupArray != null && pickupTaskList != null && pickupTaskList.size() > 1) {
                    // Same idea for pickup bulks: one extra row per task after the first, using
                    // each task's own transaction id and task reference.
                    List<String[]> data2 = new ArrayList<>();
                    for (int i = 1; i < pickupTaskList.size(); i++) {
                        PickupTask pickupTask = pickupTaskList.get(i);
                        String app_transaction_id1 = pickupTask.getTransaction_id();
                        String reference_number2 = pickupTask.getTask_reference_number();
                        String bulk_id2 = bulkPickupArray.getBulk_id();
                        Log.d("hello", "hello bulk if: " + bulk_id2);
                        // Pickup rows never carry a retained flag, so every extra row gets "-1".
                        String is_retained2 = "-1";
                        // Matches the pickup_accepted primary row, which has no bulk id.
                        if (event.getEventType().equalsIgnoreCase("pickup_accepted")) {
                            bulk_id2 = "";
                            is_retained2 = "-1";
                        }
                        String[] data21 = {event_timestamp, timezone, app_version_string, sdk_version_string, device_type,
                                device_id, device_imei, worker_id, event_name, lat_string, lng_string, accuracy_string, speed_string,
                                battery_level_string, app_transaction_id1, reference_number2, bulk_id2, km_reading,
                                is_retained2, empty_column1, empty_column2, empty_column3, empty_column4, data, location_captured_at};
                        data2.add(data21);
                        Log.d("hello", "writing values to file: " + Arrays.toString(data21));
                    }
                    csvWriter.writeAll(data2);
                }

                // Closing flushes this call's rows to the file. The next call reopens it in append
                // mode.
                csvWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no file path known, the event is kept in memory and written at the start of the
            // next call that finds a path. It is lost if the instance is discarded first.
            pending.add(event);
        }
    }
}
