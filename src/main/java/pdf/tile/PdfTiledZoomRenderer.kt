/*
 * Renders zoomed regions of a PDF as bitmap tiles for a PdfZoomView, which shows either one page
 * or a two-page spread. The base ScaleConfig drives tiles through createTile, loadTile and
 * unloadTile. loadTile marks a tile as loading and submits it to a TileLoader queue shared by
 * every instance, and the queued job calls renderTile. renderTile maps the tile rectangle into
 * page pixels, takes a bitmap from the pool and passes both to PdfTileRenderer, whose listener
 * attaches the result or reports an error. setZoomView must run first, because tileRenderer is
 * built lazily and would stay null if read before that.
 */
package pdf.tile

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import app.tiles.TileLoader
import bitmap.BitmapPool
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.feature.zoom.PdfZoomView
import com.evdarix.onereader.feature.zoom.view.ZoomView
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.utils.runOnBGThread
import com.evdarix.onereader.utils.runOnUiThread
import kotlin.math.min
import kotlin.math.roundToInt
import page.cache.PageRenderer
import render.PdfTileRenderer

open class PdfTiledZoomRenderer(
  minZoomLevel: Int,
  maxZoomLevel: Int,
  enabled: Boolean,
  pageRenderer: PageRenderer?,
  private val onErrorListener: (ReaderError) -> Unit
) : ScaleConfig<PdfTiledZoomRenderer.PageTile>(minZoomLevel, maxZoomLevel, enabled) {

  companion object {
    private val logTag = PdfTiledZoomRenderer::class.java.simpleName

    /**
     * The queue lives in the companion, so all renderer instances share it, and its getter is
     * synchronized across threads.
     */
    @get:Synchronized
    private val renderQueue by lazy { TileLoader() }

    /**
     * Cancels all pending tiles rendering tasks and clears the bitmap pool.
     **/
    fun clearRenderCaches(context: Context) {
      renderQueue.cancelAll()
      getBitmapPool(context).clear()
    }

    fun getBitmapPool(context: Context): BitmapPool =
      BitmapPool.getInstance(context, ScaleConfig.getTileSize())
  }

  private var pdfZoomView: PdfZoomView? = null

  //region Render configuration values

  val tileRenderer by lazy {
    pdfZoomView?.let { zoomView ->
      pageRenderer?.let {
        PdfTileRenderer(
          context = zoomView.context,
          pageRenderer = it
        )
      }
    }
  }

  /**
   * The zoom level to use when rendering tiles.
   */
  private val tileZoomLevel = 3
  //endregion

  override fun getTileZoomLevel(): Int = tileZoomLevel

  /**
   * Any other ZoomView type throws IllegalStateException. The view is stored before
   * super.setZoomView so that tile work started by the base class during that call can already
   * find pages.
   */
  override fun setZoomView(zoomView: ZoomView) {
    if (zoomView !is PdfZoomView) {
      error("PdfTiledZoomRenderer should only be used with PdfZoomView.")
    }

    this.pdfZoomView = zoomView

    super.setZoomView(zoomView)
  }

  override fun createTile(zoomLevel: Int, rect: RectF): PageTile {
    val tile = ZoomTile(zoomLevel, rect.left, rect.top, rect.right, rect.bottom)
    val page = findPageForTile(tile)
    // A tile that matches no page gets page number 0, and that number takes part in PageTile
    // equality and hashing.
    return PageTile(tile, page?.number ?: 0)
  }

  override fun loadTile(tile: PageTile) {
    // This guard stops a tile from being submitted a second time while it is still queued or
    // rendering.
    if (tile.isLoading) return

    tile.setLoading(true)

    Log.v(logTag, "loadTileDrawable #${tile.pageNumber}; ${tile.rect}")

    requestTile(tile)
  }

  fun renderTile(tile: PageTile, isCancelled: () -> Boolean, onFinish: () -> Unit) {
    //Sanity check, there must be a zoom view
    if (pdfZoomView == null) return

    val page = findPageForTile(tile)

    val zoom = ScaleConfig.getZoomScale(tile.zoomLevel)

    val pageWidth: Int
    val pageHeight: Int
    val tileX: Int
    val tileY: Int

    // For a spread, both pages are first brought to a common height. Example: a 600x800 first page
    // and a 500x1000 second page give a factor of 1.25, so the first page becomes 750x1000. In a
    // 1200x800 view, ratio = min(1200/1250, 800/1000) = 0.8, so the left page is 600 wide and the
    // right page is 400.
    pdfZoomView!!.apply {
      if (hasSecondPage()) {
        var firstPageWidth = firstPage!!.width.toFloat()
        var firstPageHeight = firstPage!!.height.toFloat()
        var secondPageWidth = secondPage!!.width.toFloat()

        val secondPageHeight = secondPage!!.height.toFloat()

        if (firstPageHeight < secondPageHeight) {
          val factor = secondPageHeight / firstPageHeight
          firstPageWidth *= factor
          firstPageHeight *= factor
        } else if (firstPageHeight > secondPageHeight) {
          // Only the width is scaled here, because every later step reads the common height from
          // firstPageHeight.
          secondPageWidth *= (firstPageHeight) / secondPageHeight
        }

        val ratio = min(
          viewWidth() / (firstPageWidth + secondPageWidth),
          viewHeight() / firstPageHeight
        )

        val leftPageWidth = firstPageWidth * ratio
        val rightPageWidth = secondPageWidth * ratio

        if (page === firstPage) {
          // The first page's width is whatever the right page leaves: with the example numbers,
          // (1200 - 400 + marginX) times zoom. Tile coordinates are taken relative to the view
          // offset.
          pageWidth = ((viewWidth() - rightPageWidth + marginX()) * zoom).roundToInt()
          pageHeight = ((viewHeight() + marginY()) * zoom).roundToInt()
          tileX = ((tile.rect.left - offsetX()) * zoom).roundToInt()
          tileY = ((tile.rect.top - offsetY()) * zoom).roundToInt()
        } else {
          pageWidth = ((viewWidth() - leftPageWidth + marginX()) * zoom).roundToInt()
          pageHeight = ((viewHeight() + marginY()) * zoom).roundToInt()
          // Subtracting leftPageWidth makes tileX relative to the second page's own left edge.
          // This matches the boundary that findPageForTile uses.
          tileX = ((tile.rect.left - offsetX() - leftPageWidth) * zoom).roundToInt()
          tileY = ((tile.rect.top - offsetY()) * zoom).roundToInt()
        }
      } else {
        pageWidth = ((viewWidth() + marginX()) * zoom).roundToInt()
        pageHeight = ((viewHeight() + marginY()) * zoom).roundToInt()
        tileX = ((tile.rect.left - offsetX()) * zoom).roundToInt()
        tileY = ((tile.rect.top - offsetY()) * zoom).roundToInt()
      }
    }

    //Allocate a bitmap from the pool
    val bitmap: Bitmap
    // Obtaining a bitmap can throw when memory is short. This path returns without calling
    // onFinish, so the queue job stays open until the retry, which runs one second later with the
    // same tile and callbacks.
    try {
      bitmap = getBitmapPool(pdfZoomView!!.context).obtain()
    } catch (t: Throwable) {
      runOnBGThread {
        // If we don't have enough memory
        // - Cancel the loading queue
        // - Clear bitmap pool
        // - GC the unreferenced bitmaps
        // - Retry once cleaned
        renderQueue.cancelAll()
        getBitmapPool(pdfZoomView!!.context).clear()
        System.gc()

        pdfZoomView!!.postDelayed({
          renderTile(tile, isCancelled, onFinish)
        }, 1_000)
      }
      return
    }

    if (page == null || tileRenderer == null) {
      // Nothing can render this tile: the bitmap goes back to the pool and the tile is finished.
      getBitmapPool(pdfZoomView!!.context).recycle(bitmap)
      tile.setLoading(false)
      onFinish()
    } else {

      // On success the drawable is set and loading cleared before onTileLoaded is posted, so the
      // UI thread sees a finished tile. On failure the tile is finished first, and the error is
      // wrapped and delivered on the UI thread.
      val listener = object : BaseListener<Bitmap> {
        override fun onSuccessListener(result: Bitmap) {
          tile.setDrawable(
            BitmapDrawable(pdfZoomView!!.resources, result)
          )
          tile.setLoading(false)

          runOnUiThread(
            ::onTileLoaded
          )

          Log.v(logTag, "Success while rendering PDF #${tile.pageNumber}; $tile")

          onFinish()
        }

        override fun onFailure(readerError: ReaderError) {
          tile.setLoading(false)
          onFinish()
          Log.v(logTag, "Error while rendering PDF #${tile.pageNumber}; $tile", readerError)

          runOnUiThread {
            onErrorListener(
              ReaderError.IssueError.PagePDFRenderError(
                message = "Cell PDF rendering failed",
                cause = readerError
              )
            )
          }
        }
      }

      tileRenderer?.render(
        page,
        pageWidth = pageWidth,
        pageHeight = pageHeight,
        tileX,
        tileY,
        bitmap,
        isCancelled,
        listener = listener
      )
    }
  }

  /**
   * With a single page this returns firstPage, or secondPage when firstPage is null. It returns
   * null when there is no zoom view or no page at all. For a spread it compares the tile's center
   * x with the first page's right edge. Example: ratio 0.8 and a scaled width of 750 give 600;
   * with offsetX 100 the edge is 700, so a tile spanning 650 to 770 (center 710) belongs to the
   * second page. A center exactly on the edge goes to the first page.
   */
  fun findPageForTile(tile: ZoomTile): Page? {
    return pdfZoomView?.let {
      var page: Page? = null
      it.apply {
        page = firstPage ?: secondPage
        if (hasSecondPage()) {
          var firstPageWidth = firstPage!!.width.toFloat()
          var firstPageHeight = firstPage!!.height.toFloat()
          var secondPageWidth = secondPage!!.width.toFloat()
          val secondPageHeight = secondPage!!.height.toFloat()

          if (firstPageHeight < secondPageHeight) {
            val factor = secondPageHeight / firstPageHeight
            firstPageWidth *= factor
            firstPageHeight *= factor
          } else if (firstPageHeight > secondPageHeight) {
            secondPageWidth *= (firstPageHeight) / secondPageHeight
          }

          val ratio = min(
            viewWidth() / (firstPageWidth + secondPageWidth),
            viewHeight() / firstPageHeight
          )

          val centerX = (tile.rect.left + tile.rect.right) * 0.5f
          page = if (centerX <= (firstPageWidth * ratio + offsetX())) {
            this.firstPage
          } else {
            this.secondPage
          }
        }
      }
      page
    }
  }

  override fun unloadTile(tile: PageTile) {
    Log.v(logTag, "unloadTileDrawable #${tile.pageNumber}; ${tile.rect}")

    // A failure to cancel is only logged, so the bitmap below is still returned to the pool.
    try {
      renderQueue.cancel(tile)
    } catch (t: Throwable) {
      Log.e(logTag, "Failed cancelling rendering for $tile", t)
    }

    // The cast relies on this class only ever setting BitmapDrawable instances on tiles. The
    // drawable is detached before its bitmap goes back to the pool.
    tile.drawable?.let { drawable ->
      val bitmap = (drawable as BitmapDrawable).bitmap
      tile.setDrawable(null)
      getBitmapPool(pdfZoomView!!.context).recycle(bitmap)
    }

    // Resetting the flag lets a later loadTile submit this tile again.
    tile.setLoading(false)
  }

  /**
   * For a spread this is the same scale renderTile uses to lay out both pages, 0.8 for the example
   * numbers. With no zoom view, or only one page, the base class scale applies.
   */
  override fun getFitScale(): Float {
    val scale = pdfZoomView?.let {
      if (it.hasSecondPage()) {

        var firstPageWidth = pdfZoomView!!.firstPage!!.width.toFloat()
        var firstPageHeight = pdfZoomView!!.firstPage!!.height.toFloat()
        var secondPageWidth = pdfZoomView!!.secondPage!!.width.toFloat()
        val secondPageHeight = pdfZoomView!!.secondPage!!.height.toFloat()


        if (firstPageHeight < secondPageHeight) {
          val factor = secondPageHeight / firstPageHeight
          firstPageWidth *= factor
          firstPageHeight *= factor
        } else if (firstPageHeight > secondPageHeight) {
          secondPageWidth *= (firstPageHeight) / secondPageHeight
        }

        // For a spread, this is the scale that fits both pages, 0.74 in the example above.
        min(
          viewWidth() / (firstPageWidth + secondPageWidth),
          viewHeight() / firstPageHeight
        )
      } else {
        super.getFitScale()
      }
    }

    return scale ?: super.getFitScale()
  }

  /**
   * Copies the zoom level, bounds, detached and loading flags and the drawable of the given tile,
   * then adds the page number it renders.
   */
  class PageTile(
    tile: ZoomTile,
    val pageNumber: Int
  ) : ZoomTile(
    tile.zoomLevel,
    tile.left,
    tile.top,
    tile.right,
    tile.bottom,
    tile.isDetached,
    tile.isLoading,
    tile.drawable
  ) {
    override fun equals(other: Any?): Boolean {
      return when {
        this === other           -> true
        other !is PageTile -> false
        pageNumber != other.pageNumber -> false
        else -> super.equals(other)
      }
    }

    /**
     * Two tiles that are equal share a page number, so adding it to the base hash keeps hashCode
     * consistent with equals as long as the base pair agrees.
     */
    override fun hashCode(): Int = pageNumber + super.hashCode()

    override fun toString(): String = "p:$pageNumber/${super.toString()}"
  }

  /**
   * The queue passes each job its own cancellation check and completion callback. Both branches
   * clear the whole bitmap pool after every tile.
   */
  fun requestTile(tile: PageTile) {
    renderQueue.submit(tile) { isCancelled, onFinished ->
      // The tile counts as cancelled once it is no longer loading and the queue cancelled it
      val isTileCancelled = { !tile.isLoading && isCancelled() }
      // Because the check needs isLoading to be false, a tile that was cancelled and then loaded
      // again still renders. A tile cancelled before its job starts is finished here without being
      // rendered.
      if (isTileCancelled()) {
        // Clearing the bitmap pool will help free up
        // memory.
        pdfZoomView?.context?.apply {
          getBitmapPool(this).clear()
        }
        // Notify we've finished the rendering
        onFinished()
      } else {
        renderTile(tile, isTileCancelled) {
          // Clearing the bitmap pool will help free up
          // memory.
          pdfZoomView?.context?.apply {
            getBitmapPool(this).clear()
          }
          // Notify we've finished the rendering
          onFinished()
        }
      }
    }
  }
}
