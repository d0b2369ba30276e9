/*
 * File helpers: one opens an existing path read-only and returns null when the file is missing,
 * and the other copies a stream into this file, closing only the output.
 */
package app.render

import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

internal fun openFileDescriptor(filePath: String): ParcelFileDescriptor? {
    val file = File(filePath)

    return if (file.exists()) {
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    } else null
}

internal fun File.copyStreamToFile(inputStream: InputStream) {
    FileOutputStream(this).use { output ->
        inputStream.copyTo(output)
    }
}
