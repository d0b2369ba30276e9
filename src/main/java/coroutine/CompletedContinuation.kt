/*
 * Holds a continuation's resumed result with optional cancellation callbacks, an idempotent-resume
 * token and a cancellation cause. invokeHandlers passes both callbacks to the owning continuation,
 * and isCancelled is true exactly when a cause is set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package coroutine

import kotlinx.coroutines.CancelHandler
import kotlinx.coroutines.CancellableContinuationImpl

data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: CancelHandler? = null,
    @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
) {
    fun invokeHandlers(
        cont: CancellableContinuationImpl<*>,
        cause: Throwable
    ) {
        // The cancel handler runs before onCancellation, and either one is skipped when null.
        cancelHandler?.let { h -> 
            cont.callCancelHandler(h, cause)
        }
        onCancellation?.let { h -> 
            cont.callOnCancellation(h, cause)
        }
    }
    
    val isCancelled: Boolean get() = cancelCause != null
}
