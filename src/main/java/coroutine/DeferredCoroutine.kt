/*
 * Presents an AbstractCoroutine as a Deferred by casting the untyped results of its internal
 * await, completed-value and select-clause members to T.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.selects.SelectClause1

open class DeferredCoroutine<T>(
    parentContext: CoroutineContext,
    active: Boolean
) : AbstractCoroutine<T>(parentContext, true, active), Deferred<T>{
    /**
     * These casts are unchecked, so a value of the wrong type fails only where the caller uses it.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun await(): T = awaitInternal() as T
    override fun getCompleted(): T = getCompletedInternal() as T
    @Suppress("UNCHECKED_CAST")
    override val onAwait: SelectClause1<T>
        get() = this.onAwaitInternal as SelectClause1<T>
}
