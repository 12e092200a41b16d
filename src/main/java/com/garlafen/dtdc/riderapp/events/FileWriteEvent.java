/*
 * Immutable holder: the constructor takes all six values, and only getters follow, so each field
 * is set exactly once.
 */
package com.garlafen.dtdc.riderapp.events;

import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.BulkPickupArray;
import com.garlafen.dtdc.riderapp.models.CachedLocation;

/**
 * One entry for the events file: its type, the value (a km reading), the location and time, and the
 * consignment or pickup bulk it concerns.
 */
public class FileWriteEvent {
    private String eventType;
    /**
     * A consignment bulk and a pickup bulk each have a slot; the constructor stores whatever it is
     * given, including null, in either one.
     */
    private BulkArray bulkArray;
    private String value;
    private CachedLocation cachedLocation;
    /**
     * The timestamp is kept as the string passed in; nothing here parses it or checks its format.
     */
    private String eventTimestamp;
    private BulkPickupArray bulkPickupArray;

    /**
     * Three parameters are Strings (eventType, value, eventTimestamp), so a call that swaps them
     * still compiles; keep this exact order.
     */
    public FileWriteEvent(String eventType, BulkArray bulkArray, String value, CachedLocation cachedLocation, String eventTimestamp, BulkPickupArray bulkPickupArray) {
        this.eventType = eventType;
        this.bulkArray = bulkArray;
        this.value = value;
        this.cachedLocation = cachedLocation;
        this.eventTimestamp = eventTimestamp;
        this.bulkPickupArray = bulkPickupArray;
    }

    public String getEventType() {
        return eventType;
    }

    public BulkArray getBulkArray() {
        return bulkArray;
    }

    public String getValue() {
        return value;
    }

    public CachedLocation getCachedLocation() {
        return cachedLocation;
    }

    public String getEventTimestamp() {
        return eventTimestamp;
    }

    public BulkPickupArray getBulkPickupArray() {
        return bulkPickupArray;
    }
}
