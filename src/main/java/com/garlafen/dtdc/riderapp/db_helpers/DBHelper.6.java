package com.garlafen.dtdc.riderapp.db_helpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.garlafen.dtdc.riderapp.models.FlowConfig;
import com.garlafen.dtdc.riderapp.models.GenericIdName;
import com.garlafen.dtdc.riderapp.models.PickupCustomer;
import com.garlafen.dtdc.riderapp.models.Transaction;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Counts only Delivered and Undelivered rows of the current org. If the rider lookup or the
     * query fails, 0 is returned, the same as an empty table.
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
     * Counts all transactions of the current org, and returns 0 on any failure.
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
     * Reference numbers are written upper-case, and the match uses NOCASE, so a mixed-case
     * argument still finds the row. It returns true once update runs, even if no row matched.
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

            db.update("consignments", values, selection, selectionArgs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return false;
    }


    /**
     * A null transaction_type deletes every row of the reference in the current org. Otherwise
     * only rows of that type are deleted. The count is 0 when nothing matched or an error
     * occurred.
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

    public Integer deleteTransactionById(String transaction_id) {
        // Define 'where' part of query.
        Log.e("hello", "Delete transaction for id " + transaction_id);
        int count = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String org_id = getRider(null).getOrg_id();
            // transaction_id is compared with NOCASE, so ids differing only in letter case are
            // treated as the same row.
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

    public Integer deleteTransactionByReference(String reference_number) {
        // Define 'where' part of query.
        Log.e("hello", "Delete transaction for id " + reference_number);
        int count = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String org_id = getRider(null).getOrg_id();
            // The argument is not upper-cased here. The NOCASE comparison still matches rows
            // stored upper-case by updateTransaction.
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
     * Closes the shared database handle afterwards, so later calls on this helper reopen it.
     */
    public void deletePODTransactions() {
        try {
            SQLiteDatabase sqliteDatabase = this.getWritableDatabase();

            Cursor c = sqliteDatabase.query("pod_table", null, null, null, null, null, null);
            // Only the first stored POD row is removed
            if (c.moveToFirst()) {
                String id = c.getString(c.getColumnIndex("id"));
                sqliteDatabase.delete("pod_table", "id=?", new String[]{id});
            }
            sqliteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Matches file_path exactly, with no org filter, so POD rows of any org with that path are
     * removed.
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

    /**
     * Loads every stored transaction for the current rider's org_id. When a filter is given it is
     * pasted in front of " AND org_id = ?", so it must begin with a WHERE clause, for example
     * "where transaction_type = 'Delivered'". Without a WHERE the SQL is invalid, an empty list
     * comes back and the error is logged.
     */
    public ArrayList<Transaction> getAllTransactions(String filter) {

        ArrayList<Transaction> transactions = new ArrayList<Transaction>();

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String org_id = getRider(null).getOrg_id();
            Cursor cursor = null;
            if (filter != null) {
                // The org_id condition is appended, not prefixed, so each row is always limited to
                // the rider's own organisation, whatever the filter selects.
                String selectQuery = "select * from transactions " + filter + " AND org_id = ?";
                cursor = SQLiteInstrumentation.rawQuery(db, selectQuery, new String[]{String.valueOf(org_id)});
            } else {
                String selectQuery = "select * from transactions where org_id = ?";
                cursor = SQLiteInstrumentation.rawQuery(db, selectQuery, new String[]{String.valueOf(org_id)});
            }

            cursor.moveToFirst();
            Gson gson = new Gson();
            while (!cursor.isAfterLast()) {
                // Each row is parsed on its own, so one malformed row (for example a non-numeric
                // id or bad JSON in transaction_dump) is skipped. The rows around it are still
                // returned.
                try {
                    Transaction transaction = new Transaction();
                    transaction.setDbId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                    transaction.setReferenceNumber(cursor.getString(cursor.getColumnIndex("reference_number")));
                    transaction.setTransactionType(cursor.getString(cursor.getColumnIndex("transaction_type")));
                    transaction.setTransactionStage(cursor.getString(cursor.getColumnIndex("transaction_stage")));
                    String jsonMetaData = cursor.getString(cursor.getColumnIndex("transaction_dump"));
                    // transaction_dump holds the JSON text written by updateTransaction; Gson
                    // turns it back into a JsonObject for the model.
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
     * Current time as epoch milliseconds in a decimal string, for example "1700000000000". An
     * empty string is returned only if that throws.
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
     * Builds a comma-separated list of bind markers for an IN clause. For len 3 the result is
     * "?,?,?" and the builder capacity is 3 * 2 - 1 = 5. A len below 1 throws, because "IN ()" is
     * not valid SQL.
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
     * Replaces the cached flow configuration in one database transaction. If any insert or lookup
     * throws, setTransactionSuccessful is never reached, so endTransaction rolls back and the old
     * rows stay.
     */
    public boolean insertFlowConfig(List<FlowConfig> flowConfig, List<GenericIdName> kycDocuments, ArrayList<GenericIdName> failureReasons, ArrayList<GenericIdName> receiverRelations) {
        SQLiteDatabase db = null;
        try {
            // Gets the data repository in write mode
            db = this.getWritableDatabase();

            db.beginTransaction();

            //Truncate the table
            if (flowConfig != null && flowConfig.size() != 0) {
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

                // Each config stores only id strings. They are matched case-insensitively against
                // the full receiver relation objects, and the matches are saved as JSON. An id
                // with no match is dropped, and a duplicate entry in the master list is added
                // twice.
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
                // KYC ids are resolved against kycDocuments in the same way as receiver relations,
                // so every id must exist there to appear in the metadata.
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
            // Must stay after the loop. Marking success earlier would commit a partly written
            // table if a later row failed.
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        } finally {
            // db stays null when getWritableDatabase itself fails. This guard keeps endTransaction
            // from being called on no database.
            if (db != null) {
                db.endTransaction();
            }
        }
        return false;
    }

    /**
     * Returns the config_hash of the first row the built query finds. A null hash, no row, or any
     * error gives "", so callers cannot tell "missing" from "failed".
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
     * A null list leaves the table untouched and returns true. A non-empty list replaces all
     * stored KYC documents atomically, the same way as insertFlowConfig.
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
     * Same replace-all pattern as insertKYCDocuments. A null or empty list keeps the existing
     * pickup customers and returns true.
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
}
