/*
 * Loads a product's summary plist and indexes its table-of-contents articles in several ways for
 * the reader. The constructor reads "sections/toc/items", builds an Article for each item whose
 * collection is "articles", appends it in plist order and records it by first page. It then calls
 * buildRubricIndex to group runs of articles into rubrics and to map each page of the material to
 * a rubric index. A failed load is logged and leaves the collections empty, and the lookup methods
 * only read these structures after construction.
 */
package com.evdarix.reader.summary

import android.net.Uri
import android.util.Log
import android.util.SparseArray
import android.util.SparseIntArray
import com.evdarix.foundation.Product
import com.evdarix.onereader.data.product.Box
import com.evdarix.reader.Page
import com.evdarix.reader.XmlPdfMaterialParser
import xmlwise.Plist
import xmlwise.XmlParseException
import java.io.File
import java.io.IOException

class Summary(private val product: Product, @JvmField val material: XmlPdfMaterialParser?) {

    /**
     * Positions in this list are the indexes stored in firstArticleIndexByPage and
     * pageByArticleIndex.
     */
    val articles: MutableList<Article> = ArrayList<Article>()

    @JvmField
    val articlesByPage: SparseArray<MutableList<Article>> = SparseArray<MutableList<Article>>()

    @JvmField
    val firstArticleIndexByPage: SparseIntArray = SparseIntArray()

    /**
     * Maps an article's index to its first page minus one, so page 5 is stored as 4.
     */
    @JvmField
    val pageByArticleIndex: SparseIntArray = SparseIntArray()

    @JvmField
    val articlesByRubric: MutableList<MutableList<Article>> = ArrayList<MutableList<Article>>()

    /**
     * Holds each rubric group's starting page, parallel to articlesByRubric.
     */
    @JvmField
    val rubricPageNumbers: MutableList<Int> = ArrayList<Int>()

    /**
     * Maps pages 1 through the material's page count to a rubric group index.
     */
    @JvmField
    val rubricIndexByPage: SparseIntArray = SparseIntArray()
    var data: Map<String, Any>? = null

    private var rubricTitles: List<String> = ArrayList<String>()

    init {
        try {
            // data must be assigned before Article.fromSummary runs, because that method reads it
            // back through this summary.
            data = Plist.load(product.uri.path + "/summary/summary.plist")
            if (data != null) {
                val sections = data!!["sections"] as MutableMap<String, Any>?
                var toc = sections?.get("toc") as MutableMap<String, Any>?
                val items = toc?.get("items") as java.util.ArrayList<*>?
                if (items != null) for (o in items) {
                    val item: MutableMap<String, Any>? = o as? MutableMap<String, Any>
                    if (item != null && "articles" == item["collection"]) {
                        val name: String
                        name = (item["name"] as? String) ?: ""

                        val article = Article.fromSummary(this, name)

                        with(articles) {
                            add(article);

                            val index = size - 1

                            // Several articles can start on the same page; the list is created
                            // once and each article is appended to it.
                            if (articlesByPage.indexOfKey(article.firstPageNumber) < 0) {
                                articlesByPage.put(article.firstPageNumber, ArrayList())
                            }

                            // Keeps only the first article index per page, so articles 2 and 3
                            // both starting on page 7 leave page 7 mapped to 2.
                            if (firstArticleIndexByPage.indexOfKey(article.firstPageNumber) < 0) {
                                firstArticleIndexByPage.put(article.firstPageNumber, index)
                            }

                            pageByArticleIndex.put(index, article.firstPageNumber - 1)
                            articlesByPage.get(article.firstPageNumber)!!.add(article)
                        }
                    }
                }
                // Runs after all articles are collected, because grouping walks the full list.
                buildRubricIndex()
            }
        } catch (e: XmlParseException) {
            if (e.message != null) {
                Log.e(TAG, e.message!!)
            }
        } catch (e: IOException) {
            if (e.message != null) {
                Log.e(TAG, e.message!!)
            }
        }
    }

    // Groups consecutive articles by rubric and maps every page to the rubric shown on it.
    private fun buildRubricIndex() {
        var lastPageNumberWithArticle = -1
        val rubricTitles: MutableList<String> = ArrayList<String>()
        for (article in articles) {
            var rubric: CharSequence?
            if (article.rubric != null && article.rubric?.isNotEmpty() ?: false) {
                rubric = article.rubric!!.trim { it <= ' ' }
            } else {
                rubric = "-"
            }
            if (article.firstPageNumber != -1) {
                if (articlesByPage.indexOfKey(article.firstPageNumber) < 0) {
                    articlesByPage.put(article.firstPageNumber, ArrayList())
                }
                // init has already added the article to its page's list.
            }

            // A new group starts when there is none yet, or when both the rubric and the page
            // differ from the last group's start; page -1 never starts one. With A("News",3),
            // B("Sport",3), C("Sport",5), A opens News at 3, B joins News because page 3 already
            // started a group, and C opens Sport at 5.
            if (rubricTitles.size == 0 || rubricTitles.get(rubricTitles.size - 1) != rubric && lastPageNumberWithArticle != article.firstPageNumber) if (article.firstPageNumber != -1) {
                rubricTitles.add(rubric.toString())
                articlesByRubric.add(ArrayList<Article>())
                rubricPageNumbers.add(article.firstPageNumber)
                lastPageNumberWithArticle = article.firstPageNumber
            }
            // Otherwise the article joins the most recent group; a page -1 article before any group
            // joins none.
            articlesByRubric.lastOrNull()?.add(article)
        }
        // Skipped when material or its pages are null, leaving rubricIndexByPage empty.
        material?.pages?.let {
            val maxPageNumber = it.size
            var currentRubricIndex: Int = -1
            val lastRubricIndex: Int = rubricPageNumbers.size
            // Covers pages 1 to size and assumes rubricPageNumbers ascend. The scan advances at
            // most one rubric per page.
            for (i in 1..maxPageNumber) {
                if (currentRubricIndex < lastRubricIndex - 1) {
                    val pageNumber: Int = rubricPageNumbers.get(currentRubricIndex + 1)
                    if (pageNumber == i) {
                        ++currentRubricIndex
                    }
                }
                // Pages before the first group are clamped to 0; with group starts [3, 5] and 6
                // pages, pages 1 to 4 map to 0 and pages 5 and 6 to 1.
                rubricIndexByPage.put(i, 0.coerceAtLeast(currentRubricIndex))
            }
            this@Summary.rubricTitles = rubricTitles
        }
    }

    fun getArticle(box: Box): Article? {
        if ("article" == box.type.name) {
            return null
        }
        return null
    }

    val ArticlesByRubricIndex: List<List<Article>>
        get() {
            return this@Summary.articlesByRubric
        }

    /**
     * Linear scan using data-class equality, so an equal copy also matches; returns -1 for an
     * article in no group.
     */
    fun getRubricIndexForArticle(article: Article): Int {
        var index = 0
        for (articlesForIndex in this@Summary.articlesByRubric) {
            if (articlesForIndex.contains(article)) {
                return index
            }
            ++index
        }
        return -1
    }

    /**
     * Linear search that returns the first article whose mid matches, or null.
     */
    fun getArticle(mid: String): Article? {
        for (article in articles) {
            if (mid == article.mid) {
                return article
            }
        }
        return null
    }

    /**
     * Returns an empty list for a page where no article starts; only first pages are keys, so an
     * article is not listed on its later pages.
     */
    fun getArticles(pageNumber: Int): List<Article> {
        return articlesByPage.get(pageNumber) ?: emptyList()
    }

    fun getArticles(page: Page): List<Article> {
        return getArticles(page.id)
    }

    /**
     * The summary directory, the same base path used for the plist and for resolving article
     * files.
     */
    fun getUri(): Uri {
        return Uri.parse(product.uri.path + "/summary")
    }

    fun hasArticles(): Boolean = articles.size > 0

    companion object {
        val TAG: String = Summary::class.java.getSimpleName()
        /**
         * Checks for the same plist file the constructor loads, logging its absolute path.
         */
        fun isProductWithSummary(product: Product): Boolean {
            val summarySpecFile = File(product.uri.path + "/summary/summary.plist")
            Log.i(TAG, summarySpecFile.getAbsolutePath())
            return summarySpecFile.exists()
        }
    }
}
