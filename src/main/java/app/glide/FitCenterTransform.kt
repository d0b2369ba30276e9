/*
 * Scales bitmaps to fit inside the requested size with Glide's fitCenter, and identifies itself by
 * one constant string, so every instance shares the same cache key.
 */
package app.glide

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Glide fit-center transformation. */
class FitCenterTransform : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray())
    }

    /**
     * Any two instances compare equal and hash alike, which keeps this consistent with the shared
     * disk cache key.
     */
    override fun equals(other: Any?) = other is FitCenterTransform
    override fun hashCode() = ID.hashCode()

    private companion object {
        const val ID = "app.glide.FitCenterTransform"
    }
}
