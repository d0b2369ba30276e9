package com.evdarix.onereader.data

/**
 * Name of the reader's preferences file and the keys stored in it.
 */
enum class SharedPrefKeys(val key: String) {
    SHARED_PREFERENCES_NAME("one_reader_preferences"),
    TUTORIAL_DISPLAYED("tutorial_displayed"),
    DISPLAY_CONFIG("display_config"),
    TEXT_SIZE_CONFIG("text_size_config"),
    LINE_SPACING_CONFIG("line_spacing_config")
}
