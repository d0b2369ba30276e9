/*
 * Backs the article reader when it is opened at an index position: the position is stored at
 * construction, and each bookmark update or refresh reloads every article, selects the one at that
 * position and opens the list.
 */
package article.viewmodel

import android.content.SharedPreferences
import app.toolbar.ToolbarModel
import com.evdarix.onereader.data.session.ReaderSession

class ArticleIndexViewModel(readerSession: ReaderSession,
                            currentPosition: Int,
                            sharedPreferences: SharedPreferences
) : ArticleReaderViewModel(readerSession, sharedPreferences) {

    private var paged = false

    init {
        setCurrentPosition(currentPosition)
    }

    override fun shouldShowNextArticle():Boolean {
        return paged
    }

    override fun onBookmarkUpdated() {
        readerSession.productRepository.getAllArticles({ articles ->
            setArticles(ArrayList(articles))
            // The stored position must lie within the fetched list, or this lookup throws
            // IndexOutOfBoundsException.
            setCurrentArticle(articles[getCurrentPosition()])
            openArticles()
        }, { error ->
            productState.postValue(ProductLoadState.Failed(error))
        })
    }

    override fun createState(): ToolbarModel {
        // Prefers the current article's issue, then the existing toolbar state, then defaults
        // built from the reader settings.
        return getCurrentArticle()?.issue?.let {
            ToolbarModel.fromArticleIssue(readerSession.readerSettings, it)
        } ?: articleState.value ?: ToolbarModel.create(readerSession.readerSettings)
    }

    override fun refreshContent() {
        onBookmarkUpdated()
    }
}
