/*
 * A toolbar row that inflates its label-and-counter layout during construction, shows the position
 * within a set of search results and colors itself from a DisplayMode.
 */
package com.evdarix.onereader.feature.summary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.colors.getSearchResultViewerCounterLabelColor
import app.colors.getSearchResultViewerCounterValueBackgroundColor
import app.colors.getSearchResultViewerCounterValueColor
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode

internal class ToolbarSummarySearchResultCounter : LinearLayout {

    private val labelTextView: TextView by lazy { findViewById(R.id.label) }

    private val counterTextView: TextView by lazy { findViewById(R.id.counter) }

    init {
        inflate(context, R.layout.or_toolbar_summary_search_result_counter, this)
    }

    constructor(context: Context)                                                           : super(context)
    constructor(context: Context, attrs: AttributeSet)                                      : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)                   : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    // region public

    fun setCounter(current: Int, total: Int) {
        // current is zero-based and is shifted for display, so current 0 with total 5 passes 1 and
        // 5 to the format string.
        counterTextView.text = context.getString(R.string.or_summary_search_result_item_counter_format, current + 1, total)
    }

    /**
     * Only the counter value gets a background tint, while the label gets a text color alone.
     */
    fun setDisplayMode(displayMode: DisplayMode) {
        labelTextView.setTextColor(displayMode.getSearchResultViewerCounterLabelColor(context))
        counterTextView.setTextColor(displayMode.getSearchResultViewerCounterValueColor(context))
        counterTextView.backgroundTintList = displayMode.getSearchResultViewerCounterValueBackgroundColor(context)
    }

}
