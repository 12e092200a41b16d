/*
 * Response read by Gson: a status string plus the data array decoded as a list of
 * ReferenceNumbers.
 */
package com.garlafen.dtdc.riderapp.models

import com.google.gson.annotations.SerializedName

data class RtbConsignmentCallResponse(

    @SerializedName("status")
    val status: String,
    @SerializedName("data")
    val data: List<ReferenceNumbers>
)
