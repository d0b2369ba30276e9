package com.evdarix.lib.mlkc.context

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.evdarix.lib.mlkc.model.KCMember
import com.evdarix.lib.mlkc.operations.base.KCBaseOperation
import com.evdarix.networking.v4.configuration.IApiV4Configuration

/**
 * The library's context: the application context, its settings and a background thread for its
 * work. refreshListener is told when the main member or the rights must be reloaded. apiConfiguration is
 * the v4 server the library's own fetches go to (the issues of a version, with lazy loading).
 */
class KCContext(context: Context, val settings: KCContextSettings) {

    interface InvalidateContentListener {
        fun invalidateMainMember()
        fun invalidateRights()
    }

    val androidContext: Context = context.applicationContext

    val backgroundHandler: Handler by lazy { Handler(HandlerThread("KCContext").apply { start() }.looper) }

    var refreshListener: InvalidateContentListener? = null

    var apiConfiguration: IApiV4Configuration? = null

    /** The contents whose stored copy is stale, until refreshInvalidatedContents. */
    enum class Content { CATEGORIES, TERMS, CAROUSELS, TAGS }

    val invalidatedContents: MutableSet<Content> = java.util.Collections.synchronizedSet(mutableSetOf())

    /** The main member the contents were last refreshed for, at first the stored one. */
    private var mainMemberMid: String? = KCMember.getMainAuthenticatedMember()?.mid

    /** Runs the operation on the background thread, after those enqueued before it. */
    fun enqueueOperation(operation: KCBaseOperation<*, *>) {
        backgroundHandler.post { operation.run() }
    }

    fun invalidateCategories() { invalidatedContents += Content.CATEGORIES }
    fun invalidateTerms() { invalidatedContents += Content.TERMS }
    fun invalidateCarousels() { invalidatedContents += Content.CAROUSELS }
    fun invalidateTags() { invalidatedContents += Content.TAGS }

    /**
     * Called once stored contents may be stale (after a catalog refresh, or a logout): when the main member
     * changed since the last call, refreshListener reloads what belongs to the member (its rights). The
     * marked contents are reloaded by the refresh itself (categories with the feeds, carousels); this app
     * has no store of terms or tags, so their marks are just cleared.
     */
    fun refreshInvalidatedContents() {
        val mid = KCMember.getMainAuthenticatedMember()?.mid
        if (mid != mainMemberMid) {
            mainMemberMid = mid
            refreshListener?.invalidateMainMember()
        }
        invalidatedContents.clear()
    }
}
