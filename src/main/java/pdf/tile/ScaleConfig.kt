package pdf.tile

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import app.tiles.Destroyable
import com.evdarix.onereader.feature.zoom.view.ZoomView
import kotlin.math.ceil
import kotlin.math.floor

/**
 * The tiled zoom layer of a ZoomView. When the image is shown at more than getFitScale it cuts the
 * visible part of the image into square tiles of one zoom level (each getTileSize pixels once rendered at
 * that level's scale) and asks the subclass to create and load the new ones and unload those that
 * left the screen. Tile rectangles are in the view's base coordinates (the image at scale 1).
 */
abstract class ScaleConfig<T : ScaleConfig.ZoomTile>(
    private val minZoomLevel: Int,
    private val maxZoomLevel: Int,
    private var enabled: Boolean
) : ZoomView.Renderer(), Destroyable {

    companion object {
        private const val TILE_SIZE = 512

        /** The side of a tile bitmap, in pixels. */
        @JvmStatic
        fun getTileSize(): Int = TILE_SIZE

        /** The view scale at which zoom level [level] renders: level 1 is the fitted image, each level doubles. */
        @JvmStatic
        fun getZoomScale(level: Int): Float = (1 shl (level - 1)).toFloat()
    }

    private val tiles = LinkedHashMap<ZoomTile, T>()

    /** The highest zoom level tiles are rendered at; larger scales enlarge that level's tiles. */
    open fun getTileZoomLevel(): Int = maxZoomLevel

    /**
     * The image's on-screen scale (view pixels per image pixel) up to which no tiles are needed:
     * by default its scale at zoom 1 (so tiles come once zoomed in).
     */
    open fun getFitScale(): Float = zoomView?.let { baseScale(it) } ?: 0f

    /** View pixels per image pixel at zoom 1. */
    private fun baseScale(view: ZoomView): Float = view.drawable?.let { view.baseRect().width() / it.intrinsicWidth } ?: 0f

    fun viewWidth(): Float = zoomView?.viewWidth() ?: 0f
    fun viewHeight(): Float = zoomView?.viewHeight() ?: 0f

    abstract fun createTile(zoomLevel: Int, rect: RectF): T
    abstract fun loadTile(tile: T)
    abstract fun unloadTile(tile: T)

    /** The lowest level whose scale reaches [scale], kept within the configured levels. */
    fun zoomLevelFor(scale: Float): Int {
        val top = minOf(maxZoomLevel, getTileZoomLevel())
        var level = minZoomLevel
        while (level < top && getZoomScale(level) < scale) level++
        return level
    }

    /** The tile grid of [level] over [image] (its origin at the image's corner) that meets [visible]. */
    fun cutTiles(level: Int, image: RectF, visible: RectF): List<RectF> {
        val area = RectF(visible)
        if (!area.intersect(image)) return emptyList()
        val side = getTileSize() / getZoomScale(level)
        val result = ArrayList<RectF>()
        for (row in floor((area.top - image.top) / side).toInt() until ceil((area.bottom - image.top) / side).toInt()) {
            for (col in floor((area.left - image.left) / side).toInt() until ceil((area.right - image.left) / side).toInt()) {
                val left = image.left + col * side
                val top = image.top + row * side
                result.add(RectF(left, top, left + side, top + side))
            }
        }
        return result
    }

    fun setVisible(visibility: Boolean) {
        enabled = visibility
        onZoomChanged()
    }

    fun onTileLoaded() {
        zoomView?.postInvalidate()
    }

    /** The tiles now held, loaded or not. */
    fun getTiles(): Collection<T> = tiles.values

    override fun setZoomView(zoomView: ZoomView) {
        super.setZoomView(zoomView)
        onZoomChanged()
    }

    override fun onZoomChanged() {
        val view = zoomView ?: return
        val scale = view.getScale()
        val wanted = if (enabled && view.drawable != null && baseScale(view) * scale > getFitScale()) {
            val level = zoomLevelFor(scale)
            cutTiles(level, view.baseRect(), view.visibleRect()).map {
                ZoomTile(level, it.left, it.top, it.right, it.bottom)
            }.toSet()
        } else emptySet()
        tiles.keys.filter { it !in wanted }.forEach { key ->
            tiles.remove(key)?.let {
                it.isDetached = true
                unloadTile(it)
            }
        }
        wanted.filter { it !in tiles }.forEach { key ->
            val tile = createTile(key.zoomLevel, key.rect)
            tiles[key] = tile
            loadTile(tile)
        }
    }

    override fun draw(canvas: Canvas) {
        val view = zoomView ?: return
        val matrix = view.getZoomMatrix()
        val image = view.baseRect().also { matrix.mapRect(it) }
        canvas.save()
        canvas.clipRect(image)
        tiles.values.forEach { tile ->
            tile.drawable?.let {
                val rect = tile.rect.also { r -> matrix.mapRect(r) }
                it.bounds = Rect(rect.left.toInt(), rect.top.toInt(), ceil(rect.right).toInt(), ceil(rect.bottom).toInt())
                it.draw(canvas)
            }
        }
        canvas.restore()
    }

    override fun destroy() {
        tiles.values.toList().forEach { unloadTile(it) }
        tiles.clear()
    }

    /** One square of the tile grid at one zoom level; equal when level and place are. */
    open class ZoomTile @JvmOverloads constructor(
        val zoomLevel: Int,
        val left: Float,
        val top: Float,
        val right: Float,
        val bottom: Float,
        @Volatile var isDetached: Boolean = false,
        isLoading: Boolean = false,
        drawable: Drawable? = null
    ) {
        @Volatile
        private var loading = isLoading

        @Volatile
        private var tileDrawable = drawable

        val isLoading: Boolean get() = loading
        val drawable: Drawable? get() = tileDrawable
        val rect: RectF get() = RectF(left, top, right, bottom)

        fun setLoading(loading: Boolean) {
            this.loading = loading
        }

        fun setDrawable(drawable: Drawable?) {
            tileDrawable = drawable
        }

        override fun equals(other: Any?): Boolean = other is ZoomTile && zoomLevel == other.zoomLevel &&
            left == other.left && top == other.top && right == other.right && bottom == other.bottom

        override fun hashCode(): Int = listOf(zoomLevel, left, top, right, bottom).hashCode()

        override fun toString(): String = "z:$zoomLevel/[$left,$top,$right,$bottom]"
    }
}
