package com.evdarix.onereader.data

import com.evdarix.onereader.data.session.ReaderSettings

/**
 * Colour scheme of the reader. Stored in preferences by name (valueOf / toString).
 */
enum class DisplayMode {
    AUTO, LIGHT, DARK;

    companion object {
        /**
         * AUTO when the settings allow it, else LIGHT.
         */
        fun defaultFrom(readerSettings: ReaderSettings) =
            if (readerSettings.shouldEnableAutoDisplayMode) AUTO else LIGHT
    }
}
