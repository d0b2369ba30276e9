package com.evdarix.lib.mlkc.operations.base

import com.evdarix.lib.mlkc.context.KCContext

/**
 * A unit of work the library runs off the main thread through [KCContext.enqueueOperation]. The
 * listener is told on that thread whether [execute] gave a response or failed.
 */
abstract class KCBaseOperation<Op : KCBaseOperation<Op, Resp>, Resp>(val kcContext: KCContext) {

    interface Listener<Op, Resp> {
        fun onSuccess(completedOperation: Op?, response: Resp?)
        fun onFailure(failedOperation: Op?, error: Error?)
    }

    /** Why an operation failed. */
    class Error(val cause: Throwable?)

    private var privateListener: Listener<Op, Resp>? = null

    fun setPrivateListener(listener: Listener<Op, Resp>) {
        privateListener = listener
    }

    protected abstract fun execute(): Resp

    @Suppress("UNCHECKED_CAST")
    fun run() {
        val response = try {
            execute()
        } catch (e: Exception) {
            privateListener?.onFailure(this as Op, Error(e))
            return
        }
        privateListener?.onSuccess(this as Op, response)
    }
}
