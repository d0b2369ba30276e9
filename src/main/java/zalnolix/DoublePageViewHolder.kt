/*
 * Binds a flat-plan row that shows two facing pages. Each page's thumbnail loads through
 * loadThumbnail, the selection marker and a "left-right" page label are updated, and render
 * failures go to the onFailure callback. Each bindPages call builds a fresh task, so cancelTasks
 * stops only the renders started by the latest bind.
 */
package zalnolix

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import androidx.core.content.ContextCompat
import app.databinding.PageSwitcherBinding
import app.scroll.FlatPlanClickListener
import com.evdarix.onereader.R
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import page.cache.PageRenderer
import page.cache.UiCancellableTask

internal class DoublePageViewHolder(
    view: View,
    assetsRepository: PageRenderer,
    private val onFailure: (ReaderError) -> Unit
)
    : BasePageViewHolder(view, assetsRepository) {

    private val binding = PageSwitcherBinding.bind(view)

    /**
     * After bindPages both fields hold the same task, so the second cancel repeats the first.
     * Calling this before any bindPages throws, because the lateinit fields are still unset.
     */
    override fun cancelTasks() {
        firstPageUICancellableTask.cancel()
        secondPageUICancellableTask.cancel()
    }

    private lateinit var firstPageUICancellableTask: UiCancellableTask<Bitmap>
    private lateinit var secondPageUICancellableTask: UiCancellableTask<Bitmap>

    @SuppressLint("SetTextI18n")
    fun bindPages(leftPage: Page, rightPage: Page, isSelected: Boolean,
                  flatPlanPageClickListener: FlatPlanClickListener?) {
        // Success is ignored here because ThumbnailListener has already put the bitmap into the
        // view; only failures are forwarded.
        firstPageUICancellableTask = UiCancellableTask<Bitmap>(object : BaseListener<Bitmap> {
            override fun onSuccessListener(result: Bitmap) {
                // Don't care here
            }

            override fun onFailure(readerError: ReaderError) {
                this@DoublePageViewHolder.onFailure(readerError)
            }
        })
        // Because the two pages share one task, a failure on either page goes to the same
        // onFailure, and a single cancel stops both renders.
        secondPageUICancellableTask = firstPageUICancellableTask
        loadThumbnail(binding.leftPageImage, leftPage, flatPlanPageClickListener, firstPageUICancellableTask)
        loadThumbnail(binding.rightPageImage, rightPage, flatPlanPageClickListener, secondPageUICancellableTask)
        updateSelection(isSelected)
        // For pages 4 and 5 the label reads "4-5".
        binding.pageIndicator.text = "${leftPage.number}-${rightPage.number}"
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
