/*
 * Shows one PDF page or a two-page spread in a zoomable image view. It first shows a colored
 * placeholder sized to the pages, then the rendered bitmaps. bind stores the renderer, pages and
 * listener, and calls loadPages once the view has a size. loadPages cancels earlier loads, sets
 * the zoom limits and placeholder, and asks the PageRenderer for each bound page through a
 * UiCancellableTask. The last success callback to arrive sets the drawable, notifies the listener
 * and adds the tiled and background renderers. Failures retry after one second from a retry budget
 * both pages share, and the destroyed flag makes later callbacks do nothing.
 */
package com.evdarix.onereader.feature.zoom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.tiles.ConnectionChecker
import app.tiles.Destroyable
import com.evdarix.onereader.R
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.feature.zoom.view.ZoomView
import com.evdarix.onereader.repository.BaseListener
import page.box.PageBox
import page.cache.PageRenderer
import page.cache.UiCancellableTask
import pdf.animation.BoxBlinkAnimation
import pdf.drawable.PlaceholderDrawable
import pdf.drawable.TwoPageDrawable
import pdf.renderer.BoxRenderer
import pdf.renderer.ColorBackgroundRenderer
import pdf.tile.PdfTiledZoomRenderer
import pdf.tile.ScaleConfig
import kotlin.math.roundToInt

/**
 * Destroyable so an owner can tear down its renderers; after destroy, bitmap callbacks are ignored
 * until loadPages or reset clears the flag.
 */
class PdfZoomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ZoomView(context, attrs, defStyle), Destroyable {

    companion object {
        private val TAG = PdfZoomView::class.java.simpleName
    }

    /**
     * Created only on the first blink request.
     */
    private val boxBlinkAnimation: BoxBlinkAnimation by lazy { BoxBlinkAnimation() }

    var assetsRepository: PageRenderer? = null
    var longPressEnabled: Boolean = false
    var firstPage: Page? = null
    var secondPage: Page? = null
    /**
     * The current load task for each page; retry callbacks compare against these to tell whether
     * the load they belong to is still current.
     */
    private var firstPageLoader: UiCancellableTask<Bitmap>? = null
    private var secondPageLoader: UiCancellableTask<Bitmap>? = null

    private var firstLdBitmap: Bitmap? = null
    /**
     * Yields null once the bitmap is recycled, so a recycled bitmap counts as not yet loaded when
     * deciding whether a spread can be finished.
     */
    private val firstBitmap: Bitmap?
        get() = firstLdBitmap?.takeIf { !it.isRecycled }

    private var secondLdBitmap: Bitmap? = null
    private val secondBitmap: Bitmap?
        get() = secondLdBitmap?.takeIf { !it.isRecycled }

    private var destroyed = false
    private var listener: BaseListener<Unit>? = null

    private var laidOutWidth = -1
    private var laidOutHeight = -1

    private val maxRetries = 3
    /**
     * Shared by both pages' failure handlers and restored to maxRetries only by reset, not by
     * loadPages.
     */
    private var retriesLeft = maxRetries

    /**
     * Passed to each PdfTiledZoomRenderer that addRenderers creates, so a later rebuild keeps the
     * visibility chosen through setRenderersVisible.
     */
    var renderersEnabled: Boolean = true

    /**
     * Each call adds another BoxRenderer without removing earlier ones; startBoxBlinkAnimation
     * animates only the first one found.
     */
    fun addBoxRenderer(boxes: List<PageBox>) {
        addRenderer(
            BoxRenderer(
                boxes,
                secondPage,
                assetsRepository?.isDebugBoxesEnabled() ?: false,
                longPressEnabled,
                context.resources.getDimension(R.dimen.or_double_zoom_padding)
            )
        )
        // postInvalidate lets this be called off the UI thread as well.
        postInvalidate()
    }

    fun setRenderersVisible(visible: Boolean) {
        renderersEnabled = visible
        // Iterates over a copy of renderers; only tiled renderers are switched, while box and
        // background renderers stay as they are.
        ArrayList(renderers).forEach { renderer ->
            if (renderer is PdfTiledZoomRenderer) {
                renderer.setVisible(visibility = visible)
            }
        }
    }

    override fun destroy() {
        Log.e(TAG, "destroy #${firstPage?.number}/#${secondPage?.number}; $destroyed")
        // Makes a second destroy a no-op; loadPages and reset clear the flag again.
        if (destroyed) return
        destroyed = true
        // Loops over a copy because removeRenderer changes renderers during the loop. The page
        // loaders are not cancelled here; their callbacks stop at the destroyed check instead.
        ArrayList(renderers).forEach { renderer ->
            if (renderer is Destroyable) {
                renderer.destroy()
            }
            removeRenderer(renderer)
        }
    }

    fun addRenderers() {
        // Old tiled and background renderers are removed first, so each success or first failure
        // that calls this leaves exactly one of each.
        renderers.filterIsInstance<PdfTiledZoomRenderer>().forEach {
            removeRenderer(it)
        }
        renderers.filterIsInstance<ColorBackgroundRenderer>().forEach {
            removeRenderer(it)
        }
        addRenderer(
            PdfTiledZoomRenderer(
                minZoomLevel = 1,
                maxZoomLevel = if (ConnectionChecker.isOffline(context)) 5 else 4,
                enabled = renderersEnabled,
                pageRenderer = assetsRepository,
                onErrorListener = { listener?.onFailure(it) }
            )
        )
        addRenderer(ColorBackgroundRenderer(ContextCompat.getColor(context, R.color.or_background_color)))
    }

    /** True for a spread: a second page beside a first one. */
    fun hasSecondPage() = firstPage != null && secondPage != null

    fun bind(
        assetsRepository: PageRenderer?,
        longPressEnabled: Boolean,
        first: Page?,
        second: Page?,
        listener: BaseListener<Unit>
    ) {
        this.longPressEnabled = longPressEnabled
        this.assetsRepository = assetsRepository
        this.firstPage = first
        this.secondPage = second
        this.listener = listener

        // A view that already has a nonzero size loads at once. A laid-out view with no pending
        // layout also loads at once; any other view waits for its next layout.
        if (width > 0 && height > 0) {
            // Layout already done
            loadPages()
        } else if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            loadPages()
        } else {
            // Wait for the first layout
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself, so one bind leads to one loadPages from layout.
                    v.removeOnLayoutChangeListener(this)
                    loadPages()
                }
            })
        }
    }

    fun loadPages() {
        // Clears a flag left by destroy, so callbacks of the loads started below are handled
        // again.
        destroyed = false
        // Loads and bitmaps of the pages bound before are dropped, so none of them reaches the
        // pages bound now.
        firstPageLoader?.cancel()
        secondPageLoader?.cancel()
        firstLdBitmap = null
        secondLdBitmap = null
        // The size is recorded at load time; reset puts both back to -1.
        laidOutWidth = width
        laidOutHeight = height

        // Dimension decisions
        minimumScale = 1f
        scaleType = ImageView.ScaleType.FIT_CENTER
        val maxZoom = if (ConnectionChecker.isOffline(context)) {
            ScaleConfig.getZoomScale(4)
        } else {
            ScaleConfig.getZoomScale(3)
        }
        maximumScale = maxZoom
        // The medium zoom sits halfway between 1 and the maximum minus one step; for example, a
        // maximumScale of 5 gives a mediumScale of 2.
        mediumScale = (maxZoom - 1) * 0.5f

        val firstPage = firstPage
        val secondPage = secondPage

        // With no page bound, loading stops after the scale setup and the drawable already set
        // stays.
        if (firstPage == null && secondPage == null) return

        val placeholderColor = ContextCompat.getColor(context, R.color.or_page_view_holder_color)

        // The spread placeholder is as wide as both scaled pages and as tall as the taller page.
        if (firstPage != null && secondPage != null) {
            // Bring both pages to the taller page's height, side by side
            var firstWidth = firstPage.width
            var firstHeight = firstPage.height
            var secondWidth = secondPage.width
            val secondHeight = secondPage.height
            if (firstHeight < secondHeight) {
                // For example, a first page of 600x800 and a second of 700x1000 give a ratio of
                // 1.25. The first page becomes 750x1000, and the placeholder is 1450x1000.
                val ratio = secondHeight / firstHeight
                firstWidth *= ratio
                firstHeight *= ratio
            } else if (firstHeight > secondHeight) {
                // Only the second width is scaled here, since the placeholder takes its height
                // from firstHeight. For example, 600x1000 beside 700x800 widens the second page to
                // 875, for a placeholder of 1475x1000.
                secondWidth *= firstHeight / secondHeight
            }
            setImageDrawable(
                PlaceholderDrawable(
                    placeholderColor,
                    (firstWidth + secondWidth).roundToInt(),
                    firstHeight.roundToInt()
                )
            )
        } else if (firstPage == null) {
            setImageDrawable(
                PlaceholderDrawable(
                    placeholderColor,
                    secondPage!!.width.roundToInt(),
                    secondPage.height.roundToInt()
                )
            )
        } else if (firstPage.number != 1) {
            setImageDrawable(
                PlaceholderDrawable(
                    placeholderColor,
                    firstPage.width.roundToInt(),
                    firstPage.height.roundToInt()
                )
            )
        }

        if (this.firstPage != null) {
            // The first page's callbacks, bound to the load started at the end of this block.
            val firstPageListener = object : BaseListener<Bitmap> {
                override fun onSuccessListener(bitmap: Bitmap) {
                    if (destroyed) return

                    // In a spread the bitmap is held until the second arrives, so whichever page
                    // finishes last calls finishLoading.
                    if (this@PdfZoomView.secondPage != null) {
                        firstLdBitmap = bitmap
                        // Page sizes are overwritten with the rendered bitmap size, so a later
                        // loadPages sizes its placeholder from the real pixels.
                        this@PdfZoomView.firstPage?.width = bitmap.width.toFloat()
                        this@PdfZoomView.firstPage?.height = bitmap.height.toFloat()

                        if (secondBitmap != null) {
                            finishLoading()
                        }
                    } else {
                        // A single page shows its bitmap directly without waiting for a partner.
                        setImageDrawable(BitmapDrawable(resources, bitmap))
                        listener?.onSuccessListener(Unit)

                        addRenderers()

                        postInvalidate()
                    }
                }

                override fun onFailure(error: ReaderError) {
                    if (destroyed) return

                    // Only on the first failure, the renderers are added, so the tiled renderer is
                    // in place while the page bitmap is retried.
                    if (retriesLeft == maxRetries) {
                        addRenderers()

                        postInvalidate()
                    }

                    // Post-decrement: starting from 3, failures see 3, 2 and 1 and retry, and the
                    // fourth failure sees 0 and reaches the listener.
                    if (retriesLeft-- > 0) {
                        Log.i(TAG, "Try again...")
                        // Tile caches are cleared only in the first page's retry path.
                        PdfTiledZoomRenderer.clearRenderCaches(this@PdfZoomView.context)
                        val loader = this@PdfZoomView.firstPageLoader
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({
                            // After the one-second delay the view may have been destroyed or
                            // loaded other pages, so both are checked again.
                            if ((!destroyed) && (this@PdfZoomView.firstPageLoader === loader)) {
                                try {
                                    this@PdfZoomView.firstPageLoader?.also {
                                        assetsRepository!!.renderPage(
                                            this@PdfZoomView.context,
                                            this@PdfZoomView.firstPage!!.number,
                                            null,
                                            it
                                        )
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }, 1000)
                    } else {
                        listener?.onFailure(error)
                    }
                }
            }

            // Requires assetsRepository to be set whenever a first page is bound, since the !!
            // throws otherwise.
            this.firstPageLoader = UiCancellableTask<Bitmap>(
                firstPageListener
            ).also {
                assetsRepository!!.renderPage(context, this.firstPage!!.number, null, it)
            }
        }

        if (this.secondPage != null) {
            val secondPageListener = object : BaseListener<Bitmap> {
                override fun onSuccessListener(bitmap: Bitmap) {
                    if (destroyed) return
                    secondLdBitmap = bitmap
                    this@PdfZoomView.secondPage?.width = bitmap.width.toFloat()
                    this@PdfZoomView.secondPage?.height = bitmap.height.toFloat()

                    // Without a first page there is no partner to wait for.
                    if (firstBitmap != null || this@PdfZoomView.firstPage == null) {
                        finishLoading()
                    }
                }

                override fun onFailure(error: ReaderError) {
                    if (destroyed) return
                    // Draws from the same retriesLeft as the first page, so failures on both pages
                    // together use up one budget of three retries.
                    if (retriesLeft-- > 0) {
                        Log.i(TAG, "Try again...")
                        val loader = this@PdfZoomView.secondPageLoader
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({
                            // Skips the retry if the view was destroyed or a newer load replaced
                            // secondPageLoader during the one-second delay.
                            if ((!destroyed) && (this@PdfZoomView.secondPageLoader === loader)) {
                                try {
                                    this@PdfZoomView.secondPageLoader?.also {
                                        assetsRepository?.renderPage(
                                            this@PdfZoomView.context,
                                            this@PdfZoomView.secondPage!!.number,
                                            null,
                                            it
                                        )
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }, 1000)
                    } else {
                        listener?.onFailure(error)
                    }
                }
            }

            this@PdfZoomView.secondPageLoader = UiCancellableTask<Bitmap>(
                secondPageListener
            ).also {
                // With a null assetsRepository, no render is requested and neither callback of
                // this task runs.
                assetsRepository?.renderPage(context, this.secondPage!!.number, null, it)
            }
        }
    }

    fun reset() {
        // Removes and destroys all renderers, then clears the flag so later callbacks are handled
        // again. requestLayout does not call loadPages itself; that happens through a later bind.
        destroy()
        destroyed = false
        laidOutWidth = -1
        laidOutHeight = -1
        retriesLeft = maxRetries
        requestLayout()
    }

    fun startBoxBlinkAnimation() {
        Log.e(TAG, "startBoxBlinkAnimation :: ${firstPage?.number}")

        (renderers.firstOrNull { it is BoxRenderer } as BoxRenderer?)?.let { boxRenderer ->
            val boxes: Collection<PageBox>? = boxRenderer.getBoxes()
            if (!boxes.isNullOrEmpty()) {
                // Animates only when the first BoxRenderer has boxes; a progress of 0.5 becomes
                // 50.
                boxBlinkAnimation.animate { progress ->
                    boxRenderer.setProgress((100 * progress).toInt())
                    postInvalidate()
                }
            }
        }
    }

    /**
     * The two-page drawable is set only if both bitmaps are still unrecycled; a second page bound
     * without a first one is shown alone. The listener is notified and the renderers are added in
     * either case.
     */
    private fun finishLoading() {
        // A second page bound without a first one is shown by itself.
        if (firstPage == null) secondBitmap?.let { setImageDrawable(BitmapDrawable(resources, it)) }
        firstBitmap?.let { firstBitmap ->
            val secondBitmap = secondBitmap
            if (secondBitmap != null) {
                setImageDrawable(
                    TwoPageDrawable(
                        firstBitmap,
                        secondBitmap
                    )
                )
            }
        }
        // The success listener is notified even when a bitmap was recycled and no new drawable was
        // set.
        listener?.onSuccessListener(Unit)

        // Renderers are rebuilt after the drawable is set, replacing any added during an earlier
        // failure.
        addRenderers()

        postInvalidate()
    }
}
