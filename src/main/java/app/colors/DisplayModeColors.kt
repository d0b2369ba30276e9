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
 * Returns a color resource id, not a resolved color; the caller must resolve it against a context.
 */
internal fun DisplayMode.summaryBackgroundColor(): Int {
    // Each mapping is an exhaustive when, so a new DisplayMode value will not compile until every
    // mapping handles it.
    val colorId = when (this) {
        DisplayMode.AUTO -> R.color.or_summary_background
        DisplayMode.LIGHT -> R.color.or_summary_background_light
        DisplayMode.DARK -> R.color.or_summary_background_dark
    }
    return colorId
}

internal fun DisplayMode.articleHeaderTimeAndAuthorTextColor(): Int {
    val colorId = when (this) {
        DisplayMode.AUTO -> R.color.or_article_header_time_and_author_text
        DisplayMode.LIGHT -> R.color.or_article_header_time_and_author_text_light
        DisplayMode.DARK -> R.color.or_article_header_time_and_author_text_dark
    }
    return colorId
}

internal fun DisplayMode.articleHeaderTitleTextColor(): Int {
    val colorId = when (this) {
        DisplayMode.AUTO -> R.color.or_article_header_title_text
        DisplayMode.LIGHT -> R.color.or_article_header_title_text_light
        DisplayMode.DARK -> R.color.or_article_header_title_text_dark
    }
    return colorId
}

internal fun DisplayMode.articleHeaderSubtitleTextColor(): Int {
    val colorId = when (this) {
        DisplayMode.AUTO -> R.color.or_article_header_subtitle_text
        DisplayMode.LIGHT -> R.color.or_article_header_subtitle_text_light
        DisplayMode.DARK -> R.color.or_article_header_subtitle_text_dark
    }
    return colorId
}

internal fun DisplayMode.articleHeaderSurtitleTextColor(): Int {
    val colorId = when (this) {
        DisplayMode.AUTO -> R.color.or_article_header_surtitle_text
        DisplayMode.LIGHT -> R.color.or_article_header_surtitle_text_light
        DisplayMode.DARK -> R.color.or_article_header_surtitle_text_dark
    }
    return colorId
}

internal fun DisplayMode.articleHeaderRubricTextColor(): Int {
    val colorId = when (this) {
        DisplayMode.AUTO -> R.color.or_article_header_rubric_text
        DisplayMode.LIGHT -> R.color.or_article_header_rubric_text_light
        DisplayMode.DARK -> R.color.or_article_header_rubric_text_dark
    }
    return colorId
}

/**
 * Unlike the id-returning mappings above, this resolves to an ARGB int through the context's
 * theme.
 */
internal fun DisplayMode.separatorColor(context: Context): Int {
    val colorId = when (this) {
        DisplayMode.AUTO -> R.color.or_personalize_articles_separator
        DisplayMode.LIGHT -> R.color.or_personalize_articles_separator_light
        DisplayMode.DARK -> R.color.or_personalize_articles_separator_dark
    }
    return ContextCompat.getColor(context, colorId)
}

internal fun DisplayMode.articleHeaderRubricBackgroundColor(): Int {
    val colorId = when (this) {
        DisplayMode.AUTO -> R.color.or_article_header_rubric_background
        DisplayMode.LIGHT -> R.color.or_article_header_rubric_background_light
        DisplayMode.DARK -> R.color.or_article_header_rubric_background_dark
    }
    return colorId
}

/**
 * May return null; passing null to setImageTintList removes the tint instead of applying one.
 */
internal fun DisplayMode.articleBottomButtonTint(context: Context): ColorStateList? {
    val colorId = when (this) {
        DisplayMode.AUTO -> R.color.or_articles_bottom_button_tint
        DisplayMode.LIGHT -> R.color.or_articles_bottom_button_tint_light
        DisplayMode.DARK -> R.color.or_articles_bottom_button_tint_dark
    }
    return ContextCompat.getColorStateList(context, colorId)
}

internal fun TextSizePersonalizeBinding.applyTextSizeButtonTints(displayMode: DisplayMode) {
    val context = root.context

    // Bottom button tint (used on letterSizeImage)
    val bottomButtonTint = displayMode.articleBottomButtonTint(context)
    // The letter icon shares the bottom-bar tint, while the plus and minus icons below use their
    // own tint.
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
    // Plus and minus share one state list, so they always look alike in each state.
    ImageViewCompat.setImageTintList(plusImage, textSizeButtonTint)
    ImageViewCompat.setImageTintList(minusImage, textSizeButtonTint)
}

internal fun LineSpacingPersonalizeBinding.applyLineSpacingButtonTints(displayMode: DisplayMode) {
    val context = root.context

    // Separator colors
    val separatorColor = displayMode.separatorColor(context)
    // Both separators in this panel take the same separator color.
    lineSpacingSeparator.setBackgroundColor(separatorColor)
    articlesBottomSeparator.setBackgroundColor(separatorColor)

    // Line spacing button tints
    val colorId = when (displayMode) {
        DisplayMode.AUTO -> R.color.or_articles_personalize_line_spacing_button_tint
        DisplayMode.LIGHT -> R.color.or_articles_personalize_line_spacing_button_tint_light
        DisplayMode.DARK -> R.color.or_articles_personalize_line_spacing_button_tint_dark
    }
    val tint = ContextCompat.getColorStateList(context, colorId)

    ImageViewCompat.setImageTintList(increaseLineSpacingImage, tint)
    ImageViewCompat.setImageTintList(decreaseLineSpacingImage, tint)
}

internal fun DarkModeBinding.applyBackgroundTint(displayMode: DisplayMode) {
    val context = root.context
    // Only the divider is recolored here; the rest of this panel keeps its layout colors.
    val dividerColor = displayMode.separatorColor(context)
    darkLightDivider.setBackgroundColor(dividerColor)
}

internal fun ArticleActionsBinding.applyBottomButtonTints(displayMode: DisplayMode) {
    val context = root.context

    // Background color
    val backgroundColorId = when (displayMode) {
        DisplayMode.AUTO -> R.color.or_articles_bottom_button_background
        DisplayMode.LIGHT -> R.color.or_articles_bottom_button_background_light
        DisplayMode.DARK -> R.color.or_articles_bottom_button_background_dark
    }
    // getColor takes a single color, so wrapping it gives a background that does not change with
    // view state.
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

    // Each action's icon and label take the same tint so they change together with state.
    ImageViewCompat.setImageTintList(personalizeIcon, tint)
    personalizeText.setTextColor(tint)

    ImageViewCompat.setImageTintList(bookmarkIcon, tint)
    bookmarkText.setTextColor(tint)

    ImageViewCompat.setImageTintList(shareIcon, tint)
    shareText.setTextColor(tint)

    ImageViewCompat.setImageTintList(listenIcon, tint)
    listenText.setTextColor(tint)

    // The listen spinner follows the same tint as the action icons.
    listenProgressBar.indeterminateTintList = tint

}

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
    brightnessSeekbar.progressBackgroundTintList = seekBarBackgroundColor

    val thumbColorId = when (displayMode) {
        DisplayMode.AUTO -> R.color.or_articles_personalize_brightness_thumb
        DisplayMode.LIGHT -> R.color.or_articles_personalize_brightness_thumb_light
        DisplayMode.DARK -> R.color.or_articles_personalize_brightness_thumb_dark
    }
    val thumbColor = ContextCompat.getColorStateList(context, thumbColorId)
    // Progress and thumb share one state list, so the filled track and the thumb always match.
    brightnessSeekbar.progressTintList = thumbColor
    brightnessSeekbar.thumbTintList = thumbColor
}
