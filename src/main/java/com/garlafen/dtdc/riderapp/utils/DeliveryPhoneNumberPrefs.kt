/*
 * Keeps one temporary delivery phone number in RiderUtils' shared preferences under a fixed key.
 */
package com.garlafen.dtdc.riderapp.utils

import android.content.Context

class DeliveryPhoneNumberPrefs {
    companion object {
        private const val deliveryTempPhoneNumberPref = "DELIVERY_TEMP_PHONE_NUMBER"

        fun setPhoneNumber(context: Context, phoneNumber: String) {
            // apply() saves in the background, but getPhoneNumber sees the new value at once.
            RiderUtils.getSharedPrefEditor(context).putString(deliveryTempPhoneNumberPref, phoneNumber).apply()
        }

        fun removePhoneNumber(context: Context) {
            RiderUtils.getSharedPrefEditor(context).remove(deliveryTempPhoneNumberPref).apply()
        }

        fun getPhoneNumber(context: Context): String? {
            // Null until set and after removePhoneNumber.
            return RiderUtils.getSharedPrefs(context).getString(deliveryTempPhoneNumberPref, null)
        }
    }
}
