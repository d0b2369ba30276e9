package com.evdarix.mlks.module.feed

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The article list of one feed page; it keeps its first visible row in
 * FeedPagerAdapter.mapScrollPosition, keyed by the page position, so the page reopens there.
 */
class CustomRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private var feedPosition = -1

    fun setFeedPosition(position: Int) {
        feedPosition = position
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        (layoutManager as? LinearLayoutManager)?.let {
            FeedPagerAdapter.mapScrollPosition.put(feedPosition, it.findFirstVisibleItemPosition())
        }
    }
}
