@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import java.io.PrintWriter
import java.io.StringWriter
import kotlin.SinceKotlin
import kotlin.internal.HidesMembers
import kotlin.internal.IMPLEMENTATIONS

/**
 * Returns the stack trace of this throwable.
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
public val Throwable.stackTrace: Array<StackTraceElement>
    get() = getStackTrace()!!

/**
 * Returns the exceptions that were suppressed to deliver this throwable.
 */
@SinceKotlin("1.4")
val Throwable.suppressedExceptions: List<Throwable>
    get() = IMPLEMENTATIONS.getSuppressed(this)

/**
 * Create a [StringWriter] and a [PrintWriter],
 * then calls [printStackTrace] passing the writer,
 * flushes the writer, and returns the final string.
 */
@SinceKotlin("1.4")
public fun Throwable.stackTraceToString(): String {
    val result = StringWriter()
    val writer = PrintWriter(result)
    // Writes the trace together with causes and suppressed exceptions.
    printStackTrace(writer)
    // Flushed before reading so every written character is in result.
    writer.flush()
    return result.toString()
}

/**
 * Adds the specified exception to the list of exceptions that were
 * suppressed to deliver this exception.
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
@HidesMembers
@SinceKotlin("1.1")
public fun Throwable.addSuppressed(exception: Throwable) {
    // Java's own addSuppressed rejects self-suppression with IllegalArgumentException; here that
    // case is a no-op.
    if (this !== exception) { // shall not add itself
        IMPLEMENTATIONS.addSuppressed(this, exception)
    }
}
