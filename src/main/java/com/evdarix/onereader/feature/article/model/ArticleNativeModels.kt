package com.evdarix.onereader.feature.article.model

import article.adapter.ArticleNativeAdapter.ArticleNativeItem
import article.adapter.ArticleNativeAdapter.ArticleNativeType
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.ImageContent

/**
 * Article header; its type (one of the four header kinds) may change after it is built.
 */
class ArticleNativeHeaderModel(
    itemClass: ArticleNativeType,
    val rubric: String?,
    val title: String?,
    val subTitle: String?,
    val surTitle: String?,
    val author: String?,
    val readingTime: Int?,
    val headerImage: ImageContent?,
    val issueLogoUrl: String? = null
) : ArticleNativeItem(itemClass)

class ArticleNativeTextModel(val text: String, itemClass: ArticleNativeType) : ArticleNativeItem(itemClass)

class ArticleNativeImageModel(val image: ImageContent) : ArticleNativeItem(ArticleNativeType.IMAGE)

class ArticleNativeSectionModel(val items: List<ArticleNativeItem>) : ArticleNativeItem(ArticleNativeType.SECTION)

class ArticleNativeSpaceModel : ArticleNativeItem(ArticleNativeType.SPACE)

/**
 * The issue an article comes from; also handed to ReaderListener.onOpenIssue when it is tapped.
 */
class ArticleParentIssueModel(
    val coverUrl: String?,
    val releaseDate: String?,
    val number: String?,
    val page: Int?,
    val title: String?
) : ArticleNativeItem(ArticleNativeType.PARENT_ISSUE)

class NextArticleModel(val cover: ImageContent?, val readingTime: Int?, val title: String?) :
    ArticleNativeItem(ArticleNativeType.NEXT_ARTICLE)

/**
 * The text read aloud for an article.
 */
class TextToPlayModel(val article: IArticle, val text: String)
