/*
 * Shows a list of articles, either one issue's or a given set of search results, next to two page
 * preview cards, and keeps the toolbar and a search counter in step with them. onViewCreated
 * builds a SearchResultViewModel from article ids that newInstance stored in the arguments. It
 * registers every observer before asking the view model to refresh. Each page the view model emits
 * goes through loadPage, which requests a thumbnail from the page renderer and slides the preview
 * cards left or right by comparing the new page with currentPage. loadPage shares two Ref holders
 * with PageBitmapListener, so a thumbnail that arrives late is still drawn on the cards.
 */
package app.reader.personalize

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ArticleActionsBinding
import app.databinding.DarkModeBinding
import app.databinding.LineSpacingPersonalizeBinding
import app.databinding.OrArticlesFragmentBinding
import app.databinding.PersonalizeBrightnessBinding
import app.databinding.TextSizePersonalizeBinding
import app.databinding.SummaryToolbarBinding
import app.reader.pages.ReaderNavigator
import app.render.getPreferences
import app.toolbar2.setSummaryButtonVisible
import article.viewmodel.ArticleReaderViewModel
import article.viewmodel.SearchResultViewModel
import article.viewmodel.SearchResultViewModelFactory
import com.evdarix.onereader.R
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.onereader.feature.base.view.OrFallbackView
import com.evdarix.onereader.feature.base.view.layout.PreloadLinearLayoutManager
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import com.evdarix.onereader.utils.translateFromCurrentPositionToLeftWithAlpha
import com.evdarix.onereader.utils.translateFromCurrentPositionToRightWithAlpha
import com.evdarix.onereader.utils.translateFromLeftToCurrentPositionWithAlpha
import com.evdarix.onereader.utils.translateFromRightToCurrentPositionWithAlpha
import com.evdarix.onereader.utils.translateToBottom
import kotlin.jvm.internal.Ref
import page.cache.PageRenderer
import page.cache.UiCancellableTask
import reader.fragment.ReaderFragment

/**
 * Fragment listing the articles of one issue, or of a search result set, beside a preview of the
 * current page. It relies on a SearchResultViewModel built from the arguments set by newInstance.
 */
class ArticleFragment() : BasePersonalizeFragment() {

    /**
     * Holds the inflated layout from onCreateView until onDestroyView; every view access goes
     * through getBinding, so views can only be reached in that span.
     */
    private var binding: OrArticlesFragmentBinding? = null

    /**
     * Page shown in the main preview; 0 means no page has been shown yet, which observePageNumber
     * uses to show the first page without a slide.
     */
    private var currentPage: Int = 0

    /**
     * ReaderFragment found by tag in the parent fragment manager and told about each new page;
     * while it is null, page changes only update the preview cards.
     */
    private var pagerFragment: ReaderFragment? = null

    private lateinit var assetsRepository: PageRenderer

    /**
     * Latest thumbnail request started by loadPage, cancelled in onStop; each new page replaces
     * it, so only the most recent request is held here.
     */
    private var pendingBitmapRequest: UiCancellableTask<Bitmap>? = null

    /**
     * Looked up again by id on every read, from the argument set by newInstance; null when that
     * argument is absent.
     */
    private val article: IArticle?
        get() = arguments?.getString("article")?.let(readerSession.productRepository::getArticle)

    /**
     * Resolves each stored id through the product repository; mapNotNull drops ids that resolve to
     * null, so the list can be shorter than the one given to newInstance, and it is null when no
     * search list was stored.
     */
    private val searchResultArticles: List<IArticle>?
        get() = arguments?.getStringArrayList("searchResults")?.mapNotNull(readerSession.productRepository::getArticle)

    fun onCloseRequested() {
        viewModel.onBookmarkUpdated()
    }

    /**
     * Throws a NullPointerException through !! when called outside the span from onCreateView to
     * onDestroyView.
     */
    fun getBinding(): OrArticlesFragmentBinding {
        return binding!!
    }

    /**
     * Acts only in search mode, when searchResults is not null; the cast holds because
     * onViewCreated assigns a SearchResultViewModel before calling this. The counter first gets
     * the current article's index in the results (indexOf gives -1 if it is absent), then is reset
     * each time scrolling settles: with three results and the second row first fully visible, it
     * receives current = 1 and total = 3.
     */
    private fun setupSearchCounter() {
        (viewModel as SearchResultViewModel).let { vm ->
            vm.searchResults?.let { searchResults ->
                vm.displayMode.observe(viewLifecycleOwner) { displayMode ->
                    getBinding().toolbar.searchResultCounter.setDisplayMode(displayMode)
                }
                getBinding().toolbar.searchResultCounter.setCounter(
                    current = searchResults.indexOf(vm.getCurrentArticle()),
                    total = searchResults.size
                )
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        when (newState) {
                            RecyclerView.SCROLL_STATE_IDLE -> {
                                // findFirstCompletelyVisibleItemPosition gives
                                // RecyclerView.NO_POSITION (-1) when no row is fully visible, and
                                // that value is passed to the counter as it is.
                                val position = (recyclerView.layoutManager as PreloadLinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                                getBinding().toolbar.searchResultCounter.setCounter(
                                    current = position,
                                    total = searchResults.size
                                )
                            }
                            else -> {
                                // do nothing
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * loadPage runs while currentPage still holds the previous page, so it can choose the slide
     * direction; only afterwards is currentPage updated and the pager told to show the page.
     */
    private fun observePageNumber() {
        viewModel.page.observe(viewLifecycleOwner, { page ->
            // The first page is shown in place; later ones slide in from their side.
            if (currentPage == 0) currentPage = page
            // Example: pages 5 then 3 arrive. The first sets currentPage to 5, so loadPage(5)
            // takes the no-slide branch; for 3, loadPage sees 3 < 5 and slides the cards in from
            // the left.
            loadPage(page)
            currentPage = page
            // When no ReaderFragment was found, this call is skipped.
            pagerFragment?.showPage(page, true)
        })
    }

    private fun observeProductState() {
        // distinctUntilChanged drops a state equal to the previous one, so the toolbar is not
        // reapplied for a repeated Loaded; states other than Loaded and Failed are ignored.
        viewModel.productState.distinctUntilChanged().observe(viewLifecycleOwner, { state ->
            when (state) {
                is ArticleReaderViewModel.ProductLoadState.Loaded -> {
                    applySearchToolbar()
                }
                is ArticleReaderViewModel.ProductLoadState.Failed -> {
                    viewModel.postError(state.error)
                }
            }
        })
    }

    /**
     * Order matters: the summary button is first shown according to the setting, then
     * showSearchCounter hides it again in search mode.
     */
    private fun applySearchToolbar() {
        getBinding().toolbar.setSummaryButtonVisible(
            isSummaryEnabled = readerSession.readerSettings.isSummaryEnabled,
            true,
        )
        showSearchCounter()
    }

    /**
     * Switches the toolbar to the counter only when both a result list and a current article
     * exist; otherwise the buttons set by applySearchToolbar stay as they are.
     */
    private fun showSearchCounter() {
        val searchResults = (viewModel as SearchResultViewModel).searchResults
        val article = (viewModel as SearchResultViewModel).getCurrentArticle()
        if (searchResults != null && article != null) {
            getBinding().toolbar.summaryButton.hide()
            getBinding().toolbar.searchButton.hide()
            getBinding().toolbar.searchResultCounter.show()
        }
    }

    /**
     * bitmap and needsMainImageLoading are shared with PageBitmapListener, which stores the
     * thumbnail in bitmap and also paints the main card once needsMainImageLoading is set. If the
     * renderer calls back before renderPageThumbnail returns, bitmap.element is already filled
     * when read below; otherwise it is null here and the listener fills the cards later.
     */
    private fun loadPage(page: Int) {
        val bitmap = Ref.ObjectRef<Bitmap?>()
        val needsMainImageLoading = Ref.BooleanRef()

        val pageBitmapListener = PageBitmapListener(
            bitmapRef = bitmap,
            articleFragment = this,
            pendingMainImage = needsMainImageLoading
        )

        val bitmapRequest = UiCancellableTask(pageBitmapListener)

        assetsRepository.renderPageThumbnail(requireContext(), page, null, bitmapRequest)
        pendingBitmapRequest = bitmapRequest
        getBinding().secondFishEye.setImageBitmap(bitmap.element)
        getBinding().secondPdfPageIndicator.text =
            requireContext().resources.getString(R.string.or_pdf_page_indicator, page)

        // Going back, e.g. from page 7 to 4: the second card slides in from the left while the
        // main card slides out to the right. When that slide ends, the main card takes the new
        // page, and if no thumbnail had arrived it is flagged so the listener paints it later.
        if (page < currentPage) {
            getBinding().secondFishEyeCardView.translateFromLeftToCurrentPositionWithAlpha()
            getBinding().mainFishEyeCardView.translateFromCurrentPositionToRightWithAlpha {
                getBinding().mainFishEye.setImageBitmap(bitmap.element)
                getBinding().mainPdfPageIndicator.text =
                    requireContext().resources.getString(R.string.or_pdf_page_indicator, page)
                if (bitmap.element == null)
                    needsMainImageLoading.element = true

                // A ViewPropertyAnimator starts on its own, so this snaps the main card back to
                // its place at full opacity with no visible motion.
                getBinding().mainFishEyeCardView.animate()
                    .translationX(0f)
                    .alpha(1f)
                    .setDuration(0)
            }
        } else if (page > currentPage) {
            // Going forward mirrors the branch above: the second card enters from the right and
            // the main card leaves to the left.
            getBinding().secondFishEyeCardView.translateFromRightToCurrentPositionWithAlpha()
            getBinding().mainFishEyeCardView.translateFromCurrentPositionToLeftWithAlpha {
                getBinding().mainFishEye.setImageBitmap(bitmap.element)
                getBinding().mainPdfPageIndicator.text =
                    requireContext().resources.getString(R.string.or_pdf_page_indicator, page)
                if (bitmap.element == null)
                    needsMainImageLoading.element = true

                getBinding().mainFishEyeCardView.animate()
                    .translationX(0f)
                    .alpha(1f)
                    .setDuration(0)
            }
        } else {
            // Same page as currentPage, which includes the first page shown: no slide. The main
            // card is updated directly, or flagged for the listener if the thumbnail is not there
            // yet.
            getBinding().mainPdfPageIndicator.text =
                requireContext().resources.getString(R.string.or_pdf_page_indicator, page)
            if (bitmap.element != null)
                getBinding().mainFishEye.setImageBitmap(bitmap.element)
            else
                needsMainImageLoading.element = true
        }
    }

    fun selectArticle(article: IArticle) {
        // The view model picks the article first, so getCurrentPosition already reflects it when
        // the list scrolls.
        viewModel.selectArticle(article)
        getBinding().articlesRecycler.scrollToPosition(viewModel.getCurrentPosition())
    }

    /**
     * Both preview cards move down by the bottom button bar's height and fade out when the
     * navigation views hide, then return and fade in when those views show.
     */
    override fun onNavViewsVisibilityChanged(navViewsAreHidden: Boolean) {
        getBinding().mainFishEyeCardView.translateToBottom(navViewsAreHidden, distance = personalizeBinding.personalizeBottomButtons.height.toFloat())
        getBinding().secondFishEyeCardView.translateToBottom(navViewsAreHidden, distance = personalizeBinding.personalizeBottomButtons.height.toFloat())
        getBinding().mainFishEyeCardView.animate().alpha(if (navViewsAreHidden) 0f else 1f).start()
        getBinding().secondFishEyeCardView.animate().alpha(if (!navViewsAreHidden) 1f else 0f).start()
    }

    override val rootLayout: ConstraintLayout get() {
        return getBinding().articlesConstraint
    }

    override val recyclerView: RecyclerView get() {
        return getBinding().articlesRecycler
    }

    /**
     * This layout has no fallback view; SearchReaderFragment supplies one.
     */
    override val fallbackView: OrFallbackView? get() {
        return null
    }

    override val progressBar: ProgressBar get() {
        return getBinding().progressBar
    }

    override val toolbarBinding: SummaryToolbarBinding get() {
        return getBinding().toolbar
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OrArticlesFragmentBinding.inflate(inflater, container, false)
        // The personalize bindings are all bound to views inside this one inflated layout, so they
        // share binding's lifetime.
        personalizeBinding = ArticleActionsBinding.bind(binding!!.root)
        brightnessBinding = PersonalizeBrightnessBinding.bind(personalizeBinding.root)
        textSizeBinding = TextSizePersonalizeBinding.bind(personalizeBinding.root)
        lineSpacingBinding = LineSpacingPersonalizeBinding.bind(personalizeBinding.root)
        darkLightBinding = DarkModeBinding.bind(personalizeBinding.root)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners are cleared before binding is set to null because the scroll listener from
        // setupSearchCounter calls getBinding, which throws once binding is null; the recyclerView
        // getter also reads through getBinding.
        recyclerView.clearOnScrollListeners()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Acts only when the fragment is being removed, not merely paused; with the landscape-only
        // setting, the activity is put back to landscape.
        if (isRemoving) {
            if (readerSession.readerSettings.isLandscapeOnly)
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    override fun onStop() {
        super.onStop()
        pendingBitmapRequest?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // article and searchResultArticles are read by id from the arguments set by newInstance,
        // so a restored fragment gets them too; without arguments the factory receives null for
        // both.
        val factory = SearchResultViewModelFactory(
            readerSession = readerSession,
            currentArticle = article,
            searchResults = searchResultArticles,
            sharedPreferences = requireContext().getPreferences(),
        )
        // viewModel must be assigned here, before any observer or setupSearchCounter runs, since
        // they read it and cast it to SearchResultViewModel.
        viewModel = ViewModelProvider(this, factory)[SearchResultViewModel::class.java]

        /**
         * Configuration change after application opened
         */
        viewModel.onConfigurationChanged(requireContext().resources.configuration)
        observeReaderError()
        assetsRepository = readerSession.assetsRepository
        // keep in mind the readerFragment may not be instantiated yet
        pagerFragment =
            parentFragmentManager.findFragmentByTag(ReaderFragment::class.java.name) as ReaderFragment?
        setupRecyclerView()
        bindPersonalizeClicks()
        observeTheme()
        bindAllControls()
        setupSearchCounter()
        observeArticles()
        observeProductState()
        observePageNumber()
        // Content is refreshed last, after every observer is registered.
        viewModel.refreshContent()
    }

    override fun bindPersonalizeClicks() {
        super.bindPersonalizeClicks()
        // Tapping the main preview returns to the reader, in search mode when a result list was
        // given.
        getBinding().mainFishEyeCardView.setOnClickListener {
            ReaderNavigator.popToReader(
                requireActivity() as OneReaderActivity,
                withSearchResult = (viewModel as SearchResultViewModel).searchResults != null
            )
        }
    }

    override fun observeTheme() {
        super.observeTheme()
        // Opens the article index at the view model's current position.
        getBinding().toolbar.summaryButton.setOnClickListener {
            ReaderNavigator.showArticleAtPosition(
                fragmentManager = parentFragmentManager,
                currentArticlePosition = viewModel.getCurrentPosition()
            )
        }
    }

    companion object ArticleReaderFactory {

        fun newInstance(article: IArticle): ArticleFragment {
            return ArticleFragment().apply {
                // Only the article id goes into the arguments; the article property looks the
                // article up again from it.
                arguments = Bundle().apply { putString("article", article.id) }
            }
        }

        fun newInstance(
            searchResultArticles: List<IArticle>,
            currentArticle: IArticle,
        ): ArticleFragment {
            return ArticleFragment().apply {
                arguments = Bundle().apply {
                    putString("article", currentArticle.id)
                    // The ids keep the list's order, and the searchResultArticles property
                    // rebuilds the list from them in that order.
                    putStringArrayList("searchResults", ArrayList(searchResultArticles.map { it.id }))
                }
            }
        }
    }
}
