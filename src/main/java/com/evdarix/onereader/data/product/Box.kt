/*
 * Models tappable page areas as a Box base class plus one subclass per kind, each adding the data
 * a tap needs: an article, a page number, a URL, mail fields, a media URI, an HTML folder and
 * file, or slideshow images. The type value is passed to each constructor separately from the
 * subclass chosen, so nothing here checks that the two match.
 */
package com.evdarix.onereader.data.product

import android.net.Uri
import com.evdarix.onereader.data.article.IArticle

/**
 * Eight kinds, one for each subclass below, e.g. LINK for ExternalLinkBox and VIDEO for
 * InternalVideoBox.
 */
enum class BoxType { ARTICLE, INTERNAL_LINK, LINK, MAIL_LINK, VIDEO, AUDIO, HTML, SLIDESHOW }

/**
 * A tappable area of a page, in the page's own units (those of its width and height).
 */
open class Box(val x: Float, val y: Float, val width: Float, val height: Float, val type: BoxType)

class ArticleBox(x: Float, y: Float, width: Float, height: Float, type: BoxType, val article: IArticle) :
    Box(x, y, width, height, type)

class InternalLinkBox(x: Float, y: Float, width: Float, height: Float, type: BoxType, val page: Int) :
    Box(x, y, width, height, type)

class ExternalLinkBox(x: Float, y: Float, width: Float, height: Float, type: BoxType, val url: String) :
    Box(x, y, width, height, type)

/**
 * Each recipient array is nullable and may hold several addresses; subject and body may be absent.
 */
class MailLinkBox(
    x: Float, y: Float, width: Float, height: Float, type: BoxType,
    val to: Array<String>?, val cc: Array<String>?, val bcc: Array<String>?, val subject: String?, val body: String?
) : Box(x, y, width, height, type)

class InternalVideoBox(x: Float, y: Float, width: Float, height: Float, type: BoxType, val videoUri: Uri) :
    Box(x, y, width, height, type)

class AudioBox(x: Float, y: Float, width: Float, height: Float, type: BoxType, val audioUri: Uri) :
    Box(x, y, width, height, type)

/**
 * url is the folder of the HTML content, file its entry page inside that folder.
 */
class HTMLBox(x: Float, y: Float, width: Float, height: Float, type: BoxType, val url: String, val file: String) :
    Box(x, y, width, height, type)

class SlideShowBox(
    x: Float, y: Float, width: Float, height: Float, type: BoxType,
    val imageList: List<String>, val title: String?, val description: String?
) : Box(x, y, width, height, type)
