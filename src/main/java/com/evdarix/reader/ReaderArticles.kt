/*
 * Maps summary articles to reader articles, treating a null list as empty. A native article is
 * built from its JSON file: the cover and the contents are resolved against the JSON file's
 * folder, and sections are read recursively by nativeContents. A web article carries only the
 * summary's fields and its URI.
 */
package com.evdarix.reader

import com.evdarix.onereader.data.article.ArticleImage
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.ArticleNative
import com.evdarix.onereader.data.article.ArticleNativeContent
import com.evdarix.onereader.data.article.ArticleNativeContentType
import com.evdarix.onereader.data.article.ArticleWeb
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.ImageContent
import com.evdarix.onereader.data.article.ParentIssueContent
import com.evdarix.onereader.data.article.SectionContent
import com.evdarix.onereader.data.article.TextContent
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.reader.summary.Article
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Summary articles as reader articles: native when enableNativeArticles is on and the article's
 * JSON file exists, else web (its HTML file). A "big" summaryLayout marks a big-image article.
 */
fun List<Article>?.toReaderArticles(readerSettings: ReaderSettings): List<IArticle> = orEmpty().map { article ->
    val isBig = article.summaryLayout == "big"
    // Absent when the article has no thumbnailPath; otherwise keyed by the layout size.
    val thumbnail = article.thumbnailPath?.let {
        (if (isBig) ArticleImageType.SUMMARY_BIG else ArticleImageType.SUMMARY_SMALL) to ArticleImage(it, null, null)
    }
    // An article whose jsonUri has no path always becomes a web article.
    val jsonFile = article.jsonUri.path?.let { File(it) }
    if (readerSettings.enableNativeArticles && jsonFile != null && jsonFile.exists()) {
        // Malformed JSON, or a missing "contents" array, throws and ends the whole mapping.
        val json = JSONObject(jsonFile.readText())
        val dir = jsonFile.parentFile
        // The cover is stored under DEFAULT, with its already resolved path as the image URL.
        val cover = json.optJSONObject("image")?.let { imageContent(it, dir) }
        // optString yields an empty string for a missing key, which ifEmpty turns into null.
        // template and wordCount are read only when present, and getInt throws if they are not
        // numbers.
        ArticleNative(
            article.mid, article.title, article.abbrev, article.rubric, article.readingTime,
            listOfNotNull(thumbnail, cover?.let { ArticleImageType.DEFAULT to ArticleImage(it.url, null, it) }).toMap(),
            isBig, article.firstPageNumber, article.lastPageNumber, null,
            nativeContents(json.getJSONArray("contents"), dir),
            json.optString("subtitle").ifEmpty { null }, json.optString("surTitle").ifEmpty { null },
            json.optString("author").ifEmpty { null },
            if (json.has("template")) json.getInt("template") else null,
            if (json.has("wordCount")) json.getInt("wordCount") else null
        )
    } else {
        ArticleWeb(
            article.mid, article.title, article.abbrev, article.rubric, article.readingTime,
            listOfNotNull(thumbnail).toMap(), isBig, article.firstPageNumber, article.lastPageNumber, null,
            article.uri.toString(), article.uri.toString()
        )
    }
}

/**
 * url, width and height are required, and caption is optional.
 */
private fun imageContent(json: JSONObject, dir: File?) =
    ImageContent(File(dir, json.getString("url")).path, json.optString("caption").ifEmpty { null }, json.getInt("width"), json.getInt("height"))

/**
 * Each content has a type: IMAGE (url relative to the JSON file, caption, width, height),
 * PARENT_ISSUE (coverUrl, releaseDate, number, page, title), SECTION with items (a group of
 * contents), or an ArticleNativeContentType name with text.
 */
private fun nativeContents(array: JSONArray, dir: File?): List<ArticleNativeContent> = (0 until array.length()).map {
    // type is required. The IMAGE and PARENT_ISSUE types are checked before items, so any other
    // object with items becomes a section whatever its type. An unknown type without items makes
    // valueOf throw.
    val json = array.getJSONObject(it)
    when (val type = json.getString("type")) {
        "IMAGE" -> imageContent(json, dir)
        "PARENT_ISSUE" -> ParentIssueContent(
            json.optString("coverUrl").ifEmpty { null }, json.optString("releaseDate").ifEmpty { null },
            json.optString("number").ifEmpty { null }, if (json.has("page")) json.getInt("page") else null,
            json.optString("title").ifEmpty { null }
        )
        else -> if (json.has("items")) SectionContent(nativeContents(json.getJSONArray("items"), dir))
        else TextContent(ArticleNativeContentType.valueOf(type), json.getString("text"))
    }
}
