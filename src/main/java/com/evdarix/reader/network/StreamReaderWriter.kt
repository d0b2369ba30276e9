/*
 * Converts between strings and HTTP streams as UTF-8 text; both methods close the stream they are
 * given.
 */
package com.evdarix.reader.network

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter

internal class StreamReaderWriter {

    @SuppressWarnings("kotlin:S107")
    fun read(inputStream: InputStream): String {
        val content = StringBuilder()
        // Lines are appended with no separator, so line breaks in the input do not appear in the
        // result.
        BufferedReader(
            InputStreamReader(inputStream, Charsets.UTF_8)
        ).use { reader ->
            var line = reader.readLine()
            while (line != null) {
                content.append(line)
                line = reader.readLine()
            }
        }
        return content.toString()
    }

    @SuppressWarnings("kotlin:S107")
    fun write(outputStream: OutputStream, data: String) {
        // Closing the writer through use flushes the buffer and closes the connection's output
        // stream.
        BufferedWriter(
            OutputStreamWriter(outputStream, Charsets.UTF_8)
        ).use { writer -> writer.write(data) }
    }
}
