/*
 * Holds an optional OTP pattern string in a mutable field that defaults to null.
 */
package com.garlafen.dtdc.riderapp.events

data class OtpRequestEvent(
    var otp_regex: String? = null
)
