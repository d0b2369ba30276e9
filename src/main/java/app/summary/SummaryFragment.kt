package app.summary

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.databinding.SummaryFragmentBinding
import app.items.ArticleItem
import app.reader.pages.ReaderNavigator
import app.reader.personalize.ArticleFragment
import app.toolbar2.bindProduct
import base.BaseFragment
import com.evdarix.onereader.R
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.onereader.feature.summary.view.SummarySearchEmptyView.EmptyState
import com.evdarix.onereader.feature.summary.view.SummarySearchView
import summary.SummaryViewModel
import summary.SummaryViewModel.SearchState

/**
 * The summary: rubric chips, the (filtered) articles, bookmarks and the in-issue search.
 * Opened from the article reader, a chosen article is selected there instead of opened.
 */
class SummaryFragment : BaseFragment(), SummarySearchView.OnSummarySearchListener {
    private var binding: SummaryFragmentBinding? = null
    private val articleAdapter = ArticleAdapter()
    private val rubricAdapter = RubricAdapter { viewModel.selectRubric(it) }
    private val articleFragment
        get() = parentFragmentManager.findFragmentByTag(ArticleFragment::class.java.name) as? ArticleFragment

    private val viewModel by lazy {
        SummaryViewModel(
            readerSession,
            readerSession.assetsRepository,
            readerSession.searchProvider,
            requireContext().getSharedPreferences(SharedPrefKeys.SHARED_PREFERENCES_NAME.key, Context.MODE_PRIVATE),
            articleFragment != null,
            getString(R.string.or_summary_rubric_all),
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SummaryFragmentBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!
        val displayMode = viewModel.displayMode
        binding.rubricsRecycler.adapter = rubricAdapter
        binding.articlesRecycler.adapter = articleAdapter
        rubricAdapter.items = viewModel.createSkeletonRubrics(true)
        articleAdapter.items = viewModel.createPlaceholders(true)
        with(binding.toolbar) {
            summaryButton.isVisible = false
            searchResultCounter.isVisible = false
            closeButton.setOnClickListener { parentFragmentManager.popBackStack() }
            searchButton.setOnClickListener {
                searchView.isVisible = true
                searchView.requestFocus()
                viewModel.startSearch("")
            }
            searchView.setUpListeners()
            searchView.setOnSummarySearchListener(this@SummaryFragment)
            searchView.setDisplayMode(displayMode)
        }
        binding.emptyView.displayMode = displayMode
        binding.emptyView.onRetry = { viewModel.searchArticles() }

        viewModel.productState.observe(viewLifecycleOwner) {
            if (it is SummaryViewModel.ProductState.ProductLoaded) {
                binding.toolbar.bindProduct(readerSession.readerSettings, it.product, displayMode)
            }
        }
        viewModel.articlesState.observe(viewLifecycleOwner) {
            if (it is SummaryViewModel.ArticlesState.ArticlesLoaded) {
                rubricAdapter.items = it.rubrics.map { rubric -> viewModel.createRubricItem(rubric) }
            }
        }
        viewModel.filteredArticles.observe(viewLifecycleOwner) { articles ->
            if (viewModel.searchStateLiveData.value == null) showArticles(articles)
        }
        viewModel.searchStateLiveData.observe(viewLifecycleOwner) { showSearchState(it) }
        viewModel.loadProduct()
        viewModel.loadAllArticles()
        binding.articlesRecycler.scrollToPosition(requireArguments().getInt(ARG_POSITION))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        articleFragment?.onCloseRequested()
    }

    private fun showArticles(articles: List<IArticle>) {
        binding?.emptyView?.state = null
        binding?.rubricsRecycler?.isVisible = true
        articleAdapter.items = articles.map { article ->
            viewModel.createArticleItem(article).withActions(article) { openArticle(article) }
        }
    }

    private fun showSearchState(state: SearchState?) {
        val binding = binding ?: return
        binding.rubricsRecycler.isVisible = state == null
        binding.emptyView.state = when (state) {
            null -> return showArticles(viewModel.filteredArticles.value.orEmpty())
            is SearchState.SearchStarted -> EmptyState.NoneStartedState
            is SearchState.SearchErrorLength -> EmptyState.ErrorLengthState
            is SearchState.SearchErrorInternet -> EmptyState.InternetErrorState
            is SearchState.SearchError -> EmptyState.ErrorState
            is SearchState.SearchNoResult -> EmptyState.SearchResultEmpty(state.text)
            is SearchState.SearchRequested, is SearchState.SearchResult -> null
        }
        articleAdapter.items = when (state) {
            is SearchState.SearchRequested -> viewModel.createPlaceholders(true)
            is SearchState.SearchResult -> listOf(viewModel.createSearchResultCounter(state.results.size)) +
                state.results.mapNotNull { result ->
                    val article = readerSession.productRepository.getArticle(result.article.mid) ?: return@mapNotNull null
                    viewModel.createHighlightedArticleItem(article, result.article.title, result.highlights)
                        .withActions(article) { openSearchResult(article) }
                }
            else -> emptyList()
        }
    }

    private fun ArticleItem.withActions(article: IArticle, onClick: () -> Unit) = apply {
        onArticleBookMarkClicked = { viewModel.toggleBookmark(article) }
        this.onClick = onClick
    }

    private fun openArticle(article: IArticle) {
        val fromArticles = articleFragment
        if (fromArticles != null) {
            fromArticles.selectArticle(article)
            parentFragmentManager.popBackStack()
        } else {
            ReaderNavigator.openArticle(requireActivity() as OneReaderActivity, article)
        }
    }

    private fun openSearchResult(article: IArticle) {
        val results = viewModel.getSearchResults() ?: return
        ReaderNavigator.openArticleList(requireActivity() as OneReaderActivity, results, article)
    }

    override fun onSearchTextChanged(searchText: String) = viewModel.startSearch(searchText)

    override fun onSearch() = viewModel.searchArticles()

    override fun onCancel() = viewModel.clearSearchState()

    /** Back first closes the search; with no search open the summary is closed by the host. */
    fun handleBackPress(): Boolean {
        val searchView = binding?.toolbar?.searchView ?: return false
        if (!searchView.isVisible) return false
        searchView.visibility = View.GONE
        onCancel()
        return true
    }

    companion object {
        private const val ARG_POSITION = "currentArticlePosition"

        fun newInstance(currentArticlePosition: Int) = SummaryFragment().apply {
            arguments = Bundle().apply { putInt(ARG_POSITION, currentArticlePosition) }
        }
    }
}
