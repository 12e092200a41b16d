/*
 * Converts between epoch milliseconds and date text through a SimpleDateFormat pattern, using the
 * default time zone.
 */
package com.garlafen.dtdc.riderapp.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

fun convertToDateString(format: String, epoch: Long): String {
    return SimpleDateFormat(format).format(Date(epoch))
}

@Throws(ParseException::class)
fun convertToEpoch(format: String, dateString: String): Long {
    val formatter = SimpleDateFormat(format)
    // Throws ParseException when the start of the text does not match the pattern.
    val date: Date = formatter.parse(dateString)
    return date.time
}
