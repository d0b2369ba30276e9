/*
 * Shows one feed's articles as pages, built from the stored articles of that feed and opened at
 * the tapped article's index.
 */
package com.evdarix.mlks.module.feed.article

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.evdarix.lib.mlkc.model.feed.KCFeedArticle
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.mlks.module.base.KSFragment
import io.realm.Sort

/** Swipes through the articles of one feed, in the list's order, starting at the one tapped. */
class KSArticlePagerFragment : KSFragment() {

    companion object {
        /**
         * Both mids go in the arguments, so the pager can be rebuilt from them.
         */
        fun newInstance(feedMid: String?, articleMid: String?) = KSArticlePagerFragment().apply {
            arguments = Bundle().apply {
                putString("FEED_MID", feedMid)
                putString("ARTICLE_MID", articleMid)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Only this feed's articles not marked disabled are included.
        val query = Utils.getRealmInstance().where(KCFeedArticle::class.java)
            .equalTo("feed.mid", arguments?.getString("FEED_MID"))
            .equalTo("disabled", false)
        // Ordered newest first by publication date, or by page and then position, following the
        // configuration.
        val articles = (if (mConfiguration.rssOrderByPublicationDate()) query.sort("publicationDate", Sort.DESCENDING)
        else query.sort("page", Sort.ASCENDING, "position", Sort.ASCENDING)).findAll().toList()
        return ViewPager(requireContext()).apply {
            // A fragment pager adapter needs its container to have an id.
            id = View.generateViewId()
            adapter = ArticlePagerAdapter(childFragmentManager, articles)
            // When the tapped article is not found, indexOfFirst gives -1, which becomes 0, the
            // first article.
            currentItem = articles.indexOfFirst { it.mid == arguments?.getString("ARTICLE_MID") }.coerceAtLeast(0)
        }
    }
}
