package com.evdarix.mlks.module.library

import android.content.Context
import android.util.Xml
import com.evdarix.lib.mlkc.model.KCIssue
import com.evdarix.lib.mlkc.model.KCIssueRelease
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.util.Calendar

/**
 * The issue releases present on the device: each folder under filesDir/issues holding a release
 * manifest, as a download leaves it. The issue is the manifest's first product (its href is the
 * issue mid); its title and date come from the product's material.xml.
 */
object LocalLibrary {

    const val FOLDER = "issues"
    const val FORMAT = "pdf"

    fun folder(context: Context) = File(context.filesDir, FOLDER)

    fun releases(context: Context): List<KCIssueRelease> =
        folder(context).listFiles().orEmpty().filter { File(it, "manifest.json").isFile }.sortedBy { it.name }.mapNotNull { release(it) }

    private fun release(dir: File): KCIssueRelease? {
        val href = JSONObject(File(dir, "manifest.json").readText()).getJSONArray("products").getJSONObject(0).getString("href")
        val material = File(dir, "$href/material.xml").takeIf { it.isFile } ?: return null
        val parser = Xml.newPullParser()
        material.inputStream().use { input ->
            parser.setInput(input, null)
            while (parser.next() != XmlPullParser.START_TAG) {}
            val issue = KCIssue().apply {
                mid = href
                name = parser.getAttributeValue(null, "title")
                val (year, month, day) = listOf("year", "month", "day").map { parser.getAttributeValue(null, it)?.toIntOrNull() }
                if (year != null && month != null && day != null) {
                    publicationDate = Calendar.getInstance().apply { clear(); set(year, month - 1, day) }.time
                }
            }
            return KCIssueRelease().apply {
                mid = dir.name
                format = FORMAT
                localPath = dir.absolutePath
                parentIssue = issue
            }
        }
    }
}
