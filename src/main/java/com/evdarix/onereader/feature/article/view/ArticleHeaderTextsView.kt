/*
 * Binds an article header's texts into either header view through one shared function,
 * bindHeaderTexts. Each text takes its colour from the model's display mode and its size from a
 * base sp value times the model's multiplier. Blank texts are hidden and their wrapper views
 * follow them, and reading time and author are merged into one line.
 */
package com.evdarix.onereader.feature.article.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.colors.articleHeaderRubricBackgroundColor
import app.colors.articleHeaderRubricTextColor
import app.colors.articleHeaderSubtitleTextColor
import app.colors.articleHeaderSurtitleTextColor
import app.colors.articleHeaderTimeAndAuthorTextColor
import app.colors.articleHeaderTitleTextColor
import app.databinding.ArticleHeaderTextsViewBinding
import com.evdarix.onereader.R
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel

/**
 * Rubric, surtitle, title, subtitle, reading time and author of an article header without image.
 */
class ArticleHeaderTextsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val binding = ArticleHeaderTextsViewBinding.inflate(LayoutInflater.from(context), this)

    fun bind(model: ArticleNativeHeaderModel) = with(binding) {
        bindHeaderTexts(model, rubricLayout, rubric, surtitle, title, subtitle, timeAndAuthorGroup, timeAndAuthorText, authorTextInvisible)
    }
}

/**
 * Fills the header texts in the model's display mode and text size; empty texts are hidden.
 */
internal fun bindHeaderTexts(
    model: ArticleNativeHeaderModel, rubricLayout: View, rubric: TextView, surtitle: TextView, title: TextView,
    subtitle: TextView, timeAndAuthorGroup: View, timeAndAuthorText: TextView, authorTextInvisible: TextView
) {
    val context = title.context
    val mode = model.displayMode
    // A null multiplier keeps the base sizes: the title stays 24sp, while 1.5 makes it 36sp.
    val size = model.textSizeMultiplier ?: 1.0
    fun TextView.fill(value: String?, sizeSp: Int, colorRes: Int) {
        text = value
        // GONE frees the space, so constrained views close up; text made only of spaces counts as
        // blank.
        visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
        setTextSize(TypedValue.COMPLEX_UNIT_SP, (sizeSp * size).toFloat())
        setTextColor(ContextCompat.getColor(context, colorRes))
    }
    rubric.fill(model.rubric, 12, mode.articleHeaderRubricTextColor())
    rubric.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, mode.articleHeaderRubricBackgroundColor()))
    // The wrapper copies the rubric's visibility, so its background disappears with the rubric.
    rubricLayout.visibility = rubric.visibility
    surtitle.fill(model.surTitle, 14, mode.articleHeaderSurtitleTextColor())
    title.fill(model.title, 24, mode.articleHeaderTitleTextColor())
    subtitle.fill(model.subTitle, 18, mode.articleHeaderSubtitleTextColor())
    // Formatted with the or_reading_time string; null when the model has no reading time.
    val time = model.readingTime?.let { context.getString(R.string.or_reading_time, it) }
    // Joins the parts present: both give "time · author", one gives just that part, and neither
    // gives an empty string, which hides the line and its group.
    timeAndAuthorText.fill(listOfNotNull(time, model.author).joinToString(" · "), 13, mode.articleHeaderTimeAndAuthorTextColor())
    timeAndAuthorGroup.visibility = timeAndAuthorText.visibility
    // Gets the author but no size, colour or visibility change here.
    authorTextInvisible.text = model.author
}
