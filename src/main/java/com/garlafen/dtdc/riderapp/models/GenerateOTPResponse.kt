/*
 * Response read by Gson, holding only the string under the status key.
 */
package com.garlafen.dtdc.riderapp.models

import com.google.gson.annotations.SerializedName

data class GenerateOTPResponse(
    @SerializedName("status")
    val status: String
)
