/*
 * Passes the result of a Glide bitmap request on to a BaseListener: a decoded bitmap goes to
 * onSuccessListener, and a failure becomes a PageImageRenderError built from a new
 * PageImageException.
 */
package page.cache

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener

internal class GlideLoadListener(private val listener: BaseListener<Bitmap>) :
    RequestListener<Bitmap> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        // The GlideException is not passed on, so the error carries only the default message.
        DiskPageCache.CacheException.PageImageException.create().let {
            listener.onFailure(ReaderError.IssueError.PageImageRenderError(it.message!!, it))
        }
        // Returning false lets Glide go on and hand the failure to the request target.
        return false
    }

    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        listener.onSuccessListener(resource)
        // Returning true tells Glide the bitmap was handled, so the target is not given it.
        return true
    }

}
