package com.evdarix.reader

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.net.toFile
import androidx.core.net.toUri
import com.evdarix.foundation.Foundation
import com.evdarix.foundation.Product
import com.evdarix.foundation.Release
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.ArticleBox
import com.evdarix.onereader.data.product.AudioBox
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.BoxType
import com.evdarix.onereader.data.product.ExternalLinkBox
import com.evdarix.onereader.data.product.HTMLBox
import com.evdarix.onereader.data.product.InternalLinkBox
import com.evdarix.onereader.data.product.InternalVideoBox
import com.evdarix.onereader.data.product.MailLinkBox
import com.evdarix.onereader.data.product.PageDirection
import com.evdarix.onereader.data.product.SlideShowBox
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.repository.ProductRepository
import com.evdarix.reader.boxes.BoxesParser
import com.evdarix.reader.boxes.SlideShowListParser
import com.evdarix.reader.summary.Article
import com.evdarix.reader.summary.Summary
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.net.URLDecoder
import java.util.Calendar
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource

/**
 * ProductRepository backed by a release manifest and its material.xml. init must run before any
 * other member, because product and materialParser are lateinit.
 */
class XmlPdfReaderDataSource(val readerSettings: ReaderSettings) : ProductRepository {

    companion object {
        private val TAG = XmlPdfReaderDataSource::class.java.name
    }

    lateinit var product: Product
    lateinit var materialParser: XmlPdfMaterialParser
    private lateinit var context: Context
    private var summary: Summary? = null

    /**
     * Keeps only the application context. Parsing is synchronous, and a missing or malformed
     * material.xml throws out of init.
     */
    fun init(context: Context, releasePath: String) {
        val foundation = Foundation.createContext(context.applicationContext)
        this.context = context.applicationContext

        val release = Release(foundation, releasePath)
        // Only the first product of the manifest is used.
        product = release.manifest.products[0] ?: throw ReaderError.ProductError.ProductCorruptedError("No product found in manifest")

        val saxParser = SAXParserFactory.newInstance().newSAXParser()
        val xmlReader = saxParser.xmlReader
        materialParser = XmlPdfMaterialParser()
        // The handler must be set before parse. All later lookups read the results it collected.
        xmlReader.contentHandler = materialParser

        // Open the file input stream, closed once parsing is done
        FileInputStream("${product.uri.path}/material.xml").use { fis ->
            // Wrap the file input stream with InputSource
            val inputSource = InputSource(fis)

            // Parse the XML using the InputSource
            xmlReader.parse(inputSource)
        }

        // Without a summary, article lookups return null or nothing, and hasSummary is false.
        if (Summary.isProductWithSummary(product)) {
            this.summary = Summary(product, materialParser)
        }
    }

    /**
     * Checks whether all pages from this issue have the
     * same source name.
     *
     * @return true if this issue is based on only one PDF file.
     */
    override fun isSinglePDF(): Boolean {
        // Worked example: sources "a.pdf#3" and "a.pdf#7" both reduce to "a.pdf", giving true.
        // Pages without an HD source are skipped.
        val pdfSrcList = materialParser.pages.mapNotNull { page ->
            // Uses PDF source (split '#' and use only first part
            // for comparison).
            page.hdPage?.src?.split("#")?.firstOrNull()
        }

        // With no HD sources at all the list is empty, so the result is false.
        return pdfSrcList.distinct().size == 1
    }

    /**
     * Any Throwable, including a missing title or a bad date part, reaches onErrorListener as
     * ProductCorruptedError.
     */
    override fun getProduct(onSuccessListener: (product: com.evdarix.onereader.data.product.Product) -> Unit, onErrorListener: (error: ReaderError) -> Unit) {
        try {
            onSuccessListener(buildProduct())
        } catch (e: Throwable) {
            onErrorListener(
                ReaderError.ProductError.ProductCorruptedError(
                    message = "Product data is invalid", e
                )
            )
        }
    }

    override fun getAllArticles(
        onSuccessListener: (articles: List<IArticle>) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    ) {
        try {
            onSuccessListener(
                summary?.articles.toReaderArticles(readerSettings)
            )
        } catch (e: Throwable) {
            onErrorListener(
                ReaderError.IssueError.ArticlesError("Articles could not be loaded", e)
            )
        }
    }

    override fun getArticle(
        mid: String
    ): IArticle? {
        return summary?.articles
            ?.filter { it.mid == mid }
            .toReaderArticles(readerSettings)
            .firstOrNull()
    }

    override fun getIssueID(): String? {
        // Uses the href of the manifest's first product.
        return product.manifest.products.first().href
    }

    override fun getBoxes(
        pageNumber: Int,
        onSuccessListener: (boxes: List<Box>, pageNumber: Int) -> Unit,
        onErrorListener: (error: ReaderError) -> Unit
    ) {
        try {
            // boxesPath is keyed by page number. A page without a boxes file succeeds with an
            // empty list rather than an error.
            val path = materialParser.boxesPath[pageNumber]
            val boxes = if (path != null) {
                // BoxResolver lets the parser turn each raw box into its typed form through
                // resolveBox.
                BoxesParser(product, path, BoxResolver(this)).boxes
            } else {
                emptyList()
            }
            onSuccessListener(boxes, pageNumber)
        } catch (e: Throwable) {
            onErrorListener(
                ReaderError.IssueError.PageEnrichmentRenderError(
                    message = "Boxes not found for page $pageNumber", e
                )
            )
        }
    }

    /**
     * Exact mid match, first hit only.
     */
    fun getEvdarixArticle(mid: String) = summary?.articles?.firstOrNull { it.mid == mid }

    override fun getResourceLDUri(
        pageNumber: Int,
        onSuccessListener: (uri: Uri) -> Unit,
        onErrorListener: (error: ReaderError) -> Unit
    ) {
        try {
            // Paths are resolved relative to the product directory. An unknown page id surfaces as
            // PageImageRenderError.
            val path = product.uri.path + "/" + findPage(pageNumber).ldPageSrc
            onSuccessListener(path.toUri())
        } catch (e: Throwable) {
            onErrorListener(
                ReaderError.IssueError.PageImageRenderError(
                    message = "Resource LD not found for page $pageNumber", e
                )
            )
        }
    }

    override fun getResourceThumbnailUri(
        pageNumber: Int,
        onSuccessListener: (uri: Uri) -> Unit,
        onErrorListener: (error: ReaderError) -> Unit
    ) {
        try {
            val path = product.uri.path + "/" + findPage(pageNumber).thumbnailSrc
            onSuccessListener(path.toUri())
        } catch (e: Throwable) {
            onErrorListener(
                ReaderError.IssueError.PageThumbnailRenderError(
                    message = "Resource thumbnail not found for page $pageNumber", e
                )
            )
        }
    }

    override fun getResourcePDF(
        pageNumber: Int,
        onSuccessListener: (inputStream: InputStream, desiredPage: Int) -> Unit,
        onErrorListener: (error: ReaderError) -> Unit
    ) {
        // findPage runs before the try, so an unknown page number throws out of this method
        // instead of reaching onErrorListener.
        val page = findPage(pageNumber)
        val path = product.uri.path + "/" + page.hdPage?.src?.substringBefore('#')
        try {
            val file = File(path)
            if (!file.exists()) {
                throw FileNotFoundException("File not found: $path")
            }

            // Use openEncryptedInputStream if encryption is required
            val inputStream = if (page.hdPage?.isEncrypted == true) {
                product.openEncryptedInputStream(page.hdPage?.src)
            } else {
                file.inputStream()
            }

            // Invoke the success listener with the input stream
            onSuccessListener(inputStream, page.hdPage?.pageNumber ?: 1)

        } catch (e: Throwable) {
            onErrorListener(
                ReaderError.IssueError.PagePDFRenderError(
                    message = "Resource PDF not found for page $pageNumber", e
                )
            )
        }
    }

    /**
     * Creates an InternalLinkBox with initial data from the box parser.
     *
     * @param box  An InternalLinkBox with unresolved linked page.
     * @param data Page id (String) of the destination page.
     * @return A resolved InternalLinkBox.
     */
    private fun createInternalLinkBox(
        box: Box, data: Any?
    ) = InternalLinkBox(
        box.x, box.y, box.width, box.height, box.type, (data as String).toInt()
    )

    /**
     * Creates a MailLinkBox with initial data from the box parser.
     *
     * @param box  A MailLinkBox with unresolved recipients.
     * @param data mailto: link (String) of the box.
     * @return A MailLinkBox holding the recipient lists ('to', 'cc', 'bcc') and message content
     * ('subject' and 'body')
     */
    private fun createMailLinkBox(
        box: Box, data: Any?
    ): MailLinkBox {
        val recipientList: Array<String>?
        val cc: Array<String>?
        var bcc: Array<String>? = null
        var subject: String? = null
        var body: String? = null

        // Removes protocol (mailto:)
        val recipients = (data as String).replaceFirst("(?i)mailto:".toRegex(), "")

        // Splits into recipient list and provided parameters (the first one after '?')
        val parts = recipients.split("&").toTypedArray()

        if (parts.size >= 2 || recipients.contains("?")) {
            // Extracts recipient list and cc list
            val recipientsAndFirstParameter = parts[0].split("?").toTypedArray()
            recipientList = if (recipientsAndFirstParameter.isNotEmpty()) {
                recipientsAndFirstParameter[0].split(",").toTypedArray()
            } else {
                null
            }
            if (recipientsAndFirstParameter.size > 1 && recipientsAndFirstParameter[1].startsWith("cc=")) {
                recipientsAndFirstParameter[1] = recipientsAndFirstParameter[1].replaceFirst("cc=".toRegex(), "")
                cc = recipientsAndFirstParameter[1].split(",").toTypedArray()
            } else {
                cc = null
            }

            // Extracts bcc, subject and body, the first parameter among them unless it is cc
            for (parameter in recipientsAndFirstParameter.drop(1) + parts.drop(1)) {
                // A parameter counts only if it splits into exactly two parts on '=', so a value
                // with an unencoded '=' is dropped. Unknown labels are ignored.
                val content = parameter.split("=").toTypedArray()
                if (content.size == 2) {
                    val label = content[0]
                    // URLDecoder also turns '+' into a space.
                    val text = URLDecoder.decode(content[1], "UTF-8")
                    when (label) {
                        "subject" -> subject = text
                        "body" -> body = text
                        "bcc" -> bcc = text.split(",").toTypedArray()
                    }
                }
            }
        } else {
            // No parameters, just get the recipient list
            recipientList = recipients.split(",").toTypedArray()
            cc = null
        }

        return MailLinkBox(
            box.x,
            box.y,
            box.width,
            box.height,
            box.type,
            recipientList,
            cc,
            bcc,
            subject,
            body
        )
    }

    private fun createSlideShowBox(
        box: Box, data: Any?
    ): SlideShowBox {
        // Strips a fixed six-character prefix from the box data. Data shorter than six characters
        // throws StringIndexOutOfBoundsException.
        val xmlPath = (data as String).substring(6)
        val uri = "file://${product.uri.path}/${xmlPath}".toUri()
        val file = uri.toFile()
        val listParser = SlideShowListParser(file)
        return SlideShowBox(
            box.x,
            box.y,
            box.width,
            box.height,
            box.type,
            listParser.imageList,
            listParser.slideShowTitle,
            listParser.slideShowDescription
        )
    }

    /**
     * Creates an AudioBox with initial data from the box parser.
     *
     * @param box  An AudioBox with unresolved source.
     * @param data Source (String) of the linked audio file.
     * @return A resolved AudioBox.
     */
    private fun createAudioBox(
        box: Box, data: Any?
    ): AudioBox {
        val xmlPath = (data as String).substring(6)
        val uri = "${product.uri.path}/${xmlPath}".toUri()
        return AudioBox(box.x, box.y, box.width, box.height, box.type, uri)
    }

    /**
     * Creates a VideoBox with initial data from the box parser.
     *
     * @param box  A VideoBox with unresolved source.
     * @param data Source (String) of the linked video file.
     * @return A resolved VideoBox.
     */
    private fun createVideoBox(
        box: Box, data: Any?
    ): InternalVideoBox {
        val xmlPath = (data as String).substring(6)
        val uri = "${product.uri.path}/${xmlPath}".toUri()
        return InternalVideoBox(
            box.x,
            box.y,
            box.width,
            box.height,
            box.type,
            uri
        )
    }

    /**
     * Creates an HTMLBox with initial data from the box parser.
     *
     * @param box  An HTMLBox with unresolved source.
     * @param data Pair of the content source (String) and the file (String) of the box.
     * @return A resolved HTMLBox.
     */
    private fun createHTMLBox(
        box: Box, data: Any?
    ): HTMLBox {
        // data must be a Pair of two Strings, the first one carrying the same six-character
        // prefix. Any other shape throws ClassCastException.
        val xmlPath = ((data as Pair<*, *>).first as String).substring(6)
        val url = "${product.uri.path}/${xmlPath}"
        val file = data.second as String
        return HTMLBox(box.x, box.y, box.width, box.height, box.type, url, file)
    }

    /**
     * Creates an ArticleBox with initial data from the box parser.
     *
     * @param box  An ArticleBox with unresolved correspondent article mid.
     * @param data Article mid (String) of the linked article.
     * @return A resolved ArticleBox, or the given box if no article matches.
     */
    private fun createArticleBox(
        box: Box, data: Any?
    ): Box {

        // Matching uses contains, which is case-sensitive, so data that merely includes an
        // article's mid matches it. When several articles match, the first in summary order is
        // used.
        val matchingArticles = summary?.articles?.filter { (data as String).contains(it.mid, false) }
            .toReaderArticles(readerSettings)
        // An unmatched box is returned unchanged, still typed ARTICLE.
        if (matchingArticles.isEmpty()) {
            // No article matches with this mid, just returns unresolved box
            return box
        }

        return ArticleBox(box.x, box.y, box.width, box.height, box.type, matchingArticles.first())
    }

    /**
     * Matches the page id, not the list index.
     */
    private fun findPage(pageNumber: Int) = materialParser.pages
        .firstOrNull { it.id == pageNumber }
        ?: throw ReaderError.IssueError.PageRenderError("Page $pageNumber not found")

    private fun buildProduct(): com.evdarix.onereader.data.product.Product {

        val title = materialParser.title
            ?: throw ReaderError.ProductError.ProductCorruptedError("No title found in product")

        return com.evdarix.onereader.data.product.Product(
            title = title,
            subtitle = formatIssueDate(),
            direction = materialParser.navigationDirection ?: PageDirection.LEFT_TO_RIGHT,
            pages = toReaderPages(),
            hasArticles = summary?.hasArticles() ?: false
        )
    }

    private fun formatIssueDate(): String? {
        val calendar = Calendar.getInstance()

        // Log.e returns an Int, so let { null } turns it into a null return. Any missing part
        // yields no subtitle. A non-numeric part throws NumberFormatException, which getProduct
        // reports as a corrupted product.
        val year =
            materialParser.issueYear?.toInt() ?: return Log.e(TAG, "Issue year is null").let { null }
        val month = materialParser.issueMonth?.toInt() ?: return Log.d(TAG, "Issue month is null").let { null }
        val day = materialParser.issueDay?.toInt() ?: return Log.d(TAG, "Issue day is null").let { null }

        // Calendar uses the 0-based month indexing (0 = January, 11 = December)
        calendar.set(year, month - 1, day)

        return readerSettings.subtitleDateFormatter.format(calendar.time)
    }

    private fun toReaderPages(): List<com.evdarix.onereader.data.product.Page> {
        return materialParser.pages.map { source ->
            com.evdarix.onereader.data.product.Page(
                number = source.id,
                ratio = source.width / source.height,
                width = source.width,
                height = source.height
            )
        }
    }

    /**
     * Box types not listed here are returned unresolved.
     */
    private fun resolveBox(box: Box, data: Any?): Box {
        return when (box.type) {
            BoxType.MAIL_LINK -> createMailLinkBox(box, data)
            BoxType.INTERNAL_LINK -> createInternalLinkBox(box, data)
            BoxType.LINK -> ExternalLinkBox(
                box.x, box.y, box.width, box.height, box.type, data as String
            )

            BoxType.ARTICLE -> createArticleBox(box, data)
            BoxType.VIDEO -> createVideoBox(box, data)
            BoxType.AUDIO -> createAudioBox(box, data)
            BoxType.HTML -> createHTMLBox(box, data)
            BoxType.SLIDESHOW -> createSlideShowBox(box, data)
            else -> {
                box
            }
        }
    }

    /**
     * A function object, so the parser can call the private resolveBox. It holds a reference to
     * this data source.
     */
    private class BoxResolver(private val dataSource: XmlPdfReaderDataSource): (Box, Any?) -> Box {
        override fun invoke(box: Box, data: Any?): Box = dataSource.resolveBox(box, data)
    }

    /**
     * Returns the article corresponding to the given IArticle.
     *
     * @param article An IArticle object (this interface is used to
     * access articles from the OneReader library).
     * @return The article corresponding to the parameter.
     */
    fun getEvdarixArticle(article: IArticle): Article? {
        // A summary article matches when its title equals article.issue?.title and its first and
        // last page numbers are equal too. The first match wins.
        summary?.articles?.let { articles ->
            return articles.firstOrNull {
                (it.title == article.issue?.title && article.firstPage == it.firstPageNumber && article.lastPage == it.lastPageNumber)
            }
        }

        return null
    }

}
