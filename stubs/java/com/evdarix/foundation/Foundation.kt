/*
 * Stand-in for the maker's content library (com.evdarix.foundation), which is not available.
 * It reads a release folder for real: manifest.json lists the products, each a folder of the
 * release named by its href. It holds no decryption keys, so encrypted files are refused.
 */
package com.evdarix.foundation

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.IOException
import java.io.InputStream
import org.json.JSONObject

class Foundation private constructor(val context: Context) {
    companion object {
        fun createContext(context: Context) = Foundation(context)
    }
}

/**
 * A downloaded release: a folder with manifest.json, `{"products":[{"href":"<folder>"}]}`.
 */
class Release(foundation: Foundation, releasePath: String) {
    val manifest = Manifest(File(releasePath))
}

class Manifest(folder: File) {
    val products: List<Product> = JSONObject(File(folder, "manifest.json").readText()).getJSONArray("products").let { list ->
        (0 until list.length()).map { Product(this, folder, list.getJSONObject(it).getString("href")) }
    }
}

/**
 * A product folder of the release; href is its id and folder name.
 */
class Product(val manifest: Manifest, folder: File, val href: String) {
    val uri: Uri = Uri.fromFile(File(folder, href))

    fun openEncryptedInputStream(src: String?): InputStream =
        throw IOException("No decryption key for $src")
}
