/*
 * Exercises PdfZoomView on the sample issue read through XmlPdfReaderDataSource. view() binds a
 * view sized 600 by 800 to a fresh PdfPageRepository and waits until bind reports the
 * low-resolution image. Waiting polls while pumping the main looper, since loading runs on other
 * threads. Recorder stands in for the canvas and keeps the drawn bitmaps and rectangle alphas, so
 * tests can see tiles and box highlights without reading pixels. Other tests drive TileLoader,
 * tile cutting, BoxRenderer hits and BitmapPool directly.
 */
package com.evdarix.onereader.feature.zoom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.widget.FrameLayout
import app.tiles.TileLoader
import bitmap.BitmapPool
import com.evdarix.onereader.R
import com.evdarix.onereader.data.article.ArticleImage
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.ArticleBox
import com.evdarix.onereader.data.product.AudioBox
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.ExternalLinkBox
import com.evdarix.onereader.data.product.InternalVideoBox
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.zoom.view.ZoomView
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.reader.XmlPdfReaderDataSource
import java.awt.image.BufferedImage
import java.io.File
import java.text.SimpleDateFormat
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import javax.imageio.ImageIO
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import page.box.PageBox
import page.cache.PdfPageRepository
import page.cache.UiCancellableTask
import app.reader.pages.QueuedPageStore
import pdf.drawable.PlaceholderDrawable
import pdf.drawable.TwoPageDrawable
import pdf.renderer.BoxRenderer
import pdf.tile.PdfTiledZoomRenderer
import pdf.tile.ScaleConfig

/** PdfZoomView on the sample issue: LD pages, zoom, HD tiles, boxes; and the rules beneath. */
@RunWith(RobolectricTestRunner::class)
class PdfZoomViewTest {

    /**
     * Theme wrapper so the views can resolve the reader theme's attributes.
     */
    private val context: Context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.OneReader_Theme)
    /**
     * Initialised on the stub issue directory; the date format is used for subtitles.
     */
    private val source = XmlPdfReaderDataSource(ReaderSettings(subtitleDateFormatter = SimpleDateFormat("yyyy-MM-dd")))
        .apply { init(context, "stubs/issues/sample") }
    /**
     * Lazy, and read in the same call: it depends on getProduct calling back before returning,
     * otherwise p!! throws.
     */
    private val pages: List<Page> by lazy { var p: List<Page>? = null; source.getProduct({ p = it.pages }, { throw it }); p!! }
    /**
     * Shared sink for the PageBox click handlers, cleared only in boxHitsOnSingleAndDoublePages.
     */
    private val clicked = ArrayList<Box>()

    /**
     * A new repository per call; debugBoxes decides whether box rectangles are drawn.
     */
    private fun repository(debugBoxes: Boolean) = PdfPageRepository(
        context, ReaderSettings(debugBoxes = debugBoxes), source, QueuedPageStore()
    )

    /** Records what is drawn. */
    private class Recorder : Canvas(Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888)) {
        val bitmaps = ArrayList<Bitmap>()
        val rectAlphas = ArrayList<Int>()
        // Records the bitmap without drawing it.
        override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: Rect, paint: Paint?) { bitmaps.add(bitmap) }
        override fun drawBitmap(bitmap: Bitmap, left: Float, top: Float, paint: Paint?) { bitmaps.add(bitmap) }
        // Keeps only the paint's alpha, which is how the blink is observed.
        override fun drawRect(rect: RectF, paint: Paint) { rectAlphas.add(paint.alpha) }
    }

    /**
     * idleFor advances the clock, so delayed tasks such as animations and long-press timeouts run.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    /** Waits for the loader threads (Glide's, the tiles'), running the main looper. */
    private fun waitFor(done: () -> Boolean) {
        // Polls every 20 ms for up to 10 s; a timeout does not fail here, the assertions that
        // follow do.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); idle() }
    }

    private fun view(first: Int?, second: Int? = null, debugBoxes: Boolean = false, longPress: Boolean = false, boxes: Boolean = false): PdfZoomView {
        // Page numbers are 1-based; copy() gives the view its own Page objects rather than those
        // in the shared list.
        val firstPage = first?.let { pages[it - 1].copy() }
        val secondPage = second?.let { pages[it - 1].copy() }
        val pageBoxes = listOfNotNull(firstPage, secondPage).flatMap { page ->
            var list: List<Box> = emptyList()
            source.getBoxes(page.number, { b, _ -> list = b }, { throw it })
            // Every box of each shown page is wrapped in a PageBox whose handler adds it to
            // clicked.
            list.map { PageBox(it, page) { box -> clicked.add(box) } }
        }
        return PdfZoomView(context).apply {
            // Attaches the view to a parent layout.
            FrameLayout(context).addView(this)
            // Raw 600 and 800 carry no MeasureSpec mode bits, so they measure as unspecified;
            // layout then fixes the bounds at 600 by 800.
            measure(600, 800)
            layout(0, 0, 600, 800)
            var shown = false
            // The listener sets shown on success, and the wait below blocks until the
            // low-resolution image is shown.
            bind(repository(debugBoxes), longPress, firstPage, secondPage, object : BaseListener<Unit> {
                override fun onSuccessListener(result: Unit) { shown = true }
            })
            waitFor { shown }
            // Boxes are added only after bind has finished.
            if (boxes) addBoxRenderer(pageBoxes)
        }
    }

    /**
     * down is the gesture's start time and at is this event's time, so a hold can be modelled.
     */
    private fun ZoomView.touch(action: Int, x: Float, y: Float, down: Long, at: Long = down) =
        dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0))

    private fun ZoomView.doubleTap(x: Float = 300f, y: Float = 400f) {
        val t = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, x, y, t)
        touch(MotionEvent.ACTION_UP, x, y, t, t + 50)
        // The second tap starts 100 ms after the first, inside the platform's double-tap window;
        // idle(1000) lets the zoom animation finish.
        touch(MotionEvent.ACTION_DOWN, x, y, t + 100)
        touch(MotionEvent.ACTION_UP, x, y, t + 100, t + 150)
        idle(1000)
    }

    private fun ZoomView.tap(x: Float, y: Float, holdMs: Long = 0) {
        val t = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, x, y, t)
        // Idling between down and up lets a long-press timeout fire; the up event takes the clock
        // as advanced by idle.
        idle(holdMs)
        touch(MotionEvent.ACTION_UP, x, y, t, SystemClock.uptimeMillis())
        idle(1000)
    }

    /** The screen point at fractions (fx, fy) of the page image. */
    private fun ZoomView.at(fx: Float, fy: Float) = baseRect().let { floatArrayOf(it.left + fx * it.width(), it.top + fy * it.height()) }

    /**
     * single() requires exactly one tiled zoom renderer among the view's renderers.
     */
    private val PdfZoomView.tiles get() = renderers.filterIsInstance<PdfTiledZoomRenderer>().single().getTiles()

    @Test
    fun bindShowsTheLdImage() {
        val image = (view(1).drawable as BitmapDrawable).bitmap
        // The sample's low-resolution page images are 60 by 85.
        assertEquals(60 to 85, image.width to image.height)
    }

    @Test
    fun aSpreadShowsBothPages() {
        val view = view(2, 3)
        val spread = view.drawable as TwoPageDrawable
        assertEquals(listOf(60, 60), listOf(spread.left.width, spread.right.width))
        // Two 60-wide pages side by side give a 120 by 85 spread.
        assertEquals(120 to 85, spread.intrinsicWidth to spread.intrinsicHeight)
        // As a single page, a fitted spread needs no tiles until zoomed in.
        assertTrue(view.tiles.isEmpty())
        view.doubleTap()
        assertTrue(view.tiles.isNotEmpty())
        view.destroy()
    }

    @Test
    fun aSecondPageBoundAloneIsShownAndZooms() {
        val view = view(null, 3)
        assertEquals(60 to 85, (view.drawable as BitmapDrawable).bitmap.let { it.width to it.height })
        view.doubleTap()
        // The list is copied so the loop below watches these tiles even if the view replaces its
        // own list.
        val tiles = view.tiles.toList()
        waitFor { tiles.isNotEmpty() && tiles.all { it.drawable != null } }
        assertTrue(tiles.isNotEmpty() && tiles.all { it.drawable != null })
        view.destroy()
    }

    @Test
    fun aTileSubmittedAgainWhileItsTaskRunsCancelsOnlyThatTask() {
        val loader = TileLoader()
        val tile = ScaleConfig.ZoomTile(1, 0f, 0f, 1f, 1f)
        val running = CountDownLatch(1)
        val release = CountDownLatch(1)
        val finished = CountDownLatch(1)
        var oldCancelled = false
        // The first task spins until released, so it is still running when the same tile is
        // submitted again.
        loader.submit(tile) { isCancelled, onFinished ->
            running.countDown()
            // Works on through the interrupt, as a render in progress does
            while (release.count > 0) Thread.onSpinWait()
            oldCancelled = isCancelled()
            onFinished()
            finished.countDown()
        }
        // Makes sure the first task is running before the resubmit.
        assertTrue(running.await(5, TimeUnit.SECONDS))
        // Resubmitting the same tile replaces its entry in taskList and marks the old task
        // cancelled.
        loader.submit(tile) { _, _ -> }
        val newer = loader.taskList[tile]!!
        release.countDown()
        assertTrue(finished.await(5, TimeUnit.SECONDS))
        assertTrue(oldCancelled)
        // The old task's onFinished leaves the newer entry in place and uncancelled.
        assertSame(newer, loader.taskList[tile])
        assertFalse(newer.isCancelled)
        loader.cancelAll()
    }

    @Test
    fun anArticleImageThatIsNoBitmapStillEndsItsTask() {
        // A real GIF written by ImageIO; the repository reports it as ArticleImageRenderError
        // through the task's listener, which ends the task.
        val gif = File.createTempFile("image", ".gif").apply { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "gif", this) }
        var failure: ReaderError? = null
        repository(false).renderArticleImage(ArticleImage(null, gif.path, null), context, UiCancellableTask(object : BaseListener<String> {
            override fun onFailure(readerError: ReaderError) { failure = readerError }
        }))
        waitFor { failure != null }
        assertTrue(failure is ReaderError.IssueError.ArticleImageRenderError)
    }

    @Test
    fun doubleTapZoomsInAndOut() {
        val view = view(1)
        view.doubleTap()
        // The first double tap zooms to mediumScale, the second to maximumScale, and the third
        // returns to 1.
        assertEquals(view.mediumScale, view.getScale(), 1e-3f)
        view.doubleTap()
        assertEquals(view.maximumScale, view.getScale(), 1e-3f)
        view.doubleTap()
        assertEquals(1f, view.getScale(), 1e-3f)
    }

    @Test
    fun zoomPastFitRendersHdTilesAndUnzoomReturnsThemToThePool() {
        val view = view(1)
        // At the fitted scale there are no tiles.
        assertTrue(view.tiles.isEmpty())
        view.doubleTap()
        val tiles = view.tiles.toList()
        assertTrue(tiles.isNotEmpty())
        waitFor { tiles.all { it.drawable != null } }
        // Gives anything the tile threads post after setting their drawables time to reach the
        // main thread.
        Thread.sleep(300)
        idle()
        val bitmaps = tiles.map { (it.drawable as BitmapDrawable).bitmap }
        val canvas = Recorder().also { view.draw(it) }
        // The draw pass includes every tile bitmap.
        assertTrue(canvas.bitmaps.containsAll(bitmaps))
        view.doubleTap()
        // After the second of these taps the scale is back at 1, so the tiles are dropped and
        // their drawables cleared.
        view.doubleTap()
        assertTrue(view.tiles.isEmpty() && tiles.all { it.drawable == null })
        val pool = PdfTiledZoomRenderer.getBitmapPool(context)
        // Every tile bitmap went back to the shared pool, and obtain hands one of them out again.
        assertEquals(bitmaps.size, pool.count)
        assertTrue(bitmaps.contains(pool.obtain()))
    }

    @Test
    fun debugBoxesAreDrawnAndBlink() {
        val view = view(1, debugBoxes = true, boxes = true)
        // Page 1 has three boxes, drawn at alpha 40 while not blinking.
        assertEquals(listOf(40, 40, 40), Recorder().also { view.draw(it) }.rectAlphas)
        view.startBoxBlinkAnimation()
        // Runs one main-looper task per step for 150 steps, recording the first box's alpha after
        // each.
        val alphas = (1..150).map { shadowOf(Looper.getMainLooper()).runOneTask(); Recorder().also { view.draw(it) }.rectAlphas.first() }
        // The blink rises above 180 and settles back at 40.
        assertTrue(alphas.max() > 180 && alphas.last() == 40)
        // Without debugBoxes no box rectangle is drawn.
        assertEquals(0, Recorder().also { view(1, debugBoxes = false, boxes = true).draw(it) }.rectAlphas.size)
    }

    @Test
    fun aTapOnABoxReachesItsClickHandler() {
        val view = view(1, boxes = true)
        // Taps the image at 430 by 630 of a 595 by 842 page, where page 1 has an ExternalLinkBox.
        val (x, y) = view.at(430f / 595, 630f / 842)
        view.tap(x, y)
        assertTrue(clicked.single() is ExternalLinkBox)
    }

    @Test
    fun aLongPressOnAnArticleActsOnlyWhenEnabled() {
        // Without longPress, neither a plain tap nor a one-second hold on the article reaches its
        // handler.
        view(2, boxes = true).apply { at(0.5f, 0.3f).let { (x, y) -> tap(x, y); tap(x, y, holdMs = 1000) } }
        assertTrue(clicked.isEmpty())
        // With longPress, the hold reaches the ArticleBox.
        view(2, longPress = true, boxes = true).apply { at(0.5f, 0.3f).let { (x, y) -> tap(x, y, holdMs = 1000) } }
        assertTrue(clicked.single() is ArticleBox)
    }

    @Test
    fun tilesAreCutPerZoomLevel() {
        val renderer = PdfTiledZoomRenderer(1, 4, true, null) {}
        // These scales map to levels 1, 2, 2, 3, 3, so both 4 and 8 give level 3.
        assertEquals(listOf(1, 2, 2, 3, 3), listOf(1f, 1.2f, 2f, 4f, 8f).map { renderer.zoomLevelFor(it) })
        // At level 2 the image (10, 0, 610, 800) is cut into 256-pixel squares from its corner,
        // and only those overlapping the visible rect (100, 100, 400, 300) are kept. Columns 10 to
        // 266 and 266 to 522 and rows 0 to 256 and 256 to 512 overlap it, so four tiles result.
        val cut = renderer.cutTiles(2, RectF(10f, 0f, 610f, 800f), RectF(100f, 100f, 400f, 300f))
        assertEquals(listOf(RectF(10f, 0f, 266f, 256f), RectF(266f, 0f, 522f, 256f), RectF(10f, 256f, 266f, 512f), RectF(266f, 256f, 522f, 512f)), cut)
        // Without overlap between image and visible area, no tile is cut.
        assertTrue(renderer.cutTiles(2, RectF(0f, 0f, 10f, 10f), RectF(20f, 20f, 30f, 30f)).isEmpty())
    }

    @Test
    fun boxHitsOnSingleAndDoublePages() {
        fun hit(vararg numbers: Int, fx: Float): Box? {
            clicked.clear()
            val shown = numbers.map { pages[it - 1] }
            val boxes = shown.flatMap { page ->
                var list: List<Box> = emptyList()
                source.getBoxes(page.number, { b, _ -> list = b }, { throw it })
                list.map { PageBox(it, page) { box -> clicked.add(box) } }
            }
            // The second page, or null, tells the renderer to place that page's boxes on the right
            // half.
            val renderer = BoxRenderer(boxes, shown.getOrNull(1), false, false, 0f)
            ZoomView(context).apply {
                measure(600, 800)
                layout(0, 0, 600, 800)
                // A placeholder 595 wide per page and 842 high sets the image size the fractions
                // refer to.
                setImageDrawable(PlaceholderDrawable(0, 595 * numbers.size, 842))
                addRenderer(renderer)
                // The tap goes straight to the renderer at height 740 of 842.
                at(fx, 740f / 842).let { (x, y) -> renderer.onTap(x, y) }
            }
            return clicked.singleOrNull()
        }
        assertTrue(hit(2, fx = 140f / 595) is InternalVideoBox)
        // On the 2 and 3 spread the left half maps like page 2 alone, and 595 further right
        // reaches page 3's AudioBox.
        assertTrue(hit(2, 3, fx = 140f / 1190) is InternalVideoBox)
        assertTrue(hit(2, 3, fx = (595f + 140f) / 1190) is AudioBox)
        assertNull(hit(3, fx = 400f / 595))
    }

    @Test
    fun thePoolReusesBitmaps() {
        // A pool of size 64 hands out 64 by 64 bitmaps.
        val pool = BitmapPool.getInstance(context, 64)
        val bitmap = pool.obtain()
        assertEquals(64 to 64, bitmap.width to bitmap.height)
        pool.recycle(bitmap)
        pool.recycle(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888))
        // The 32 by 32 bitmap is not what obtain hands back next; the recycled 64 by 64 one is.
        assertSame(bitmap, pool.obtain())
        pool.recycle(bitmap)
        pool.clear()
        // After clear the pool no longer holds the bitmap, so obtain gives a different one.
        assertNotEquals(bitmap, pool.obtain())
    }
}
