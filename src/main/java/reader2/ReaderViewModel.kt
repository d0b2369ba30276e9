/*
 * Backs a paged reader: it fetches a product and its articles through the session's repositories,
 * maps pager positions to pages, and publishes product, page, article, error and render states
 * through LiveData. loadProduct has to succeed first, because much of the page logic reads
 * productResult, which throws while no product is set. Scrolling runs onPageScrolled →
 * setCurrentPage → reloadPages, which fetches page info off the main thread. refreshBitmaps then
 * loads the cached bitmaps, and composeSpread joins them into one bitmap. In landscape with
 * double-page enabled, page index 0 stands alone and later pages pair up, and article counts
 * follow that pairing.
 */
package reader2

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.Product
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.utils.runOnBGThread
import com.evdarix.onereader.utils.runOnUiThread
import reader.CachedPdfModel
import java.util.Timer
import java.util.TimerTask

class ReaderViewModel(
    val readerSession: ReaderSession,
    val displayMode: DisplayMode,
    private val backgroundRunner: (() -> Unit) -> Unit = ::runOnBGThread,
    val foregroundRunner: (() -> Unit) -> Unit = ::runOnUiThread
) : ViewModel() {
    /**
     * Starts at -1 so the first selectPage call with any real page number passes the change check.
     */
    private var lastPageNumber = -1
    private var articleTracking = false

    private val errorLiveData = MutableLiveData<ReaderError>()
    /**
     * Each read wraps errorLiveData in a new distinct-until-changed LiveData, so an observer gets
     * the same error posted twice in a row only once.
     */
    val errors: LiveData<ReaderError>
        get() = errorLiveData.distinctUntilChanged()

    val productLiveData = MutableLiveData<ProductState>()
    val currentPageLiveData = MutableLiveData<Int>()
    val articleIndexLiveData = MutableLiveData<Int>()
    val articleCountLiveData = MutableLiveData<Int>()
    val articlesStateLiveData = MutableLiveData<ArticlesState>()

    private val renderLiveData = MutableLiveData<RenderState>()
    val publicRenderLiveData: LiveData<RenderState>
        get() = renderLiveData

    private var articlesLoaded: Boolean = false
    private var composedBitmap: Bitmap? = null
    private var doublePage: Boolean = false
    private var landscape: Boolean = false
    private var product: Product? = null
    private var leftPage: CachedPdfModel? = null
    private var rightPage: CachedPdfModel? = null
    private var pageIndex: Int = 0
    /**
     * Holds -1 until a page is set; loadProduct uses that to apply the target page from the
     * settings only on the first load.
     */
    var currentPage: Int = -1
        private set
    private var articles = listOf<IArticle>()

    init {
        Log.d(ReaderViewModel::class.java.name, "View Model is Created")
    }

    val isDoublePage: Boolean
        get() = doublePage

    val isLandscape: Boolean
        get() = landscape

    val isArticleTracking: Boolean
        get() = articleTracking

    fun getArticlesForPage(page: Int): List<IArticle> {
        // A null first or last page counts as 0. For example, an article spanning 3..5 is returned
        // for page 4, and an article with both bounds null matches only page 0.
        return articles.filter { a-> (a.firstPage ?: 0) <= page && (a.lastPage ?: 0) >= page }
    }

    val areArticlesLoaded: Boolean
        get() = articlesLoaded

    sealed class ArticlesState {
        class ArticlesLoaded(val articles: List<IArticle>) : ArticlesState()
        object ArticlesLoading: ArticlesState()
    }

    sealed class RenderState {
        class BitmapReady(val bitmap: Bitmap, val landscape: Boolean): RenderState()
        object RenderLoading: RenderState()
        object RenderIdle: RenderState()
    }

    sealed class ProductState {
        class ProductLoaded(val product: Product): ProductState()
        class ProductError(val error: ReaderError): ProductState()
    }

    val canLongPressArticles: Boolean
        get() {
            return productResult.hasArticles && readerSession.readerSettings.shouldEnableLongPressOnArticles
        }

    /**
     * Inverts toPageIndex for double pages: index 5 gives 5/2 + 5%2 = 3, and index 0 gives 0.
     */
    val spreadIndex: Int
        get() = if (doublePage) pageIndex / 2 + pageIndex % 2 else pageIndex

    private val productResult: Product
        get() = product ?: throw UninitializedPropertyAccessException("productResult")

    /**
     * Picks the first article, in list order, that does not lie wholly before the page, and
     * publishes its index. For example, with articles [1..2] and [3..6], page 4 selects index 1.
     */
    fun selectArticleForPage(pageNumber: Int) {
        var candidatePage = pageNumber
        fun getArticleForPage(page: Int): IArticle? {
            return articles.find {!(((it.firstPage ?: 0) < page) && ((it.lastPage ?: 0) < page)) }
        }
        // Falls back to earlier pages until one belongs to an article
        var article = getArticleForPage(candidatePage)
        // If every article ends before the page, it steps back one page at a time, stopping at 0.
        // For example, page 10 with the articles above steps back to 6 and selects index 1.
        while (article == null && candidatePage > 0) {
            candidatePage--
            article = getArticleForPage(candidatePage)
        }
        if (article != null) {
            val index = articles.indexOf(article)
            if (index >= 0) articleIndexLiveData.value = index
        }
    }

    fun selectPage(selectedPageNumber: Int, isCalledFromArticles: Boolean = false) {
        // Repeated calls with the same number do nothing. The article selection, the count and
        // currentPageLiveData use currentPage, not the argument.
        if (selectedPageNumber != lastPageNumber) {
            if (articleTracking) {
                selectArticleForPage(currentPage)
                updateArticleCount(currentPage)
            }
            currentPageLiveData.value = currentPage
            readerSession.readerListener?.onIssuePageRead(selectedPageNumber, isCalledFromArticles)
            lastPageNumber = selectedPageNumber
        }
    }

    /**
     * Sizes the result to the summed widths and the taller height, and fills it white before
     * drawing, so any gap under the shorter page stays white.
     */
    fun composeSpread(leftBitmap: Bitmap, rightBitmap: Bitmap?) {
        val paint = Paint()
        // Transparent areas of a page show white.
        paint.color = Color.WHITE
        val left = leftBitmap.width
        if (rightBitmap != null) {
            composedBitmap = Bitmap.createBitmap(left + rightBitmap.width, Math.max(leftBitmap.height, rightBitmap.height), Bitmap.Config.ARGB_8888)
            val composedCanvas = Canvas(composedBitmap!!)
            composedCanvas.drawRect(0f, 0f, (leftBitmap.width + rightBitmap.width).toFloat(), composedBitmap!!.height.toFloat(), paint)
            composedCanvas.drawBitmap(leftBitmap, 0f, 0f, null)
            composedCanvas.drawBitmap(rightBitmap, leftBitmap.width.toFloat(), 0f, null)
        } else {
            composedBitmap = Bitmap.createBitmap(left, leftBitmap.height, Bitmap.Config.ARGB_8888)
            val composedCanvas = Canvas(composedBitmap!!)
            composedCanvas.drawRect(0f, 0f, leftBitmap.width.toFloat(), leftBitmap.height.toFloat(), paint)
            composedCanvas.drawBitmap(leftBitmap, 0f, 0f, paint)
        }
        // The input bitmaps are recycled here, so callers must not draw them again after this
        // call.
        leftBitmap.recycle()
        rightBitmap?.recycle()
        // The landscape flag on BitmapReady is true only when a right page was drawn.
        renderLiveData.postValue(RenderState.BitmapReady(composedBitmap!!, rightBitmap != null))

        val timer = Timer()
        // RenderIdle is posted one second after each composed bitmap; the timer's thread then ends.
        timer.schedule(object : TimerTask() {
            override fun run() {
                renderLiveData.postValue(RenderState.RenderIdle)
                timer.cancel()
            }

        }, 1000)
    }

    // Maps an adapter position to an index into the product's pages
    fun toPageIndex(position: Int): Int {
        // In double-page mode, position 0 maps to the lone first page and position p maps to index
        // 2p-1, the left page of that spread. For example, with 10 pages, position 3 maps to 5,
        // and any position above 5 maps to 10.
        var _position = position
        val pages = productResult.pages
        return if (doublePage) {
            if (_position <= 0) {
                0
            } else if (_position > pages.size / 2) {
                pages.size
            } else {
                _position *= 2
                _position - 1
            }
        } else {
            // In single-page mode the position is clamped to 0..pages.size-1.
            if (_position <= 0) {
                0
            } else if (_position <= pages.size - 1) {
                _position
            } else {
                pages.size - 1
            }
        }
    }

    fun reloadPages() {
        // Does nothing without a product, or when pageIndex is out of range, for example -1 after
        // setCurrentPage finds no matching page.
        val product = this.product ?: return
        if (pageIndex >= 0 && pageIndex < product.pages.size) {
            var rightPageRequested = false
            // Clearing both pages first lets the completion checks below tell which requests have
            // answered for this reload.
            leftPage = null
            rightPage = null
            renderLiveData.postValue(RenderState.RenderLoading)
            backgroundRunner {
                // A right page is requested only in double-page mode, only for indexes above 0,
                // and only when a next page exists, so the first page is always shown alone.
                if (isDoublePage && productResult.pages.size - 1 > pageIndex && pageIndex > 0) {
                    rightPageRequested = true
                    readerSession.assetsRepository.loadPageInfo(productResult.pages[pageIndex + 1].number, object : BaseListener<CachedPdfModel> {
                        override fun onSuccessListener(result: CachedPdfModel) {
                            rightPage = result
                            // Whichever of the two requests answers last posts RenderIdle. With
                            // only a left request, that request posts it at once.
                            if (leftPage != null) {
                                renderLiveData.postValue(RenderState.RenderIdle)
                            }
                        }
                    })
                }

                readerSession.assetsRepository.loadPageInfo(productResult.pages[pageIndex].number, object : BaseListener<CachedPdfModel> {
                    override fun onSuccessListener(result: CachedPdfModel) {

                        leftPage = result
                        if (!rightPageRequested || rightPage != null) {
                            renderLiveData.postValue(RenderState.RenderIdle)
                        }
                    }
                })
            }
        }
    }

    fun onBoxClicked(box: Box) {
        readerSession.readerListener?.onEnrichmentClicked(box)
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        val wasLandscape = landscape

        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Double-page mode needs both landscape and the setting; a portrait change turns it off.
        doublePage = landscape && readerSession.readerSettings.enabledDoublePage

        // The product is fetched again only when the orientation actually flips. Pages are
        // reloaded on every configuration change.
        if(wasLandscape != landscape) {
            loadProduct()
        }

        reloadPages()
    }

    fun postError(readerError: ReaderError) {
        errorLiveData.postValue(readerError)
    }

    fun setArticlesLoaded(value: Boolean) {
        articlesLoaded = value
    }

    fun updateArticleCount(pageNumber: Int) {
        // Uses a set so an article spanning both pages of a spread is counted once.
        val spreadArticles = HashSet<IArticle>()

        spreadArticles.addAll(getArticlesForPage(pageNumber))
        // In double-page mode, odd numbers other than 1 add the previous page and even numbers add
        // the next one, unless the number equals the page count. For example, page 4 counts the
        // articles on pages 4 and 5.
        if (doublePage && pageNumber != 1) {
            if (pageNumber % 2 == 1) spreadArticles.addAll(getArticlesForPage(pageNumber - 1))
            else if (pageNumber != productResult.pages.size) spreadArticles.addAll(getArticlesForPage(pageNumber + 1))
        }

        articleCountLiveData.value = spreadArticles.size
    }

    fun setArticleTracking(value: Boolean) {
        articleTracking = value
    }

    fun onPageScrolled(visibleIndex: Int, isCalledFromArticles: Boolean = false) {
        // Negative positions are ignored. setCurrentPage recomputes pageIndex from the page number
        // and reloads the pages before selectPage reports the read.
        if (visibleIndex >= 0) {
            pageIndex = toPageIndex(visibleIndex)
            setCurrentPage(productResult.pages[pageIndex].number)
            selectPage(currentPage, isCalledFromArticles)
        }
    }

    /**
     * Returns 0 for an index out of range and for an article whose first page is null.
     */
    fun getArticleFirstPage(articleIndex: Int) = if(articles.size > articleIndex && articleIndex >= 0) articles[articleIndex].firstPage ?: 0 else 0

    private var issueReadReported = false
    private var sheetState = BottomSheetBehavior.STATE_COLLAPSED

    fun onSheetStateChanged(newState: Int) {
        // The mini-summary callback fires only when moving from collapsed to expanded or
        // half-expanded. Moving between those two does not fire it again, and other states such as
        // dragging leave sheetState unchanged.
        when(newState) {
            BottomSheetBehavior.STATE_EXPANDED,
            BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                if(sheetState == BottomSheetBehavior.STATE_COLLAPSED) readerSession.readerListener?.onMiniSummaryOpened()
                sheetState = newState
            }
            BottomSheetBehavior.STATE_COLLAPSED -> sheetState = newState
        }
    }

    fun setCurrentPage(value: Int) {
        currentPage = value
        // Gives -1 when no page has this number, so the reloadPages call below skips loading.
        pageIndex = productResult.pages.indexOfFirst { p-> p.number == value }
        reloadPages()
    }

    fun refreshBitmaps() {
        // Recycling the previous composite makes any earlier BitmapReady bitmap unusable once this
        // runs.
        composedBitmap?.recycle()

        var rightBitmap: Bitmap? = null

        rightPage?.run {
            rightBitmap = readerSession.assetsRepository.loadCachedPage(this.filename, this.pageIndex)
        }

        // A spread is composed only when the left page's cached bitmap loads. A right page without
        // a left page produces nothing.
        leftPage?.let { leftPage ->
            readerSession.assetsRepository.loadCachedPage(leftPage.filename, leftPage.pageIndex)?.run {
                composeSpread(this, rightBitmap)
            }
        }
    }

    fun loadArticles() {
        // Set with value, so this call has to happen on the main thread. The results come back
        // through foregroundRunner.
        articlesStateLiveData.value = ArticlesState.ArticlesLoading
        backgroundRunner {
            readerSession.productRepository.getAllArticles(
                onSuccessListener = { articles ->
                    foregroundRunner {
                        this.articles = articles
                        articlesStateLiveData.postValue(ArticlesState.ArticlesLoaded(articles))

                        if (articleTracking) {
                            selectArticleForPage(currentPage)
                            updateArticleCount(currentPage)
                        }
                    }
                },
                onErrorListener = {
                    foregroundRunner {
                        // On failure, observers still leave the loading state, getting an empty
                        // list, while the stored articles stay as they were.
                        articlesStateLiveData.postValue(ArticlesState.ArticlesLoaded(listOf()))
                    }
                }
            )
        }
    }

    fun markIssueRead() {
        // Reports the issue as read at most once per view model, even though loadProduct runs
        // again on orientation changes.
        if (!issueReadReported) {
            readerSession.readerListener?.onIssueRead()
            issueReadReported = true
        }
    }

    fun loadProduct() {
        // On success, article tracking follows the product's hasArticles, and articles are fetched
        // only when tracking is on. Any failure is published as ProductError.
        markIssueRead()
        readerSession.productRepository.getProduct(onSuccessListener = { product ->
            this.product = product
            setArticleTracking(product.hasArticles)
            productLiveData.postValue(ProductState.ProductLoaded(product))

            if(currentPage == -1) {
                setCurrentPage(readerSession.readerSettings.targetPageNumber)
            }
            selectPage(currentPage)

            if (isArticleTracking) {
                loadArticles()
            }
        }, onErrorListener = { error ->
            productLiveData.postValue(ProductState.ProductError(error))
        })
    }
}
