/*
 * Checks three coroutine helpers inside runBlocking. CompletedContinuation runs its cancellation
 * handler and reports isCancelled from cancelCause. DeferredCoroutine gives back the value it was
 * resumed with. ActorSendChannel runs its body over the items sent to it.
 */
package coroutine

import actor.channel.ActorSendChannel
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CoroutineCopiesTest {

    @Test
    fun completedContinuationRunsItsCancellationHandler() = runBlocking {
        var seen: Throwable? = null
        val cause = IllegalStateException()
        // suspendCancellableCoroutine provides a real CancellableContinuationImpl for
        // invokeHandlers; it is resumed at once so runBlocking can go on.
        suspendCancellableCoroutine<Unit> { cont ->
            CompletedContinuation(Unit, onCancellation = { seen = it })
                .invokeHandlers(cont as CancellableContinuationImpl<*>, cause)
            cont.resumeWith(Result.success(Unit))
        }
        // The handler got exactly the cause that was passed to invokeHandlers.
        assertEquals(cause, seen)
        assertFalse(CompletedContinuation(1).isCancelled)
        // Giving a cancelCause is what makes isCancelled true.
        assertTrue(CompletedContinuation(1, cancelCause = cause).isCancelled)
    }

    @Test
    fun deferredCoroutineGivesItsResult() = runBlocking {
        val deferred = DeferredCoroutine<String>(coroutineContext, true)
        // Resuming with a success value completes the deferred, so await returns without
        // suspending and getCompleted does not throw.
        deferred.resumeWith(Result.success("done"))
        assertEquals("done", deferred.await())
        assertEquals("done", deferred.getCompleted())
    }

    @Test
    fun actorChannelStartsItsBodyOnSend() = runBlocking {
        val received = mutableListOf<Int>()
        // With an unlimited channel, send never suspends and trySend never fails for lack of
        // capacity.
        val actor = ActorSendChannel<Int>(coroutineContext + Dispatchers.Default, Channel(Channel.UNLIMITED)) {
            for (item in channel) received += item
        }
        actor.send(1)
        actor.trySend(2)
        // close(null) ends the body's for loop once the buffered items are read, and join waits
        // for the body to finish.
        actor.close(null)
        actor.join()
        assertEquals(listOf(1, 2), received)
    }
}
