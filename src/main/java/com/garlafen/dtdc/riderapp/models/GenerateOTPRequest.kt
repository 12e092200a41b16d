/*
 * Request body that Gson maps to JSON, pairing a reference number with the phone sent under
 * otp_phone, a bulk flag and a consignments list that may be null.
 */
package com.garlafen.dtdc.riderapp.models

import com.google.gson.annotations.SerializedName

data class GenerateOTPRequest(
    @SerializedName("reference_number")
    val referenceNumber: String,
    @SerializedName("otp_phone")
    val phoneNumber: String,
    @SerializedName("is_bulk")
    val isBulk: Boolean,
    @SerializedName("consignments")
    val consignments: List<String>?
)
