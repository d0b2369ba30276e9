/*
 * Checks the adapters between java.io or sockets and Okio. InputStreamSource and OutputStreamSink
 * move bytes and honour a Timeout's deadline. blackhole consumes whatever is written to it.
 * SocketAsyncTimeout closes its socket when the timeout fires.
 */
package io.adapters

import okio.Buffer
import okio.Timeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InterruptedIOException
import java.net.Socket
import java.util.concurrent.TimeUnit

class OkioAdaptersTest {

    @Test
    fun sourceReadsTheStreamUntilItsEnd() {
        // buffer() wraps the source in a BufferedSource; readUtf8 reads until the stream ends.
        val source = InputStreamSource(ByteArrayInputStream("hello".toByteArray()), Timeout()).buffer()
        assertEquals("hello", source.readUtf8())
        assertTrue(source.exhausted())
    }

    @Test
    fun sinkWritesTheBufferedBytes() {
        val out = ByteArrayOutputStream()
        val sink = OutputStreamSink(out, Timeout()).buffer()
        // flush is needed to push the buffered bytes through to the ByteArrayOutputStream.
        sink.writeUtf8("abc").flush()
        assertEquals("abc", out.toString())
        val dropped = Buffer().writeUtf8("gone")
        // Writing 4 bytes consumes them from the buffer even though they go nowhere.
        blackhole().write(dropped, 4)
        assertEquals(0, dropped.size)
    }

    @Test(expected = InterruptedIOException::class)
    fun aReachedDeadlineStopsTheRead() {
        // The deadline is one nanosecond in the past, so the read throws InterruptedIOException
        // before it reads anything.
        val timeout = Timeout().deadlineNanoTime(System.nanoTime() - 1)
        InputStreamSource(ByteArrayInputStream(ByteArray(1)), timeout).read(Buffer(), 1)
    }

    @Test
    fun socketTimeoutClosesTheSocket() {
        val socket = Socket()
        // The socket is never connected; the check is only that the timeout closes it.
        val timeout = SocketAsyncTimeout(socket)
        timeout.timeout(10, TimeUnit.MILLISECONDS)
        timeout.enter()
        Thread.sleep(300)
        // enter starts the 10 ms timer; after 300 ms, exit returns true because the timeout fired,
        // and that closed the socket.
        assertTrue(timeout.exit())
        assertTrue(socket.isClosed)
    }
}
