/*
 * Config read by Gson: a message that may be null, and integers taken from the singular JSON key
 * slot.
 */
package com.garlafen.dtdc.riderapp.models

import com.google.gson.annotations.SerializedName

data class NotificationConfig(
    @SerializedName("message")
    val message: String?,
    @SerializedName("slot")
    val slots: List<Int>
)
