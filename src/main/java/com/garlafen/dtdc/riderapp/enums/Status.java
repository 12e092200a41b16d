/*
 * Enumerates seven status constants covering delivery, pickup, booking and OTP-confirmed delivery
 * outcomes.
 */
package com.garlafen.dtdc.riderapp.enums;

public enum Status {
    DELIVERED,
    UNDELIVERED,
    PICKEDUP,
    SELF_ADDED_PICKEDUP,
    BOOKING,
    PICKUP_FAILURE,
    DELIVERED_WITH_OTP
}
