/*
 * Supplies one ArticleFragment per article to a pager through FragmentStatePagerAdapter, building
 * each fragment by position from the article list. The fragments SparseArray records the fragments
 * currently created: getItem adds by position, and destroyItem removes the entry before the base
 * class destroys the page. clear only empties this record.
 */
package com.evdarix.mlks.module.feed.article

import android.util.SparseArray
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.evdarix.lib.mlkc.model.feed.KCFeedArticle

class ArticlePagerAdapter(fragmentManager: FragmentManager, private val articles: List<KCFeedArticle>) :
    FragmentStatePagerAdapter(fragmentManager) {

    private val fragments = SparseArray<ArticleFragment>()

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    override fun getItem(position: Int): Fragment {
        val fragment = ArticleFragment.newInstance(articles[position])
        fragments.put(position, fragment)
        return fragment
    }

    override fun getCount(): Int = articles.size

    fun clear() {
        fragments.clear()
    }
}
