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

    /**
     * Acts only on the holders captured when settling began; a drag that stops without settling
     * leaves the list empty, so nothing is toggled.
     */
    fun onScrollSettled() {
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val firstVisibleHolder = recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition)
        val arrayList = ArrayList<PageViewHolder>()
        for (next in this.visibleViewHolders) {
            if (next is PageViewHolder) {
                arrayList.add(next)
            }
        }
        for (next: PageViewHolder? in arrayList) {
            // A null first holder matches none, so every captured page holder is deactivated.
            if (next == firstVisibleHolder) {
                next!!.activate()
            } else {
                next!!.deactivate()
            }
        }
        // Cleared so a later idle without settling does not reuse stale holders.
        visibleViewHolders = emptyList()
    }

    fun captureVisibleHolders() {
        val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val arrayList = ArrayList<RecyclerView.ViewHolder>()
        // Both ends are inclusive; positions whose holder is not laid out return null and are
        // skipped.
        var i = findFirstVisibleItemPosition
        while (i <= findLastVisibleItemPosition) {
            val findViewHolderForAdapterPosition = recyclerView.findViewHolderForAdapterPosition(i)
            if (findViewHolderForAdapterPosition != null) {
                arrayList.add(findViewHolderForAdapterPosition)
            }
            if (i == findLastVisibleItemPosition) {
                break
            }
            i++
        }
        visibleViewHolders = arrayList
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // 0 = idle, 2 = settling
        if (newState == 0) {
            onScrollSettled()
        } else if (newState == 2) {
            // Dragging (state 1) captures nothing, so only settling refreshes the set.
            captureVisibleHolders()
        }
    }

}
