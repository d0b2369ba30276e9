/*
 * Binds a flat-plan row that shows one page. Its thumbnail loads through loadThumbnail with a
 * fresh task on each bind, the selection marker and the page-number label are updated, and render
 * failures go to the onFailure callback.
 */
package zalnolix

import android.graphics.Bitmap
import android.view.View
import androidx.core.content.ContextCompat
import app.databinding.PageImageBinding
import app.scroll.FlatPlanClickListener
import com.evdarix.onereader.R
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import page.cache.PageRenderer
import page.cache.UiCancellableTask

internal class SinglePageViewHolder(
    view: View,
    assetsRepository: PageRenderer,
    private val onFailure: (ReaderError) -> Unit
)
    : BasePageViewHolder(view, assetsRepository) {

    private val binding = PageImageBinding.bind(view)

    /**
     * This is valid only after bindPage has set the lateinit task. It stops the render of the
     * latest bind, so that render's bitmap never reaches the view.
     */
    override fun cancelTasks() {
        uiCancellableTask.cancel()
    }

    private lateinit var uiCancellableTask: UiCancellableTask<Bitmap>

    fun bindPage(page: Page, isSelected: Boolean, flatPlanPageClickListener: FlatPlanClickListener?) {
        // The task is replaced on every bind, so cancelTasks reaches only this bind's render.
        // Success is ignored here because ThumbnailListener has already set the bitmap.
        uiCancellableTask = UiCancellableTask<Bitmap>(object : BaseListener<Bitmap> {
            override fun onSuccessListener(result: Bitmap) {
                // Don't care here
            }

            override fun onFailure(readerError: ReaderError) {
                this@SinglePageViewHolder.onFailure(readerError)
            }
        })

        loadThumbnail(binding.pageImage, page, flatPlanPageClickListener, uiCancellableTask)
        updateSelection(isSelected)
        // Page 7 shows the label "7".
        binding.pageIndicator.text = page.number.toString()
    }

    fun updateSelection(isSelected: Boolean) {
        if (isSelected) {
            binding.selected.show()
            binding.pageIndicator.setTextColor(ContextCompat.getColor(itemView.context, R.color.or_flat_plan_selected_color))
        } else {
            binding.selected.hide()
            binding.pageIndicator.setTextColor(ContextCompat.getColor(itemView.context, R.color.or_flat_plan_text_color))
        }
    }

}
