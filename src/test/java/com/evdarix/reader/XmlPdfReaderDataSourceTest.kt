/*
 * Exercises XmlPdfReaderDataSource on the sample issue folders under stubs/issues, and on small
 * issues written into a temporary folder. Each issue root holds a manifest.json whose products
 * entry names a product folder. In that folder, material.xml lists the pages, and plist files hold
 * the boxes or the summary's articles. The temporary-folder tests write only the minimum of these
 * files. Every data-source call reports through a success and an error listener, so the ok and
 * error helpers turn such a call into a returned value. Both helpers need the callbacks to have
 * run by the time the call returns.
 */
package com.evdarix.reader

import com.evdarix.onereader.data.article.ArticleNative
import com.evdarix.onereader.data.article.ArticleWeb
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.ImageContent
import com.evdarix.onereader.data.article.ParentIssueContent
import com.evdarix.onereader.data.article.SectionContent
import com.evdarix.onereader.data.article.TextContent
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
import com.evdarix.onereader.data.product.Product
import com.evdarix.onereader.data.product.SlideShowBox
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.reader.summary.Summary
import java.io.File
import java.text.SimpleDateFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The reader's data layer on the sample issues in stubs/issues, as the reader calls it. */
@RunWith(RobolectricTestRunner::class)
class XmlPdfReaderDataSourceTest {

    @get:Rule
    val temp = TemporaryFolder()

    /**
     * The default settings format the subtitle date as yyyy-MM-dd, so it compares as a plain
     * string such as "2024-05-17". init binds the source to the Robolectric application and to the
     * issue root path.
     */
    private fun open(path: String, settings: ReaderSettings = ReaderSettings(subtitleDateFormatter = SimpleDateFormat("yyyy-MM-dd"))) =
        XmlPdfReaderDataSource(settings).apply { init(RuntimeEnvironment.getApplication(), path) }

    /**
     * Lazy, so tests that only build temporary issues never parse the sample; JUnit makes a new
     * instance per test, so it is parsed at most once per test.
     */
    private val sample by lazy { open("stubs/issues/sample") }

    /**
     * The success callback stores the value and the error callback throws the ReaderError, which
     * makes a failure fail the test. If neither callback has run when the call returns, result!!
     * throws a NullPointerException. Callers name T, as in ok<Product>.
     */
    private fun <T> ok(call: ((T) -> Unit, (ReaderError) -> Unit) -> Unit): T {
        var result: T? = null
        call({ result = it }, { throw it })
        return result!!
    }

    /**
     * The mirror of ok: a success throws AssertionError("no error"), so only a call that reports
     * an error passes.
     */
    private fun error(call: ((Any) -> Unit, (ReaderError) -> Unit) -> Unit): ReaderError {
        var error: ReaderError? = null
        call({ throw AssertionError("no error") }, { error = it })
        return error!!
    }

    @Test
    fun productOfTheSampleIssue() {
        val product = ok<Product> { s, e -> sample.getProduct(s, e) }
        assertEquals("Sample Weekly", product.title)
        assertEquals("2024-05-17", product.subtitle)
        assertEquals(PageDirection.LEFT_TO_RIGHT, product.direction)
        assertTrue(product.hasArticles)
        // The pages come numbered 1 to 6, in that order.
        assertEquals((1..6).toList(), product.pages.map { it.number })
        // The first page's ratio is its width over its height, to within 1e-4.
        assertEquals(595f / 842f, product.pages[0].ratio, 1e-4f)
        assertEquals(PageDirection.RIGHT_TO_LEFT, ok<Product> { s, e -> open("stubs/issues/single").getProduct(s, e) }.direction)
    }

    @Test
    fun everyBoxTypeIsResolvedFromItsPage() {
        // The success listener of getBoxes also gets a second argument, which is dropped; the
        // boxes of all six pages are joined in page order.
        val boxes = (1..6).flatMap { page -> ok<List<Box>> { s, e -> sample.getBoxes(page, { b, _ -> s(b) }, e) } }
        // Every BoxType value is found at least once somewhere in the issue.
        assertEquals(BoxType.values().toSet(), boxes.map { it.type }.toSet())
        assertEquals(3, boxes.filterIsInstance<InternalLinkBox>().single().page)
        assertEquals("https://www.example.com/", boxes.filterIsInstance<ExternalLinkBox>().single().url)
        val mail = boxes.filterIsInstance<MailLinkBox>().single()
        // Only the first address of each of to, cc and bcc is checked.
        assertEquals(listOf("editor@example.com", "desk@example.com", "archive@example.com"), listOf(mail.to!![0], mail.cc!![0], mail.bcc!![0]))
        assertEquals("Letter to the editor" to "Dear editor,", mail.subject to mail.body)
        assertTrue(boxes.filterIsInstance<InternalVideoBox>().single().videoUri.path!!.endsWith("/media/clip.mp4"))
        // The audio URI resolves to a file that exists in the sample issue on disk.
        assertTrue(File(boxes.filterIsInstance<AudioBox>().single().audioUri.path!!).isFile)
        val html = boxes.filterIsInstance<HTMLBox>().single()
        // An HTMLBox's url is a directory, and its file lies inside that directory.
        assertTrue(File(html.url, html.file).isFile)
        val slides = boxes.filterIsInstance<SlideShowBox>().single()
        assertEquals("Market day", slides.title)
        assertTrue(slides.imageList.size == 2 && slides.imageList.all { File(it).isFile })
        // The article boxes come in page order, so their ids read a1 to a4.
        assertEquals(listOf("a1", "a2", "a3", "a4"), boxes.filterIsInstance<ArticleBox>().map { it.article.id })
    }

    @Test
    fun mailLinksWhoseFirstParameterIsNotCc() {
        File(temp.root, "manifest.json").writeText("""{"products": [{"href": "p"}]}""")
        val product = temp.newFolder("p")
        // The single page points its boxes attribute at 1.plist, which is written below.
        File(product, "material.xml").writeText("""<product title="T"><page id="1" width="1" height="1" ld="a" thumbnail="b" boxes="1.plist"/></product>""")
        // Builds one plist dict for a MAIL_LINK box at 0,0 with size 1 by 1, whose data is the
        // given mailto string.
        fun mail(data: String) = "<dict><key>type</key><string>MAIL_LINK</string><key>x</key><real>0</real><key>y</key><real>0</real>" +
            "<key>width</key><real>1</real><key>height</key><real>1</real><key>data</key><string>$data</string></dict>"
        File(product, "1.plist").writeText(
            "<plist version=\"1.0\"><dict><key>boxes</key><array>" +
                mail("mailto:editor@example.com?subject=Hello&amp;body=Dear%20editor") + mail("mailto:desk@example.com?subject=Hi") +
                "</array></dict></plist>"
        )
        // The destructuring needs at least two boxes, and the cast fails the test if either box is
        // not a MailLinkBox.
        val (first, second) = ok<List<Box>> { s, e -> open(temp.root.path).getBoxes(1, { b, _ -> s(b) }, e) }.map { it as MailLinkBox }
        assertEquals(listOf("editor@example.com"), first.to!!.toList())
        // With no cc parameter, cc is null rather than an empty array.
        assertEquals(null, first.cc)
        assertEquals("Hello" to "Dear editor", first.subject to first.body)
        assertEquals(listOf("desk@example.com"), second.to!!.toList())
        assertEquals("Hi", second.subject)
    }

    @Test
    fun allArticlesWithTheirRubricsAndPages() {
        val articles = ok<List<IArticle>> { s, e -> sample.getAllArticles(s, e) }
        assertEquals(
            listOf("a1 News 2-3", "a2 News 3-3", "a3 Culture 4-4", "a4 Culture 5-5"),
            articles.map { "${it.id} ${it.rubric} ${it.firstPage}-${it.lastPage}" }
        )
        assertEquals(listOf(true, true, false, true), articles.map { it is ArticleNative })
        assertTrue(File((articles[2] as ArticleWeb).url.removePrefix("file://")).isFile)
        val contents = (articles[0] as ArticleNative).contents!!
        val section = contents.filterIsInstance<SectionContent>().single().items
        // The top-level contents and the items of the single section together hold 11 distinct
        // TextContent types.
        assertEquals(11, (contents + section).filterIsInstance<TextContent>().map { it.type }.toSet().size)
        assertTrue(File(contents.filterIsInstance<ImageContent>().single().url!!).isFile)
        // The ParentIssueContent points back to page 2, the first page of a1.
        assertEquals(2, contents.filterIsInstance<ParentIssueContent>().single().page)
        // Without native articles, the same article comes as web
        assertTrue(open("stubs/issues/sample", ReaderSettings(enableNativeArticles = false)).getArticle("a1") is ArticleWeb)
    }

    @Test
    fun summaryIndexesArticlesAndRubricsByPageAndTakesAPagelessFirstArticle() {
        // Summary is built from the product and the materialParser that the data source loaded for
        // the sample.
        val summary = Summary(sample.product, sample.materialParser)
        // Page 2 indexes a1 alone.
        assertEquals(listOf("a1"), summary.getArticles(2).map { it.mid })
        // Pages 4 to 6, the last one too, show the second rubric
        assertEquals(listOf(0, 0, 0, 1, 1, 1), (1..6).map { summary.rubricIndexByPage.get(it, -1) })
        // A second issue whose summary.plist toc lists x and then y; x has an empty pages array
        // and y is on page 1.
        File(temp.root, "manifest.json").writeText("""{"products": [{"href": "p"}]}""")
        val product = temp.newFolder("p")
        File(product, "material.xml").writeText("""<product title="t"><page id="1" width="1" height="1" ld="a" thumbnail="b"/></product>""")
        fun item(mid: String) = "<dict><key>collection</key><string>articles</string><key>name</key><string>$mid</string></dict>"
        File(temp.newFolder("p", "summary"), "summary.plist").writeText(
            "<plist version=\"1.0\"><dict><key>sections</key><dict><key>toc</key><dict><key>items</key><array>${item("x")}${item("y")}</array></dict></dict>" +
                "<key>articles</key><dict><key>x</key><dict><key>pages</key><array/></dict>" +
                "<key>y</key><dict><key>pages</key><array><integer>1</integer></array></dict></dict></dict></plist>"
        )
        val articles = ok<List<IArticle>> { s, e -> open(temp.root.path).getAllArticles(s, e) }
        // x has no pages, so its firstPage is -1; it still comes first, following the toc order.
        assertEquals(listOf("x -1", "y 1"), articles.map { "${it.id} ${it.firstPage}" })
    }

    @Test
    fun resourcesOfEachPage() {
        // Only pages 1 to 5 are checked, because page 6 is encrypted and fails (see
        // errorsReachTheirListeners).
        for (page in 1..5) {
            assertTrue(File(ok<android.net.Uri> { s, e -> sample.getResourceLDUri(page, s, e) }.path!!).isFile)
            assertTrue(File(ok<android.net.Uri> { s, e -> sample.getResourceThumbnailUri(page, s, e) }.path!!).isFile)
            // The success listener gives the PDF stream and an index; in this per-page issue the
            // index is 1 for every page.
            val (stream, index) = ok<Pair<java.io.InputStream, Int>> { s, e -> sample.getResourcePDF(page, { i, n -> s(i to n) }, e) }
            // The first four bytes are the "%PDF" file header; use closes the stream after
            // reading.
            assertEquals("%PDF" to 1, stream.use { String(it.readNBytes(4)) } to index)
        }
    }

    @Test
    fun singlePdfIssueOpensItsPagesFromOneFile() {
        val single = open("stubs/issues/single")
        assertFalse(sample.isSinglePDF())
        assertTrue(single.isSinglePDF())
        val (stream, index) = ok<Pair<java.io.InputStream, Int>> { s, e -> single.getResourcePDF(2, { i, n -> s(i to n) }, e) }
        // In the single-file issue, page 2 reports index 2 in the shared file.
        assertEquals("%PDF" to 2, stream.use { String(it.readNBytes(4)) } to index)
    }

    @Test
    fun errorsReachTheirListeners() {
        // A material.xml without a title gives a corrupted product
        File(temp.root, "manifest.json").writeText("""{"products": [{"href": "p"}]}""")
        // The product element has no title attribute.
        File(temp.newFolder("p"), "material.xml").writeText("""<product><page id="1" width="1" height="1" ld="a" thumbnail="b"/></product>""")
        assertTrue(error { s, e -> open(temp.root.path).getProduct(s, e) } is ReaderError.ProductError.ProductCorruptedError)
        // An unknown page number
        assertTrue(error { s, e -> sample.getResourceLDUri(99, s, e) } is ReaderError.IssueError.PageImageRenderError)
        assertTrue(error { s, e -> sample.getResourceThumbnailUri(99, s, e) } is ReaderError.IssueError.PageThumbnailRenderError)
        // An encrypted page: the content library has no key
        assertTrue(error { s, e -> sample.getResourcePDF(6, { i, n -> s(i to n) }, e) } is ReaderError.IssueError.PagePDFRenderError)
    }
}
