/*
 * Restores the saved display mode by reading the stored constant name under DISPLAY_CONFIG and
 * parsing it back into a DisplayMode.
 */
package app.colors

import android.content.SharedPreferences
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.data.session.ReaderSettings

internal fun SharedPreferences.readDisplayMode(readerSettings: ReaderSettings): DisplayMode {
    // When nothing is stored, the default comes from the reader settings, not from AUTO. Its
    // toString must equal the constant name for the valueOf round trip to work.
    val mode = getString(SharedPrefKeys.DISPLAY_CONFIG.key, DisplayMode.defaultFrom(readerSettings).toString())
    // valueOf throws IllegalArgumentException for a stored string that matches no constant; only a
    // null result falls back to AUTO.
    return if (mode != null) DisplayMode.valueOf(mode) else DisplayMode.AUTO
}
