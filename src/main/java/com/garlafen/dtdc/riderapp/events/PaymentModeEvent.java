/*
 * Immutable message pairing an event type code with a PaymentMode and an optional row position.
 */
package com.garlafen.dtdc.riderapp.events;

import com.garlafen.dtdc.riderapp.models.PaymentMode;

/**
 * eventType: 1 add, 2 delete, 3 edit, 4 update; position is the row of an edited payment (-1 if none).
 */
public class PaymentModeEvent {
    /**
     * A plain int: nothing here keeps it within the documented codes.
     */
    private int eventType;
    private PaymentMode paymentMode;
    private int position;

    public PaymentModeEvent(int eventType, PaymentMode paymentMode) {
        // Delegates with position -1, so events built without a row report -1 from getPosition.
        this(eventType, paymentMode, -1);
    }

    public PaymentModeEvent(int eventType, PaymentMode paymentMode, int position) {
        this.eventType = eventType;
        this.paymentMode = paymentMode;
        this.position = position;
    }

    public int getEventType() {
        return eventType;
    }

    public PaymentMode getPaymentMode() {
        return paymentMode;
    }

    public int getPosition() {
        return position;
    }
}
