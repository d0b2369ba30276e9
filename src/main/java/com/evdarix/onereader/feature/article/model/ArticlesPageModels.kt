package com.evdarix.onereader.feature.article.model

import article.adapter.ArticleNativeAdapter.ArticleNativeItem
import article.adapter.ArticlesAdapter.ArticlePagerItem

/** A native article page: a vertical list of rows. */
class ArticlesPageNativeModel(val items: List<ArticleNativeItem>) : ArticlePagerItem()

/** A web article page: the article's HTML file. */
class ArticlesPageWebModel(val url: String) : ArticlePagerItem()

/** A page whose native contents are not loaded yet. */
class ArticlesPageLoadingModel : ArticlePagerItem()
