/*
 * Binds a search field to the pager's search views. binding lives from onCreateView to
 * onDestroyView. The views are created in onViewCreated and destroyed and cleared in
 * onDestroyView, so each view recreation rebuilds the list. currentView is the view at the pager's
 * index. Typing and search clicks go to it, and selecting a page or resuming replays the field's
 * current text through onResume.
 */
package com.evdarix.mlks.module.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.evdarix.lib.mlkc.model.KCTitle
import com.evdarix.mlks.R
import com.evdarix.mlks.core.ui.search.ISearchView
import com.evdarix.mlks.core.ui.search.titles.SearchTitlesAdapter
import com.evdarix.mlks.core.ui.search.titles.SearchTitlesView
import com.evdarix.mlks.core.ui.search.views.SearchEditText
import com.evdarix.mlks.databinding.SearchFragmentBinding
import com.evdarix.mlks.module.base.KSFragment

/**
 * The search module: a search field over tabs of search views (the titles); the shown tab
 * searches what is typed.
 */
class SearchFragment : KSFragment(), SearchEditText.TextListener, SearchTitlesAdapter.OnClickListener {

    private var binding: SearchFragmentBinding? = null
    private val searchViews = mutableListOf<ISearchView>()

    /**
     * Null when the view is gone or the pager index has no search view (getOrNull).
     */
    private val currentView: ISearchView? get() = binding?.let { searchViews.getOrNull(it.viewpager.currentItem) }

    override fun getTitle(context: Context): String = context.getString(R.string.ks_search_title)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SearchFragmentBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list gets one view, and titles below must stay the same size, since getPageTitle
        // indexes titles by the same position.
        searchViews += SearchTitlesView(rootActivity, this)
        val titles = listOf(getString(R.string.ks_search_titles_tab))
        binding?.apply {
            viewpager.adapter = object : PagerAdapter() {
                override fun getCount() = searchViews.size
                override fun isViewFromObject(view: View, item: Any) = view === item
                override fun getPageTitle(position: Int) = titles[position]
                // Each ISearchView must also be a View; returning that same view satisfies the
                // identity check in isViewFromObject.
                override fun instantiateItem(container: ViewGroup, position: Int): Any =
                    (searchViews[position] as View).also { container.addView(it) }
                override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
            }
            viewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) = searchViews[position].onResume(editText.text)
            })
            tablayout.setupWithViewPager(viewpager)
            editText.setListener(this@SearchFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        binding?.let { currentView?.onResume(it.editText.text) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        searchViews.forEach { it.onDestroy() }
        // Needed because onViewCreated appends with +=. Without it a recreated view would hold two
        // entries against one title, and getPageTitle(1) would throw.
        searchViews.clear()
        binding = null
    }

    override fun onSearchTextChanged(text: String) {
        currentView?.onTextChanged(text)
    }

    override fun onSearchClick(query: String) {
        currentView?.onClickSearch(query)
        // The keyboard closes once a search is sent, after the current view has received the
        // query.
        onCloseKeyboard()
    }

    /** The kiosk has no title page yet: a tapped title only closes the keyboard. */
    override fun onSearchClickTitle(title: KCTitle) = onCloseKeyboard()

    override fun onCloseKeyboard() {
        binding?.editText?.closeKeyboard()
    }

    /** Empties the search field and brings the keyboard back for another search. */
    override fun onClickTitleNewSearch() {
        binding?.editText?.apply {
            setText("")
            focus()
            openKeyboard()
        }
    }
}
