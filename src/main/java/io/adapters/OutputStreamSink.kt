/*
 * Adapts an OutputStream into an okio Sink that drains exactly byteCount bytes from the front of
 * the source buffer. Each step checks the timeout, writes as much of the head segment as is still
 * owed, and then moves pos forward and shrinks size.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")

package io.adapters

import okio.Buffer
import okio.SegmentPool
import okio.Sink
import okio.Timeout
import okio.checkOffsetAndCount
import java.io.IOException
import java.io.OutputStream

internal class OutputStreamSink(
  private val out: OutputStream,
  private val timeout: Timeout
) : Sink {

  @Throws(IOException::class)
  override fun write(source: Buffer, byteCount: Long) {
    // Fails when byteCount is more than the buffer holds, so the head below is never null while
    // bytes remain.
    checkOffsetAndCount(source.size, 0, byteCount)
    var remaining = byteCount
    while (remaining > 0) {
      timeout.throwIfReached()
      val head = source.head!!
      val toCopy = minOf(remaining, (head.limit - head.pos).toLong()).toInt()
      out.write(head.data, head.pos, toCopy)

      head.pos += toCopy
      remaining -= toCopy.toLong()
      source.size -= toCopy.toLong()

      // A fully written head is unlinked and returned to the pool, so the next pass reads the
      // following segment.
      if (head.pos == head.limit) {
        source.head = head.pop()
        SegmentPool.recycle(head)
      }
    }
  }

  @Throws(IOException::class)
  override fun flush() = out.flush()

  @Throws(IOException::class)
  override fun close() = out.close()

  override fun timeout(): Timeout = timeout

  override fun toString(): String = "sink($out)"
}
