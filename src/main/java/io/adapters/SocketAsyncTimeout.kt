/*
 * Watchdog for a socket. When the AsyncTimeout fires, timedOut closes the socket, which breaks any
 * blocked read or write. newTimeoutException reports the failure as a SocketTimeoutException that
 * carries the original cause.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.adapters

import okio.AsyncTimeout
import okio.isAndroidGetsocknameError
import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

/** An asynchronous timeout that closes a socket when it times out. */
internal class SocketAsyncTimeout(
  private val socket: Socket
) : AsyncTimeout() {

  override fun newTimeoutException(cause: IOException?): IOException {
    val ioe = SocketTimeoutException("timeout")
    if (cause != null) {
      ioe.initCause(cause)
    }
    return ioe
  }

  override fun timedOut() {
    try {
      socket.close()
    } catch (e: Exception) {
      logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
    } catch (e: AssertionError) {
      // Android's getsockname AssertionError is logged like any other close failure. Every other
      // AssertionError is rethrown.
      if (e.isAndroidGetsocknameError) {
        logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
      } else {
        throw e
      }
    }
  }
}
