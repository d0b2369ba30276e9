/*
 * Reading-view page adapter over PageItem entries, one PageViewHolder per position. In double mode
 * it groups pages as the flat plan does: position 0 alone, then pairs in list order, with a lone
 * last page when the page count is even. Right-to-left reverses each pair, and only position 0
 * receives the shared-element bitmap. Each holder cancels pending tasks before every bind and is
 * released when recycled.
 */
package reader.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.evdarix.onereader.R
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.PageDirection

import app.render.PageItemDiffCallback
import zalnolix.PageViewHolder
import page.cache.PageRenderer
import reader.PageItem

class PageAdapter(
    var isDoublePageDisplay: Boolean,
    var assetsRepository: PageRenderer,
    private val sharedElementBitmap: Bitmap?,
    var pageDirection: PageDirection = PageDirection.LEFT_TO_RIGHT,
    private val onViewClickListener: () -> Unit,
    private val onEnrichmentClicked: (Box) -> Unit,
    private val onFailure: (ReaderError) -> Unit,
) : ListAdapter<PageItem, PageViewHolder>(PageItemDiffCallback()) {

    /**
     * Read only in onCreateViewHolder, so a change affects only holders created afterwards.
     */
    var sharedElementActive: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.page_view_holder, parent, false)
        return PageViewHolder(
            view,
            onViewClickListener,
            onEnrichmentClicked,
            onFailure,
            sharedElementActive,
            assetsRepository
        )
    }

    override fun onViewRecycled(holder: PageViewHolder) {
        super.onViewRecycled(holder)
        holder.cancelTasks()
        holder.release()
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        // Work begun for whatever pages this holder showed before is cancelled before new pages
        // are bound.
        holder.cancelTasks()
        when {
            position == 0 -> {
                // first page
                holder.bindPages(listOf(getItem(position).page))
                holder.setSharedElementBitmap(sharedElementBitmap)
            }
            //double page
            isDoublePageDisplay -> {
                when {
                    // With 4 pages itemCount is 3, so position 2 shows list index 3 on its own.
                    position == itemCount - 1 && getPageCount() % 2 == 0 -> {
                        // only one page for last position on double page mode
                        holder.bindPages(listOf(getItem(getPairedPosition(position)).page))
                    }
                    else -> {
                        // paired
                        val pagePos = getPairedPosition(position)
                        // Position 1 pairs indices 1 and 2; right-to-left reverses the pair before
                        // the pages are taken out.
                        val pages = listOf(getItem(pagePos), getItem(pagePos+1)).let {
                            when (pageDirection) {
                                PageDirection.RIGHT_TO_LEFT -> it.reversed()
                                else -> it
                            }.map { item -> item.page } }

                        holder.bindPages(pages)
                    }
                }
            }
            //not double page
            else -> {
                holder.bindPages(listOf(getItem(position).page))
            }
        }
    }

    /**
     * The number of pages in the list (itemCount counts positions in double mode).
     */
    private fun getPageCount(): Int = super.getItemCount()

    /**
     * Turns a double-mode position into the list index of its first page, e.g. position 3 gives 5.
     */
    private fun getPairedPosition(position: Int): Int =
        if (isDoublePageDisplay) (position - 1) * 2 + 1 else position

    /**
     * Empty lists give 0 positions in both modes; otherwise n pages give n / 2 + 1 in double mode.
     */
    override fun getItemCount(): Int =
        if (isDoublePageDisplay) if (super.getItemCount() > 0) super.getItemCount() / 2 + 1 else 0
        else super.getItemCount()
}
