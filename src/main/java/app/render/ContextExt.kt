/*
 * Context helpers: one opens private shared preferences under a fixed name, and the other reports
 * whether the screen size class is large or bigger.
 */
package app.render

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import com.evdarix.onereader.data.SharedPrefKeys

fun Context.getPreferences(): SharedPreferences =
    getSharedPreferences(SharedPrefKeys.SHARED_PREFERENCES_NAME.key, Context.MODE_PRIVATE)

// Handle Xlarge and Large Screen Layout
fun Context.isLargeScreen() = (resources.configuration.screenLayout and
        Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
