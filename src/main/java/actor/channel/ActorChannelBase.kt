@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package actor.channel

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelCoroutine
import kotlinx.coroutines.handleCoroutineException

/**
 * The coroutine behind an actor: its channel is the actor's mailbox, read by the body through
 * [ActorScope.channel]. Cancelling the actor cancels the mailbox, and a failure of the body goes to
 * the context's exception handler.
 */
open class ActorChannelBase<E>(
    parentContext: CoroutineContext,
    channel: Channel<E>,
    active: Boolean
) : ChannelCoroutine<E>(parentContext, channel, initParentJob = false, active = active), ActorScope<E> {

    init {
        initParentJob(parentContext[kotlinx.coroutines.Job])
    }

    override fun onCancelling(cause: Throwable?) {
        _channel.cancel(cause?.let { it as? CancellationException ?: CancellationException("Actor was cancelled", it) })
    }

    override fun handleJobException(exception: Throwable): Boolean {
        handleCoroutineException(context, exception)
        return true
    }
}
