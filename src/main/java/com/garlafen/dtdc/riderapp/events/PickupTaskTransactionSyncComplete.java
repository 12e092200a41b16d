/*
 * Empty marker class; newInstance returns a fresh instance that holds no state.
 */
package com.garlafen.dtdc.riderapp.events;

public class PickupTaskTransactionSyncComplete {

    public static PickupTaskTransactionSyncComplete newInstance() {
        return new PickupTaskTransactionSyncComplete();
    }
}
