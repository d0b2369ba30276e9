package com.evdarix.onereader.data.article

/**
 * An article as the reader shows it: native (structured contents) or web (an HTML file).
 * Page numbers start at 1.
 */
interface IArticle {
    val id: String
    val title: String?
    val preview: String?
    val rubric: String?
    val readingTime: Int?
    val images: Map<ArticleImageType, ArticleImage>
    var isBookmarked: Boolean?
    val isBigImage: Boolean
    val firstPage: Int?
    val lastPage: Int?
    val issue: ArticleIssue?
}

/**
 * Structured article; contents stays null until it is loaded.
 */
data class ArticleNative(
    override val id: String,
    override val title: String?,
    override val preview: String?,
    override val rubric: String?,
    override val readingTime: Int?,
    override val images: Map<ArticleImageType, ArticleImage>,
    override val isBigImage: Boolean,
    override val firstPage: Int?,
    override val lastPage: Int?,
    override val issue: ArticleIssue?,
    val contents: List<ArticleNativeContent>?,
    val subtitle: String?,
    val surTitle: String?,
    val author: String?,
    val template: Int?,
    val wordCount: Int?
) : IArticle {
    override var isBookmarked: Boolean? = null
}

/**
 * HTML article: url is shown in a web view, textToPlayFileUrl is the file read aloud.
 */
data class ArticleWeb(
    override val id: String,
    override val title: String?,
    override val preview: String?,
    override val rubric: String?,
    override val readingTime: Int?,
    override val images: Map<ArticleImageType, ArticleImage>,
    override val isBigImage: Boolean,
    override val firstPage: Int?,
    override val lastPage: Int?,
    override val issue: ArticleIssue?,
    val url: String,
    val textToPlayFileUrl: String
) : IArticle {
    override var isBookmarked: Boolean? = null
}

data class ArticleIssue(val title: String?, val subtitle: String?, val logoUrl: String?)

/**
 * An image on disk (localPath) or on a server (serverPath); content gives its size and caption.
 */
data class ArticleImage(val localPath: String?, val serverPath: String?, val content: ImageContent?)

/**
 * Where an article image is shown, with its size in dp, turned into pixels by applyDensity.
 */
enum class ArticleImageType(private val sizeDp: Int) {
    DEFAULT(640), SUMMARY_BIG(320), SUMMARY_SMALL(120);

    var size: Int = sizeDp
        private set

    fun applyDensity(density: Float) {
        size = (sizeDp * density).toInt()
    }
}

enum class TextToPlayState { STOPPED, LOADING, STARTED, COMPLETED }
