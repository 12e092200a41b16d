/*
 * Empty marker class; newInstance just returns a fresh, stateless instance.
 */
package com.garlafen.dtdc.riderapp.events;

public class ConsignmentTransactionSyncComplete {

    public static ConsignmentTransactionSyncComplete newInstance() {
        return new ConsignmentTransactionSyncComplete();
    }
}
