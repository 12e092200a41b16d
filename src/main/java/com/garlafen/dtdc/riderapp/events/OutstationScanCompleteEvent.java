/*
 * Carries an int count fixed at construction; getCount returns it, and there is no setter.
 */
package com.garlafen.dtdc.riderapp.events;

public class OutstationScanCompleteEvent {
    private int count;

    public OutstationScanCompleteEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
