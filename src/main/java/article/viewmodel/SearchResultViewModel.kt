/*
 * Backs the article reader for search results: it starts from the given article and, when a result
 * list was passed, pages through those results; without one it loads every article from the
 * repository. loadProduct fetches the product, sets product and toolbar state, then rebuilds the
 * article list.
 */
package article.viewmodel

import android.content.SharedPreferences
import app.toolbar.ToolbarModel
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.session.ReaderSession

class SearchResultViewModel(readerSession: ReaderSession,
                            currentArticle: IArticle?,
                            searchResultArticles: List<IArticle>?,
                            sharedPreferences: SharedPreferences
) : ArticleReaderViewModel(readerSession, sharedPreferences) {

    val searchResults: List<IArticle>? = searchResultArticles

    init {
        setCurrentArticle(currentArticle)
    }

    private val searchMode = true

    override fun shouldShowNextArticle():Boolean {
        return searchMode
    }

    override fun onBookmarkUpdated() {
        if (searchResults != null) {
            getCurrentArticle()?.let {
                // indexOf compares by equality and gives -1 when the current article is not among
                // the results.
                setCurrentPosition(searchResults.indexOf(it))
            }

            setArticles(ArrayList(searchResults))
            openArticles()
        } else {
            // A failed fetch leaves an empty article list and posts the error.
            readerSession.productRepository.getAllArticles({ articles ->
                getCurrentArticle()?.let {
                    setCurrentPosition(articles.indexOf(it))
                }

                setArticles(ArrayList(articles))
                openArticles()
            }, { error ->
                setArticles(arrayListOf())
                postError(error)
            }
            )
        }
    }

    override fun createState(): ToolbarModel {
        return articleState.value ?: ToolbarModel.create(readerSession.readerSettings)
    }

    override fun refreshContent() {
        loadProduct()
    }

    fun loadProduct() {
        readerSession.productRepository.getProduct({ product ->
            productState.value = ProductLoadState.Loaded(product)
            // Toolbar state comes from the product, so createState returns it instead of defaults
            // once loaded.
            articleState.value = ToolbarModel.fromProduct(readerSession.readerSettings, product)

            // Runs only after a successful product load; on failure the article list is not
            // rebuilt.
            onBookmarkUpdated()
        }, { error ->
            productState.value = ProductLoadState.Failed(error)
        })
    }

}
