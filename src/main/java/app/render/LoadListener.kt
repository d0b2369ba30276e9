/*
 * Adapts Glide's request callbacks to one lambda that receives the resource, or null, and a
 * success flag, with each call handed to runOnUiThread.
 */
package app.render

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evdarix.onereader.utils.runOnUiThread

internal class LoadListener<T>(val onLoadFinished: (T?, Boolean) -> Unit) : RequestListener<T> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<T>,
        isFirstResource: Boolean
    ): Boolean {
        runOnUiThread { onLoadFinished.invoke(null, false) }
        // Returning false lets Glide go on to notify the target, so its own failure handling still
        // runs.
        return false
    }

    override fun onResourceReady(
        resource: T & Any,
        model: Any,
        target: Target<T>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        runOnUiThread { onLoadFinished.invoke(resource, true) }
        // Returning false here likewise leaves Glide to deliver the resource to the target as
        // usual.
        return false
    }
}
