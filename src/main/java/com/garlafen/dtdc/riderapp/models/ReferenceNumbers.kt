/*
 * Holds one reference_number string for Gson and serves as the element type of the data list in
 * RtbConsignmentCallResponse.
 */
package com.garlafen.dtdc.riderapp.models

import com.google.gson.annotations.SerializedName

data class ReferenceNumbers(
    @SerializedName("reference_number")
    val reference_number: String,
)
