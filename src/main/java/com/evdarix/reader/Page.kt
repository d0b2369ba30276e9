package com.evdarix.reader

/**
 * A page of material.xml. Image paths are relative to the product folder.
 */
class Page(
    val id: Int,
    val width: Float,
    val height: Float,
    val hdPage: HDPage?,
    val ldPageSrc: String,
    val thumbnailSrc: String
) {
    /**
     * src is "file.pdf#N": the PDF and the 1-based page inside it.
     */
    class HDPage(val src: String?, val isEncrypted: Boolean, val pageNumber: Int)
}
