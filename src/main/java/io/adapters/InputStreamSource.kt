/*
 * Adapts a blocking InputStream into an okio Source that reads straight into the tail segment of
 * the destination buffer. Each read checks the timeout, fills at most the free room of one
 * segment, then raises the segment limit and buffer size by hand, which needs okio's internal
 * members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")

package io.adapters

import okio.Buffer
import okio.Segment
import okio.SegmentPool
import okio.Source
import okio.Timeout
import okio.isAndroidGetsocknameError
import java.io.IOException
import java.io.InputStream

internal class InputStreamSource(
  private val input: InputStream,
  private val timeout: Timeout
) : Source {

  @Throws(IOException::class)
  override fun read(sink: Buffer, byteCount: Long): Long {
    if (byteCount == 0L) return 0L
    require(byteCount >= 0L) { "byteCount < 0: $byteCount" }

    try {
      timeout.throwIfReached()
      val tail = sink.writableSegment(1)
      // Caps the read at the tail's free space, so with 100 bytes free and byteCount 8192 only 100
      // bytes are read.
      val maxToCopy = minOf(byteCount, (Segment.SIZE - tail.limit).toLong()).toInt()
      val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
      if (bytesRead == -1) {
        if (tail.pos == tail.limit) {
          // We allocated a tail segment, but didn't end up needing it. Recycle!
          sink.head = tail.pop()
          SegmentPool.recycle(tail)
        }

        // No bytes available and the stream is exhausted.
        return -1L
      }
      tail.limit += bytesRead
      sink.size += bytesRead.toLong()
      return bytesRead.toLong()
    } catch (e: AssertionError) {
      // Android can report a socket failure as this AssertionError, so it is turned into an
      // IOException.
      if (e.isAndroidGetsocknameError) throw IOException(e)
      throw e
    }
  }

  @Throws(IOException::class)
  override fun close() {
    input.close()
  }

  override fun timeout(): Timeout = timeout

  override fun toString(): String = "source($input)"
}
