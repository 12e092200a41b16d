package com.garlafen.dtdc.riderapp.db_helpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.garlafen.dtdc.riderapp.models.DeliveryProcessValue;
import com.garlafen.dtdc.riderapp.models.GenericIdName;
import com.garlafen.dtdc.riderapp.models.PaymentModeConfig;
import com.garlafen.dtdc.riderapp.models.PaymentModeOption;
import com.garlafen.dtdc.riderapp.models.ServiceTypeConfig;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@Instrumented
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Returns the delivery process steps for the most specific flow_config row matching client,
     * product and service type. It falls back to the stored default values when no row matches or
     * the matched row has no metadata.
     */
    public List<DeliveryProcessValue> getDeliveryProcessValues(String clientId, String productCode, String serviceType) {
        List<DeliveryProcessValue> deliveryProcessValueList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            StringBuilder where = getConfigQueryBuilder(clientId, productCode, serviceType);
            Cursor c = SQLiteInstrumentation.rawQuery(db, where.toString(), null);
            // no matching flow config: fall back to the stored delivery process values
            if (c.getCount() == 0)
                return getDeliveryProcessValues(null);

            // The query has LIMIT 1, so this loop runs at most once.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                try {
                    // A matched row without metadata is treated like no match and falls back to
                    // the defaults.
                    if (c.getString(c.getColumnIndex("delivery_process_metadata")) == null) {
                        return getDeliveryProcessValues(null);
                    }
                    JSONArray jsonArray = new JSONArray(c.getString(c.getColumnIndex("delivery_process_metadata")));
                    // If the metadata fails to parse, it is logged and the list is returned
                    // without those steps.
                    if (RiderUtils.convertMetadataToDeliveryProcessObject(jsonArray) != null) {
                        deliveryProcessValueList.addAll(RiderUtils.convertMetadataToDeliveryProcessObject(jsonArray));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return deliveryProcessValueList;
    }

    @NonNull
    private StringBuilder getConfigQueryBuilder(String clientId, String productCode, String serviceType) {
        StringBuilder where = new StringBuilder();
        /*ordering logic*/
        where.append("SELECT *, (case when ").append("client_id").append(" IS NULL THEN 1 ELSE 2 END) client_order, (case when ").append("product_code").append(" IS NULL THEN 1 ELSE 2 END) product_order, (case when ").append("service_type").append(" IS NULL THEN 1 ELSE 2 END) service_type_order");
        where.append(" FROM ").append("flow_config").append(" WHERE ");

        /*where block start*/
        if (clientId != null && !clientId.isEmpty()) {
            where.append("(").append("client_id").append("=").append(DatabaseUtils.sqlEscapeString(clientId));
            where.append(" OR ").append("client_id").append(" IS NULL)").append(" AND ");
        } else
            where.append("client_id").append(" IS NULL AND ");

        if (productCode != null && !productCode.isEmpty()) {
            where.append("(").append("product_code").append("=").append(DatabaseUtils.sqlEscapeString(productCode)).append(" OR ").append("product_code");
            where.append(" IS ").append("NULL)").append(" AND ");
        } else
            where.append("product_code").append(" IS NULL AND ");

        if (serviceType != null && !serviceType.isEmpty()) {
            where.append("(").append("service_type").append("=").append(DatabaseUtils.sqlEscapeString(serviceType));
            where.append(" OR ").append("service_type").append(" IS NULL)").append(" ");
        } else
            where.append("service_type").append(" IS NULL ");

        where.append("ORDER BY client_order DESC, product_order DESC, service_type_order DESC LIMIT 1");
        return where;
    }


    /**
     * Replaces all address types in one transaction. It returns true only if the flush and every
     * insert commit.
     */
    public boolean insertAddressTypes(ArrayList<GenericIdName> addressTypes) {
        SQLiteDatabase db = null;
        boolean success = false;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            // The table is cleared only when new data is present, so an empty list leaves the old
            // rows in place. A null list throws at the loop below and makes the method return
            // false.
            if (addressTypes != null && addressTypes.size() != 0) {
                flushAppConfigurationTables(db, "address_type");
            }
            for (int i = 0; i < addressTypes.size(); i++) {
                ContentValues contentValues = new ContentValues();
                GenericIdName addressType = addressTypes.get(i);
                contentValues.put("address_type_id", addressType.getId());
                contentValues.put("name", addressType.getName());
                SQLiteInstrumentation.insert(db, "address_type", null, contentValues);
            }
            // Without this call, endTransaction in finally rolls back both the flush and the
            // inserts. A failure therefore never leaves the table half replaced.
            db.setTransactionSuccessful();
            success = true;

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            return false;
        } finally {
            if (db != null)
                db.endTransaction();

        }
        return success;
    }

    public ArrayList<GenericIdName> getAddressTypeList() {
        ArrayList<GenericIdName> addressTypeList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();


            // Reads every stored address type. A row that fails to read is logged and skipped, and
            // the other rows are kept.
            Cursor c = SQLiteInstrumentation.rawQuery(db, "select * from " + "address_type", null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                try {
                    GenericIdName addressType = new GenericIdName(c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("address_type_id")));
                    addressTypeList.add(addressType);
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return addressTypeList;
    }

    /**
     * Replaces the default delivery process rows. Only the deliver_process table is flushed,
     * including any rows that insertServiceBasedDeliveryProcessValues stored there.
     */
    public boolean insertDeliveryProcessValues(ArrayList<DeliveryProcessValue> deliveryProcessValues) {
        SQLiteDatabase db = null;
        boolean success = false;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            if (deliveryProcessValues != null && deliveryProcessValues.size() != 0) {
                flushAppConfigurationTables(db, "deliver_process");
            }
            for (int i = 0; i < deliveryProcessValues.size(); i++) {
                ContentValues contentValues = new ContentValues();
                DeliveryProcessValue deliveryProcessValue = deliveryProcessValues.get(i);
                // Entries with a null or empty name or input are skipped rather than stored.
                if (deliveryProcessValue.getName() != null && !deliveryProcessValue.getName().equals("") && deliveryProcessValue.getInput() != null && !deliveryProcessValue.getInput().equals("")) {
                    contentValues.put("name", deliveryProcessValue.getName());
                    contentValues.put("value", deliveryProcessValue.getInput());
                    // The fixed tag marks these rows as the defaults, as opposed to rows keyed by
                    // a service type id.
                    contentValues.put("delivery_process_service_type", "DELIVERY_PROCESS_SERVICE_TYPE_DEFAULT");
                    SQLiteInstrumentation.insert(db, "deliver_process", null, contentValues);
                }
            }
            db.setTransactionSuccessful();
            success = true;

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            return false;
        } finally {
            if (db != null)
                db.endTransaction();

        }
        return success;
    }

    /**
     * Adds delivery process rows tagged with each service type id. Nothing is flushed here, so
     * repeated calls append to the table.
     */
    public boolean insertServiceBasedDeliveryProcessValues(ArrayList<ServiceTypeConfig> serviceBasedDeliveryProcessValues) {
        SQLiteDatabase db = null;
        boolean success = false;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();

            // The outer list and each inner config list must be non-null. Otherwise the exception
            // is logged, the transaction rolls back and the method returns false.
            for (int j = 0; j < serviceBasedDeliveryProcessValues.size(); j++) {

                String serviceTypeId = serviceBasedDeliveryProcessValues.get(j).getId();
                ArrayList<DeliveryProcessValue> deliveryProcessValues = serviceBasedDeliveryProcessValues.get(j).getDelivery_process_config();
                ContentValues contentValues = new ContentValues();

                for (int i = 0; i < deliveryProcessValues.size(); i++) {

                    DeliveryProcessValue deliveryProcessValue = deliveryProcessValues.get(i);
                    contentValues.put("name", deliveryProcessValue.getName());
                    // An empty input leaves the value column unset for this insert.
                    if (deliveryProcessValue.getInput() != null && !deliveryProcessValue.getInput().equals("")) {
                        contentValues.put("value", deliveryProcessValue.getInput());
                    }
                    contentValues.put("delivery_process_service_type", serviceTypeId);
                    SQLiteInstrumentation.insert(db, "deliver_process", null, contentValues);
                }
            }

            db.setTransactionSuccessful();
            success = true;

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            return false;
        } finally {
            if (db != null)
                db.endTransaction();

        }
        return success;
    }

    /**
     * Replaces the payment mode options in one transaction. An empty list keeps the existing rows.
     */
    public boolean insertPaymentOptionModes(ArrayList<PaymentModeOption> paymentModeOptions) {
        SQLiteDatabase db = null;
        boolean success = false;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            if (paymentModeOptions != null && !paymentModeOptions.isEmpty()) {
                flushAppConfigurationTables(db, "payment_mode_options");
            }
            for (PaymentModeOption paymentModeInfo : paymentModeOptions) {
                ContentValues contentValues = new ContentValues();
                // Options without a payment type are not stored.
                if (paymentModeInfo.getPaymentType() != null) {
                    contentValues.put("payment_type", paymentModeInfo.getPaymentType());
                    contentValues.put("option_cash", paymentModeInfo.getOptionCash());
                    contentValues.put("option_cheque", paymentModeInfo.getOptionCheque());
                    contentValues.put("option_dd", paymentModeInfo.getOptionDD());
                    SQLiteInstrumentation.insert(db, "payment_mode_options", null, contentValues);
                }
            }
            db.setTransactionSuccessful();
            success = true;

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            return false;
        } finally {
            if (db != null)
                db.endTransaction();

        }
        return success;
    }

    /**
     * Replaces the payment mode config. Default options are stored with service_type left NULL,
     * and service-specific options carry their service_type.
     */
    public boolean insertPaymentModeConfig(PaymentModeConfig paymentModeConfig) {
        SQLiteDatabase db = null;
        boolean success = false;

        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            // A null config clears nothing, inserts nothing and still returns true.
            if (paymentModeConfig != null) {
                flushAppConfigurationTables(db, "payment_mode_config");
            }
            if (paymentModeConfig != null) {
                if (paymentModeConfig.getDefaultPaymentOptions() != null && !paymentModeConfig.getDefaultPaymentOptions().isEmpty()) {
                    for (PaymentModeOption paymentModeConfigInfo : paymentModeConfig.getDefaultPaymentOptions()) {
                        ContentValues contentValues = new ContentValues();
                        if (paymentModeConfigInfo.getPaymentType() != null) {
                            contentValues.put("payment_type", paymentModeConfigInfo.getPaymentType());
                            contentValues.put("option_cash", paymentModeConfigInfo.getOptionCash());
                            contentValues.put("option_cheque", paymentModeConfigInfo.getOptionCheque());
                            contentValues.put("option_dd", paymentModeConfigInfo.getOptionDD());
                            SQLiteInstrumentation.insert(db, "payment_mode_config", null, contentValues);
                        }
                    }
                }
                if (paymentModeConfig.getServiceTypeConfig() != null && !paymentModeConfig.getServiceTypeConfig().isEmpty()) {
                    for (PaymentModeOption paymentModeConfigInfo : paymentModeConfig.getServiceTypeConfig()) {
                        // Service-specific entries need both a service type and a payment type.
                        // Otherwise they would be indistinguishable from the defaults.
                        if (paymentModeConfigInfo.getServiceType() != null && paymentModeConfigInfo.getPaymentType() != null) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("service_type", paymentModeConfigInfo.getServiceType());
                            contentValues.put("payment_type", paymentModeConfigInfo.getPaymentType());
                            contentValues.put("option_cash", paymentModeConfigInfo.getOptionCash());
                            contentValues.put("option_cheque", paymentModeConfigInfo.getOptionCheque());
                            contentValues.put("option_dd", paymentModeConfigInfo.getOptionDD());
                            SQLiteInstrumentation.insert(db, "payment_mode_config", null, contentValues);
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
            success = true;

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return false;
        } finally {
            if (db != null)
                db.endTransaction();
        }
        return success;
    }

    public ArrayList<PaymentModeOption> getPaymentModeOptions() {
        ArrayList<PaymentModeOption> paymentModeOptions = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();


            // The booleans were stored as integers, so any value above 0 reads back as true.
            Cursor c = SQLiteInstrumentation.rawQuery(db, "select * from " + "payment_mode_options", null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                try {
                    PaymentModeOption paymentModeOption = new PaymentModeOption();
                    paymentModeOption.setPaymentType(c.getString(c.getColumnIndex("payment_type")));
                    paymentModeOption.setOptionCash(c.getInt(c.getColumnIndex("option_cash")) > 0);
                    paymentModeOption.setOptionCheque(c.getInt(c.getColumnIndex("option_cheque")) > 0);
                    paymentModeOption.setOptionDD(c.getInt(c.getColumnIndex("option_dd")) > 0);
                    paymentModeOptions.add(paymentModeOption);
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return paymentModeOptions;
    }

    /**
     * Returns the first stored option for the payment type, or null when there is none or the
     * query fails.
     */
    public PaymentModeOption getPaymentModeOption(String paymentType) {
        PaymentModeOption paymentModeOption = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = SQLiteInstrumentation.rawQuery(db, "SELECT * FROM " + "payment_mode_options" + " WHERE payment_type = ?",
                    new String[]{"" + paymentType});
            if (c.getCount() > 0) {
                c.moveToFirst();
                paymentModeOption = new PaymentModeOption();
                paymentModeOption.setPaymentType(c.getString(c.getColumnIndex("payment_type")));
                paymentModeOption.setOptionCash(c.getInt(c.getColumnIndex("option_cash")) > 0);
                paymentModeOption.setOptionCheque(c.getInt(c.getColumnIndex("option_cheque")) > 0);
                paymentModeOption.setOptionDD(c.getInt(c.getColumnIndex("option_dd")) > 0);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return paymentModeOption;
    }

    /**
     * Returns the config row for a payment type and service type. A null serviceType selects the
     * default row stored without a service type.
     */
    public PaymentModeOption getPaymentModeConfig(String paymentType, String serviceType) {
        PaymentModeOption paymentModeOption = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = null;

            if (serviceType != null) {
                c = SQLiteInstrumentation.rawQuery(db, "SELECT * FROM " + "payment_mode_config" + " WHERE service_type = ? AND payment_type = ?",
                        new String[]{serviceType, paymentType});
            } else {
                // "IS NULL" is needed because "service_type = ?" never matches a NULL column.
                c = SQLiteInstrumentation.rawQuery(db, "SELECT * FROM " + "payment_mode_config" + " WHERE service_type IS NULL AND payment_type = ?",
                        new String[]{paymentType});
            }

            // Only the first matching row is used. Null is returned when nothing matches.
            if (c.getCount() > 0) {
                c.moveToFirst();
                paymentModeOption = new PaymentModeOption();
                paymentModeOption.setPaymentType(c.getString(c.getColumnIndex("payment_type")));
                paymentModeOption.setServiceType(c.getString(c.getColumnIndex("service_type")));
                paymentModeOption.setOptionCash(c.getInt(c.getColumnIndex("option_cash")) > 0);
                paymentModeOption.setOptionCheque(c.getInt(c.getColumnIndex("option_cheque")) > 0);
                paymentModeOption.setOptionDD(c.getInt(c.getColumnIndex("option_dd")) > 0);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return paymentModeOption;
    }

}
