/*
 * Carries one TimeSlot, fixed at construction and read back through getTimeSlot, with no setter.
 */
package com.garlafen.dtdc.riderapp.events;

import com.garlafen.dtdc.riderapp.models.TimeSlot;

public class ReschedulePickupEvent {
    private TimeSlot timeSlot;

    public ReschedulePickupEvent(TimeSlot timeSlot) {
        this.timeSlot = timeSlot;
    }

    public TimeSlot getTimeSlot() {
        return timeSlot;
    }
}
