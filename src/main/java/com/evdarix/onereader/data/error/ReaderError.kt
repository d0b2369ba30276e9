/*
 * Defines the reader's exceptions, each carrying Android resource ids that a screen can use to
 * show a localized message and, for some, an image and a title. ReaderError splits into two
 * branches. ProductError has non-null message, drawable and title ids. IssueError sets only a
 * message id that may be null, and its drawable stays null. Most subclasses fix their own resource
 * ids, while the Client variants let callers pass theirs in.
 */
package com.evdarix.onereader.data.error

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.evdarix.onereader.R

/**
 * The resource fields are open so that ProductError can override them as non-null Int, which lets
 * code holding a ProductError read them without null checks; message and cause go straight to
 * Exception.
 */
sealed class ReaderError(
    message: String,
    cause: Throwable? = null,
    @StringRes open val messageStringRes: Int?,
    @DrawableRes open val drawableRes: Int? = null
) :
    Exception(message, cause) {

    /**
     * Adds a title id that defaults to the generic product error title, which
     * ProductCorruptedError keeps because it does not pass a title.
     */
    sealed class ProductError(
        message: String,
        cause: Throwable? = null,
        @StringRes override val messageStringRes: Int,
        @DrawableRes override val drawableRes: Int,
        @StringRes open val titleStringRes: Int = R.string.or_reader_error_product_error_title
    ) :
        ReaderError(message, cause, messageStringRes, drawableRes) {

        /**
         * Internal, so only code in this module can raise it.
         */
        internal class ProductCorruptedError(message: String, cause: Throwable? = null) : ProductError(
            message,
            cause,
            R.string.or_reader_error_product_corrupted_error,
            R.drawable.or_reader_error_product_corrupted_error
        )

        /**
         * The caller supplies all three ids, and the title is both overridden here and passed up
         * to ProductError, so both hold the same value.
         */
        class ClientProductError(
            message: String,
            cause: Throwable? = null,
            @StringRes override val titleStringRes: Int,
            @StringRes messageStringRes: Int,
            @DrawableRes drawableRes: Int,
        ) :
            ProductError(message, cause, messageStringRes, drawableRes, titleStringRes)
    }

    /**
     * Passes no drawable to ReaderError, so drawableRes is null for every issue error.
     */
    sealed class IssueError(
        message: String,
        cause: Throwable? = null,
        @StringRes messageStringRes: Int?,
    ) :
        ReaderError(message, cause, messageStringRes) {

        class PageRenderError(message: String, cause: Throwable? = null) :
            IssueError(
                message,
                cause,
                R.string.or_reader_error_page_render_error,
            )

        class PageThumbnailRenderError(message: String, cause: Throwable? = null) :
            IssueError(
                message,
                cause,
                R.string.or_reader_error_page_thumbnail_render_error,
            )

        class PageImageRenderError(message: String, cause: Throwable? = null) :
            IssueError(
                message,
                cause,
                R.string.or_reader_error_page_image_render_error,
            )

        class PagePDFRenderError(message: String, cause: Throwable? = null) :
            IssueError(
                message,
                cause,
                R.string.or_reader_error_page_pdf_render_error,
            )

        class PageEnrichmentRenderError(message: String, cause: Throwable? = null) :
            IssueError(
                message,
                cause,
                R.string.or_reader_error_page_enrichment_render_error,
            )

        class ArticlesError(message: String, cause: Throwable? = null) :
            IssueError(
                message,
                cause,
                R.string.or_reader_error_articles_loading_error,
            )

        class ArticleImageRenderError(message: String, cause: Throwable? = null) :
            IssueError(
                message,
                cause,
                R.string.or_reader_error_article_image_render_error,
            )

        class ArticleBookmarkError(message: String, cause: Throwable? = null) :
            IssueError(
                message,
                cause,
                R.string.or_reader_error_article_bookmark_error,
            )

        /**
         * The only issue error whose message id may be null, and null is also its default when the
         * id is omitted.
         */
        class ClientIssueError(message: String, cause: Throwable? = null, @StringRes messageStringRes: Int? = null) :
            IssueError(message, cause, messageStringRes)
    }
}
