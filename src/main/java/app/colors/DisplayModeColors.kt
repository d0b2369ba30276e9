/*
 * Maps each DisplayMode (AUTO, LIGHT, DARK) to the color resource for one piece of the reader UI,
 * and pushes those colors onto view bindings. The getters come in three kinds. Some return the raw
 * resource id, which the caller still has to resolve. Some resolve it to a color Int with
 * ContextCompat.getColor. Others return a ColorStateList: getColorStateList keeps any per-state
 * colors the resource defines, while ColorStateList.valueOf(getColor(...)) applies one color to
 * every state. The binding helpers take their context from the binding's root view, resolve colors
 * through these getters or an inline when, and set them on named views. Each call overwrites the
 * colors left by the previous one, so a helper can simply be called again after the mode changes.
 */
package app.colors

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import app.databinding.ArticleActionsBinding
import app.databinding.DarkModeBinding
import app.databinding.LineSpacingPersonalizeBinding
import app.databinding.PersonalizeBrightnessBinding
import app.databinding.TextSizePersonalizeBinding
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode

/**
 * Returns a resource id, not a color, and needs no Context; for example, DARK gives
 * or_summary_background_dark. The when has no else branch, so adding a DisplayMode constant stops
 * compilation until every mapping in this file gains a branch.
 */
internal fun DisplayMode.summaryBackgroundColor(): Int {
    return when (this) {
        DisplayMode.AUTO -> R.color.or_summary_background
        DisplayMode.LIGHT -> R.color.or_summary_background_light
        DisplayMode.DARK -> R.color.or_summary_background_dark
    }
}

/**
 * Follows the same id-only pattern as summaryBackgroundColor. The callers resolve the id
 * themselves, so changing this to return a color would break them.
 */
internal fun DisplayMode.articleHeaderTimeAndAuthorTextColor(): Int {
    return when (this) {
        DisplayMode.AUTO -> R.color.or_article_header_time_and_author_text
        DisplayMode.LIGHT -> R.color.or_article_header_time_and_author_text_light
        DisplayMode.DARK -> R.color.or_article_header_time_and_author_text_dark
    }
}

internal fun DisplayMode.articleHeaderTitleTextColor(): Int {
    return when (this) {
        DisplayMode.AUTO -> R.color.or_article_header_title_text
        DisplayMode.LIGHT -> R.color.or_article_header_title_text_light
        DisplayMode.DARK -> R.color.or_article_header_title_text_dark
    }
}

internal fun DisplayMode.articleHeaderSubtitleTextColor(): Int {
    return when (this) {
        DisplayMode.AUTO -> R.color.or_article_header_subtitle_text
        DisplayMode.LIGHT -> R.color.or_article_header_subtitle_text_light
        DisplayMode.DARK -> R.color.or_article_header_subtitle_text_dark
    }
}

/**
 * Returns the id for the header surtitle text; it is separate from the title and subtitle ids, so
 * each can be themed on its own.
 */
internal fun DisplayMode.articleHeaderSurtitleTextColor(): Int {
    return when (this) {
        DisplayMode.AUTO -> R.color.or_article_header_surtitle_text
        DisplayMode.LIGHT -> R.color.or_article_header_surtitle_text_light
        DisplayMode.DARK -> R.color.or_article_header_surtitle_text_dark
    }
}

/**
 * Rubric text and rubric background (below) are kept as separate resources; both have to change
 * together if they must keep enough contrast.
 */
internal fun DisplayMode.articleHeaderRubricTextColor(): Int {
    return when (this) {
        DisplayMode.AUTO -> R.color.or_article_header_rubric_text
        DisplayMode.LIGHT -> R.color.or_article_header_rubric_text_light
        DisplayMode.DARK -> R.color.or_article_header_rubric_text_dark
    }
}

/**
 * Resolves the personalize-panel separator color to an Int. The text size, line spacing, dark mode
 * and brightness helpers all call it, so changing these resources recolors the separators in all
 * four panels.
 */
internal fun DisplayMode.separatorColor(context: Context): Int {
    val colorId = when (this) {
        DisplayMode.AUTO -> R.color.or_personalize_articles_separator
        DisplayMode.LIGHT -> R.color.or_personalize_articles_separator_light
        DisplayMode.DARK -> R.color.or_personalize_articles_separator_dark
    }
    // Resolving here, rather than returning the id, lets callers pass the result straight to
    // setBackgroundColor.
    return ContextCompat.getColor(context, colorId)
}

internal fun DisplayMode.articleHeaderRubricBackgroundColor(): Int {
    return when (this) {
        DisplayMode.AUTO -> R.color.or_article_header_rubric_background
        DisplayMode.LIGHT -> R.color.or_article_header_rubric_background_light
        DisplayMode.DARK -> R.color.or_article_header_rubric_background_dark
    }
}

/**
 * Keeps the full state list from getColorStateList, so pressed or disabled states can show their
 * own colors. The result is nullable, and callers in this file pass it to setImageTintList as it
 * is.
 */
internal fun DisplayMode.articleBottomButtonTint(context: Context): ColorStateList? {
    val colorId = when (this) {
        DisplayMode.AUTO -> R.color.or_articles_bottom_button_tint
        DisplayMode.LIGHT -> R.color.or_articles_bottom_button_tint_light
        DisplayMode.DARK -> R.color.or_articles_bottom_button_tint_dark
    }
    return ContextCompat.getColorStateList(context, colorId)
}

/**
 * Tints the text size panel. The letter icon takes the bottom-button tint, the plus and minus
 * icons share a separate text-size tint, and the bottom separator takes the shared separator
 * color.
 */
internal fun TextSizePersonalizeBinding.applyTextSizeButtonTints(displayMode: DisplayMode) {
    val context = root.context

    // Bottom button tint (used on letterSizeImage)
    val bottomButtonTint = displayMode.articleBottomButtonTint(context)
    // The letter icon deliberately uses articleBottomButtonTint and not the plus/minus resource,
    // so it follows the bottom bar's colors.
    ImageViewCompat.setImageTintList(letterSizeImage, bottomButtonTint)

    // Separator colors
    val separatorColor = displayMode.separatorColor(context)
    textSizeBottomSeparator.setBackgroundColor(separatorColor)

    // Text size button tint (used on plus/minus)
    val textSizeButtonColorId = when (displayMode) {
        DisplayMode.AUTO -> R.color.or_articles_personalize_text_size_button_tint
        DisplayMode.LIGHT -> R.color.or_articles_personalize_text_size_button_tint_light
        DisplayMode.DARK -> R.color.or_articles_personalize_text_size_button_tint_dark
    }
    val textSizeButtonTint = ContextCompat.getColorStateList(context, textSizeButtonColorId)
    // Plus and minus receive the same ColorStateList instance, so both always show the same tint
    // in the same state.
    ImageViewCompat.setImageTintList(plusImage, textSizeButtonTint)
    ImageViewCompat.setImageTintList(minusImage, textSizeButtonTint)
}

/**
 * Tints the line spacing panel. Both of its separators get the one resolved separator color, and
 * the increase and decrease icons share one state-aware tint.
 */
internal fun LineSpacingPersonalizeBinding.applyLineSpacingButtonTints(displayMode: DisplayMode) {
    val context = root.context

    // Separator colors
    val separatorColor = displayMode.separatorColor(context)
    lineSpacingSeparator.setBackgroundColor(separatorColor)
    articlesBottomSeparator.setBackgroundColor(separatorColor)

    // Line spacing button tints
    val colorId = when (displayMode) {
        DisplayMode.AUTO -> R.color.or_articles_personalize_line_spacing_button_tint
        DisplayMode.LIGHT -> R.color.or_articles_personalize_line_spacing_button_tint_light
        DisplayMode.DARK -> R.color.or_articles_personalize_line_spacing_button_tint_dark
    }
    // Resolved once and reused for both icons, so the two buttons cannot drift apart in color.
    val tint = ContextCompat.getColorStateList(context, colorId)

    ImageViewCompat.setImageTintList(increaseLineSpacingImage, tint)
    ImageViewCompat.setImageTintList(decreaseLineSpacingImage, tint)
}

/**
 * Sets only the background color of darkLightDivider, using the shared separator color.
 */
internal fun DarkModeBinding.applyBackgroundTint(displayMode: DisplayMode) {
    val context = root.context
    val dividerColor = displayMode.separatorColor(context)
    darkLightDivider.setBackgroundColor(dividerColor)
}

/**
 * Colors the article action bar. The two background views get a single color for every state,
 * while the icons, labels and progress bar share one state-aware tint list.
 */
internal fun ArticleActionsBinding.applyBottomButtonTints(displayMode: DisplayMode) {
    val context = root.context

    // Background color
    val backgroundColorId = when (displayMode) {
        DisplayMode.AUTO -> R.color.or_articles_bottom_button_background
        DisplayMode.LIGHT -> R.color.or_articles_bottom_button_background_light
        DisplayMode.DARK -> R.color.or_articles_bottom_button_background_dark
    }
    // The background is wrapped with valueOf, so pressed or disabled states do not change the bar
    // background, unlike the tint below.
    val backgroundColor = ColorStateList.valueOf(ContextCompat.getColor(context, backgroundColorId))
    personalizeBottomButtons.backgroundTintList = backgroundColor
    personalizeWidgetBackgroundView.backgroundTintList = backgroundColor

    // Tint color
    val tintColorId = when (displayMode) {
        DisplayMode.AUTO -> R.color.or_articles_bottom_button_tint
        DisplayMode.LIGHT -> R.color.or_articles_bottom_button_tint_light
        DisplayMode.DARK -> R.color.or_articles_bottom_button_tint_dark
    }
    val tint = ContextCompat.getColorStateList(context, tintColorId)

    // Each action's icon and label get the same tint list, so an icon and its text always change
    // color together.
    ImageViewCompat.setImageTintList(personalizeIcon, tint)
    personalizeText.setTextColor(tint)

    ImageViewCompat.setImageTintList(bookmarkIcon, tint)
    bookmarkText.setTextColor(tint)

    ImageViewCompat.setImageTintList(shareIcon, tint)
    shareText.setTextColor(tint)

    ImageViewCompat.setImageTintList(listenIcon, tint)
    listenText.setTextColor(tint)

    // The indeterminate spinner shares the action tint, so it matches the listen icon and label it
    // sits beside.
    listenProgressBar.indeterminateTintList = tint

}

/**
 * Tints the brightness panel. The minus and plus icons use the bottom-button tint and the
 * separator uses the shared separator color. The seek bar takes two resources: one for the
 * unfilled track, and one shared by the filled progress and the thumb.
 */
internal fun PersonalizeBrightnessBinding.applyBrightnessPanelTints(displayMode: DisplayMode) {
    val context = root.context

    // Icon tints (brightness +/- icons)
    val brightnessTextColor = displayMode.articleBottomButtonTint(context)

    ImageViewCompat.setImageTintList(brightnessImageMinus, brightnessTextColor)
    ImageViewCompat.setImageTintList(brightnessImage, brightnessTextColor)

    // Separator color
    val separatorColor = displayMode.separatorColor(context)
    articlesBottomSeparator.setBackgroundColor(separatorColor)

    // SeekBar colors (background, then progress and thumb)
    val seekBarBackgroundColorId = when (displayMode) {
        DisplayMode.AUTO -> R.color.or_articles_personalize_brightness_seekbar_background
        DisplayMode.LIGHT -> R.color.or_articles_personalize_brightness_seekbar_background_light
        DisplayMode.DARK -> R.color.or_articles_personalize_brightness_seekbar_background_dark
    }
    val seekBarBackgroundColor = ContextCompat.getColorStateList(context, seekBarBackgroundColorId)
    // progressBackgroundTintList colors only the unfilled part of the track; the filled part is
    // set separately below.
    brightnessSeekbar.progressBackgroundTintList = seekBarBackgroundColor

    val thumbColorId = when (displayMode) {
        DisplayMode.AUTO -> R.color.or_articles_personalize_brightness_thumb
        DisplayMode.LIGHT -> R.color.or_articles_personalize_brightness_thumb_light
        DisplayMode.DARK -> R.color.or_articles_personalize_brightness_thumb_dark
    }
    val thumbColor = ContextCompat.getColorStateList(context, thumbColorId)
    // The filled progress and the thumb share one tint list, so the thumb always matches the
    // filled track.
    brightnessSeekbar.progressTintList = thumbColor
    brightnessSeekbar.thumbTintList = thumbColor
}

/**
 * Public getters start here. This one keeps the resource's state list, and the !! throws a
 * NullPointerException if getColorStateList returns null.
 */
fun DisplayMode.getSummaryArticleBookmarkTint(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_article_bookmark_tint
        DisplayMode.LIGHT -> R.color.or_summary_article_bookmark_tint_light
        DisplayMode.DARK -> R.color.or_summary_article_bookmark_tint_dark
    }
    return ContextCompat.getColorStateList(context, colorRes)!!
}

/**
 * Unlike the bookmark tint, this flattens the resource to one color via valueOf, so any per-state
 * colors in the resource are lost.
 */
fun DisplayMode.getSummaryArticleReadingTimeTint(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_article_reading_time_tint
        DisplayMode.LIGHT -> R.color.or_summary_article_reading_time_tint_light
        DisplayMode.DARK -> R.color.or_summary_article_reading_time_tint_dark
    }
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

/**
 * Resolves the same three resources as rubricTintColor in RubricColors.kt, so editing one mapping
 * without the other makes the two disagree.
 */
fun DisplayMode.getRubricTint(context: Context): Int {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_rubric_tint
        DisplayMode.LIGHT -> R.color.or_rubric_tint_light
        DisplayMode.DARK -> R.color.or_rubric_tint_dark
    }
    return ContextCompat.getColor(context, colorRes)
}

/**
 * Returns a plain color Int, for setters that take a single color rather than a state list.
 */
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
 * Resolves the same resources as loadingColors in RubricColors.kt and likewise wraps one color for
 * every state.
 */
fun DisplayMode.getLoadingColor(context: Context): ColorStateList {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_loading_color
        DisplayMode.LIGHT -> R.color.or_loading_color_light
        DisplayMode.DARK -> R.color.or_loading_color_dark
    }
    return ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

/**
 * Every search bar getter from here through the input hint color takes the same path: choose the
 * mode's or_summary_searchbar_* resource, resolve one color and wrap it with valueOf. State lists
 * defined in those resources are therefore ignored.
 */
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

/**
 * Cursor color gets its own resource, separate from the input text color, so the two can differ
 * per mode.
 */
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

/**
 * The result viewer getters map to or_summary_search_result_viewer_* resources even though their
 * names drop the word Summary. Like the search bar getters, they return a single color for every
 * state.
 */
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

/**
 * Retry background, border and text are three independent resources. Changing one mode's
 * background may also call for changing its text color to keep it readable.
 */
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

/**
 * The results list getters below, for the counter and the empty-state texts and icon, use
 * or_summary_search_results_* resources with the same valueOf wrapping.
 */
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
 * Returns the summary list separator as an Int from or_summary_separator resources, which are
 * separate from the personalize separators behind separatorColor.
 */
fun DisplayMode.getSummarySeparator(context: Context): Int {
    val colorRes = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_separator
        DisplayMode.LIGHT -> R.color.or_summary_separator_light
        DisplayMode.DARK -> R.color.or_summary_separator_dark
    }
    return ContextCompat.getColor(context, colorRes)
}
