package io.adapters

import okio.Buffer
import okio.Sink
import okio.Timeout

/** A sink that drops everything written to it. */
internal class BlackholeSink : Sink {
  override fun write(source: Buffer, byteCount: Long) = source.skip(byteCount)
  override fun flush() {}
  override fun timeout() = Timeout.NONE
  override fun close() {}
}
