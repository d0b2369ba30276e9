package com.evdarix.lib.mlkc.context

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.evdarix.lib.mlkc.operations.base.KCBaseOperation

/**
 * The library's context: the application context, its settings and a background thread for its
 * work. refreshListener is told when the main member or the rights must be reloaded.
 */
class KCContext(context: Context, val settings: KCContextSettings) {

    interface InvalidateContentListener {
        fun invalidateMainMember()
        fun invalidateRights()
    }

    val androidContext: Context = context.applicationContext

    val backgroundHandler: Handler by lazy { Handler(HandlerThread("KCContext").apply { start() }.looper) }

    var refreshListener: InvalidateContentListener? = null

    /** Runs the operation on the background thread, after those enqueued before it. */
    fun enqueueOperation(operation: KCBaseOperation<*, *>) {
        backgroundHandler.post { operation.run() }
    }

    /** Reloads the contents marked invalid; nothing marks any yet, so there is nothing to reload. */
    fun refreshInvalidatedContents() {}
}
