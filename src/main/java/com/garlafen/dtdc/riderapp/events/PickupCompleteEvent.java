/*
 * Carries an int count fixed at construction and returned unchanged.
 */
package com.garlafen.dtdc.riderapp.events;

public class PickupCompleteEvent {
    private int count;

    public PickupCompleteEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
