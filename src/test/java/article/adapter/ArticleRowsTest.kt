/*
 * Binds hand-built row models for the sample issue's first native article into an
 * ArticleNativeAdapter on a plain activity, then reads the views back and fires their clicks. The
 * models are made from the article's own contents, so the expected texts match what the data
 * source parsed. The adapter's click lambda records each clicked view id with the data it passes.
 * A second test checks that a link in OrTextView's HTML goes to the static external-link listener.
 */
package article.adapter

import android.app.Activity
import android.graphics.Typeface
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import article.adapter.ArticleNativeAdapter.ArticleNativeType
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.ArticleNative
import com.evdarix.onereader.data.article.ArticleNativeContentType
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.ImageContent
import com.evdarix.onereader.data.article.ParentIssueContent
import com.evdarix.onereader.data.article.TextContent
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel
import com.evdarix.onereader.feature.article.model.ArticleNativeImageModel
import com.evdarix.onereader.feature.article.model.ArticleNativeSpaceModel
import com.evdarix.onereader.feature.article.model.ArticleNativeTextModel
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel
import com.evdarix.onereader.feature.article.model.NextArticleModel
import com.evdarix.onereader.feature.base.view.OrTextView
import com.evdarix.reader.XmlPdfReaderDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rows of a native article page, bound from the sample issue's first article. */
@RunWith(RobolectricTestRunner::class)
class ArticleRowsTest {

    @Test
    fun nativePageRowsShowTheSampleArticle() {
        var articles: List<IArticle> = emptyList()
        XmlPdfReaderDataSource(ReaderSettings()).apply { init(RuntimeEnvironment.getApplication(), "stubs/issues/sample") }
            .getAllArticles({ articles = it }, { throw it })
        val article = articles[0] as ArticleNative
        val texts = article.contents!!.filterIsInstance<TextContent>()
        // Builds a text row from the first content of the given type; first() throws if the
        // article has none.
        fun text(type: ArticleNativeContentType, rowType: ArticleNativeType) =
            ArticleNativeTextModel(texts.first { it.type == type }.content, rowType)
        val cover = article.images[ArticleImageType.DEFAULT]!!.content!!
        val issue = article.contents!!.filterIsInstance<ParentIssueContent>().single()
        val parent = ArticleParentIssueModel(issue.coverUrl, issue.releaseDate, issue.number, issue.page, issue.title)
        // The next-article row is built from articles[1], the article after this one, and its
        // first argument is left null.
        val next = NextArticleModel(null, articles[1].readingTime, articles[1].title)
        // The row order fixes the positions read below: 0 header, 1 image, 2 paragraph, 3 quote, 4
        // parent issue, 5 next article, 6 space.
        val rows = listOf(
            ArticleNativeHeaderModel(ArticleNativeType.NO_IMAGE_HEADER, article.rubric, article.title, article.subtitle, article.surTitle, article.author, article.readingTime, cover),
            ArticleNativeImageModel(article.contents!!.filterIsInstance<ImageContent>().single()),
            text(ArticleNativeContentType.PARAGRAPH, ArticleNativeType.PARAGRAPH),
            text(ArticleNativeContentType.QUOTE, ArticleNativeType.QUOTE),
            parent, next, ArticleNativeSpaceModel()
        )
        val clicks = mutableListOf<Pair<Int, Any?>>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Every click lands here as the clicked view's id, paired with the row data the adapter
        // hands out.
        val adapter = ArticleNativeAdapter { view, data -> clicks += view.id to data }
        val recycler = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        // Dark mode with a text size factor of 1.2; the paragraph colour and size checks below
        // depend on both.
        adapter.update(rows, DisplayMode.DARK, 1.2, 1.5)
        // An exact height of 20000 px lets every row lay out at once, so each position has a view
        // holder for row() to find.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 20000)
        fun row(i: Int) = recycler.findViewHolderForAdapterPosition(i)!!.itemView
        fun text(i: Int, id: Int) = row(i).findViewById<TextView>(id).text.toString()

        assertEquals("City budget approved", text(0, R.id.article_header_title))
        assertEquals("Ann Smith", text(0, R.id.article_header_author_text_invisible))
        val paragraph = row(2).findViewById<OrTextView>(R.id.article_native_text)
        assertEquals("Schools receive new funds for repairs.", paragraph.text.toString())
        // In dark mode, the paragraph takes the dark header-title colour.
        assertEquals(ContextCompat.getColor(activity, R.color.or_article_header_title_text_dark), paragraph.currentTextColor)
        // The base 16sp is multiplied by the 1.2 factor and turned into pixels by scaledDensity;
        // at a scaledDensity of 2, that is 16 × 1.2 × 2 = 38.4 px.
        assertEquals(16 * 1.2f * activity.resources.displayMetrics.scaledDensity, paragraph.textSize, 0.1f)
        val quote = row(3).findViewById<OrTextView>(R.id.article_native_text)
        assertEquals("It is a fair budget." to Typeface.ITALIC, quote.text.toString() to quote.typeface.style)
        assertEquals(articles[1].title, text(5, R.id.articleTitle))

        row(1).findViewById<View>(R.id.articleImage).performClick()
        row(4).findViewById<View>(R.id.openIssue).performClick()
        row(5).findViewById<View>(R.id.next_button).performClick()
        // Each click reports its data: the image row gives its url, the issue row gives the parent
        // model, and the next row gives the next model.
        assertEquals(listOf(R.id.articleImage to article.contents!!.filterIsInstance<ImageContent>().single().url, R.id.openIssue to parent, R.id.next_button to next), clicks)
    }

    @Test
    fun linkTapGoesToTheExternalLinkListener() {
        val view = OrTextView(RuntimeEnvironment.getApplication())
        var opened: String? = null
        // The listener is static, so it is set here and cleared after the click to keep it out of
        // other tests.
        OrTextView.setExternalLinkListener { opened = it }
        view.setHtml("See <a href=\"https://example.org/budget\">the budget</a>.")
        val text = view.text as android.text.Spanned
        // Calling onClick on the span acts as a tap and hands the anchor's href to the listener.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(view)
        OrTextView.setExternalLinkListener(null)
        assertEquals("https://example.org/budget", opened)
        assertTrue(view.text.startsWith("See the budget"))
    }
}
