package com.garlafen.dtdc.riderapp.db_helpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.crashlytics.android.Crashlytics;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.garlafen.dtdc.riderapp.models.BookingCustomer;
import com.garlafen.dtdc.riderapp.models.GenericIdName;
import com.garlafen.dtdc.riderapp.models.PickupCustomer;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Reads and writes pickup, booking, KYC, failure reason and receiver relation data
 * in the local SQLite database.
 */
@Instrumented
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Methods for PICKUP_CUSTOMER_TABLES
     */
    public List<PickupCustomer> getAllAdHocPickupClients() {
        List<PickupCustomer> AdHocPickupClientList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = SQLiteInstrumentation.rawQuery(db, "select * from pickup_customer", null);//For NewRelic
            // Each read loop starts at the first row. On an empty cursor isAfterLast is already
            // true, so the loop body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // A row that fails to map is logged and skipped, and the loop still moves on to
                // the next row.
                try {
                    PickupCustomer customer = new PickupCustomer(cursor.getString(cursor.getColumnIndex("customer_id")), cursor.getString(cursor.getColumnIndex("code")), cursor.getString(cursor.getColumnIndex("name")));
                    AdHocPickupClientList.add(customer);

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
        return AdHocPickupClientList;
    }


    /**
     * Methods for ONLINE_CUSTOMER_TABLES
     */
    public boolean insertOnlineBookingCustomerList(List<BookingCustomer> list_onlineBookingCustomer) {
        // A null list counts as nothing to store
        if (list_onlineBookingCustomer == null)
            return true;

        SQLiteDatabase database = null;

        try {

            database = this.getWritableDatabase();
            database.beginTransaction();

            // The old rows are deleted only when there is something to replace them with, so an
            // empty list leaves the stored customers in place. The delete runs inside the same
            // transaction as the inserts, so a failure part way through rolls back to the previous
            // contents.
            if(list_onlineBookingCustomer.size() != 0) {
                flushAppConfigurationTables(database, "online_booking_customer");
            }

            for (int i = 0; i < list_onlineBookingCustomer.size(); i++) {
                ContentValues values = new ContentValues();
                BookingCustomer customer = list_onlineBookingCustomer.get(i);
                values.put("customer_id", customer.getId());
                values.put("name", customer.getName());
                values.put("code", customer.getCode());
                values.put("branch_id", customer.getBranch_id());
                values.put("branch_name", customer.getBranch_name());
                values.put("branch_code", customer.getBranch_code());
                SQLiteInstrumentation.insert(database, "online_booking_customer", null, values);
            }
            // Without this mark, endTransaction in the finally block rolls back both the delete
            // and the inserts.
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            // On failure the transaction is never marked successful, so the table keeps its
            // earlier rows.
            return false;
        } finally {
            // End the transaction.
            if (database != null) {
                // Called on every exit path, including the successful return, because each
                // beginTransaction must be paired with endTransaction.
                database.endTransaction();
            }

        }
    }

    public List<BookingCustomer> getAllOnlineBookingCustomers() {
        List<BookingCustomer> onlineBookingCustomerList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = SQLiteInstrumentation.rawQuery(db, "select * from online_booking_customer", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // A bad row is skipped without stopping the remaining rows from loading.
                try {
                    // The constructor argument order is id, code, name, branch id, branch code,
                    // branch name, which differs from the column order used on insert.
                    BookingCustomer customer = new BookingCustomer(cursor.getString(cursor.getColumnIndex("customer_id")), cursor.getString(cursor.getColumnIndex("code")),
                            cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("branch_id")),
                            cursor.getString(cursor.getColumnIndex("branch_code")), cursor.getString(cursor.getColumnIndex("branch_name")));
                    onlineBookingCustomerList.add(customer);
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

        return onlineBookingCustomerList;
    }


    /**
     * Methods for KYC_DOCUMENTS_TABLES
     */
    public List<GenericIdName> getAllKYCDocuments(String configName, String configField, String configValue) {
        List<GenericIdName> allDocuments = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // The query text comes from getConfigQueryBuilder using the three config arguments,
            // and it is run with no bind arguments.
            StringBuilder kycDocumentQueryBuilder = getConfigQueryBuilder(configName, configField, configValue);

            Cursor cursor = SQLiteInstrumentation.rawQuery(db, kycDocumentQueryBuilder.toString(), null);
            // When the config query matches no rows, the full kyc_documents table is returned
            // instead, so callers always get the unfiltered list rather than an empty one.
            if (cursor.getCount() == 0) {
                allDocuments = getAllKYCDocuments();
                return allDocuments;
            } else {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        // A row with no stored metadata switches the whole result to the full
                        // kyc_documents table and discards any documents already collected from
                        // earlier rows.
                        if (cursor.getString(cursor.getColumnIndex("kyc_document_metadata")) == null) {
                            allDocuments = getAllKYCDocuments();
                            return allDocuments;
                        }
                        JSONArray jsonArray = new JSONArray(cursor.getString(cursor.getColumnIndex("kyc_document_metadata")));
                        // The metadata array is converted twice, once for the null check and once
                        // for the add, so the result depends on the conversion giving the same
                        // output for the same array.
                        if(RiderUtils.convertMetadataToGenericObject(jsonArray)!=null) {
                            allDocuments.addAll(RiderUtils.convertMetadataToGenericObject(jsonArray));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return allDocuments;
    }

    /**
     * This is the fallback used by the config-based lookup. It returns every stored document with
     * its regex and applies no config filtering.
     */
    private List<GenericIdName> getAllKYCDocuments() {
        List<GenericIdName> allDocuments = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = SQLiteInstrumentation.rawQuery(db, "select * from kyc_documents", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    // GenericIdName takes the name first and the id second.
                    GenericIdName document = new GenericIdName(cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("document_id")));
                    document.setValue_regex(cursor.getString(cursor.getColumnIndex("regex")));

                    allDocuments.add(document);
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
        return allDocuments;
    }

    public List<GenericIdName> getAllFailureReasons(String configName, String configField, String configValue) {
        List<GenericIdName> allFailureReasons = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            StringBuilder failureReasonQueryBuilder = getConfigQueryBuilder(configName, configField, configValue);

            Cursor cursor = SQLiteInstrumentation.rawQuery(db, failureReasonQueryBuilder.toString(), null);
            // Like the KYC lookup, an empty config match falls back to every row in
            // failure_reasons.
            if (cursor.getCount() == 0) {
                allFailureReasons = getAllFailureReasons();
                return allFailureReasons;
            } else {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        // A null metadata value on any row replaces the whole result with the full
                        // failure_reasons list, dropping reasons gathered from earlier rows.
                        if (cursor.getString(cursor.getColumnIndex("failure_reason_metadata")) == null) {
                            allFailureReasons = getAllFailureReasons();
                            return allFailureReasons;
                        }
                        JSONArray jsonArray = new JSONArray(cursor.getString(cursor.getColumnIndex("failure_reason_metadata")));
                        if(RiderUtils.convertMetadataToGenericObject(jsonArray)!=null) {
                            allFailureReasons.addAll(RiderUtils.convertMetadataToGenericObject(jsonArray));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return allFailureReasons;
    }

    /**
     * Methods for FAILURE_REASON_TABLES
     */
    public boolean insertFailureReasons(ArrayList<GenericIdName> list_failureReasons) {
        SQLiteDatabase database = null;
        try {

            database = this.getWritableDatabase();
            database.beginTransaction();

            // The table is cleared only for a non-empty list, so an empty list keeps the existing
            // failure reasons.
            if(list_failureReasons != null &&  list_failureReasons.size() != 0) {
                flushAppConfigurationTables(database, "failure_reasons");
            }

            for (int i = 0; i < list_failureReasons.size(); i++) {
                ContentValues values = new ContentValues();
                GenericIdName failureReason = list_failureReasons.get(i);
                values.put("failure_id", failureReason.getId());
                values.put("name", failureReason.getName());
                values.put("show_for_cod", failureReason.isShow_for_cod());
                // Only reasons that carry a delivery process config get a metadata column value.
                // Other rows keep that column empty.
                if(failureReason.getDelivery_process_config()!=null) {
                    JSONArray jsonArray = RiderUtils.convertObjectToJSONMetadata(failureReason.getDelivery_process_config());
                    if (jsonArray != null) {
                        values.put("failure_reasons_metadata", jsonArray.toString());
                    }
                }
                SQLiteInstrumentation.insert(database, "failure_reasons", null, values);
            }
            // The delete and inserts become permanent only once this is reached. An exception
            // rolls all of them back.
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            return false;
        } finally {
            // End the transaction.
            if (database != null) {
                database.endTransaction();
            }
        }
    }

    /**
     * This returns every stored failure reason together with its delivery process config, with no
     * config filtering.
     */
    private ArrayList<GenericIdName> getAllFailureReasons() {
        ArrayList<GenericIdName> allFailureReasons = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = SQLiteInstrumentation.rawQuery(db, "select * from failure_reasons", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    GenericIdName failureReason = new GenericIdName(cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("failure_id")));
                    // show_for_cod is compared as the text "1", the form the boolean takes once
                    // stored. Any other value leaves the flag at the default of the model.
                    if(cursor.getString(cursor.getColumnIndex("show_for_cod")).equals("1")){
                        failureReason.setShow_for_cod(true);
                    }
                    // The metadata column is parsed for every row. If parsing throws, the inner
                    // catch skips only this row.
                    JSONArray jsonArray = new JSONArray(cursor.getString(cursor.getColumnIndex("failure_reasons_metadata")));
                    failureReason.setDelivery_process_config(RiderUtils.convertMetadataToDeliveryObject(jsonArray));
                    allFailureReasons.add(failureReason);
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
        return allFailureReasons;
    }

    public boolean insertPickupFailureReasons(ArrayList<GenericIdName> list_pickupFailureReasons) {
        SQLiteDatabase database = null;
        try {

            database = this.getWritableDatabase();
            database.beginTransaction();

            // Existing pickup failure reasons are replaced only when new ones are supplied.
            if(list_pickupFailureReasons != null && list_pickupFailureReasons.size() != 0) {
                flushAppConfigurationTables(database, "pickup_failure_reasons");
            }

            for (int i = 0; i < list_pickupFailureReasons.size(); i++) {
                ContentValues values = new ContentValues();
                GenericIdName failureReason = list_pickupFailureReasons.get(i);
                values.put("pickup_failure_id", failureReason.getId());
                values.put("pickup_failure_name", failureReason.getName());
                values.put("pickup_failure_type",failureReason.getType());

                SQLiteInstrumentation.insert(database, "pickup_failure_reasons", null, values);
            }
            // Committing here keeps the replacement all or nothing.
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            return false;
        } finally {
            // End the transaction.
            if (database != null) {
                database.endTransaction();
            }

        }
    }

    /**
     * Rows are mapped to a name and id only. The stored pickup failure type is not read back into
     * the result.
     */
    public ArrayList<GenericIdName> getAllPickupFailureReason(String whereCause) {

        ArrayList<GenericIdName> list_pickupFailureReasons = new ArrayList<GenericIdName>();

        try {

            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor;

            // whereCause is appended after the table name as raw SQL text, so it must begin with
            // its own clause keyword, for example "where pickup_failure_type = 'x'". A null value
            // selects every row.
            if(whereCause!=null) {
                String query = "select * from pickup_failure_reasons " + whereCause;
                cursor = SQLiteInstrumentation.rawQuery(db,query, null);
            }
            else {
                cursor = SQLiteInstrumentation.rawQuery(db, "select * from pickup_failure_reasons", null);
            }

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {

                    GenericIdName pickupFailureReason = new GenericIdName(cursor.getString(cursor.getColumnIndex("pickup_failure_name")),
                            cursor.getString(cursor.getColumnIndex("pickup_failure_id")));

                    list_pickupFailureReasons.add(pickupFailureReason);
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

        return list_pickupFailureReasons;
    }

    /**
     * Methods for RECEIVER_RELATIONS_TABLE
     */

    public boolean insertReceiverRelation(ArrayList<GenericIdName> list_receiverRelations) {

        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            database.beginTransaction();

            // A non-empty list replaces the stored relations inside this transaction, while an
            // empty list leaves them as they are.
            if(list_receiverRelations.size() != 0) {
                flushAppConfigurationTables(database, "receiver_relations");
            }

            for (int i = 0; i < list_receiverRelations.size(); i++) {
                ContentValues values = new ContentValues();
                GenericIdName receiverRelation = list_receiverRelations.get(i);
                values.put("receiver_relation_id", receiverRelation.getId());
                values.put("name", receiverRelation.getName());
                // is_self is stored as 1 or 0 so that the read side can compare it with getInt.
                if (receiverRelation.is_self()) {
                    values.put("is_self", 1);
                } else {
                    values.put("is_self", 0);
                }
                SQLiteInstrumentation.insert(database, "receiver_relations", null, values);
            }
            // This marks the delete and inserts for commit when endTransaction runs in the finally
            // block.
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            return false;
        } finally {
            // End the transaction.
            if (database != null) {
                database.endTransaction();
            }

        }
    }

    public List<GenericIdName> getAllReceiverRelations(String configName, String configField, String configValue) {
        List<GenericIdName> allReceiverRelations = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            StringBuilder receiverRelationQueryBuilder = getConfigQueryBuilder(configName, configField, configValue);

            Cursor cursor = SQLiteInstrumentation.rawQuery(db, receiverRelationQueryBuilder.toString(), null);
            // An empty config match falls back to every stored receiver relation.
            if (cursor.getCount() == 0){
                allReceiverRelations = getAllReceiverRelations();
                return allReceiverRelations;
            } else {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        // A row without relation metadata makes the method return the full
                        // receiver_relations table instead of the partial list built so far.
                        if (cursor.getString(cursor.getColumnIndex("receiver_relations_metadata")) == null) {
                            allReceiverRelations = getAllReceiverRelations();
                            return allReceiverRelations;
                        }
                        JSONArray jsonArray = new JSONArray(cursor.getString(cursor.getColumnIndex("receiver_relations_metadata")));
                        if (RiderUtils.convertMetadataToGenericObject(jsonArray) != null) {
                            allReceiverRelations.addAll(RiderUtils.convertMetadataToGenericObject(jsonArray));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return allReceiverRelations;
    }

    /**
     * This is public and returns all stored relations. The config-based overload also uses it as
     * its fallback.
     */
    public ArrayList<GenericIdName> getAllReceiverRelations() {

        ArrayList<GenericIdName> list_receiverRelations = new ArrayList<GenericIdName>();

        try {

            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = SQLiteInstrumentation.rawQuery(db, "select * from receiver_relations", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {

                    GenericIdName receiverRelation = new GenericIdName(cursor.getString(cursor.getColumnIndex("name")),
                            cursor.getString(cursor.getColumnIndex("receiver_relation_id")));
                    // Only the value 1 counts as self. Any other stored value reads as false.
                    if (cursor.getInt(cursor.getColumnIndex("is_self")) == 1) {
                        receiverRelation.setIs_self(true);
                    } else {
                        receiverRelation.setIs_self(false);
                    }
                    list_receiverRelations.add(receiverRelation);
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

        return list_receiverRelations;
    }

}
