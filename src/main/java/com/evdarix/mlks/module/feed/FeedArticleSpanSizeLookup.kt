package com.evdarix.mlks.module.feed

import androidx.recyclerview.widget.GridLayoutManager
import com.evdarix.mlks.core.KSRootActivity
import com.evdarix.mlks.utils.Utils

/** On a large screen (two columns) the first article spans the whole row; every other takes one. */
class FeedArticleSpanSizeLookup(private val rootActivity: KSRootActivity) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = if (position == 0 && Utils.isLargeScreen(rootActivity)) 2 else 1
}
