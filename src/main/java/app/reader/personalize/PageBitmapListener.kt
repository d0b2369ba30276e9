/*
 * Receives a rendered page thumbnail for ArticleFragment.loadPage, stores it in the shared ref,
 * shows it on the second preview card, and also on the main card once loadPage has flagged it
 * pending.
 */
package app.reader.personalize

import android.graphics.Bitmap
import com.evdarix.onereader.repository.BaseListener
import kotlin.jvm.internal.Ref

class PageBitmapListener(
    private val bitmapRef: Ref.ObjectRef<Bitmap?>,
    private val articleFragment: ArticleFragment,
    private val pendingMainImage: Ref.BooleanRef
) : BaseListener<Bitmap> {

    override fun onSuccessListener(result: Bitmap) {
        super.onSuccessListener(result)
        bitmapRef.element = result
        articleFragment.getBinding().secondFishEye.setImageBitmap(result)
        if (pendingMainImage.element)
            articleFragment.getBinding().mainFishEye.setImageBitmap(result)
    }
}
