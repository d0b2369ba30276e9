/*
 * Builds a tab bar over a view pager whose adapter holds the feed list. Once the view exists, a
 * change listener on the stored feeds calls showFeeds again, so the pages follow the store. Each
 * resume runs the RSS refresh. onDestroyView removes the listener and drops the adapter, so a late
 * change does nothing.
 */
package com.evdarix.mlks.module.feed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.evdarix.lib.mlkc.dependencies.stores.KCFeedsStore
import com.evdarix.lib.mlkc.model.feed.KCFeed
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.mlks.R
import com.evdarix.mlks.core.KSApplication
import com.evdarix.mlks.module.base.KSFragment
import com.evdarix.rssfeed.MainRssObject
import com.google.android.material.tabs.TabLayout
import io.realm.RealmChangeListener
import io.realm.RealmResults

/**
 * The news module: one tab and page per stored feed, in position order. Each time it is shown it
 * reloads the feed list and then every feed's articles.
 */
class KSFeedPagerFragment : KSFragment() {

    companion object {
        /** When the feed list last loaded (ms). */
        var lastFeedsLoadTime: Long = 0
    }

    /**
     * Null outside the view's lifetime, which makes showFeeds a no-op then.
     */
    private var adapter: FeedPagerAdapter? = null
    private var feeds: RealmResults<KCFeed>? = null
    /**
     * Fires on any change to the stored feed results.
     */
    private val feedsListener = RealmChangeListener<RealmResults<KCFeed>> { showFeeds() }

    override fun getTitle(context: Context): String = context.getString(R.string.ks_news_title)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val pager = ViewPager(requireContext())
        adapter = FeedPagerAdapter(this, rootActivity, requireContext()).also { pager.adapter = it }
        // Scrollable tabs, so many feeds can each keep a readable tab.
        val tabs = TabLayout(requireContext()).apply { tabMode = TabLayout.MODE_SCROLLABLE; setupWithViewPager(pager) }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs)
            addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All stored feeds are queried only as a trigger for changes; the list shown comes from
        // the store, sorted and with enabled feeds only.
        feeds = Utils.getRealmInstance().where(KCFeed::class.java).findAll().also { it.addChangeListener(feedsListener) }
        showFeeds()
    }

    private fun showFeeds() {
        val stored = KCFeedsStore().getAllFeeds(sorted = true, enabledOnly = true)
        // Replaces the adapter's feeds only when the ordered mids differ. For example, [a, b]
        // against [b, a] is replaced, but the same mids in the same order leave the pages as they
        // are.
        adapter?.takeIf { it.feeds.map(KCFeed::mid) != stored.map(KCFeed::mid) }?.feeds = stored
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the module refreshes the feeds again.
        MainRssObject.rssToExecuteOnRSSDisplay(mConfiguration, (rootActivity.application as KSApplication).dependencies.kcContext).run()
    }

    override fun onDestroyView() {
        // Without this, the listener would outlive the view.
        feeds?.removeChangeListener(feedsListener)
        adapter = null
        super.onDestroyView()
    }
}
