/*
 * Response read by Gson, pairing a reference number with the boolean under payment_done.
 */
package com.garlafen.dtdc.riderapp.models

import com.google.gson.annotations.SerializedName

data class OnlinePaymentStatusResponse(
    @SerializedName("reference_number")
    val referenceNumber: String,
    @SerializedName("payment_done")
    val paymentDone: Boolean
)
