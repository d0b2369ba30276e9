/*
 * Loads a page thumbnail into an ImageView for flat-plan rows. The view is first sized to the page
 * ratio and given a placeholder, then filled by a background render. The caller's
 * UiCancellableTask is wrapped by ThumbnailListener inside a second task that goes to the
 * renderer. Success therefore passes a cancellation check before it touches the view, and both
 * success and failure reach the caller's task. Subclasses own the caller tasks and cancel them
 * through cancelTasks.
 */
package zalnolix

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.R
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.utils.runOnBGThread
import com.evdarix.onereader.utils.size
import app.scroll.FlatPlanClickListener
import page.cache.PageRenderer
import page.cache.UiCancellableTask

internal abstract class BasePageViewHolder(
    view: View,
    private val assetsRepository: PageRenderer
) : RecyclerView.ViewHolder(view) {
    /**
     * Cancels the tasks the subclass passed to loadThumbnail, so a render that finishes late
     * leaves the view untouched.
     */
    abstract fun cancelTasks()

    fun loadThumbnail(pageImageView: ImageView, page: Page, flatPlanPageClickListener: FlatPlanClickListener?,
                      uiCancellableTask: UiCancellableTask<Bitmap>) {
        val param = pageImageView.layoutParams as ConstraintLayout.LayoutParams
        // Sizing the view from the page ratio makes the placeholder and the final bitmap take the
        // same space.
        param.dimensionRatio = page.ratio.toString()
        pageImageView.layoutParams = param
        pageImageView.setImageResource(R.drawable.or_zalnolix_holder)
        // Show the thumbnail in the view, then forward the result to the caller's task
        val thumbnailListener = ThumbnailListener(pageImageView, uiCancellableTask)
        val thumbnailCancellableTask = UiCancellableTask(thumbnailListener)
        // Render the thumbnail in the background
        runOnBGThread {
            try {
                assetsRepository.renderPageThumbnail(itemView.context, page.number, pageImageView.size, thumbnailCancellableTask)
            } catch (throwable: Throwable) {
                // A ReaderError thrown by the renderer is passed on unchanged, and any other
                // throwable is wrapped, so the caller's task always gets a ReaderError.
                val readerError = throwable as? ReaderError
                    ?: ReaderError.IssueError.PageThumbnailRenderError("Flat plan thumbnail could not be loaded", throwable)
                thumbnailCancellableTask.onFailure(readerError)
            }
        }

        pageImageView.setOnClickListener {
            flatPlanPageClickListener?.onPageClick(page)
        }
        bound = true
    }

    private class ThumbnailListener(private val imageView: ImageView,
                                  private val uiCancellableTask: UiCancellableTask<Bitmap>) : BaseListener<Bitmap> {
        override fun onSuccessListener(result: Bitmap) {
            // A holder recycled while this page rendered cancelled the caller's task: its view
            // shows another page by now.
            if (uiCancellableTask.isCancelled) return
            imageView.setImageBitmap(result)
            uiCancellableTask.onSuccessListener(result)
        }

        override fun onFailure(readerError: ReaderError) {
            uiCancellableTask.onFailure(readerError)
        }
    }

    /**
     * loadThumbnail sets this to true, and nothing in this class resets it.
     */
    var bound : Boolean = false

}
