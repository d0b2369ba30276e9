/*
 * Checks which rows the article view model puts ahead of an article's body, for a given template
 * number, word count, cover size, screen size and orientation. Each assertion goes through rows(),
 * which sets the view model's two screen flags, builds a one-cover article and keeps only the
 * leading header-type rows. A template number decides the header by itself. Without one, a
 * 499-word article gets no header image, and from 500 words on the cover's proportions and the
 * screen decide.
 */
package article.viewmodel

import article.adapter.ArticleNativeAdapter.ArticleNativeType
import article.adapter.ArticleNativeAdapter.ArticleNativeType.CAPTION
import article.adapter.ArticleNativeAdapter.ArticleNativeType.FULL_HEIGHT_HEADER
import article.adapter.ArticleNativeAdapter.ArticleNativeType.HALF_HEIGHT_HEADER
import article.adapter.ArticleNativeAdapter.ArticleNativeType.HALF_WIDTH_HEADER
import article.adapter.ArticleNativeAdapter.ArticleNativeType.IMAGE
import article.adapter.ArticleNativeAdapter.ArticleNativeType.NO_IMAGE_HEADER
import com.evdarix.onereader.data.article.ArticleImage
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.ArticleNative
import com.evdarix.onereader.data.article.ImageContent
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.reader.XmlPdfReaderDataSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The article reader's header choice: by template number, else by cover size for long articles. */
@RunWith(RobolectricTestRunner::class)
class HeaderChoiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val settings = ReaderSettings()
    private val data = XmlPdfReaderDataSource(settings).apply { init(app, "stubs/issues/sample") }
    /**
     * Built once per test instance and reused by every rows() call, so each call sets both screen
     * flags itself; mode 0 on the preferences is Context.MODE_PRIVATE.
     */
    private val viewModel = ArticleIndexViewModel(ReaderSession(app, data, settings, null, null), 0,
        app.getSharedPreferences("header", 0))

    /** The row types before the body of an article with the given template, length and cover. */
    private fun rows(template: Int?, words: Int?, width: Int, height: Int, large: Boolean = false, landscape: Boolean = false): List<ArticleNativeType> {
        viewModel.isLargeScreen = large
        viewModel.isLandscape = landscape
        // Only the DEFAULT cover's width and height vary between cases; the file name and caption
        // stay fixed.
        val cover = mapOf(ArticleImageType.DEFAULT to ArticleImage(null, null, ImageContent("cover.png", "Caption", width, height)))
        val article = ArticleNative("x", "Title", null, null, 2, cover, false, 1, 1, null, emptyList(),
            null, null, null, template, words)
        // takeWhile stops at the first row that is not a header, image or caption type, so image
        // or caption rows inside the body are left out of the list.
        return viewModel.buildNativeArticleModel(article).items.map { it.type }.takeWhile { it in listOf(NO_IMAGE_HEADER, HALF_HEIGHT_HEADER, FULL_HEIGHT_HEADER, HALF_WIDTH_HEADER, IMAGE, CAPTION) }
    }

    @Test
    fun templateNumberPicksTheHeader() {
        assertEquals(listOf(HALF_HEIGHT_HEADER, CAPTION), rows(1, null, 800, 600))
        assertEquals(listOf(FULL_HEIGHT_HEADER, CAPTION), rows(2, null, 800, 600))
        assertEquals(listOf(NO_IMAGE_HEADER, IMAGE), rows(7, null, 800, 600))
    }

    @Test
    fun longArticlesTakeTheirHeaderFromTheCoverAndScreen() {
        assertEquals(listOf(NO_IMAGE_HEADER, IMAGE), rows(null, 499, 600, 900))
        assertEquals(listOf(FULL_HEIGHT_HEADER, CAPTION), rows(null, 500, 600, 900))
        // The same portrait cover that gets a full-height header on a phone gets a plain header,
        // then an image row, then a caption row on a large screen.
        assertEquals(listOf(NO_IMAGE_HEADER, IMAGE, CAPTION), rows(null, 500, 600, 900, large = true))
        assertEquals(listOf(HALF_HEIGHT_HEADER, CAPTION), rows(null, 500, 700, 600))
        assertEquals(listOf(NO_IMAGE_HEADER, IMAGE), rows(null, 500, 900, 600))
        assertEquals(listOf(HALF_HEIGHT_HEADER, CAPTION), rows(null, 500, 1000, 700, large = true))
        assertEquals(listOf(FULL_HEIGHT_HEADER, CAPTION), rows(null, 500, 1200, 800, large = true, landscape = true))
        // On a large landscape screen a portrait cover, 800 by 1200, takes the half-width header
        // with no caption row after it.
        assertEquals(listOf(HALF_WIDTH_HEADER), rows(null, 500, 800, 1200, large = true, landscape = true))
        // The same 1200 by 800 cover that gets a full-height header on a large landscape screen
        // gets no header image on a landscape phone.
        assertEquals(listOf(NO_IMAGE_HEADER, IMAGE), rows(null, 500, 1200, 800, landscape = true))
    }
}
