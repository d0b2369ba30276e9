/*
 * Supplies one ViewPager page per feed, each a RecyclerView grid backed by a live Realm query for
 * that feed's enabled articles. Depending on the configuration, the query sorts by publication
 * date, newest first, or by page and then position. The resulting FeedArticleAdapter shares its
 * span lookup with the grid. A shared SparseIntArray keyed by page index holds a scroll offset,
 * which each new page tries to restore once its articles are present.
 */
package com.evdarix.mlks.module.feed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.PagerAdapter
import com.evdarix.lib.mlkc.model.feed.KCFeed
import com.evdarix.lib.mlkc.model.feed.KCFeedArticle
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.mlks.R
import com.evdarix.mlks.core.KSRootActivity
import io.realm.RealmResults
import io.realm.Sort

class FeedPagerAdapter(private val host: Fragment, var rootActivity: KSRootActivity, val appContext: Context) : PagerAdapter() {

    /**
     * Assigning a new list refreshes the pager at once through notifyDataSetChanged.
     */
    var feeds: List<KCFeed> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getPageTitle(position: Int) = feeds[position].title

    override fun isViewFromObject(view: View, item: Any): Boolean {
        // The key returned by instantiateItem is the page view itself, so a page matches only when
        // the view and the key are equal.
        return view == item
    }

    override fun getCount(): Int = feeds.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(appContext)
        val view = inflater.inflate(R.layout.feed_page_view, container, false)
        val recyclerView: CustomRecyclerView = view.findViewById(R.id.recyclerView)
        val feed = feeds[position]
        recyclerView.setFeedPosition(position)
        // The page view has to be in the container before it is returned as the key.
        container.addView(view)
        // Uses two columns on large screens and one otherwise, so on large screens a span size of
        // 2 fills a whole row.
        val layoutManager = GridLayoutManager(appContext, getColumnCount())
        recyclerView.layoutManager = layoutManager

        val articleQuery = Utils.getRealmInstance().where(KCFeedArticle::class.java)
                .equalTo("feed.mid", feed.mid)
                .equalTo("disabled", false)

        val sortedArticleQuery =
                if (rootActivity.appConfiguration.rssOrderByPublicationDate())
                    articleQuery.sort("publicationDate", Sort.DESCENDING)
                else
                    articleQuery.sort("page", Sort.ASCENDING, "position", Sort.ASCENDING)
        val articles = sortedArticleQuery.findAll()

        val adapter = FeedArticleAdapter(host, feed, rootActivity, articles)
        recyclerView.adapter = adapter
        // Without this, the grid would give every item one span while the adapter still picked
        // layouts from the lookup.
        layoutManager.spanSizeLookup = adapter.spanSizeLookup
        // A missing entry reads as 0 and skips scrolling; otherwise the scroll is checked up to 6
        // times, 200 ms apart, over about 1.2 seconds.
        scheduleScrollToPosition(mapScrollPosition[position, 0], articles, layoutManager, 6)
        return view
    }

    private fun getColumnCount() = if (com.evdarix.mlks.utils.Utils.isLargeScreen(appContext)) 2 else 1

    private fun scheduleScrollToPosition(scrollPosition: Int, articles: RealmResults<KCFeedArticle>?, layoutManager: GridLayoutManager, triesLeft: Int) {
        if (scrollPosition == -1) return
        // A position of zero needs no scroll, and -1 or any negative value is ignored as well.
        if (scrollPosition <= 0 || triesLeft <= 0) return
        // Runs on the main thread after 200 ms. An empty result set reschedules with one try
        // fewer, so a triesLeft of 6 gives at most six checks.
        Handler(Looper.getMainLooper()).postDelayed(
                {
                    if ((articles?.size ?: 0) > 0) {
                        try {
                            layoutManager.scrollToPosition(scrollPosition)
                        } catch (ex: Exception) {
                            // scroll failures are ignored
                        }
                    } else {
                        // articles not loaded yet: try again later
                        scheduleScrollToPosition(scrollPosition, articles, layoutManager, triesLeft - 1)
                    }
                }, 200)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removes exactly the view that instantiateItem added and returned as the key.
        container.removeView(`object` as View?)
    }

    companion object {
        /**
         * Kept in the companion, so the offsets outlive any single adapter and are shared by all
         * instances, keyed by page position.
         */
        val mapScrollPosition = SparseIntArray()
    }
}
