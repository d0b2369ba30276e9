package com.evdarix.onereader.data.article

/**
 * One block of a native article.
 */
sealed class ArticleNativeContent

/**
 * url is the image file (local path) or address.
 */
data class ImageContent(val url: String?, val caption: String?, val width: Int, val height: Int) : ArticleNativeContent()

data class TextContent(val type: ArticleNativeContentType, val content: String) : ArticleNativeContent()

data class SectionContent(val items: List<ArticleNativeContent>) : ArticleNativeContent()

/**
 * The issue the article comes from.
 */
data class ParentIssueContent(
    val coverUrl: String?,
    val releaseDate: String?,
    val number: String?,
    val page: Int?,
    val title: String?
) : ArticleNativeContent()

enum class ArticleNativeContentType {
    PARAGRAPH, HEADING, INTERTITLE, NOTE, QUOTE, QUOTE_AUTHOR, SUB_THEME, QUESTION, ANSWER, DROP_CAP, SECTION
}
