/*
 * Flat-plan thumbnail list over Page items, one page per row in single mode or as spreads in
 * double mode. In double mode position 0 holds the first page alone, each later position holds two
 * pages, and when the page count is even the last position holds one page. currentPage is a page
 * number, not an index: changing it refreshes the rows that held the old and new page, and holders
 * already bound only update their selection rather than rebinding.
 */
package reader.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.evdarix.onereader.R
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.data.product.PageDirection

import app.render.PageDiffCallback
import app.scroll.FlatPlanClickListener
import zalnolix.BasePageViewHolder
import zalnolix.DoublePageViewHolder
import zalnolix.SinglePageViewHolder
import page.cache.PageRenderer
import reader.ViewMode

internal class FlatPlanAdapter(
    var isDoublePageDisplay: Boolean,
    var assetsRepository: PageRenderer,
    var flatPlanPageClickListener: FlatPlanClickListener? = null,
    private val onFailure: (ReaderError) -> Unit,
    var pageDirection: PageDirection = PageDirection.LEFT_TO_RIGHT,
    ) : ListAdapter<Page, BasePageViewHolder>(PageDiffCallback()) {

    /**
     * Values of zero or below are ignored; notifying both positions moves the highlight off the
     * old row and onto the new one.
     */
    var currentPage: Int = 1
        set(value) {
            if (value > 0) {
                // Looked up before field changes, since afterwards the old page number is gone.
                val oldPosition = indexOfPage(field)
                field = value
                if (oldPosition >= 0) notifyItemChanged(oldPosition)
                val newPosition = indexOfPage(field)
                if (newPosition >= 0) notifyItemChanged(newPosition)
            }
        }

    /**
     * Maps a page number (default currentPage) to an adapter position; in double mode list indices
     * 1 and 2 map to position 1, 3 and 4 to position 2, and so on, since idx / 2 + idx % 2 gives 2
     * for idx 3. A page not in the list yields 0.
     */
    fun indexOfPage(pageNumber: Int? = null): Int {
        val number = pageNumber ?: currentPage
        return currentList.indexOfFirst { it.number == number }
            .takeIf { idx -> idx >= 0 }
            ?.let { idx ->
                if (isDoublePageDisplay) idx / 2 + idx % 2 else idx
            }
            ?: 0
    }

    /**
     * View type picks both layout and holder; any type other than SINGLE gets the double layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePageViewHolder {
        val view = LayoutInflater.from(parent.context).let {
            when (viewType) {
                ViewMode.SINGLE.ordinal -> it.inflate(R.layout.zalnolix_single_page_view_holder, parent, false)
                else -> it.inflate(R.layout.zalnolix_double_page_view_holder, parent, false)
            }
        }
        return when (viewType) {
            ViewMode.SINGLE.ordinal -> SinglePageViewHolder(view, assetsRepository, onFailure)
            else -> DoublePageViewHolder(view, assetsRepository, onFailure)
        }
    }

    /**
     * Clearing bound makes the next bind of this holder a full bindPage rather than a selection
     * update.
     */
    override fun onViewRecycled(holder: BasePageViewHolder) {
        super.onViewRecycled(holder)
        holder.run {
            cancelTasks()
            bound = false
        }
    }

    override fun onBindViewHolder(holder: BasePageViewHolder, position: Int) {
        if (holder is SinglePageViewHolder) {
            // With 6 pages in double mode, itemCount is 4 and the lone last position 3 shows list
            // index (3 - 1) * 2 + 1 = 5; in single mode the position is the index.
            val idx = when {
                position == 0 -> 0
                isDoublePageDisplay && position == itemCount - 1 -> (position - 1) * 2 + 1
                else -> position
            }
            val page = getItem(idx)
            if (holder.bound)
                holder.updateSelection(isSelected = page.number == currentPage)
             else
                holder.bindPage(page = page, isSelected = page.number == currentPage, flatPlanPageClickListener = flatPlanPageClickListener)
        } else if (holder is DoublePageViewHolder) {
            // Position p shows list indices 2p - 1 and 2p, e.g. position 2 shows indices 3 and 4;
            // right-to-left swaps which side each goes to.
            var leftPage = getItem((position - 1) * 2 + 1)
            var rightPage = getItem(position * 2)
            if (pageDirection == PageDirection.RIGHT_TO_LEFT) {
                val tmp = leftPage
                leftPage = rightPage
                rightPage = tmp
            }
            if (holder.bound) {
                holder.updateSelection(isSelected = leftPage.number == currentPage || rightPage.number == currentPage)
            } else {
                holder.bindPages(
                    leftPage = leftPage,
                    rightPage = rightPage,
                    isSelected = leftPage.number == currentPage || rightPage.number == currentPage,
                    flatPlanPageClickListener = flatPlanPageClickListener
                )
            }
        }
    }

    /**
     * In double mode n pages give n / 2 + 1 positions: 6 pages give 4 (first, two pairs, last), 5
     * pages give 3.
     */
    override fun getItemCount(): Int = if (isDoublePageDisplay && super.getItemCount() != 0) super.getItemCount() / 2 + 1 else super.getItemCount()

    /**
     * Single layout for position 0, for every position in single mode, and for the last position
     * when the page count is even.
     */
    override fun getItemViewType(position: Int): Int =
        if (!isDoublePageDisplay || position == 0 || (position == itemCount - 1 && super.getItemCount() % 2 == 0)) ViewMode.SINGLE.ordinal else ViewMode.DOUBLE.ordinal
}
