package zalnolix

import android.graphics.Bitmap
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PdfPageBinding
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import page.box.PageBox
import page.cache.PageRenderer

/**
 * One position of the page pager: a single page or a spread in the page's PdfZoomView. A tap
 * outside the boxes goes to onViewClick, a tap on a box to onEnrichmentClicked.
 */
class PageViewHolder(
    view: View,
    private val onViewClick: () -> Unit,
    private val onEnrichmentClicked: (Box) -> Unit,
    private val onFailure: (ReaderError) -> Unit,
    private val sharedElementActive: Boolean,
    private val assetsRepository: PageRenderer
) : RecyclerView.ViewHolder(view) {

    private val binding = PdfPageBinding.bind(view)

    init {
        binding.pageImage.setOnClickListener { onViewClick() }
    }

    /**
     * The boxes are placed while the pages still hold the size they are measured in, and drawn
     * once the page images are shown.
     */
    fun bindPages(pages: List<Page>) {
        val pageBoxes = ArrayList<PageBox>()
        pages.forEach { page ->
            assetsRepository.getBoxes(page.number, { boxes, _ ->
                boxes.mapTo(pageBoxes) { PageBox(it, page, onEnrichmentClicked) }
            }, { error -> (error as? ReaderError)?.let(onFailure) })
        }
        binding.pageProgressBar.show()
        binding.pageImage.bind(assetsRepository, sharedElementActive, pages.first(), pages.getOrNull(1),
            object : BaseListener<Unit> {
                override fun onSuccessListener(result: Unit) {
                    binding.pageProgressBar.hide()
                    binding.pageImage.addBoxRenderer(pageBoxes)
                }

                override fun onFailure(readerError: ReaderError) {
                    binding.pageProgressBar.hide()
                    this@PageViewHolder.onFailure(readerError)
                }
            })
    }

    /**
     * The cover the reader opened with, shown on the first page until its image is loaded.
     */
    fun setSharedElementBitmap(bitmap: Bitmap?) {
        bitmap?.let { binding.pageImage.setImageBitmap(it) }
    }

    fun cancelTasks() {
        binding.pageImage.reset()
    }

    fun release() {
        binding.pageImage.destroy()
        binding.pageImage.setImageDrawable(null)
    }

    /**
     * Thread-safe, so it may be called off the main thread.
     */
    fun invalidateBitmap() {
        binding.pageImage.postInvalidate()
    }

    fun show() {
        itemView.post { itemView.show() }
    }

    /**
     * Back to the fitted page, so a shared-element transition starts from the whole page.
     */
    fun prepareForTransition() {
        binding.pageImage.setScale(binding.pageImage.minimumScale)
    }

    /**
     * The page on screen draws its HD tiles and blinks its boxes; the others stop drawing tiles.
     */
    fun activate() {
        binding.pageImage.setRenderersVisible(true)
        binding.pageImage.startBoxBlinkAnimation()
    }

    fun deactivate() {
        binding.pageImage.setRenderersVisible(false)
    }
}
