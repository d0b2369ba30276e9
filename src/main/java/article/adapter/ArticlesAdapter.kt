/*
 * Builds the pages of the article pager, where each page holder is chosen by the class of its
 * item. Native pages hold a RecyclerView driven by an ArticleNativeAdapter. Web pages hold a
 * WebView that loads the item's url and then restyles the document by script. Anything else shows
 * a centred progress bar. Each holder keeps its last bound item, and its scroll, tap and click
 * callbacks read that item when they fire, so they always act on the page currently shown.
 * alertModelUpdated lets the fragment trigger a rebind after changing an item's settings.
 */
package article.adapter

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.colors.articleHeaderTitleTextColor
import app.colors.summaryBackgroundColor
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.feature.article.model.ArticlesPageNativeModel
import com.evdarix.onereader.feature.article.model.ArticlesPageWebModel
import kotlin.math.roundToInt

/**
 * The article pager: one full-size page per article, native (rows through ArticleNativeAdapter),
 * web (the article's HTML file in a WebView) or loading.
 */
class ArticlesAdapter : ListAdapter<ArticlesAdapter.ArticlePagerItem, ArticlesAdapter.PageHolder>(DIFF) {

    /** One page; the fragment sets the settings and callbacks, alertModelUpdated redraws a bound page. */
    abstract class ArticlePagerItem {
        /**
         * Read at bind time, so a change shows only after alertModelUpdated or a fresh bind.
         */
        var displayMode: DisplayMode = DisplayMode.AUTO
        var textSizeMultiplier: Double? = null
        var lineSpacingMultiplier: Double? = null
        var alertModelUpdated: (() -> Unit)? = null
        /**
         * Receives true when scrolling down, false when scrolling up, and null for a tap.
         */
        var onToggleNavListener: ((Boolean?) -> Unit)? = null
        var onClickListener: ((View, Any?) -> Unit)? = null
    }

    abstract class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The last item bound here. The callbacks read it when they fire, and onBindViewHolder
         * compares it by identity.
         */
        var item: ArticlePagerItem? = null
        open fun bind(item: ArticlePagerItem) {
            this.item = item
        }
    }

    /**
     * Any item that is neither native nor web gets the loading page.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is ArticlesPageNativeModel -> NATIVE
        is ArticlesPageWebModel -> WEB
        else -> LOADING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val page = when (viewType) {
            NATIVE -> RecyclerView(parent.context)
            // The web view sits in a frame, which keeps the page's full size however it measures.
            WEB -> FrameLayout(parent.context).apply { addView(WebView(context), FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)) }
            else -> FrameLayout(parent.context).apply {
                addView(ProgressBar(context), FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
            }
        }
        // Every page type fills the pager in both directions.
        page.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return when (viewType) {
            NATIVE -> NativePageHolder(page as RecyclerView)
            // Child 0 is the WebView added just above.
            WEB -> WebPageHolder(page, (page as FrameLayout).getChildAt(0) as WebView)
            else -> object : PageHolder(page) {}
        }
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // The identity check makes a holder that has been rebound to another page ignore this
        // item's updates.
        item.alertModelUpdated = { if (holder.item === item) holder.bind(item) }
    }

    /** A tap toggles the bars; scrolling down hides them, scrolling up shows them. */
    private class NativePageHolder(private val list: RecyclerView) : PageHolder(list) {
        /**
         * The row callback reads item at tap time instead of capturing it, so it serves whichever
         * page the holder shows now.
         */
        private val rows = ArticleNativeAdapter { view, data -> item?.onClickListener?.invoke(view, data) }

        init {
            list.layoutManager = LinearLayoutManager(list.context)
            list.adapter = rows
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // dy is 0 when the scroll is not vertical, and those calls are skipped. Any
                    // positive dy passes true.
                    if (dy != 0) item?.onToggleNavListener?.invoke(dy > 0)
                }
            })
            tapToggles(list) { item }
        }

        override fun bind(item: ArticlePagerItem) {
            super.bind(item)
            list.setBackgroundColor(ContextCompat.getColor(list.context, item.displayMode.summaryBackgroundColor()))
            // Hands the row adapter the page's items with the page's settings, which it copies
            // onto each row.
            rows.update((item as ArticlesPageNativeModel).items, item.displayMode, item.textSizeMultiplier, item.lineSpacingMultiplier)
        }
    }

    /** The HTML file, zoomed by the text size, coloured and spaced by script once loaded. */
    private class WebPageHolder(page: View, private val web: WebView) : PageHolder(page) {
        /**
         * The address last loaded, used to skip reloading when the same page is bound again.
         */
        private var url: String? = null

        init {
            @SuppressLint("SetJavaScriptEnabled")
            web.settings.javaScriptEnabled = true
            web.webViewClient = object : WebViewClient() {
                // Restyles once each load completes, because the body only exists after the load.
                override fun onPageFinished(view: WebView, url: String?) = style()
            }
            tapToggles(web) { item }
        }

        override fun bind(item: ArticlePagerItem) {
            super.bind(item)
            val page = item as ArticlesPageWebModel
            // textZoom is a percentage: a multiplier of 1.2 gives 120, and null gives 100.
            web.settings.textZoom = ((item.textSizeMultiplier ?: 1.0) * 100).roundToInt()
            web.setBackgroundColor(ContextCompat.getColor(web.context, item.displayMode.summaryBackgroundColor()))
            // Loads only when the address changes. A rebind for the same page restyles in place
            // and keeps the loaded document.
            if (url != page.url) {
                url = page.url
                web.loadUrl(page.url)
            } else {
                style()
            }
        }

        private fun style() {
            // Before the first bind there is no item, so nothing is styled.
            val item = item ?: return
            val context = web.context
            // The mask drops the alpha byte, so 0xFF202124 becomes 0x202124 and prints as #202124
            // for CSS.
            val text = ContextCompat.getColor(context, item.displayMode.articleHeaderTitleTextColor()) and 0xFFFFFF
            val background = ContextCompat.getColor(context, item.displayMode.summaryBackgroundColor()) and 0xFFFFFF
            web.evaluateJavascript(
                "document.body.style.color='#%06X';document.body.style.background='#%06X';document.body.style.lineHeight='%s'"
                    .format(text, background, item.lineSpacingMultiplier ?: 1.5), null
            )
        }
    }

    companion object {
        private const val NATIVE = 0
        private const val WEB = 1
        private const val LOADING = 2

        /**
         * Both checks use ==, so whether a new object for the same article counts as the same page
         * depends on the models' equals.
         */
        private val DIFF = object : DiffUtil.ItemCallback<ArticlePagerItem>() {
            override fun areItemsTheSame(oldItem: ArticlePagerItem, newItem: ArticlePagerItem) = oldItem == newItem
            override fun areContentsTheSame(oldItem: ArticlePagerItem, newItem: ArticlePagerItem) = oldItem == newItem
        }

        /** Single taps on the page toggle the toolbar and bottom bar; the touch goes on to the view. */
        @SuppressLint("ClickableViewAccessibility")
        private fun tapToggles(view: View, item: () -> ArticlePagerItem?) {
            val detector = GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    item()?.onToggleNavListener?.invoke(null)
                    // Returning false leaves the tap unconsumed, so the view below still gets it.
                    return false
                }
            })
            // The detector only watches; returning false lets the view go on scrolling and
            // handling links.
            view.setOnTouchListener { _, event -> detector.onTouchEvent(event); false }
        }
    }
}
