/*
 * Holds one option for skipping an SMS as an id and a display name, read from JSON.
 */
package com.garlafen.dtdc.riderapp.models

import com.google.gson.annotations.SerializedName

data class SmsSkipReason(
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String
)
