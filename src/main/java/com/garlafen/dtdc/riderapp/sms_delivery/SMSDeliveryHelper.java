/*
 * Turns rider transactions that still await SMS syncing into CSV-encoded text messages and queues
 * them for a sending service. syncSMS goes ahead only while offline and holding SEND_SMS
 * permission, then calls onSmsClick. onSmsClick gathers pending bulk groups through
 * getTransactions, encodes each with prepareBulkElement and csvStringify, and adds the result to a
 * string set kept in shared preferences under SMS_TO_BE_DELIVERED. After that set is committed,
 * each queued consignment's transaction is marked synced in the database and SMSIntentService is
 * started, so the database and shared preferences are the only state the methods share.
 */
package com.garlafen.dtdc.riderapp.sms_delivery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.opencsv.CSVWriter;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.Transaction;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SMSDeliveryHelper {

    /**
     * Values written to and matched against the is_sms_synced column; SYNCED_FALSE marks rows
     * still to be sent.
     */
    public static final int    SYNCED_FALSE        = 0;
    public static final int    SYNCED_TRUE         = 1;
    /**
     * Shared-preference key of the string set in which onSmsClick accumulates encoded messages.
     */
    public static final String SMS_TO_BE_DELIVERED = "sms_to_be_delivered";

    /**
     * Does nothing for a null activity or while a network connection exists. Without SEND_SMS it
     * shows a toast and requests the permission with request code 0, and the caller must invoke
     * this again after it is granted, since nothing here retries.
     */
    public static void syncSMS(Activity activity) {
        if (activity == null) return;
        if (RiderUtils.isNetworkConnected(activity)) return;
        if (ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity, activity.getString(R.string.sms_permission_not_available), Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SEND_SMS}, 0);
        } else {
            // This query only decides which toast appears; the messages themselves come from
            // getTransactions, which groups by bulk id and also filters on the rider's org_id.
            ArrayList<Transaction> transactions = RiderApplication.getDbHelper().getAllTransactions("where (is_sms_synced = '" + SYNCED_FALSE + "') " +
                    "AND (transaction_type =  'Delivered' OR transaction_type =  'Undelivered')");
            if (transactions.size() > 0) {
                if (onSmsClick(activity)) {
                    Toast.makeText(activity, "SMS sync started", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "SMS sync failed", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "No SMS to sync", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Tells whether the messages were queued and the sending service started.
     */
    private static boolean onSmsClick(Context context) {
        // Checked again here so that a missing permission yields false before anything is queued
        // or marked synced.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        List<List<String>> bulkArrayOfArrayList;
        List<String> bulkObjectList = new ArrayList<>();
        List<String> metadata;
        List<List<String>> consignmentarrayOfarrayList;

        // The set returned by SharedPreferences is copied because it must not be modified in
        // place; editing it directly can keep the commit below from persisting the new entries.
        Set<String> smsSet = new HashSet<>(RiderUtils.getSharedPrefs(context).getStringSet(SMS_TO_BE_DELIVERED, new HashSet<String>()));
        try {
            List<BulkArray> bulkArrayList = getTransactions();
            for (BulkArray bulkArray : bulkArrayList) {
                // Each outer row is the constant "1", the stored org id and rider code (empty
                // strings if never saved), and the inner CSV line of the bulk's metadata. Encoding
                // that row again turns the inner line, which holds commas and a line break, into
                // one quoted field.
                bulkObjectList.add("1");
                bulkObjectList.add(RiderUtils.getSharedPrefs(context).getString("USER_LOGIN_ORG_ID", ""));
                bulkObjectList.add(RiderUtils.getSharedPrefs(context).getString("RIDER_CODE", ""));

                metadata = prepareBulkElement(bulkArray);
                consignmentarrayOfarrayList = new ArrayList<>();
                consignmentarrayOfarrayList.add(metadata);
                String bulkObjectforRow = csvStringify(consignmentarrayOfarrayList, false);
                bulkObjectList.add(bulkObjectforRow);

                bulkArrayOfArrayList = new ArrayList<>();
                bulkArrayOfArrayList.add(bulkObjectList);
                String bulkObject = csvStringify(bulkArrayOfArrayList, true);

                // The set already ignores duplicates, so a message identical to one queued by an
                // earlier call is stored once.
                if (!smsSet.contains(bulkObject)) {
                    smsSet.add(bulkObject);
                }
                // bulkObjectList is shared across iterations, so it must be emptied or the next
                // bulk's row would start with this bulk's fields.
                consignmentarrayOfarrayList.clear();
                bulkObjectList.clear();
            }
            //smsSet will be non null always in this scenario
            RiderUtils.getSharedPrefEditor(context).putStringSet(SMS_TO_BE_DELIVERED, smsSet).commit();
            // Marks by transaction id each consignment that was queued, so later calls do not
            // rebuild the same messages.
            for (BulkArray bulkArray : bulkArrayList) {
                for (Consignment consignment : bulkArray.getConsignments()) {
                    RiderApplication.getDbHelper().updateTransaction(SYNCED_TRUE, consignment.getTransaction_id());
                }
            }
            context.startService(new Intent(context, SMSIntentService.class));
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * For each pending bulk id of the rider's org, the first transaction's metadata becomes a
     * BulkArray template. Each transaction is matched to a template consignment by reference
     * number, or gets a new Consignment, and is stamped with its own reference number and
     * transaction id. A bulk whose metadata converts to null is left out.
     */
    private static List<BulkArray> getTransactions() {
        ArrayList<BulkArray> bulkArrayList = new ArrayList<>();
        ArrayList<String> bulkId_arraylist = RiderApplication.getDbHelper().getAllBulkIds("where (is_sms_synced =  '" + SYNCED_FALSE + "') AND org_id = '" + RiderApplication.getDbHelper().getRider(null).getOrg_id() + "'");
        if (bulkId_arraylist.size() > 0) {
            bulkArrayList = new ArrayList<>();
            for (String bulkId : bulkId_arraylist) {
                String selectQuery = "where (bulk_id = '" + bulkId + "') AND (is_sms_synced =  '" + SYNCED_FALSE + "')";
                ArrayList<Transaction> transaction_arraylist = RiderApplication.getDbHelper().getAllTransactions(selectQuery);
                if (transaction_arraylist.size() > 0) {
                    JsonObject metadata = transaction_arraylist.get(0).getMetaData();
                    BulkArray bulkArray = RiderUtils.convertMetadataToUpdateStatusPostObject(metadata);
                    ArrayList<Consignment> consignmentArrayList = new ArrayList<>();
                    for (Transaction transaction : transaction_arraylist) {
                        if (bulkArray != null) {
                            ArrayList<Consignment> postConsignmentArrayList = bulkArray.getConsignments();
                            Consignment newReferenceObj = new Consignment();
                            for (Consignment consignment : postConsignmentArrayList) {
                                // The loop does not stop at a match, so when several consignments
                                // share a reference number the last one is used.
                                if (transaction.getReferenceNumber().equals(consignment.getReference_number())) {
                                    newReferenceObj = consignment;
                                }
                            }
                            newReferenceObj.setReference_number(transaction.getReferenceNumber());
                            newReferenceObj.setTransaction_id(transaction.getTransactionId());
                            consignmentArrayList.add(newReferenceObj);
                        }
                    }
                    if (bulkArray != null) {
                        bulkArrayList.add(createNewBulkArrayObject(bulkArray, consignmentArrayList));
                    }
                }
            }
        }
        return bulkArrayList;
    }

    /**
     * Produces the seven metadata fields in order: base-36 timestamp, status letter, reason id,
     * latitude, longitude, embedded consignment CSV and retained flag.
     */
    private static List<String> prepareBulkElement(BulkArray bulkObject) {
        List<String> metadata = new ArrayList<>();
        List<String> consignmentsName;
        List<List<String>> consignmentName = new ArrayList<>();
        for (Consignment consignment : bulkObject.getConsignments()) {
            consignmentsName = new ArrayList<>();
            List<List<String>> transaction = new ArrayList<>();
            consignmentsName.add(consignment.getReference_number());
            consignmentsName.add(consignment.getTransaction_id());
            consignmentName.add(consignmentsName);

        }

        // Each consignment yields one CSV line of reference number and transaction id, so two
        // consignments give "R1,T1" and "R2,T2" on separate lines inside a single field.
        String consignmentslist = csvStringify(consignmentName, false);

        Long timestamp_milis = 0L;
        // Dividing by 1000 turns milliseconds into seconds; a null or empty bulk timestamp falls
        // back to the current one. For 1296000 ms this gives 1296, written in base 36 as "100".
        timestamp_milis = ((bulkObject.getTimestamp() == null) || (bulkObject.getTimestamp().equalsIgnoreCase("")) ?
                (Long.parseLong(RiderUtils.getCurrentTimestamp()) / 1000) :
                (Long.valueOf(Long.valueOf(bulkObject.getTimestamp())) / 1000));
        String formatted_Timestamp = Long.toString(timestamp_milis, 36).toString();

        metadata.add(formatted_Timestamp);
        // Every status other than "delivered", including "attempted", is encoded as "a".
        if (bulkObject.getStatus().equals("delivered")) {
            metadata.add("d");
        } else {
            metadata.add("a");
        }
        metadata.add(bulkObject.getReason_id());

        metadata.add(bulkObject.getLat());
        metadata.add(bulkObject.getLng());

        metadata.add(consignmentslist);

        // String concatenation turns the flag into its text form.
        metadata.add("" + bulkObject.getIs_retained());

        return metadata;
    }

    /**
     * Writes each inner list as one comma-separated row, quoting only fields that need it, with
     * the writer's line terminator after every row, and returns all rows as one string.
     */
    private static String csvStringify(List<List<String>> list, boolean needleading) {
        StringWriter sw = new StringWriter();
        String[] row;
        CSVWriter csvWriter = new CSVWriter(sw, ',');
        for (List<String> elements : list) {
            row = new String[elements.size()];
            for (int i = 0; i < elements.size(); i++) {
                row[i] = elements.get(i);
            }
            csvWriter.writeNext(row, false);
        }
        return sw.toString();
    }

    /**
     * Replaces the template's consignments with the matched list. For "attempted", the first
     * consignment's retained flag can set is_retained to true but never resets it to false.
     * Exceptions, such as get(0) on an empty list or a null status in the switch, are logged to
     * Crashlytics, and the object is returned with whatever changes were made before the failure.
     */
    private static BulkArray createNewBulkArrayObject(BulkArray bulkArray, ArrayList<Consignment> consignmentArrayList) {
        try {
            bulkArray.setConsignments(consignmentArrayList);
            String status = bulkArray.getStatus();
            switch (status) {
                case "delivered":
                    bulkArray.setStatus("delivered");
                    break;
                case "attempted":
                    bulkArray.setStatus("attempted");
                    //the first consignment's retained flag decides is_retained for the whole bulk object
                    if (consignmentArrayList.get(0).getIs_retained()) {
                        bulkArray.setIs_retained(true);
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
        return bulkArray;
    }

    /**
     * Marks every pending Delivered or Undelivered transaction as synced, with no filter on bulk
     * id or org, using the same filter as syncSMS.
     */
    private static void markConsignmentsSynced() {
        DBHelper helper = RiderApplication.getDbHelper();
        ArrayList<Transaction> transactions = helper.getAllTransactions("where (is_sms_synced = '" + SYNCED_FALSE + "') " +
                "AND (transaction_type =  'Delivered' OR transaction_type =  'Undelivered')");
        for (Transaction transaction : transactions) {
            helper.updateTransaction(SYNCED_TRUE, transaction.getTransactionId());
        }

    }
}
