package bitmap

import android.content.Context
import android.graphics.Bitmap

/**
 * Square ARGB bitmaps of one size (the zoom tiles'), kept for reuse: obtain takes a kept one or
 * makes a new one, recycle keeps it again, clear lets them all go.
 */
class BitmapPool private constructor(private val size: Int) {

    companion object {
        private val pools = HashMap<Int, BitmapPool>()

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, size: Int): BitmapPool = pools.getOrPut(size) { BitmapPool(size) }
    }

    private val free = ArrayDeque<Bitmap>()

    /** How many bitmaps are kept. */
    val count: Int @Synchronized get() = free.size

    @Synchronized
    fun obtain(): Bitmap = free.removeFirstOrNull() ?: Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)

    @Synchronized
    fun recycle(bitmap: Bitmap) {
        if (!bitmap.isRecycled && bitmap.width == size && bitmap.height == size && bitmap !in free) free.addLast(bitmap)
    }

    @Synchronized
    fun clear() {
        free.clear()
    }
}
