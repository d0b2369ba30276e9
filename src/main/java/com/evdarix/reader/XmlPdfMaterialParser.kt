/*
 * Collects material.xml into public fields as SAX events arrive, so they are complete only after
 * the parse ends. The product element sets the title, direction and date. Each page element
 * appends a Page in document order and records its boxes path by page id.
 */
package com.evdarix.reader

import com.evdarix.onereader.data.product.PageDirection
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/**
 * SAX handler for a product's material.xml:
 * `<product title direction="ltr|rtl" year month day>` holding
 * `<page id width height hd="file.pdf#N" encrypted="true|false" ld thumbnail boxes/>` elements.
 * A page without its id, size, ld or thumbnail fails the parse.
 */
class XmlPdfMaterialParser : DefaultHandler() {

    val pages = ArrayList<Page>()
    val boxesPath = HashMap<Int, String>()
    var title: String? = null
    var navigationDirection: PageDirection? = null
    var issueYear: String? = null
    var issueMonth: String? = null
    var issueDay: String? = null

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes) {
        when (qName) {
            "product" -> {
                title = attributes.getValue("title")
                // A missing or unknown direction leaves it null.
                navigationDirection = when (attributes.getValue("direction")) {
                    "rtl" -> PageDirection.RIGHT_TO_LEFT
                    "ltr" -> PageDirection.LEFT_TO_RIGHT
                    else -> null
                }
                issueYear = attributes.getValue("year")
                issueMonth = attributes.getValue("month")
                issueDay = attributes.getValue("day")
            }

            "page" -> {
                val id = attributes.getValue("id").toInt()
                val hd = attributes.getValue("hd")?.let {
                    // The page number is the text after '#', or "1" without one: "a.pdf#3" gives 3
                    // and "a.pdf" gives 1. src keeps the full string. The page counts as encrypted
                    // only for exactly "true".
                    Page.HDPage(it, attributes.getValue("encrypted") == "true", it.substringAfter('#', "1").toInt())
                }
                pages.add(
                    Page(
                        id,
                        attributes.getValue("width").toFloat(),
                        attributes.getValue("height").toFloat(),
                        hd,
                        attributes.getValue("ld")!!,
                        attributes.getValue("thumbnail")!!
                    )
                )
                // A repeated page id overwrites the earlier boxes path.
                attributes.getValue("boxes")?.let { boxesPath[id] = it }
            }
        }
    }
}
