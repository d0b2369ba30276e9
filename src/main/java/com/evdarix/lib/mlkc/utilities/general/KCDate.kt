package com.evdarix.lib.mlkc.utilities.general

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The servers' date strings: ISO 8601 in UTC, e.g. 2026-12-16T12:30:00Z. */
object KCDate {

    private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    @JvmStatic
    fun toString(date: Date): String = format().format(date)

    /** Null for null or a string of another form. */
    @JvmStatic
    fun asDate(value: String?): Date? = try {
        value?.let { format().parse(it) }
    } catch (e: ParseException) {
        null
    }
}
