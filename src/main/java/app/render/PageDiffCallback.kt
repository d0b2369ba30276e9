/*
 * Lets DiffUtil match pages by number and treat a page as unchanged only when the whole objects
 * are equal.
 */
package app.render

import androidx.recyclerview.widget.DiffUtil
import com.evdarix.onereader.data.product.Page

internal class PageDiffCallback : DiffUtil.ItemCallback<Page>() {
    override fun areItemsTheSame(oldItem: Page, newItem: Page): Boolean {
        return oldItem.number == newItem.number
    }

    override fun areContentsTheSame(oldItem: Page, newItem: Page): Boolean {
        return oldItem == newItem
    }
}
