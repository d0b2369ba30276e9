package app.render

import androidx.recyclerview.widget.DiffUtil
import reader.PageItem

internal class PageItemDiffCallback : DiffUtil.ItemCallback<PageItem>() {
    // Items match by page number; a change of display mode makes their contents differ.
    override fun areItemsTheSame(oldItem: PageItem, newItem: PageItem): Boolean =
        oldItem.page.number == newItem.page.number

    override fun areContentsTheSame(oldItem: PageItem, newItem: PageItem): Boolean = oldItem == newItem
}
