package com.evdarix.rssfeed.mapper

import android.annotation.SuppressLint
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Captured once at load; the suppression covers the default locale changing at runtime.
 */
@SuppressLint("ConstantLocale")
val locale: Locale = Locale.getDefault()

/**
 * ISO 8601 date format; rebuilt with the current default locale
 * when it differs from the one captured at startup.
 */
var isoDateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", locale)
    get() {
        if (locale != Locale.getDefault())
            field = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        return field
    }

/**
 * Decode RFC822 date
 */
val rfc822DateFormat: DateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US)
