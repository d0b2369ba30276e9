package app.reader.personalize

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import article.adapter.ArticleNativeAdapter
import article.adapter.ArticleNativeAdapter.ArticleNativeType
import article.adapter.ArticlesAdapter
import base.BaseReaderActivity
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.reader.XmlPdfReaderDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/** Plain host holding a ReaderSession, showing one article screen as the reader activities do. */
class ArticleHostActivity : BaseReaderActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.OneReader_Theme)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.oneReaderContainer })
        supportFragmentManager.beginTransaction().add(R.id.oneReaderContainer, opener!!(), "articles").commitNow()
    }

    companion object {
        var opener: (() -> Fragment)? = null
    }
}

/** The article reader on the sample issue: pages, rows, personalise panel and actions. */
@RunWith(RobolectricTestRunner::class)
class ArticleFragmentTest {
    private val events = mutableListOf<Any>()
    private val listener = object : ReaderListener {
        override fun onArticleChange(article: IArticle) { events += "change ${article.title}" }
        override fun onShareClicked(article: IArticle) { events += "share ${article.title}" }
        override fun onOpenIssue(issue: ArticleParentIssueModel) { events += issue }
        override fun onArticleBookMarkClicked(article: IArticle, fromArticles: Boolean, listener: BaseListener<Boolean>) {
            events += "bookmark ${article.title} ${article.isBookmarked}"
            listener.onSuccessListener(true)
        }
    }
    private val app = RuntimeEnvironment.getApplication()
    private val settings = ReaderSettings(shareEnabled = true, bookmarkEnabled = true, textToSpeechEnabled = true)
    private val data = XmlPdfReaderDataSource(settings).apply { init(app, "stubs/issues/sample") }
    private val articles = ArrayList<IArticle>().also { list -> data.getAllArticles({ list += it }, {}) }
    private lateinit var activity: ArticleHostActivity

    init {
        // Set on every device; the panel seeds its brightness bar from it.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
    }

    private fun open(fragment: () -> Fragment): ArticleHostActivity {
        ArticleHostActivity.opener = fragment
        val intent = Intent(app, ArticleHostActivity::class.java)
        BaseReaderActivity.putSession(intent, ReaderSession(app, data, settings, listener))
        activity = Robolectric.buildActivity(ArticleHostActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    private fun click(id: Int) = view<View>(id).performClick().also { idle() }
    private val pager get() = view<RecyclerView>(R.id.articles_recycler)
    private val pages get() = (pager.adapter as ArticlesAdapter).currentList
    private fun page(i: Int): View = (pager.layoutManager as LinearLayoutManager).findViewByPosition(i)!!
    private fun rows(i: Int) = ((page(i) as RecyclerView).adapter as ArticleNativeAdapter).items

    /** A finger drag from right to left across the pager, then time for the page to settle. */
    private fun swipeLeft() {
        val t = android.os.SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, dt: Long) =
            pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + dt, action, x, 200f, 0))
        touch(android.view.MotionEvent.ACTION_DOWN, 300f, 0)
        for (i in 1..10) touch(android.view.MotionEvent.ACTION_MOVE, 300f - 28 * i, 100L * i)
        touch(android.view.MotionEvent.ACTION_UP, 20f, 1100)
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)) }
    }

    @Test
    fun nativeArticleShowsItsRowsAndSwipesToTheNext() {
        open { ArticleFragment.newInstance(article = articles[0]) }
        assertEquals(4, pages.size)
        assertEquals(
            listOf(ArticleNativeType.NO_IMAGE_HEADER, ArticleNativeType.IMAGE, ArticleNativeType.HEADING),
            rows(0).take(3).map { it.type }
        )
        assertTrue(rows(0).map { it.type }.containsAll(listOf(ArticleNativeType.QUOTE, ArticleNativeType.PARAGRAPH, ArticleNativeType.NEXT_ARTICLE)))
        swipeLeft()
        assertEquals(listOf<Any>("change New tram line approved"), events)
    }
}
