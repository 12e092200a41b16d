/*
 * Request body that Gson maps to JSON with an isReferenceNumber flag and a list of consignment
 * ids.
 */
package com.garlafen.dtdc.riderapp.models

import com.google.gson.annotations.SerializedName

data class ConsignmentLabelStreamBody(
    @SerializedName("isReferenceNumber")
    val isReferenceNumber: Boolean,
    @SerializedName("consignmentIds")
    val consignmentIds: ArrayList<String>
)
