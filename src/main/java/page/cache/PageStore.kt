/*
 * Declares asynchronous storage for page files and bitmaps, with results and errors sent to a
 * BaseListener; being Closeable, close ends the store's use, and in DiskPageCache that empties its
 * folder.
 */
package page.cache

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Size
import com.evdarix.onereader.repository.BaseListener
import java.io.Closeable
import java.io.File
import java.io.InputStream

interface PageStore : Closeable {

    fun loadBitmap(
        context: Context,
        uri: Uri,
        targetSize: Size?,
        listener: BaseListener<Bitmap>
    )

    fun writeFile(
        inputStream: InputStream,
        filename: String,
        listener: BaseListener<File>
    )

}
