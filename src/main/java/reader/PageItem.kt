package reader

import com.evdarix.onereader.data.product.Page

/**
 * One page of the pager's list, with the display mode it was submitted in.
 */
data class PageItem(val page: Page, val isDoublePage: Boolean)
