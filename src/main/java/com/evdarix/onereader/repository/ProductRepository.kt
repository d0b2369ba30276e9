package com.evdarix.onereader.repository

import android.net.Uri
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.Product
import java.io.InputStream

/**
 * Source of product data: the product, page boxes, articles and per-page resources, mostly
 * delivered through callbacks.
 */
interface ProductRepository {

    /**
     * Results come through callbacks instead of a return value, so callers must supply both a
     * success and an error handler.
     */
    fun getProduct(
            onSuccessListener: (Product) -> Unit,
            onErrorListener: (ReaderError) -> Unit
    )

    /**
     * Success receives the boxes for pageNumber together with that page number.
     */
    fun getBoxes(
            pageNumber: Int,
            onSuccessListener: (boxes: List<Box>, pageNumber: Int) -> Unit,
            onErrorListener: (ReaderError) -> Unit
    )

    /**
     * Call to get all articles
     *
     * [onSuccessListener] will be called with a [List] of [IArticle]
     * [onErrorListener] will be called with a [ReaderError] describing what happen
     */
    fun getAllArticles(
            onSuccessListener: (articles: List<IArticle>) -> Unit,
            onErrorListener: (ReaderError) -> Unit
    )

    /**
     * @return IArticle associated with the given mid or null if not found
     */
    fun getArticle(mid: String): IArticle?

    /**
     * Call to get thumbnail resource
     *
     * [onSuccessListener] will be called with a [Uri] per resource
     * [onErrorListener] will be called with a [ReaderError] describing what happen
     */
    fun getResourceThumbnailUri(
            pageNumber: Int,
            onSuccessListener: (Uri) -> Unit,
            onErrorListener: (ReaderError) -> Unit
    )

    /**
     * Call to get PDF resource
     *
     * [onSuccessListener] will be called with an [InputStream] and an [Int] per resource
     * [onErrorListener] will be called with a [ReaderError] describing what happen
     */
    fun getResourcePDF(
            pageNumber: Int,
            onSuccessListener: (InputStream, Int) -> Unit,
            onErrorListener: (ReaderError) -> Unit
    )

    /**
     * Call to get LD resource
     *
     * [onSuccessListener] will be called with a [Uri] per resource
     * [onErrorListener] will be called with a [ReaderError] describing what happen
     */
    fun getResourceLDUri(
            pageNumber: Int,
            onSuccessListener: (Uri) -> Unit,
            onErrorListener: (ReaderError) -> Unit
    )

    /**
     * Defaults to false unless an implementation overrides it.
     */
    fun isSinglePDF(): Boolean = false

    /**
     * Null by default; implementations without an issue ID can keep it.
     */
    fun getIssueID(): String? = null
}
