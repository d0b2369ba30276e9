/*
 * Declares how issue pages, page thumbnails and article images are rendered, how page info and
 * page boxes are loaded, and how a cached page is read back. Results come back asynchronously
 * through UiCancellableTask, BaseListener or callback lambdas; loadCachedPage alone returns its
 * Bitmap directly, or null. release frees whatever an implementation holds.
 */
package page.cache

import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import com.evdarix.onereader.data.article.ArticleImage
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.repository.BaseListener
import reader.CachedPdfModel

interface PageRenderer {

    fun renderPage(
        context: Context,
        pageNumber: Int,
        targetSize: Size?,
        uiCancellableTask: UiCancellableTask<Bitmap>
    )

    fun renderArticleImage(
        articleImage: ArticleImage,
        context: Context,
        uiCancellableTask: UiCancellableTask<String>
    )

    fun isDebugBoxesEnabled(): Boolean

    fun loadPageInfo(pageNumber: Int, listener: BaseListener<CachedPdfModel>)

    fun loadCachedPage(filename: String, pageIndex: Int): Bitmap?

    fun renderPageThumbnail(
        context: Context,
        pageNumber: Int,
        targetSize: Size?,
        uiCancellableTask: UiCancellableTask<Bitmap>
    )

    fun getBoxes(
        pageNumber: Int,
        onSuccessListener: (pageBoxes: List<Box>, pdfPageNumber: Int) -> Unit,
        onErrorListener: (Throwable) -> Unit
    )

    fun release()
}
