/*
 * Writes a rider, a consignment, a pickup task and a transaction into the app's database helper
 * and reads each one back. Consignments, tasks and transactions keep their details as JSON
 * metadata, which RiderUtils builds from a model object and turns back into one. Each check
 * compares a column or a metadata field with what went in.
 */
package com.garlafen.dtdc.riderapp.db_helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.ConsignmentDB;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.models.PickupTaskDB;
import com.garlafen.dtdc.riderapp.models.Rider;
import com.garlafen.dtdc.riderapp.models.Transaction;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void riderIsStoredAndReadBack() {
        DBHelper db = RiderApplication.getDbHelper();
        // insertRider reports success with true.
        assertTrue(db.insertRider(rider()));

        // Passing null asks for the stored rider without a filter; every field set by rider() must
        // come back unchanged.
        Rider back = db.getRider(null);
        assertEquals("101", back.getId());
        assertEquals("Asha", back.getName());
        assertEquals("W101", back.getWorker_code());
        assertEquals("HUB01", back.getHubCode());
        assertEquals("1", back.getOrg_id());
    }

    @Test
    public void consignmentPickupTaskAndTransactionRoundTripThroughTheirMetadata() {
        DBHelper db = RiderApplication.getDbHelper();
        db.insertRider(rider());

        Consignment consignment = new Consignment();
        consignment.setReference_number("cn1001");
        consignment.setCod_amount(250.5);
        consignment.setIs_cod(true);
        consignment.setDrs_number("DRS7");
        // The reference number goes in lower case. The consignment's fields travel only inside its
        // JSON metadata; the trailing nulls and zero fill the row's other columns.
        db.insertConsignment("cn1001", "incomplete", RiderUtils.convertToJSONObject(consignment), null, null, 0L);
        ConsignmentDB row = db.getAllConsignments(null).get(0);
        Consignment read = RiderUtils.convertMetadataToTaskListDataObject(row.getMetaData());
        // The row's reference column reads back upper-cased, while the cash-on-delivery amount,
        // flag and DRS number come back through the metadata.
        assertEquals("CN1001", row.getReferenceNumber());
        assertEquals("incomplete", row.getStatus());
        assertEquals(Double.valueOf(250.5), read.getCod_amount());
        assertTrue(read.getIs_cod());
        assertEquals("DRS7", read.getDrs_number());

        PickupTask task = new PickupTask();
        task.setId("PT2001");
        task.setTask_type("pickup");
        task.setCustomer_name("Acme Traders");
        // The task id is passed twice, and the task's type and customer name are kept in its
        // metadata.
        db.insertPickupTask("PT2001", "PT2001", "incomplete", RiderUtils.convertPickupToJSONObject(task), 0, 0, 0L, null, 0, 0L);
        PickupTaskDB taskRow = db.getAllPickupTasks(null).get(0);
        PickupTask readTask = RiderUtils.convertMetadataToPickupTaskListDataObject(taskRow.getMetaData());
        assertEquals("PT2001", taskRow.getTaskId());
        assertEquals("pickup", readTask.getTask_type());
        assertEquals("Acme Traders", readTask.getCustomer_name());

        Transaction transaction = new Transaction();
        transaction.setReferenceNumber("cn1001");
        transaction.setTransactionType("Delivered");
        // The transaction's metadata is the consignment as read back from its row, so the DRS
        // number checked at the end has passed through two metadata round trips.
        transaction.setMetaData(RiderUtils.convertToJSONObject(read));
        transaction.setWorkerId("101");
        transaction.setOrgId("1");
        transaction.setTransactionId("tx-1");
        assertTrue(db.insertTransaction(transaction));
        List<Transaction> transactions = db.getAllTransactions(null);
        assertEquals(1, transactions.size());
        // Like a consignment row, the transaction's reference number is stored upper-cased.
        assertEquals("CN1001", transactions.get(0).getReferenceNumber());
        assertEquals("tx-1", transactions.get(0).getTransactionId());
        assertEquals("DRS7", RiderUtils.convertMetadataToTaskListDataObject(transactions.get(0).getMetaData()).getDrs_number());
    }

    /**
     * Builds the same rider for both tests; its id 101 and org 1 are reused by the transaction.
     */
    private static Rider rider() {
        Rider rider = new Rider();
        rider.setId("101");
        rider.setName("Asha");
        rider.setWorker_code("W101");
        rider.setHubCode("HUB01");
        rider.setOrg_id("1");
        return rider;
    }
}
