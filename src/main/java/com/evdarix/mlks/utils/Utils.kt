package com.evdarix.mlks.utils

import android.content.Context
import android.content.res.Configuration

object Utils {

    @JvmStatic
    fun isConnected(context: Context): Boolean = com.evdarix.lib.mlkc.utilities.Utils.isConnected(context)

    /** A large or extra-large screen (a tablet). */
    @JvmStatic
    fun isLargeScreen(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
}
