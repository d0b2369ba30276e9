/*
 * Runs an actor whose body is created as a coroutine but not started until the channel is first
 * used. Each of offer, send and trySend calls start() before handing the element to the base
 * channel, close calls it after closing, and a select on onSend calls onStart before registering.
 * onStart starts the stored continuation. The file-level Suppress lets it use kotlinx.coroutines
 * internals such as SelectClause2Impl and startCoroutineCancellable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package actor.channel

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.intrinsics.startCoroutineCancellable
import kotlinx.coroutines.selects.SelectClause2
import kotlinx.coroutines.selects.SelectClause2Impl
import kotlinx.coroutines.selects.SelectInstance

class ActorSendChannel<E>(
    context: CoroutineContext,
    channel: Channel<E>,
    function: suspend ActorScope<E>.() -> Unit
): ActorChannelBase<E>(context, channel, false) {

    /**
     * Built with this as both the ActorScope receiver and the completion, so the body runs inside
     * this channel and reports its end to it; nothing runs until onStart.
     */
    private var continuation: Continuation<Unit> = function.createCoroutineUnintercepted(this, this)

    /**
     * Registration function for the select clause below; the cast of the first argument holds
     * because the clause is built with this channel as its clauseObject.
     */
    private object RegistrationFunctionRef: (Any?, SelectInstance<*>, Any?) -> Unit {
        fun register(channel: ActorSendChannel<*>, instance: SelectInstance<*>, element: Any?) =
            channel.onSendRegFunction(instance, element)

        override fun invoke(p1: Any?, p2: SelectInstance<*>, p3: Any?) =
            register(p1 as ActorSendChannel<*>, p2, p3)
    }

    /**
     * Keeps the base clause's result processing but swaps in a registration step that starts the
     * actor first, so a select on onSend alone also starts the body.
     */
    override val onSend: SelectClause2<E, SendChannel<E>>
        get() {
             val function = RegistrationFunctionRef
             val processResFunc = super.onSend.processResFunc
            return SelectClause2Impl(
                clauseObject = this,
                regFunc = function,
                processResFunc = processResFunc
            )
        }

    @Suppress("DEPRECATION_ERROR")
    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = "Deprecated in the favour of 'trySend' method",
        replaceWith = ReplaceWith("trySend(element).isSuccess")
    )
    override fun offer(element: E): Boolean {
        start()
        return super.offer(element)
    }

    override suspend fun send(element: E) {
        start()
        super.send(element)
    }

    override fun trySend(element: E): ChannelResult<Unit> {
        start()
        return super.trySend(element)
    }

    /**
     * Closing happens before start(), so an actor that never got an element still runs and finds
     * the channel already closed.
     */
    override fun close(cause: Throwable?): Boolean {
        val closed = super.close(cause)
        start()
        return closed
    }

    private fun onSendRegFunction(instance: SelectInstance<*>, element: Any?) {
        onStart()
        super.onSend.regFunc(this, instance, element)
    }

    /**
     * The continuation is resumed with this as its completion, cancellably, so cancelling the
     * channel before it runs stops the body.
     */
    override fun onStart() = continuation.startCoroutineCancellable(this)
}
