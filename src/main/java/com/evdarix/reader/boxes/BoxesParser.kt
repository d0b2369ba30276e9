package com.evdarix.reader.boxes

import com.evdarix.foundation.Product
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.BoxType
import xmlwise.Plist

/**
 * Reads a page's boxes plist (path relative to the product folder): a dict whose "boxes" array
 * holds dicts with type (a BoxType name), x, y, width, height, data, and file for HTML boxes.
 * Each raw box goes through resolver with its data: the data String, or (data, file) for HTML.
 */
class BoxesParser(product: Product, path: String, resolver: (Box, Any?) -> Box) {

    val boxes: List<Box> = (Plist.load("${product.uri.path}/$path")["boxes"] as List<*>).map {
        val item = it as Map<*, *>
        val type = BoxType.valueOf(item["type"] as String)
        val box = Box(item.float("x"), item.float("y"), item.float("width"), item.float("height"), type)
        resolver(box, if (type == BoxType.HTML) Pair(item["data"], item["file"]) else item["data"])
    }

    private fun Map<*, *>.float(key: String) = (get(key) as Number).toFloat()
}
