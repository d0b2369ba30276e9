/*
 * Holds the options that configure the reader. They are handed to the reader activities' newIntent
 * methods and from there into a ReaderSession; every option is mutable and has a default.
 */
package com.evdarix.onereader.data.session

import androidx.annotation.DrawableRes
import java.text.DateFormat

/**
 * logoLight and logoDark take the logo argument's value only once, at construction, so setting
 * logo later leaves them unchanged.
 */
class ReaderSettings(
    var enabledDoublePage: Boolean = true,
    var targetPageNumber: Int = 1,
    var subtitleDateFormatter: DateFormat = DateFormat.getDateInstance(DateFormat.FULL),
    var debugBoxes: Boolean = false,
    var bookmarkEnabled: Boolean = false,
    var shareEnabled: Boolean = false,
    var shareUrl: String? = null,
    var textToSpeechEnabled: Boolean = false,
    var textToSpeechPreferredLanguage: String? = null,
    var shouldEnableLongPressOnArticles: Boolean = true,
    var shouldEnableAutoDisplayMode: Boolean = true,
    var isFaceCropEnabled: Boolean = false,
    var isSummaryEnabled: Boolean = true,
    var enableSummaryImages: Boolean = true,
    var isLandscapeOnly: Boolean = false,
    var showReaderTutorials: Boolean = true,
    @DrawableRes var logo: Int? = null,
    @DrawableRes var logoLight: Int? = logo,
    @DrawableRes var logoDark: Int? = logo,
    var enableNativeArticles: Boolean = true,
    var isPrintEnabled: Boolean = false
)
