/*
 * A LinearLayout that shows an icon, title, optional description and optional retry button when a
 * search has no results or fails. Every constructor inflates the same layout into this view, and
 * the child views are looked up lazily the first time a setter needs them. Assigning state fills
 * the children from an EmptyState, or hides the whole view when the state is null. Assigning
 * displayMode recolors the children and rebuilds the retry button's background, and assigning
 * onRetry rebinds the button's click handler.
 */
package com.evdarix.onereader.feature.summary.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.colors.getSearchResultViewerRetryBackgroundColor
import app.colors.getSearchResultViewerRetryBorderColor
import app.colors.getSearchResultViewerRetryTextColor
import app.colors.getSearchResultsEmptyDescriptionColor
import app.colors.getSearchResultsEmptyIconColor
import app.colors.getSearchResultsEmptyTitleColor
import app.ui.createRippleBackground
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode
import kotlin.properties.Delegates

class SummarySearchEmptyView : LinearLayout {

    constructor(context: Context) : super(context) {
        // Inflating with this as the root attaches the layout's children directly to this view, so
        // the lazy findViewById lookups below can find them.
        inflate(context, R.layout.or_summary_search_empty, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.or_summary_search_empty, this)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.or_summary_search_empty, this)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.or_summary_search_empty, this)
    }

    var state: EmptyState? = null
        set(value) {
            field = value

            // Visibility is reset first, so any non-null state shows the view again even if an
            // earlier null state hid it.
            visibility = VISIBLE

            if (value == null) {
                visibility = GONE
            } else {
                iconView.setImageDrawable(ContextCompat.getDrawable(context, value.iconRes))
                titleView.text = value.getTitleText(context)
                // When descriptionRes is null (for example ErrorLengthState), the old text is
                // cleared and the description is hidden on the next line.
                descriptionView.text = value.descriptionRes?.let { context.getString(it) }
                descriptionView.isVisible = value.descriptionRes != null
                retryButton.isVisible = value.isRetryable
            }
        }

    /**
     * These lookups resolve on first access, which happens only in the property setters. By then
     * the constructor has already inflated the layout.
     */
    private val iconView: ImageView by lazy { findViewById(R.id.search_empty_icon) }
    private val titleView: TextView by lazy { findViewById(R.id.search_empty_title) }
    private val descriptionView: TextView by lazy { findViewById(R.id.search_empty_description) }
    private val retryButton: Button by lazy { findViewById(R.id.search_empty_retry) }

    /**
     * The observer runs only when displayMode is assigned, and it runs even if the new value
     * equals the old one. The LIGHT default is therefore not applied to the views until a caller
     * assigns a mode.
     */
    var displayMode: DisplayMode by Delegates.observable(DisplayMode.LIGHT) { _, _, displayMode ->
        iconView.imageTintList = displayMode.getSearchResultsEmptyIconColor(context)
        titleView.setTextColor(displayMode.getSearchResultsEmptyTitleColor(context))
        descriptionView.setTextColor(displayMode.getSearchResultsEmptyDescriptionColor(context))
        // The drawable is rebuilt on every mode change, with the ripple color taken from the
        // current theme's highlight attribute.
        retryButton.background = createRippleBackground(
            cornerRadiusDp = 24,
            backgroundColor = displayMode.getSearchResultViewerRetryBackgroundColor(context),
            rippleColor = resolveHighlightColor(),
            borderColor = displayMode.getSearchResultViewerRetryBorderColor(context)
        )
        retryButton.setTextColor(displayMode.getSearchResultViewerRetryTextColor(context))
    }

    /**
     * The default empty lambda attaches no listener. The button gets a click listener only after
     * onRetry is first assigned, and each later assignment replaces it.
     */
    var onRetry: () -> Unit by Delegates.observable({}) { _, _, onRetry ->
        retryButton.setOnClickListener { onRetry() }
    }

    // Resolves the theme's colorControlHighlight attribute to an actual color.
    private fun resolveHighlightColor(): ColorStateList {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.colorControlHighlight, typedValue, true)
        // A non-zero resourceId means the attribute points to a color resource, possibly a state
        // list. The raw data value is used when the attribute holds a literal color or when the
        // resource lookup returns null.
        return if (typedValue.resourceId != 0) {
            ContextCompat.getColorStateList(context, typedValue.resourceId)
                ?: ColorStateList.valueOf(typedValue.data)
        } else {
            ColorStateList.valueOf(typedValue.data)
        }
    }

    /**
     * Each state fixes the icon, title, optional description and whether retry is offered. Four
     * are singletons, and SearchResultEmpty also carries the query text.
     */
    sealed class EmptyState(
        @DrawableRes val iconRes: Int,
        @StringRes val titleRes: Int,
        @StringRes val descriptionRes: Int? = null,
        val isRetryable: Boolean = false
    ) {

        open fun getTitleText(context: Context): String = context.getString(titleRes)

        object ErrorState :
            EmptyState(
                iconRes = R.drawable.ic_or_error,
                titleRes = R.string.or_summary_search_result_none_error_title,
                descriptionRes = R.string.or_summary_search_result_none_error_description,
                isRetryable = true
            )

        object ErrorLengthState :
            EmptyState(
                iconRes = R.drawable.ic_or_search,
                titleRes = R.string.or_summary_search_result_none_error_length_title,
                descriptionRes = null,
                isRetryable = false
            )

        object InternetErrorState :
            EmptyState(
                iconRes = R.drawable.ic_or_error_internet,
                titleRes = R.string.or_summary_search_result_none_error_internet_title,
                descriptionRes = R.string.or_summary_search_result_none_error_internet_description,
                isRetryable = true
            )

        object NoneStartedState :
            EmptyState(
                iconRes = R.drawable.ic_or_search,
                titleRes = R.string.or_summary_search_result_none_started_title,
                descriptionRes = null,
                isRetryable = false
            )

        data class SearchResultEmpty(val searchText: String) :
            EmptyState(
                iconRes = R.drawable.ic_or_search,
                titleRes = R.string.or_summary_search_result_none_title,
                descriptionRes = R.string.or_summary_search_result_none_subtitle,
                isRetryable = false
            ) {

            // The title resource is formatted with the query as its argument, so
            // SearchResultEmpty("cat") inserts "cat" into the title string. Two instances are
            // equal when their searchText matches.
            override fun getTitleText(context: Context): String = context.getString(titleRes, searchText)
        }
    }
}
