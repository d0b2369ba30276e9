package app.colors

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode

/**
 * Unlike the other mappers here, this one keeps the whole state list of the resource, so per-state
 * colors such as checked or pressed still apply to the bookmark.
 */
fun DisplayMode.getSummaryArticleBookmarkTint(context: Context): ColorStateList {
    // This `when` is used as a value and has no else branch, so it must cover every DisplayMode. A
    // new mode fails to compile in each mapper in this file until it gets its own resource.
    val colorRes = when (this) {
        // AUTO takes the unsuffixed resource and does not choose between the light and dark
        // variants itself. Which value that resource gives is left to how the context's resources
        // resolve it.
        DisplayMode.AUTO -> R.color.or_summary_article_bookmark_tint
        DisplayMode.LIGHT -> R.color.or_summary_article_bookmark_tint_light
        DisplayMode.DARK -> R.color.or_summary_article_bookmark_tint_dark
    }
    // ContextCompat.getColorStateList is declared nullable. The !! turns a null result into a
    // NullPointerException here instead of passing null on to the view.
    return ContextCompat.getColorStateList(context, colorRes)!!
}

/**
 * The ColorStateList return type is only a wrapper. It holds one color, taken from the resource's
 * default.
 */
fun DisplayMode.getSummaryArticleReadingTimeTint(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_article_reading_time_tint
        DisplayMode.LIGHT -> R.color.or_summary_article_reading_time_tint_light
        DisplayMode.DARK -> R.color.or_summary_article_reading_time_tint_dark
    }
    // getColor gives a single resolved ARGB value. If the resource is a selector, only its default
    // color is kept. valueOf then applies that one color to every state, so state changes never
    // alter this tint. Switching to getColorStateList would keep the states.
    return ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))

}

fun DisplayMode.getSummaryArticleRubricBackground(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_article_rubric_background
        DisplayMode.LIGHT -> R.color.or_summary_article_rubric_background_light
        DisplayMode.DARK -> R.color.or_summary_article_rubric_background_dark
    }
    return ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun DisplayMode.getRubricTint(context: Context): Int {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_rubric_tint
        DisplayMode.LIGHT -> R.color.or_rubric_tint_light
        DisplayMode.DARK -> R.color.or_rubric_tint_dark
    }
    // The value is resolved through this context's resources and theme. The same DisplayMode can
    // therefore give different colors for different contexts, most visibly for AUTO.
    return ContextCompat.getColor(context, colorRes)
}

fun DisplayMode.getSummaryArticleSubtitleTint(context: Context): Int {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_article_subtitle_tint
        DisplayMode.LIGHT -> R.color.or_summary_article_subtitle_tint_light
        DisplayMode.DARK -> R.color.or_summary_article_subtitle_tint_dark
    }
    return ContextCompat.getColor(context, colorRes)
}

fun DisplayMode.getSummaryArticleTitleTint(context: Context): Int {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_article_title_tint
        DisplayMode.LIGHT -> R.color.or_summary_article_title_tint_light
        DisplayMode.DARK -> R.color.or_summary_article_title_tint_dark
    }
    return ContextCompat.getColor(context, colorRes)
}

/**
 * Nothing is cached between calls. Each call looks the resource up again and, for ColorStateList
 * results, builds a new single-color list.
 */
fun DisplayMode.getLoadingColor(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_loading_color
        DisplayMode.LIGHT -> R.color.or_loading_color_light
        DisplayMode.DARK -> R.color.or_loading_color_dark
    }
    return ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun DisplayMode.getSummarySearchbarBackgroundColor(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_searchbar_background_color
        DisplayMode.LIGHT -> R.color.or_summary_searchbar_background_color_light
        DisplayMode.DARK -> R.color.or_summary_searchbar_background_color_dark
    }
    return ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun DisplayMode.getSummarySearchbarCancelColor(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_searchbar_cancel_color
        DisplayMode.LIGHT -> R.color.or_summary_searchbar_cancel_color_light
        DisplayMode.DARK -> R.color.or_summary_searchbar_cancel_color_dark
    }
    return ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun DisplayMode.getSummarySearchbarIconColor(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_searchbar_icon_color
        DisplayMode.LIGHT -> R.color.or_summary_searchbar_icon_color_light
        DisplayMode.DARK -> R.color.or_summary_searchbar_icon_color_dark
    }
    return ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun DisplayMode.getSummarySearchbarInputBackgroundColor(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_searchbar_input_background_color
        DisplayMode.LIGHT -> R.color.or_summary_searchbar_input_background_color_light
        DisplayMode.DARK -> R.color.or_summary_searchbar_input_background_color_dark
    }
    return ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun DisplayMode.getSummarySearchbarInputColor(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_searchbar_input_color
        DisplayMode.LIGHT -> R.color.or_summary_searchbar_input_color_light
        DisplayMode.DARK -> R.color.or_summary_searchbar_input_color_dark
    }
    return ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun DisplayMode.getSummarySearchbarInputCursorColor(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_searchbar_input_cursor_color
        DisplayMode.LIGHT -> R.color.or_summary_searchbar_input_cursor_color_light
        DisplayMode.DARK -> R.color.or_summary_searchbar_input_cursor_color_dark
    }
    return ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun DisplayMode.getSummarySearchbarInputHintColor(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_searchbar_input_hint_color
        DisplayMode.LIGHT -> R.color.or_summary_searchbar_input_hint_color_light
        DisplayMode.DARK -> R.color.or_summary_searchbar_input_hint_color_dark
    }
    return ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun DisplayMode.getSearchResultViewerCounterLabelColor(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_search_result_viewer_counter_label_color
        DisplayMode.LIGHT -> R.color.or_summary_search_result_viewer_counter_label_color_light
        DisplayMode.DARK -> R.color.or_summary_search_result_viewer_counter_label_color_dark
    }
    return ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun DisplayMode.getSearchResultViewerCounterValueBackgroundColor(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_search_result_viewer_counter_value_background_color
        DisplayMode.LIGHT -> R.color.or_summary_search_result_viewer_counter_value_background_color_light
        DisplayMode.DARK -> R.color.or_summary_search_result_viewer_counter_value_background_color_dark
    }
    return ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun DisplayMode.getSearchResultViewerCounterValueColor(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_search_result_viewer_counter_value_color
        DisplayMode.LIGHT -> R.color.or_summary_search_result_viewer_counter_value_color_light
        DisplayMode.DARK -> R.color.or_summary_search_result_viewer_counter_value_color_dark
    }
    return ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun DisplayMode.getSearchResultViewerRetryBackgroundColor(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_search_result_viewer_retry_background_color
        DisplayMode.LIGHT -> R.color.or_summary_search_result_viewer_retry_background_color_light
        DisplayMode.DARK -> R.color.or_summary_search_result_viewer_retry_background_color_dark
    }
    return ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun DisplayMode.getSearchResultViewerRetryBorderColor(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_search_result_viewer_retry_border_color
        DisplayMode.LIGHT -> R.color.or_summary_search_result_viewer_retry_border_color_light
        DisplayMode.DARK -> R.color.or_summary_search_result_viewer_retry_border_color_dark
    }
    return ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun DisplayMode.getSearchResultViewerRetryTextColor(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_search_result_viewer_retry_text_color
        DisplayMode.LIGHT -> R.color.or_summary_search_result_viewer_retry_text_color_light
        DisplayMode.DARK -> R.color.or_summary_search_result_viewer_retry_text_color_dark
    }
    return ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun DisplayMode.getSearchResultsCounterColor(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_search_results_counter_color
        DisplayMode.LIGHT -> R.color.or_summary_search_results_counter_color_light
        DisplayMode.DARK -> R.color.or_summary_search_results_counter_color_dark
    }
    return ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun DisplayMode.getSearchResultsEmptyDescriptionColor(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_search_results_empty_description_color
        DisplayMode.LIGHT -> R.color.or_summary_search_results_empty_description_color_light
        DisplayMode.DARK -> R.color.or_summary_search_results_empty_description_color_dark
    }
    return ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun DisplayMode.getSearchResultsEmptyIconColor(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_search_results_empty_icon_color
        DisplayMode.LIGHT -> R.color.or_summary_search_results_empty_icon_color_light
        DisplayMode.DARK -> R.color.or_summary_search_results_empty_icon_color_dark
    }
    return ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun DisplayMode.getSearchResultsEmptyTitleColor(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_search_results_empty_title_color
        DisplayMode.LIGHT -> R.color.or_summary_search_results_empty_title_color_light
        DisplayMode.DARK -> R.color.or_summary_search_results_empty_title_color_dark
    }
    return ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

/**
 * The result is a plain color Int, not a ColorStateList. Any state-specific colors defined in the
 * resource are reduced to its default color.
 */
fun DisplayMode.getSummarySeparator(context: Context): Int {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_separator
        DisplayMode.LIGHT -> R.color.or_summary_separator_light
        DisplayMode.DARK -> R.color.or_summary_separator_dark
    }
    return ContextCompat.getColor(context, colorRes)
}
