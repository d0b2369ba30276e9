/*
 * Keeps page files in a private subfolder of the app cache and decodes page images with Glide,
 * reporting every outcome to a BaseListener instead of returning it. The folder is emptied when
 * the object is built and again on close, so its files last only as long as one instance is in
 * use. Each write and each clear first makes sure the folder and its .nomedia marker exist.
 * Failures are wrapped in the nested CacheException types and passed to the listener as
 * ReaderError values.
 */
package page.cache

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.util.Size
import app.render.copyStreamToFile
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener
import java.io.File
import java.io.IOException
import java.io.InputStream

internal class DiskPageCache(context: Context) : PageStore {

    /**
     * The folder name is a constant, so every instance works in the same folder, and a new
     * instance's init clear removes files written by another.
     */
    private val cacheDir = File(context.cacheDir, "d5de27cf248f963c6be4904d")

    init {
        // Because this runs during construction, building the object throws a
        // CacheCreationException or CacheClearException if the folder cannot be made or emptied.
        clearCache("init")
    }

    override fun loadBitmap(
        context: Context,
        uri: Uri,
        targetSize: Size?,
        listener: BaseListener<Bitmap>
    ) {
        try {
            // Glide reads the file from uri.path with disk and memory caching both off, so every
            // call decodes the file again; the result arrives only through GlideLoadListener.
            Glide.with(context)
                .asBitmap()
                .load(uri.path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .run {
                    // A null targetSize returns the builder unchanged and Glide picks the size;
                    // otherwise override resizes to width by height.
                    targetSize?.run {
                        override(width, height)
                    } ?: this
                }
                .addListener(GlideLoadListener(listener = listener))
                .submit()
        } catch (throwable: Throwable) {
            // This catch only sees errors thrown while the request is built; decode failures
            // arrive later through GlideLoadListener.onLoadFailed.
            CacheException.PageImageException.create(cause = throwable).let {
                listener.onFailure(ReaderError.IssueError.PageImageRenderError(it.message!!, it))
            }
        }
    }

    override fun writeFile(
        inputStream: InputStream,
        filename: String,
        listener: BaseListener<File>
    ) {
        try {
            ensureCacheDir()

            val file = File(cacheDir, filename)

            // use closes the stream even when the delete or create step below throws.
            inputStream.use {
                Log.v(TAG, "Will delete existing: ${file.exists()}; ${file.name}")

                // A file with the same name is replaced; if it cannot be deleted, writing stops
                // before any bytes are copied.
                if (file.exists() && !file.delete()) {
                    throw CacheException.PageFileException.create("Existing file could not be deleted")
                }

                if (!file.createNewFile()) {
                    throw CacheException.PageFileException.create()
                }

                file.copyStreamToFile(inputStream)
            }

            Log.v(TAG, "File written: ${file.exists()}; ${file.name}")

            listener.onSuccessListener(file)
        } catch (cause: Throwable) {
            // create returns a PageFileException cause unchanged, so the message from the delete
            // check survives; any other error gets the default message.
            CacheException.PageFileException.create(cause = cause).let {
                listener.onFailure(ReaderError.IssueError.PagePDFRenderError(it.message!!, it))
            }
        }
    }

    /**
     * Synchronized on the instance, so clears from init and close on one object never interleave;
     * the returned Int comes from the final Log.v call, not from a file count.
     */
    @Synchronized
    private fun clearCache(from: String): Int {
        try {
            ensureCacheDir()

            var deleteResult = true

            // Stops at the first file that cannot be deleted
            val deletableFiles = cacheDir.listFiles { dir, name -> acceptDeletable(dir, name) }
            if (deletableFiles != null) {
                for (file in deletableFiles) {
                    Log.v(TAG, "Deleting from $from: ${file.name}")
                    val deleted = file.delete()
                    if (!deleted) {
                        deleteResult = false
                        break
                    }
                }
            }

            // The catch below rethrows this unchanged, because wrap returns an existing
            // CacheClearException as it is.
            if (!deleteResult) {
                throw CacheException.CacheClearException.wrap()
            }

            // Lists the names left after clearing, with .nomedia excluded, only for the log.
            return cacheDir.listFiles { dir, name -> acceptVisible(dir, name) }?.map {
                it.name
            }.let {
                Log.v(TAG, "Remaining from $from: $it")
            }
        } catch (throwable: Throwable) {
            throw CacheException.CacheClearException.wrap(throwable)
        }
    }

    override fun close() {
        clearCache("close")
    }

    private fun ensureCacheDir() {
        try {
            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    throw CacheException.CacheCreationException.wrap()
                }
            }

            // On Android a .nomedia file keeps media scanners from indexing the cached pages.
            val nomediaFile = File(cacheDir, ".nomedia")
            if (!nomediaFile.exists()) {
                val created = nomediaFile.createNewFile()
                if (!created) {
                    throw CacheException.CacheCreationException.wrap()
                }
            }
        } catch (throwable: Throwable) {
            throw CacheException.CacheCreationException.wrap(throwable)
        }
    }

    /**
     * Each subclass factory returns the cause itself when it already has that type, so an
     * exception rethrown through nested try blocks is not wrapped twice.
     */
    sealed class CacheException(message: String?, cause: Throwable?) :
        IOException(message, cause) {

        class CacheCreationException(message: String?, cause: Throwable?) :
            CacheException(message, cause) {
            companion object {
                fun wrap(cause: Throwable? = null) = cause as? CacheCreationException
                    ?: CacheCreationException("Cache could not be created", cause)
            }
        }

        class CacheClearException(message: String?, cause: Throwable?) :
            CacheException(message, cause) {
            companion object {
                fun wrap(cause: Throwable? = null) = cause as? CacheClearException
                    ?: CacheClearException("Cache could not be created", cause)
            }
        }

        class PageFileException(message: String?, cause: Throwable?) :
            CacheException(message, cause) {
            companion object {
                fun create(message: String? = null, cause: Throwable? = null) =
                    cause as? PageFileException
                        ?: PageFileException(message ?: "Page file could not be created", cause)
            }
        }

        class PageImageException(message: String?, cause: Throwable?) :
            CacheException(message, cause) {
            companion object {
                fun create(message: String? = null, cause: Throwable? = null) =
                    cause as? PageImageException
                        ?: PageImageException(message ?: "Image could not be loaded", cause)
            }
        }

    }

    companion object {
        private val TAG = DiskPageCache::class.java.simpleName

        /**
         * Both filters skip only .nomedia, so clearing never deletes the marker.
         */
        private fun acceptVisible(dir: File?, name: String?) = name != ".nomedia"
        private fun acceptDeletable(dir: File?, name: String?) = name != ".nomedia"
    }

}
