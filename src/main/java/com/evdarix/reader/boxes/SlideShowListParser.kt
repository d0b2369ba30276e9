package com.evdarix.reader.boxes

import java.io.File
import xmlwise.Plist

/**
 * Reads a slideshow list plist: a dict with title, description and images (paths relative to
 * the list file), turned into absolute paths.
 */
class SlideShowListParser(file: File) {

    private val data = Plist.load(file)

    val imageList: List<String> = (data["images"] as List<*>).map { File(file.parentFile, it as String).path }
    val slideShowTitle = data["title"] as String?
    val slideShowDescription = data["description"] as String?
}
