/*
 * Articles of news feeds: looked up by id or by title, and saved one or many at a time, each under
 * an optional feed.
 */
package com.evdarix.lib.mlkc.dependencies.stores

import com.evdarix.lib.mlkc.model.feed.KCFeed
import com.evdarix.lib.mlkc.model.feed.KCFeedArticle

interface IArticlesStore {
    fun getArticleFromId(id: String): KCFeedArticle?
    fun getArticleFromTitle(title: String): KCFeedArticle?
    fun saveArticle(feed: KCFeed?, article: KCFeedArticle): KCFeedArticle
    fun saveArticles(feed: KCFeed?, articles: List<KCFeedArticle>)
}
