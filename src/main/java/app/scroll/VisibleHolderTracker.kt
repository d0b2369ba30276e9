/*
 * Listens to scroll state so that a settling phase records a snapshot of holders and the following
 * idle state acts on that snapshot. visibleViewHolders is the only state the two callbacks share,
 * and it is emptied after each idle pass. A scroll that goes idle without settling first, such as
 * a drag released in place, therefore activates or deactivates nothing.
 */
package app.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import zalnolix.PageViewHolder

/**
 * Collects the holders on screen when the list starts settling and, once it is idle,
 * activates the page holder at the first visible position and deactivates the others.
 */
class VisibleHolderTracker(
    val recyclerView: RecyclerView,
    val layoutManager: LinearLayoutManager,
    var visibleViewHolders: List<RecyclerView.ViewHolder> = emptyList()
) : RecyclerView.OnScrollListener() {

    fun onScrollSettled() {
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        // If no holder is bound at that position, firstVisibleHolder is null and every captured
        // page holder is deactivated.
        val firstVisibleHolder = recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition)
        val pageHolders = ArrayList<PageViewHolder>()
        for (holder in this.visibleViewHolders) {
            if (holder is PageViewHolder) {
                pageHolders.add(holder)
            }
        }
        for (holder in pageHolders) {
            if (holder == firstVisibleHolder) {
                holder.activate()
            } else {
                holder.deactivate()
            }
        }
        // Emptying the snapshot means a later idle state with no new settling phase has nothing to
        // act on.
        visibleViewHolders = emptyList()
    }

    fun captureVisibleHolders() {
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        val holders = ArrayList<RecyclerView.ViewHolder>()
        // On an empty list both positions are RecyclerView.NO_POSITION (-1), so the loop runs once
        // and the null lookup is skipped.
        var i = firstPosition
        while (i <= lastPosition) {
            val holder = recyclerView.findViewHolderForAdapterPosition(i)
            // Positions with no bound holder are left out; for positions 3..5 with 4 unbound, only
            // the holders for 3 and 5 are kept.
            if (holder != null) {
                holders.add(holder)
            }
            if (i == lastPosition) {
                break
            }
            i++
        }
        visibleViewHolders = holders
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollSettled()
        } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            // Dragging (SCROLL_STATE_DRAGGING) captures nothing, so only settling refreshes the set.
            captureVisibleHolders()
        }
    }

}
