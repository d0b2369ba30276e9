/*
 * A ViewModel for an article summary screen: it loads all articles and the product through the
 * session's product repository, builds a rubric list, filters articles by the selected rubric,
 * runs text search, and creates list items that all use one display mode. Observers get results
 * through four LiveData streams: articlesState, productState, filteredArticles and
 * searchStateLiveData. filterArticles reads the lateinit allArticles, so loadAllArticles must
 * succeed before selectRubric or a bookmark callback runs. Search is two steps: startSearch stores
 * the text, then searchArticles reads it back and posts requested, result, no-result or error
 * states.
 */
package summary

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Product
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.feature.search.SearchProvider
import com.evdarix.onereader.feature.search.model.SearchResponseItem
import com.evdarix.onereader.repository.BaseListener
import java.net.UnknownHostException
import page.cache.PageRenderer
import app.items.ArticleItem
import app.items.DividerModel
import app.items.RubricItem
import app.items.RubricItemViewModel
import app.items.SkeletonRubricItem
import app.adapter.ArticleViewTypes.ArticleViewType

internal class SummaryViewModel(
    val readerSession: ReaderSession,
    private val assetsRepository: PageRenderer,
    val searchProvider: SearchProvider?,
    sharedPreferences: SharedPreferences,
    val isOpenedFromArticles: Boolean,
    private val noFilterRubricTitle: String,
) : ViewModel() {
    /**
     * Set only by the success callback of loadAllArticles; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var allArticles: List<IArticle>
    val articlesState = MutableLiveData<ArticlesState>()
    val productState = MutableLiveData<ProductState>()
    val filteredArticles = MutableLiveData<ArrayList<IArticle>>()
    /**
     * A null value means no search is active; the view sees it only through the read-only
     * searchStateLiveData.
     */
    private val mutableSearchState = MutableLiveData<SearchState?>(null)
    val searchStateLiveData: LiveData<SearchState?> = mutableSearchState
    /**
     * The stored name is used only when isOpenedFromArticles is true; otherwise takeIf yields null
     * and the mode is AUTO. When the key is missing, the default comes from readerSettings.
     * DisplayMode.valueOf throws if the stored string names no constant.
     */
    val displayMode: DisplayMode = sharedPreferences.getString(
        SharedPrefKeys.DISPLAY_CONFIG.key,
        DisplayMode.defaultFrom(readerSession.readerSettings).toString(),
    )?.takeIf { isOpenedFromArticles }?.let { DisplayMode.valueOf(it) } ?: DisplayMode.AUTO

    private var summaryOpened = false
    /**
     * summaryOpened is initialised to false just above, so this check always passes and the
     * listener is told once per ViewModel instance.
     */
    init {
        if (!summaryOpened) {
            readerSession.readerListener?.onSummaryOpened(isOpenedFromArticles)
            summaryOpened = true
        }
    }
    /**
     * Index 0 is noFilterRubricTitle; the other entries are distinct trimmed upper-case rubric
     * names set by loadAllArticles.
     */
    var rubrics: ArrayList<String>? = null
    /**
     * Position 0 means no rubric filter.
     */
    private var rubricPosition: Int = 0
    /**
     * Assigned only when loadProduct succeeds.
     */
    lateinit var product: Product
        private set

    /**
     * Creates a list of thirty-one placeholder `DividerModel` instances with the given animation state.
     *
     * @param isAnimated A boolean flag to determine if the placeholders should be animated.
     * @return A list of `DividerModel` instances.
     */
    fun createPlaceholders(isAnimated: Boolean): List<DividerModel> {
        return (0..30).map {
            DividerModel(isAnimated).apply { setDisplayMode(displayMode) }
        }
    }

    /**
     * Creates an `ArticleItem` instance based on the provided `IArticle`.
     *
     * @param article The article for which to create the `ArticleItem`.
     * @return An `ArticleItem` instance representing the provided article.
     */
    fun createArticleItem(article: IArticle): ArticleItem {
        val articleViewType = if (article.isBigImage) ArticleViewType.ARTICLE_BIG_IMAGE else ArticleViewType.ARTICLE
        // SUMMARY_BIG is used only for big-image articles, then SUMMARY_SMALL, then DEFAULT. For
        // example, a small-image article that has only BIG and DEFAULT images gets DEFAULT. If
        // none match, loadImage is null.
        val image = article.images[ArticleImageType.SUMMARY_BIG]?.takeIf { article.isBigImage }
            ?: article.images[ArticleImageType.SUMMARY_SMALL]
            ?: article.images[ArticleImageType.DEFAULT]
        // loadImage wraps rendering in a lambda, so the renderer is called only when the item asks
        // for its image with a context and listener.
        return ArticleItem(
            type = articleViewType,
            title = article.title,
            preview = article.preview,
            rubric = article.rubric,
            readingTime = article.readingTime,
            isBookmark =  article.isBookmarked,
            isFaceCropEnabled = readerSession.readerSettings.isFaceCropEnabled,
            onArticleBookMarkClicked =  {},
            loadImage = image?.let { { context, downloadListener ->
                assetsRepository.renderArticleImage(it, context,  downloadListener)
            } },
        ).apply {
            setDisplayMode(displayMode)
        }
    }

    /**
     * Creates an `ArticleItem` instance based on the provided `IArticle`.
     * Highlight the `IArticle` title and the first search results.
     *
     * @param article The article for which to create the `ArticleItem`.
     * @param query The query.
     * @param highlights The text highlights.
     * @return An `ArticleItem` instance representing the provided article.
     */
    fun createHighlightedArticleItem(article: IArticle, query: String?, highlights: List<String>): ArticleItem {
        val articleViewType = if (article.isBigImage) ArticleViewType.ARTICLE_BIG_IMAGE else ArticleViewType.ARTICLE
        val image = article.images[ArticleImageType.SUMMARY_BIG]?.takeIf { article.isBigImage }
            ?: article.images[ArticleImageType.SUMMARY_SMALL]
            ?: article.images[ArticleImageType.DEFAULT]
        // A non-empty query replaces the title, and the first highlight replaces the preview; with
        // no highlights the article preview is kept.
        return ArticleItem(
            type = articleViewType,
            title = if (query.isNullOrEmpty()) article.title else query,
            preview = highlights.firstOrNull() ?: article.preview,
            rubric = article.rubric,
            readingTime = article.readingTime,
            isBookmark = article.isBookmarked,
            isFaceCropEnabled = readerSession.readerSettings.isFaceCropEnabled,
            onArticleBookMarkClicked =  {},
            loadImage = image?.let { { context, downloadListener ->
                assetsRepository.renderArticleImage(it, context, downloadListener)
            } },
        ).apply {
            setDisplayMode(displayMode)
        }
    }

    fun createRubricItem(rubric: String) = RubricItem(rubric).apply {
        setDisplayMode(displayMode)
    }

    fun createSearchResultCounter(count: Int) = RubricItemViewModel(ArticleViewType.SEARCH_RESULT_COUNTER, count)

    fun clearSearchState() {
        // postValue applies the change later on the main thread, so reading the value right after
        // this may still return the old state.
        mutableSearchState.postValue(null)
    }

    fun createSkeletonRubrics(isAnimated: Boolean): List<SkeletonRubricItem> {
        // 0..30 is inclusive, giving 31 skeleton rubrics, the same count as createPlaceholders.
        return (0..30).map {
            SkeletonRubricItem(isAnimated).apply { setDisplayMode(displayMode) }
        }
    }

    private fun filterArticles() {
        // Both sides are trimmed and upper-cased, so an article rubric " Sport " matches the entry
        // "SPORT". rubricPosition must be a valid index into rubrics.
        val articles = when(rubricPosition) {
            0 -> allArticles
            else -> allArticles.filter { it.rubric?.trim()?.uppercase() == rubrics?.get(rubricPosition)?.trim()?.uppercase() }
            }
        // setValue delivers synchronously and must be called on the main thread. A new ArrayList
        // is passed so observers receive a fresh list object.
        filteredArticles.value = ArrayList(articles)
    }

    fun selectRubric(rubricPosition: Int) {
        // The position is stored so that a later refilter, such as after a bookmark toggle, keeps
        // the current selection.
        this.rubricPosition = rubricPosition
        filterArticles()
    }

    fun toggleBookmark(article: IArticle) {
        readerSession.readerListener?.onArticleBookMarkClicked(article, false, object : BaseListener<Boolean> {
            override fun onSuccessListener(result: Boolean) {
                super.onSuccessListener(result)
                // The article is found in allArticles by equality, and its flag is set from the
                // result: true marks it, false unmarks it. Refiltering then pushes the updated
                // list to observers.
                if (result) {
                    val toMarkArticle = allArticles.firstOrNull { article == it }
                    toMarkArticle?.isBookmarked = true
                } else {
                    val toMarkArticle = allArticles.firstOrNull { article == it }
                    toMarkArticle?.isBookmarked = false
                }
                filterArticles()
            }

            // A failure leaves every bookmark flag unchanged.
            override fun onFailure(error: ReaderError) {
                super.onFailure(error)
            }
        })
    }

    fun startSearch(searchText: String) {
        // Only records the text; searchArticles performs the actual request.
        mutableSearchState.postValue(SearchState.SearchStarted(searchText))
    }

    fun getSearchResults(): List<IArticle>? {
        val state = searchStateLiveData.value
        // Only a SearchResult state yields articles, looked up by mid. Results the repository does
        // not return are dropped, and any other state gives null.
        return when (state) {
            is SearchState.SearchResult -> state.results.mapNotNull { readerSession.productRepository.getArticle(it.article.mid) }
            else -> null
        }
    }

    /**
     ** Retrieve all the articles from the repository
     */
    fun loadAllArticles() {
        readerSession.productRepository.getAllArticles(
            { articles ->
                allArticles = articles
                // Articles without a rubric add no entry. For example, rubrics "Sport", "sport "
                // and null give [noFilterRubricTitle, "SPORT"].
                val rubrics = arrayListOf<String>().apply {
                    add(noFilterRubricTitle)
                    addAll(articles.mapNotNull { it.rubric?.trim()?.uppercase() }.distinct())
                }
                articlesState.value = ArticlesState.ArticlesLoaded(rubrics)
                this.rubrics = rubrics
                filterArticles()
            },
            {
                // An empty list clears the screen. allArticles stays uninitialised, so
                // filterArticles must not run after this.
                articlesState.value = ArticlesState.ArticlesFailed
                filteredArticles.value = ArrayList()
            },
        )
    }

    /**
     * Searches the articles matching the current search text
     */
    fun searchArticles() {
         // Without a search provider the call is a no-op.
         if (searchProvider == null) return
        // The text comes from whatever state is current. With no state there is nothing to search.
        val searchText = mutableSearchState.value?.text ?: return
        // At least three characters are needed; "ab" posts SearchErrorLength("ab") and no request
        // is sent.
        if (searchText.length >= 3) {
            mutableSearchState.postValue(SearchState.SearchRequested(searchText))
            // The callback posts with postValue, which works from any thread.
            searchProvider.search(searchText) { result ->
                result.fold(
                    onSuccess = {
                        val resultsItems = it?.items.orEmpty()
                        if (resultsItems.isNotEmpty()) {
                            // A null response and an empty item list both end in SearchNoResult.
                            mutableSearchState.postValue(SearchState.SearchResult(searchText, resultsItems))
                        } else {
                            mutableSearchState.postValue(SearchState.SearchNoResult(searchText))
                        }
                    },
                    onFailure = { error ->
                        when(error){
                            is UnknownHostException -> {
                                // UnknownHostException, raised when the host cannot be resolved,
                                // is reported separately from all other failures.
                                mutableSearchState.postValue(SearchState.SearchErrorInternet(searchText))
                            } else -> {
                                mutableSearchState.postValue(SearchState.SearchError(searchText))
                            }
                        }
                    },
                )
            }
        } else {
            mutableSearchState.postValue(SearchState.SearchErrorLength(searchText))
        }
    }

    fun loadProduct() {
        readerSession.productRepository.getProduct(
            { product ->
                this.product = product
                productState.value = ProductState.ProductLoaded(product)
                // Loading the product also sets articlesState, so the last of the two repository
                // callbacks decides whether the state ends as ArticlesLoaded or ArticlesReady.
                articlesState.value = ArticlesState.ArticlesReady
            },
            {
                productState.value =
                    ProductState.ProductFailed(it)
            },
        )
    }

    companion object {}

    /**
     * ArticlesLoaded carries the rubric list, ArticlesReady follows a loaded product, and
     * ArticlesFailed means the article load failed.
     */
    sealed class ArticlesState {
        class ArticlesLoaded(val rubrics: ArrayList<String>) : ArticlesState()

        object ArticlesFailed : ArticlesState()

        object ArticlesReady : ArticlesState()
    }

    sealed class ProductState {
        class ProductLoaded(val product: Product) : ProductState()

        class ProductFailed(val error: ReaderError) : ProductState()
    }

    /**
     * Every state keeps the text it concerns, which is how searchArticles reads the pending query
     * back.
     */
    sealed class SearchState(open val text: String) {
        data class SearchStarted(override val text: String) : SearchState(text)
        data class SearchRequested(override val text: String) : SearchState(text)
        data class SearchError(override val text: String) : SearchState(text)
        data class SearchErrorLength(override val text: String) : SearchState(text)
        data class SearchErrorInternet(override val text: String) : SearchState(text)
        data class SearchNoResult(override val text: String) : SearchState(text)
        data class SearchResult(
            override val text: String,
            val results: List<SearchResponseItem>,
        ) : SearchState(text)
    }
}
