/*
 * Drives PageAdapter and FlatPlanAdapter by creating and binding their holders directly, with no
 * RecyclerView. PageRenderer objects record the render tasks they are given, so a test can
 * complete them in any order it chooses. PageStateStore and QueuedPageStore are checked for how
 * they queue listeners until a page's file is known. After each delivered bitmap the main looper
 * is idled, so UI updates posted there are applied before the checks.
 */
package reader.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.reader.pages.PageStateStore
import app.reader.pages.QueuedPageStore
import com.evdarix.onereader.R
import com.evdarix.onereader.data.article.ArticleImage
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.data.product.PageDirection
import com.evdarix.onereader.feature.zoom.PdfZoomView
import com.evdarix.onereader.repository.BaseListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import page.cache.PageRenderer
import page.cache.UiCancellableTask
import reader.CachedPdfModel
import reader.ListenerBlock
import reader.PageItem
import reader.ViewMode
import pdf.drawable.TwoPageDrawable
import pdf.renderer.BoxRenderer

/**
 * The rules the pager and the page loads rest on: spreads, their order, waiting for a page's PDF,
 * and a holder's loads when it is bound again.
 */
@RunWith(RobolectricTestRunner::class)
class PagePairingTest {

    /**
     * Does nothing, except getBoxes, which answers at once with no boxes and the page number; the
     * other renderers here delegate to it and override one method.
     */
    private val noRenderer = object : PageRenderer {
        override fun renderPage(context: Context, pageNumber: Int, targetSize: Size?, uiCancellableTask: UiCancellableTask<Bitmap>) {}
        override fun renderArticleImage(articleImage: ArticleImage, context: Context, uiCancellableTask: UiCancellableTask<String>) {}
        override fun isDebugBoxesEnabled() = false
        override fun loadPageInfo(pageNumber: Int, listener: BaseListener<CachedPdfModel>) {}
        override fun loadCachedPage(filename: String, pageIndex: Int): Bitmap? = null
        override fun renderPageThumbnail(context: Context, pageNumber: Int, targetSize: Size?, uiCancellableTask: UiCancellableTask<Bitmap>) {}
        override fun getBoxes(pageNumber: Int, onSuccessListener: (List<Box>, Int) -> Unit, onErrorListener: (Throwable) -> Unit) =
            onSuccessListener(emptyList(), pageNumber)
        override fun release() {}
    }

    /** The pages each pager position shows, in display order. */
    private fun spreads(count: Int, double: Boolean, direction: PageDirection = PageDirection.LEFT_TO_RIGHT): List<List<Int>> {
        // The three trailing callbacks are left empty.
        val adapter = PageAdapter(double, noRenderer, null, direction, {}, {}, {})
        // Every page gets ratio 0.7 and size 595 by 842, and each PageItem carries the double-page
        // flag.
        adapter.submitList((1..count).map { PageItem(Page(it, 0.7f, 595f, 842f), double) })
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        // Binds a new holder for each position and reads the PdfZoomView's first and second page;
        // listOfNotNull drops the absent second page of a single page.
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.onCreateViewHolder(parent, 0)
            adapter.onBindViewHolder(holder, position)
            holder.itemView.findViewById<PdfZoomView>(R.id.page_image).let { listOfNotNull(it.firstPage?.number, it.secondPage?.number) }
        }
    }

    @Test
    fun doublePagesPairAfterTheCoverWithOddAndEvenCounts() {
        // The cover stands alone and the rest pair up, so n pages take 1 + ceil((n - 1) / 2)
        // positions. For 6 pages that is 4, with page 6 alone; for 7 pages it is 4, ending on the
        // pair 6-7.
        assertEquals(listOf(listOf(1), listOf(2, 3), listOf(4, 5), listOf(6)), spreads(6, true))
        assertEquals(listOf(listOf(1), listOf(2, 3), listOf(4, 5), listOf(6, 7)), spreads(7, true))
        // Without double pages, each page has its own position.
        assertEquals((1..3).map { listOf(it) }, spreads(3, false))
    }

    @Test
    fun rightToLeftSpreadsShowTheLaterPageOnTheLeft() {
        // The cover still stands alone, and each spread lists its later page first.
        assertEquals(listOf(listOf(1), listOf(3, 2), listOf(5, 4)), spreads(5, true, PageDirection.RIGHT_TO_LEFT))
    }

    @Test
    fun pageStoresQueueCallersUntilThePageIsLoaded() {
        val got = ArrayList<String>()
        // Records "tag:file:index" when a page loads and "tag:message" when it fails.
        fun listener(tag: String) = ListenerBlock({ file, index -> got += "$tag:$file:$index" }, { got += "$tag:${it.message}" })
        // One PDF for the issue: page 3 is index 2 in it; a page asked for meanwhile is answered too
        val single = PageStateStore()
        single.addListener(3, listener("a"))
        single.startLoading(3)
        single.addListener(3, listener("b"))
        single.addListener(4, listener("c"))
        single.onPageLoaded(3, "issue.pdf")
        single.notifyLoaded(3)
        single.notifyLoaded(3)
        // a was added before loading started, b while loading, and c for page 4, which never
        // started loading. One onPageLoaded answers all three, with the index being the page minus
        // 1 (3 gives 2, 4 gives 3). The second notifyLoaded adds nothing, so the listeners are not
        // answered twice.
        assertEquals(listOf("a:issue.pdf:2", "b:issue.pdf:2", "c:issue.pdf:3"), got)
        // One PDF per page: each page waits on its own loader; the last 6 loaders are kept
        got.clear()
        val queued = QueuedPageStore()
        queued.addListener(3, listener("e"))
        queued.startLoading(3)
        queued.addListener(4, listener("d"))
        queued.onPageError(4, ReaderError.IssueError.PagePDFRenderError("no pdf"))
        queued.notifyError(4)
        queued.onPageLoaded(3, "3.pdf")
        queued.notifyLoaded(3)
        // The error reaches d, and e gets index 0 because its file holds only page 3.
        assertEquals(listOf("d:no pdf", "e:3.pdf:0"), got)
        // Page 3 stays not idle after its load, while page 5, never touched, is idle.
        assertEquals(false to true, queued.isIdle(3) to queued.isIdle(5))
        (6..10).forEach { queued.isIdle(it) }
        // With page 5 and then pages 6 to 10 looked up, page 3 is no longer among the six loaders
        // kept, so it reads idle again.
        assertEquals(true, queued.isIdle(3))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * A small bitmap used as a render result.
     */
    private fun bitmap() = Bitmap.createBitmap(60, 85, Bitmap.Config.ARGB_8888)

    @Test
    fun aRecycledFlatPlanHolderKeepsThePlaceholderWhenTheOldThumbnailArrives() {
        // A blocking queue with a 5 s poll still finds the thumbnail request if it is made from
        // another thread.
        val thumbnails = java.util.concurrent.LinkedBlockingQueue<UiCancellableTask<Bitmap>>()
        val renderer = object : PageRenderer by noRenderer {
            override fun renderPageThumbnail(context: Context, pageNumber: Int, targetSize: Size?, uiCancellableTask: UiCancellableTask<Bitmap>) {
                thumbnails.put(uiCancellableTask)
            }
        }
        val adapter = FlatPlanAdapter(false, renderer, null, {})
        adapter.submitList((1..2).map { Page(it, 0.7f, 595f, 842f) })
        // The SINGLE view type.
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), ViewMode.SINGLE.ordinal)
        adapter.onBindViewHolder(holder, 0)
        val rendering = thumbnails.poll(5, java.util.concurrent.TimeUnit.SECONDS)!!
        // The holder is recycled while its thumbnail is still rendering, and the old task is
        // completed only afterwards.
        adapter.onViewRecycled(holder)
        val old = bitmap()
        rendering.onSuccessListener(old)
        idle()
        // The recycled holder's image must not show the bitmap that arrived late.
        assertFalse((holder.itemView.findViewById<ImageView>(R.id.page_image).drawable as? BitmapDrawable)?.bitmap === old)
    }

    @Test
    fun aSpreadBoundAgainShowsOnlyItsOwnPages() {
        val renders = ArrayList<Pair<Int, UiCancellableTask<Bitmap>>>()
        val renderer = object : PageRenderer by noRenderer {
            override fun renderPage(context: Context, pageNumber: Int, targetSize: Size?, uiCancellableTask: UiCancellableTask<Bitmap>) {
                renders += pageNumber to uiCancellableTask
            }
        }
        val adapter = PageAdapter(true, renderer, null, PageDirection.LEFT_TO_RIGHT, {}, {}, {})
        adapter.submitList((1..5).map { PageItem(Page(it, 0.7f, 595f, 842f), true) })
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        val view = holder.itemView.findViewById<PdfZoomView>(R.id.page_image)
        // Measuring and laying out at 600 by 800 gives the page view a size before anything is
        // bound.
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        holder.itemView.layout(0, 0, 600, 800)
        // Completes the latest render task for that page with a new bitmap, idles the looper, and
        // returns the bitmap.
        fun deliver(page: Int) = bitmap().also { b -> renders.last { it.first == page }.second.onSuccessListener(b); idle() }
        // The TwoPageDrawable's left and right bitmaps, or null while the view shows any other
        // drawable.
        fun shown() = (view.drawable as? TwoPageDrawable)?.let { listOf(it.left, it.right) }
        // Pages 2-3 shown, then 4-5 bound: page 4 alone does not pair with page 3's bitmap
        adapter.onBindViewHolder(holder, 1)
        deliver(2)
        deliver(3)
        adapter.onBindViewHolder(holder, 2)
        // With page 4 alone delivered, nothing shows yet: it is not paired with the page 3 bitmap
        // left from the earlier binding.
        val four = deliver(4)
        assertEquals(null, shown())
        assertEquals(listOf(four, deliver(5)), shown())
        // Pages 2-3 bound, then 4-5 before they render: their late renders are dropped
        adapter.onBindViewHolder(holder, 1)
        // The two render tasks just requested for pages 2 and 3, which are then left pending.
        val late = renders.takeLast(2)
        adapter.onBindViewHolder(holder, 2)
        // Completing the old tasks after the holder was rebound to 4-5 changes nothing on screen.
        late.forEach { it.second.onSuccessListener(bitmap()); idle() }
        assertEquals(null, shown())
        assertEquals(listOf(deliver(4), deliver(5)), shown())
        // After four bindings, the view still carries a single BoxRenderer.
        assertEquals(1, view.renderers.count { it is BoxRenderer })
    }
}
