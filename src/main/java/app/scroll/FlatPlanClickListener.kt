package app.scroll

import com.evdarix.onereader.data.product.Page

/**
 * Told about a tap on a flat plan thumbnail.
 */
interface FlatPlanClickListener {
    fun onPageClick(page: Page)
}
