/*
 * Shows a product's pages in a horizontal pager, with a bottom sheet that holds a flat plan of
 * page thumbnails and a mini summary of articles, and keeps both in step with the view model's
 * current page. onCreate builds the view model and the error observer. onViewCreated starts the
 * cover transition, which calls setupViews right away, once the cover fails to load, or at the end
 * of the first shared element transition. setupViews wires the recyclers and listeners, loads the
 * product, and binds it when productLiveData reports it loaded. One flag, isToolbarHidden, moves
 * the toolbar and the sheet together, and a main-thread handler hides both again after a page
 * change unless the user touches the screen.
 */
package reader.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.print.PrintAttributes
import android.print.PrintManager
import android.transition.Transition
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evdarix.onereader.R
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.ArticleBox
import com.evdarix.onereader.data.product.AudioBox
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.ExternalLinkBox
import com.evdarix.onereader.data.product.HTMLBox
import com.evdarix.onereader.data.product.InternalLinkBox
import com.evdarix.onereader.data.product.InternalVideoBox
import com.evdarix.onereader.data.product.MailLinkBox
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.data.product.PageDirection
import com.evdarix.onereader.data.product.Product
import com.evdarix.onereader.data.product.SlideShowBox
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.onereader.feature.base.view.layout.CenterLayoutManager
import com.evdarix.onereader.utils.animateAlpha
import com.evdarix.onereader.utils.animateBackgroundTintChange
import com.evdarix.onereader.utils.animateTextColorChange
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.setProgressWithAnimation
import com.evdarix.onereader.utils.show
import com.evdarix.onereader.utils.translateToTop
import base.BaseFragment
import app.databinding.ReaderFragmentBinding
import app.render.BitmapPrintAdapter
import app.render.LoadListener
import app.render.createPrintAdapter
import app.render.getPreferences
import app.render.isLargeScreen
import app.colors.readDisplayMode
import app.toolbar2.bindProduct
import app.toolbar2.initProgressBar
import app.toolbar2.setReadingProgress
import app.toolbar2.setSummaryButtonVisible
import app.reader.pages.ReaderNavigator
import zalnolix.PageViewHolder
import reader.PageItem
import reader.adapter.FlatPlanAdapter
import reader.adapter.PageAdapter
import reader.minisummary.MiniSummaryAdapter
import reader.touch.ReaderTouchListener
import app.scroll.FlatPlanClickListener
import app.scroll.VisibleHolderTracker
import page.cache.PageRenderer
import reader2.ReaderViewModel
import reader2.ReaderViewModelFactory

/**
 * Every access to the sheet goes through the binding, so sheet code may only run between
 * onCreateView and onDestroyView.
 */
class ReaderFragment : BaseFragment() {

    /**
     * Created in onCreate; the lazy adapters and most observers read it, so none of them may be
     * touched before onCreate.
     */
    private lateinit var viewModel: ReaderViewModel

    /**
     * Created in setupPagesRecycler; bindProduct later sets its direction, so bindProduct must run
     * after the pages recycler is set up.
     */
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Set with pendingArticle when showArticle first has to hide the sheet; sheetCallback opens
     * the pending article once the sheet reaches STATE_HIDDEN.
     */
    private var isArticleDeferred = false

    /**
     * Stops the tutorial from opening again when the product is loaded again in the same fragment
     * instance.
     */
    private var tutorialShown = false
    private var pendingArticle: IArticle? = null

    /**
     * When this is non-empty, the cover is loaded into coverImage for the shared element
     * transition before the pages are set up.
     */
    private var sharedImageUrl: String? = null

    /**
     * Holds the loaded cover. The pages adapter reads it when it is first built, and
     * onTransitionEnd reads it to decide whether setupViews still has to run.
     */
    private var sharedBitmap: Bitmap? = null

    /**
     * Written as a string into coverImage's dimension ratio, so the cover keeps the shape of the
     * shared element.
     */
    private var sharedElementRatio: Float? = null
    /**
     * One flag for the toolbar and the sheet together: true hides both, false shows the toolbar
     * and collapses the sheet; it changes only through setToolbarHidden.
     */
    private var isToolbarHidden: Boolean = false

    companion object {
        /**
         * Stores the values directly in the new instance's fields.
         */
        fun newInstance(sharedImageUrl: String?, sharedElementRatio: Float?): ReaderFragment {
            val fragment = ReaderFragment()
            fragment.sharedElementRatio = sharedElementRatio
            fragment.sharedImageUrl = sharedImageUrl
            return fragment
        }
    }

    /**
     * Aligns the target item with the start of the mini summary list when smoothScrollTo scrolls
     * to an article.
     */
    class PageSmoothScroller(context: Context?) : LinearSmoothScroller(context) {

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    private lateinit var scrollListener: RecyclerView.OnScrollListener

    /**
     * Null outside the view's lifetime; requireBinding throws when it is null.
     */
    private var binding: ReaderFragmentBinding? = null
    private lateinit var flatPlanLayoutManager: CenterLayoutManager
    /**
     * Snaps the pages recycler, so each fling settles on a single item.
     */
    private val pagerSnapHelper = PagerSnapHelper()

    /**
     * Stays true until the first enter transition ends. Before that, onTransitionEnd finishes the
     * setup; after it, onTransitionStart prepares the visible page for the transition instead.
     */
    private var isTransitionEnabled = true
    /**
     * Added to the window's enter transition for the current view, and removed with the view.
     */
    private var transitionListener: Transition.TransitionListener? = null

    /**
     * Looked up on the current view each time, so a view created again drives its own sheet. It
     * needs the binding, so the sheet behavior can only be touched after onCreateView.
     */
    private val sheetBehavior: BottomSheetBehavior<ConstraintLayout>
        get() = BottomSheetBehavior.from(requireBinding().flatPlan.flatPlanConstraint)

    /**
     * Main-thread handler for the auto-hide, the delayed holder refresh and the mini summary
     * scroll.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val hideSheetDelayMs = 1000L

    /**
     * Starts true, so hideSheetRunnable does nothing until a page change clears it. Page taps,
     * touches on the root or flat plan, and onPause set it back to true, which cancels a hide that
     * is still pending.
     */
    private var userInteracting = true
    /**
     * Hides the toolbar and sheet only if nobody touched the screen since the post, the toolbar is
     * still shown, and the sheet is merely collapsed rather than opened by the user.
     */
    private val hideSheetRunnable = Runnable {
        if (!userInteracting && !isToolbarHidden && sheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            toggleSheet()
        }
    }

    /**
     * Built lazily, so it gets the assetsRepository from onCreate and the cover bitmap as it
     * stands on first use; the direction is replaced in bindProduct. Page taps, box taps and
     * errors come back through the three callbacks.
     */
    private val pagesAdapterLazy = lazy {
        PageAdapter(
            false,
            assetsRepository,
            sharedBitmap,
            PageDirection.LEFT_TO_RIGHT,
            ::onPageTap,
            ::handleBox,
            ::showError
        )
    }
    /**
     * Reads the double-page setting from the view model, so it can only be built after onCreate.
     */
    private val flatPlanAdapterLazy = lazy {
        FlatPlanAdapter(
            viewModel.readerSession.readerSettings.enabledDoublePage,
            assetsRepository,
            null,
            ::showError
        )
    }
    /**
     * Tapping an article in the mini summary calls showArticle.
     */
    private val miniSummaryAdapterLazy = lazy {
        MiniSummaryAdapter(
            assetsRepository,
            viewModel.readerSession.readerSettings.isFaceCropEnabled,
            ::showArticle
        )
    }

    /**
     * Taken from readerSession in onCreate and shared by all three adapters.
     */
    private lateinit var assetsRepository: PageRenderer

    private lateinit var miniSummaryLayoutManager: LinearLayoutManager

    /**
     * bindProduct removes this callback before adding it, so a product bound more than once leaves
     * a single registration.
     */
    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        @SuppressLint("SwitchIntDef")
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Every state change hides the print button first; only the collapsed state brings it
            // back, and only when printing is enabled.
            requireBinding().printButton.hide()
            requireBinding().printButton.alpha = 0f
            viewModel.onSheetStateChanged(newState)
            // Second step of showArticle: once the sheet is hidden, calling it again finds
            // STATE_HIDDEN and opens the article, which clears both pending fields.
            if (isArticleDeferred && newState == BottomSheetBehavior.STATE_HIDDEN) pendingArticle?.apply {
                openArticleDirect(this)
            }
            when (newState) {
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    // Lifts the article count indicator to sit just above the collapsed sheet's
                    // peek.
                    requireBinding().availableArticles.translationY =
                        -sheetBehavior.peekHeight.toFloat()
                    requireBinding().availableArticles.alpha = 1f
                    if (viewModel.readerSession.readerSettings.isPrintEnabled) {
                        requireBinding().printButton.animateAlpha(1f)
                        requireBinding().printButton.show()
                    }
                }

                BottomSheetBehavior.STATE_HIDDEN -> {
                    // With the sheet gone, the indicator and its arrow go back to the bottom at
                    // full opacity.
                    requireBinding().availableArticles.translationY = 0f
                    requireBinding().availableArticlesArrow.translationY = 0f
                    requireBinding().availableArticles.alpha = 1f
                    requireBinding().availableArticlesArrow.alpha =1f
                }
            }
        }

        // slideOffset runs from -1 (hidden) through 0 (collapsed) to 1 (expanded), and each range
        // moves the article indicator differently.
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // The callback can fire after the view is gone, so it returns early.
            if (view == null) return
            val maxHeight = requireView().height - sheetBehavior.peekHeight
            requireView().let {
                val isSheetVisible = requireBinding().flatPlan.flatPlanConstraint.visibility == View.VISIBLE
                if (isSheetVisible) {
                    when {
                        slideOffset in -1f..0f -> {
                            // Between hidden and collapsed the indicator follows the sheet's top.
                            // With a peek of 200: offset -1 gives 0, -0.5 gives -100 and 0 gives
                            // -200.
                            val translation = (slideOffset + 1) * -sheetBehavior.peekHeight.toFloat()
                            requireBinding().availableArticles.translationY = translation
                            requireBinding().availableArticlesArrow.translationY = translation
                        }
                        // Above collapsed, the indicator keeps rising and fades out. With a view
                        // height of 1000 and a peek of 200 in portrait, maxHeight is 800,
                        // translationRange is 500 - 200 = 300, and alpha reaches 0 at offset
                        // 300/800 = 0.375. On a small screen in landscape the range equals
                        // maxHeight, so the fade lasts the whole expansion.
                        slideOffset > 0f -> {
                            val finalTranslation =
                                -sheetBehavior.peekHeight.toFloat() - slideOffset * maxHeight
                            requireBinding().availableArticles.translationY = finalTranslation
                            val isLandscape =
                                !requireContext().isLargeScreen() && viewModel.isLandscape
                            val translationRange =
                                (if (isLandscape) view!!.height.toFloat() else view!!.height.toFloat() / 2f) - sheetBehavior.peekHeight.toFloat()
                            val normalizedOffset = slideOffset / (translationRange / maxHeight)
                            val alpha = 1f - (normalizedOffset)
                            requireBinding().availableArticles.alpha = alpha
                        }
                    }
                }
            }
        }
    }

    private val flatPlanAdapter: FlatPlanAdapter by flatPlanAdapterLazy
    private val pagesAdapter: PageAdapter by pagesAdapterLazy
    private val miniSummaryAdapter: MiniSummaryAdapter by miniSummaryAdapterLazy

    /**
     * Throws when called outside the view's lifetime.
     */
    private fun requireBinding(): ReaderFragmentBinding = binding!!

    private fun observeArticles() {
        // The view's observers stay until the view is destroyed, so a product bound again adds
        // none.
        if (viewModel.articlesStateLiveData.hasObservers()) return
        viewModel.articlesStateLiveData.observe(viewLifecycleOwner, ::onArticlesChanged)
        // Scrolls the mini summary only when the article index really changes, not on every repeat
        // of the same value.
        viewModel.articleIndexLiveData.distinctUntilChanged().observe(viewLifecycleOwner) {
            smoothScrollTo(it)
        }
    }

    /**
     * Needs three gates to open the tutorial: the session setting, permission from the reader
     * listener (false when there is no listener), and a preference that marks the tutorial as not
     * yet shown.
     */
    private fun showTutorialIfNeeded() {
        if (!readerSession.readerSettings.showReaderTutorials) return
        val canOpenTutorials =
            readerSession.readerListener?.canOpenTutorials() ?: false
        if (!canOpenTutorials || tutorialShown) return
        val hasShownTutorial =
            requireContext().getPreferences()
                .getBoolean(SharedPrefKeys.TUTORIAL_DISPLAYED.key, false)
        if (!hasShownTutorial) {
            tutorialShown = true
            ReaderNavigator.showTutorial(parentFragmentManager)
        }
    }

    private fun observeAvailableArticles() {
        // Observed once per view, as in observeArticles.
        if (viewModel.articleCountLiveData.hasObservers()) return
        viewModel.articleCountLiveData.distinctUntilChanged().observe(viewLifecycleOwner) { count ->
            updateAvailableArticles(count)
        }
    }

    private fun observeErrors() {
        // Bound to the fragment rather than the view, because it is registered in onCreate before
        // any view exists; errors then reach a toast for the fragment's whole lifetime.
        viewModel.errors.observe(this@ReaderFragment, { errorResource ->
            showReaderError(errorResource)
        })
    }

    private fun refreshHolderAfterDelay(position: Int) {
        // Looks up the holder 100 ms later, on the main thread. If that position has no bound
        // holder yet, or the view is gone by then, nothing happens.
        handler.postDelayed({
            binding?.pagesRecyclerView?.findViewHolderForAdapterPosition(position)
                ?.let { viewHolder ->
                    (viewHolder as? PageViewHolder)?.apply {
                        invalidateBitmap()
                        show()
                    }
                }
        }, 100)
    }

    private fun observeFlatPlanPage() {
        // On every new current page, the visible spread is redrawn and the toolbar progress moves.
        // The flat plan scroll and the auto-hide start only when the page maps to a different flat
        // plan item than the one selected.
        viewModel.currentPageLiveData.distinctUntilChanged().observe(viewLifecycleOwner) {
            refreshHolderAfterDelay(viewModel.spreadIndex)
            requireBinding().orToolbar.readingProgress.setProgressWithAnimation(viewModel.currentPage)
            if (flatPlanAdapter.indexOfPage(it) != flatPlanAdapter.indexOfPage()) {
                requireBinding().availableOnlyPdf.animateAlpha(0f)
                // Restart the delay after which the toolbar and sheet are hidden again
                handler.removeCallbacks(hideSheetRunnable)
                // This is the only place that clears userInteracting, so the auto-hide starts only
                // after a page change and then waits hideSheetDelayMs without any touch.
                userInteracting = false
                handler.postDelayed(hideSheetRunnable, hideSheetDelayMs)
                // Records the new page before the scroll, so indexOfPage() returns the new item's
                // position as the scroll target.
                flatPlanAdapter.currentPage = it
                requireBinding().flatPlan.flatPlanRecycler.smoothScrollToPosition(flatPlanAdapter.indexOfPage())
            }
        }
    }

    private fun setupPagesRecycler() {
        pagerSnapHelper.attachToRecyclerView(requireBinding().pagesRecyclerView)

        layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL, false
        )
        scrollListener = object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reports on every scroll state change. While no item is fully visible, the layout
                // manager returns RecyclerView.NO_POSITION, which is passed on unchanged.
                val pageIndex = layoutManager.findFirstCompletelyVisibleItemPosition()
                viewModel.onPageScrolled(pageIndex)
            }
        }
        val visibleHolderTracker = VisibleHolderTracker(requireBinding().pagesRecyclerView, layoutManager)
        requireBinding().pagesRecyclerView.apply {
            layoutManager = this@ReaderFragment.layoutManager
            adapter = pagesAdapter
            addOnScrollListener(scrollListener)
            addOnScrollListener(visibleHolderTracker)
        }
    }

    private fun setupFlatPlan() {
        flatPlanLayoutManager =
            CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        requireBinding().flatPlan.flatPlanRecycler.apply {
            layoutManager = flatPlanLayoutManager
            // Without an item animator, moving the current-page highlight in the flat plan causes
            // no change animation.
            itemAnimator = null
            adapter = flatPlanAdapter
            flatPlanAdapter.flatPlanPageClickListener = object : FlatPlanClickListener {
                // Jumps the pager without animation to the spread that holds the tapped page. The
                // spread index is read after setCurrentPage, so it is already the new one when it
                // is reported.
                override fun onPageClick(page: Page) {
                    viewModel.setCurrentPage(page.number)
                    val oldIndex = viewModel.spreadIndex
                    requireBinding().pagesRecyclerView.scrollToPosition(viewModel.spreadIndex)
                    viewModel.onPageScrolled(oldIndex)
                }
            }
        }

        // A layout manager serves one recycler, so each view gets its own.
        miniSummaryLayoutManager = LinearLayoutManager(requireContext())
        requireBinding().flatPlan.miniSummaryRecycler.apply {
            layoutManager = miniSummaryLayoutManager
            adapter = miniSummaryAdapter
        }
    }

    private fun setupClickListeners() {
        requireBinding().orToolbar.apply {
            closeButton.setOnClickListener(::onBackClick)
            summaryButton.setOnClickListener(::onInfoClick)
        }
        requireBinding().availableArticles.setOnClickListener(::onSheetToggleClick)
        // The print button starts out gone; only with printing enabled does it get a click handler
        // and an observer for render results.
        requireBinding().printButton.visibility = View.GONE
        if (viewModel.readerSession.readerSettings.isPrintEnabled) {
            requireBinding().printButton.setOnClickListener(::onPrintClick)
            viewModel.publicRenderLiveData.observe(viewLifecycleOwner, { onPrintStateChanged(it) })
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListeners() {
        // Touches on the toolbar cancel a pending auto-hide and are consumed, so they go no
        // further.
        requireBinding().orToolbar.root.setOnTouchListener(::onToolbarTouch)
        requireBinding().flatPlan.miniSummaryRecycler.setOnTouchListener(::onMiniSummaryTouch)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupInteractionListeners() {
        // Consumes clicks on the sheet so they don't reach the pages below
        requireBinding().flatPlan.flatPlanConstraint.setOnClickListener { }
        // Marks the user as interacting and returns false, so the touch still reaches the child
        // views.
        requireBinding().root.setOnTouchListener(::onTouchMarkInteracting)
        requireBinding().flatPlan.root.setOnTouchListener(::onTouchMarkInteracting)
    }

    /**
     * The recyclers and adapters must exist before the product arrives. LiveData also delivers the
     * latest value to an observer added after loadProduct, so a fast load is not missed. The first
     * toggleSheet flips isToolbarHidden from false to true and hides the toolbar and sheet.
     */
    private fun setupViews() {
        setupPagesRecycler()
        setupClickListeners()
        setupTouchListeners()
        setupFlatPlan()
        setupInteractionListeners()
        viewModel.loadProduct()
        toggleSheet()
        observeFlatPlanEvents()
        observeFlatPlanPage()
    }

    private fun observeFlatPlanEvents() {
        viewModel.productLiveData.observe(viewLifecycleOwner, ::onFlatPlanEvent)
    }

    /**
     * Takes one of three paths: a cover that loads is shown and setup waits for the transition
     * end; a cover that fails sets up right away; no cover URL sets up at once. Each path applies
     * landscape-only orientation before starting the postponed enter transition.
     */
    private fun setupCoverTransition() {
        if (!sharedImageUrl.isNullOrEmpty()) {
            requireBinding().coverImage.run {
                val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio = sharedElementRatio.toString()
                setLayoutParams(layoutParams)
                // Shared elements are matched by this name with the screen that opened the reader.
                transitionName = "oneReaderImageTransition"

                // Glide begins a failed request again when the activity starts, so a cover that
                // fails early is reported twice: only the first result counts.
                var coverLoaded = false
                // Loads the cover at coverImage's current measured size.
                Glide.with(context)
                    .asBitmap()
                    .load(sharedImageUrl)
                    .override(width, height)
                    .listener(LoadListener { bitmap, _ ->
                        if (coverLoaded) return@LoadListener
                        coverLoaded = true
                        sharedBitmap = bitmap
                        // With a bitmap, setupViews runs at transition end; with none, it runs
                        // here, because onTransitionEnd skips setup when sharedBitmap is null.
                        bitmap?.apply {
                            setImageBitmap(this)
                        } ?: run {
                            setupViews()
                        }
                        readerSession.readerSettings.let {
                            if (it.isLandscapeOnly) {
                                activity?.requestedOrientation =
                                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            }
                        }
                        activity?.startPostponedEnterTransition()
                    }).submit()
            }

        } else {
            readerSession.readerSettings.let {
                if (it.isLandscapeOnly) {
                    activity?.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
            activity?.startPostponedEnterTransition()
            setupViews()
        }

        // The listener is kept in transitionListener so onDestroyView can remove it from the
        // window's transition.
        activity?.window?.sharedElementEnterTransition?.addListener(object :
            Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
                // Runs only for transitions after the first has ended, and readies the holder at
                // the current spread for the animation.
                if (!isTransitionEnabled) {
                    requireBinding().pagesRecyclerView.findViewHolderForAdapterPosition(
                        viewModel.spreadIndex
                    )?.let { viewHolder ->
                        (viewHolder as? PageViewHolder)?.prepareForTransition()
                    }
                }
            }

            override fun onTransitionEnd(transition: Transition) {
                if (isTransitionEnabled) {
                    // isTransitionEnabled is cleared right after, so this setup runs for the first
                    // completed enter transition only. Without a cover bitmap the views were set
                    // up already, when the cover failed to load or when there was none.
                    if (sharedBitmap != null) setupViews()
                    requireBinding().coverImage.transitionName = null
                    isTransitionEnabled = false
                }
            }

            override fun onTransitionCancel(transition: Transition) {
            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionResume(transition: Transition) {
            }
        }.also { transitionListener = it })
    }

    /**
     * Uses the application context and does nothing when the fragment is detached, the error is
     * null, it has no message resource, or the message is blank.
     */
    private fun showReaderError(readerError: ReaderError?) {
        val applicationContext = context?.applicationContext ?: return
        readerError?.messageStringRes
            ?.let { applicationContext.getString(it) }
            ?.takeIf { it.isNotBlank() }
            ?.let { Toast.makeText(applicationContext, it, Toast.LENGTH_SHORT).show() }
    }

    /**
     * The view is adjusted from newConfig first; the view model gets the configuration after that.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        handleOrientationChange(newConfig)
        viewModel.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment. The factory gets the session and the display mode read from
        // preferences for these settings.
        viewModel = ViewModelProvider(
            this,
            ReaderViewModelFactory(
                readerSession,
                requireContext().getPreferences().readDisplayMode(readerSession.readerSettings)
            )
        ).get(ReaderViewModel::class.java)
        observeErrors()
        assetsRepository = readerSession.assetsRepository
        // Passes the current configuration at once, so orientation-dependent values like
        // isLandscape are set before any view is bound.
        viewModel.onConfigurationChanged(requireContext().resources.configuration)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ReaderFragmentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the pager's scroll listeners and the window transition listener before releasing
        // the binding, since both refer to this view.
        requireBinding().pagesRecyclerView.clearOnScrollListeners()
        transitionListener?.let { activity?.window?.sharedElementEnterTransition?.removeListener(it) }
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Marks the user as interacting, so a hide still queued on the handler does nothing after
        // the fragment pauses.
        userInteracting = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCoverTransition()
        hideFallback()
    }

    /**
     * Smoothly scrolls the mini summary to the given article, on the main thread.
     */
    private fun smoothScrollTo(index: Int) {
        val smoothScroller = PageSmoothScroller(context)
        smoothScroller.targetPosition = index
        // Posted, so the scroll starts after the current layout pass, for example after a list was
        // just submitted. Anything thrown while starting it is caught and dropped.
        handler.post {
            try {
                miniSummaryLayoutManager.startSmoothScroll(smoothScroller)
            } catch (t: Throwable) {
            }
        }
    }

    /**
     * Sends the bitmap to the system print service as a job named "My Bitmap", with the
     * orientation chosen by isLandscape and default print attributes.
     */
    fun printBitmap(bitmap: Bitmap, isLandscape: Boolean) {
        val printManager = (requireActivity().getSystemService(Context.PRINT_SERVICE) as PrintManager?)
        printManager!!.print(
            "My Bitmap", bitmap.createPrintAdapter(
                "My Bitmap", requireContext(),
                if (isLandscape) BitmapPrintAdapter.PageOrientation.LANDSCAPE else BitmapPrintAdapter.PageOrientation.PORTRAIT
            ), PrintAttributes.Builder().build()
        )
    }

    private fun scrollToCurrentArticle() {
        // Falls back to the first article when no article index has been posted yet.
        smoothScrollTo(viewModel.articleIndexLiveData.value ?: 0)
    }

    private fun collapseSheet() {
        requireSheetBehavior().state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun requireSheetBehavior(): BottomSheetBehavior<*> {
        return sheetBehavior
    }

    /**
     * A loaded product is bound and may open the tutorial. An error shows the fallback screen,
     * whose retry hides it and loads the product again.
     */
    private fun onFlatPlanEvent(event: ReaderViewModel.ProductState) {
        when (event) {
            is ReaderViewModel.ProductState.ProductLoaded -> {
                bindProduct(event.product)
                showTutorialIfNeeded()
            }
            is ReaderViewModel.ProductState.ProductError -> {
                showError(event.error) {
                    hideFallback()
                    viewModel.loadProduct()
                }
            }
        }
    }

    /**
     * Opens the article in two steps while the sheet shows: toggleSheet starts hiding it, the
     * article is kept as pending, and sheetCallback calls back here once the sheet reports
     * STATE_HIDDEN.
     */
    private fun showArticle(article: IArticle) {
        if (sheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
            toggleSheet()
            isArticleDeferred = true
            pendingArticle = article
        } else {
            // Throws unless the host activity is a OneReaderActivity, which
            // ReaderNavigator.openArticle needs.
            if ((activity as? OneReaderActivity) == null) {
                throw Exception("Parent Activity should Be OneReaderActivity")
            }
            ReaderNavigator.openArticle((activity as OneReaderActivity), article)
            pendingArticle = null
            isArticleDeferred = false
        }
    }

    /**
     * Only writer of isToolbarHidden; it slides the app bar and then moves the sheet to match.
     */
    private fun setToolbarHidden(isHidden: Boolean) {
        isToolbarHidden = isHidden
        requireBinding().orToolbar.appBar.apply {
            translateToTop(isToolbarHidden)
        }
        updateSheetState()
    }

    private fun handleOrientationChange(newConfig: Configuration) {
        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Re-centres the flat plan on the selected page after the rotation.
        requireBinding().flatPlan.flatPlanRecycler.smoothScrollToPosition(flatPlanAdapter.indexOfPage())
        val isSheetHalfExpanded = sheetBehavior.state == BottomSheetBehavior.STATE_HALF_EXPANDED
        // On a small screen in landscape the half-expanded ratio set in bindProduct is tiny, so a
        // half-expanded sheet is collapsed after 300 ms.
        if (isSheetHalfExpanded && !requireContext().isLargeScreen() && isLandscape) {
            Handler(Looper.getMainLooper()).postDelayed({ collapseSheet() }, 300)
        }
    }

    /**
     * Traced by state: collapsed skips the toggle and opens to half-expanded (fully expanded on a
     * small landscape screen); hidden first toggles to collapsed, then opens the same way;
     * half-expanded only toggles, which hides the sheet.
     */
    private fun onSheetToggleClick(view: View) {
        val currentState = sheetBehavior.state
        if (currentState != BottomSheetBehavior.STATE_COLLAPSED) {
            toggleSheet()
        }
        if (currentState != BottomSheetBehavior.STATE_HALF_EXPANDED) {
            requireSheetBehavior().state = if (!requireContext().isLargeScreen() && viewModel.isLandscape) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HALF_EXPANDED
        }
    }

    private fun hideFallback() {
        requireBinding().fallbackView.dismiss()
    }

    /**
     * Shows the first page of the article at articleIndex in the pager.
     */
    fun openArticleAt(articleIndex: Int) {
        val articlePageNumber = viewModel.getArticleFirstPage(articleIndex)
        showPage(articlePageNumber, false)
    }

    fun openArticleDirect(article: IArticle) {
        showArticle(article)
    }

    /**
     * Sets the page in the view model, jumps the pager to its spread without animation, and
     * reports that spread with isCalledFromArticles passed through.
     */
    fun showPage(pageNumber: Int, isCalledFromArticles: Boolean) {
        viewModel.setCurrentPage(pageNumber)
        requireBinding().pagesRecyclerView.scrollToPosition(viewModel.spreadIndex)
        viewModel.onPageScrolled(viewModel.spreadIndex, isCalledFromArticles)
    }

    private fun onInfoClick(view: View) {
        // Opens the summary at the current article, or at the first when none is known.
        ReaderNavigator.showArticleAtPosition(parentFragmentManager, viewModel.articleIndexLiveData.value ?: 0)
    }

    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Built on the current sheet behavior, so it also needs the binding.
     */
    private fun getTouchListener(): ReaderTouchListener {
        return ReaderTouchListener(sheetBehavior)
    }

    /**
     * Zero hides the indicator and arrow. One uses the singular string and more than one the
     * plural, both with the count. The indicator fades in only while the sheet is dragging, hidden
     * or collapsed, and the arrow only when the sheet is hidden or the flat plan is not visible.
     */
    private fun updateAvailableArticles(count: Int) {
        if (count != 0) {
            requireBinding().availableArticles.text = getString(
                if (count > 1) R.string.or_articles_plural else R.string.or_article_singular,
                count
            )
            requireBinding().availableArticles.show()
            requireBinding().availableArticlesArrow.show()

            if (requireSheetBehavior().state == BottomSheetBehavior.STATE_DRAGGING ||
                requireSheetBehavior().state == BottomSheetBehavior.STATE_HIDDEN ||
                requireSheetBehavior().state == BottomSheetBehavior.STATE_COLLAPSED
            ) {
                requireBinding().availableArticles.animateAlpha(1f)
            }
            if (requireSheetBehavior().state == BottomSheetBehavior.STATE_HIDDEN ||
                requireBinding().flatPlan.flatPlanConstraint.visibility != View.VISIBLE
            ) {
                requireBinding().availableArticlesArrow.animateAlpha(1f)
            }
        } else {
            requireBinding().availableArticles.hide()
            requireBinding().availableArticlesArrow.hide()
        }
    }

    /**
     * UI part
     */
    private fun bindProduct(product: Product) {
        // Binds the loaded product to the toolbar, the pager, the flat plan and the sheet, in that
        // order.
        requireBinding().fallbackView.hide()
        updateSummaryState(product.hasArticles)

        requireBinding().orToolbar.bindProduct(
            viewModel.readerSession.readerSettings,
            product,
            viewModel.displayMode
        )
        requireBinding().orToolbar.initProgressBar(product)

        // UISupport different direction
        layoutManager.reverseLayout = product.direction == PageDirection.RIGHT_TO_LEFT
        flatPlanLayoutManager.reverseLayout = product.direction == PageDirection.RIGHT_TO_LEFT
        requireBinding().pagesRecyclerView.layoutManager = layoutManager
        // Turns off prefetch and recycles children when the pager is detached, so fewer page
        // holders stay alive at once.
        layoutManager.isItemPrefetchEnabled = false
        layoutManager.recycleChildrenOnDetach = true
        pagesAdapter.isDoublePageDisplay = viewModel.isDoublePage
        pagesAdapter.pageDirection = product.direction
        pagesAdapter.sharedElementActive = viewModel.canLongPressArticles
        // Each page is wrapped together with the double-page flag, so the adapter can lay out
        // spreads.
        pagesAdapter.submitList(product.pages.map { PageItem(it, viewModel.isDoublePage) })

        requireBinding().coverImage.apply {
            // Fades the cover out over 300 ms; fillAfter keeps it transparent once the animation
            // ends.
            animation = AlphaAnimation(1f, 0f).apply {
                duration = 300
                fillAfter = true
                start()
            }
        }

        flatPlanAdapter.apply {
            currentPage = viewModel.currentPage
            requireBinding().orToolbar.setReadingProgress(viewModel.currentPage)
            pageDirection = product.direction
            submitList(product.pages)
        }
        requireBinding().flatPlan.flatPlanRecycler.scrollToPosition(flatPlanAdapter.indexOfPage())
        requireSheetBehavior().removeBottomSheetCallback(sheetCallback)
        // Turning off fit-to-contents enables the half-expanded state. On a small screen in
        // landscape, the ratio is just above zero, because the behavior accepts only values
        // strictly between 0 and 1.
        requireSheetBehavior().isFitToContents = false
        requireSheetBehavior().halfExpandedRatio =
            if (requireContext().isLargeScreen()) 0.5f else if (viewModel.isLandscape) 0.00001f else 0.5f
        requireSheetBehavior().addBottomSheetCallback(sheetCallback)
        // Puts the pager on the current spread once the list and direction are set.
        requireBinding().pagesRecyclerView.scrollToPosition(viewModel.spreadIndex)
    }

    private fun updateSummaryState(hasArticles: Boolean) {
        requireBinding().orToolbar.setSummaryButtonVisible(
            readerSession.readerSettings.isSummaryEnabled,
            hasArticles
        )

        // With articles, the mini summary and its observers are set up. Without them, the sheet
        // shrinks to the flat plan and can't be dragged, and the PDF-only notice shows only until
        // the view model marks articles as loaded.
        if (hasArticles) {
            // Show mini summary
            requireBinding().flatPlan.miniSummaryRecycler.show()
            requireBinding().flatPlan.noArticlesGroupIds.hide()
            // Show available articles indicator
            observeArticles()
            observeAvailableArticles()
        } else {
            requireSheetBehavior().isFitToContents = true // hide mini summary
            requireSheetBehavior().isDraggable = false

            if (!viewModel.areArticlesLoaded) {
                requireBinding().availableOnlyPdf.show()
                viewModel.setArticlesLoaded(true)
            } else {
                requireBinding().availableOnlyPdf.hide()
            }
            requireBinding().availableArticlesArrow.hide()
            requireBinding().availableArticles.hide()
            requireBinding().flatPlan.flatPlanLine.hide()
        }
    }

    /**
     * Used when the loaded article list is empty. It matches the no-articles path of
     * updateSummaryState but never shows the PDF-only notice.
     */
    private fun showNoArticles() {
        requireSheetBehavior().isFitToContents = true
        requireSheetBehavior().isDraggable = false
        requireBinding().availableOnlyPdf.hide()
        requireBinding().availableArticlesArrow.hide()
        requireBinding().availableArticles.hide()
        requireBinding().flatPlan.flatPlanLine.hide()
        requireBinding().orToolbar.setSummaryButtonVisible(
            readerSession.readerSettings.isSummaryEnabled,
            false
        )
    }

    private fun onArticlesChanged(articlesState: ReaderViewModel.ArticlesState) {
        when (articlesState) {
            is ReaderViewModel.ArticlesState.ArticlesLoaded -> {
                requireBinding().flatPlan.miniSummaryRecycler.suppressLayout(false)
                val articles = articlesState.articles
                if (articles.isNotEmpty()) {
                    // The scroll to the current article waits for the callback passed with the new
                    // list.
                    miniSummaryAdapter.submitList(articles) { scrollToCurrentArticle() }
                    observeAvailableArticles()
                } else {
                    showNoArticles()
                }
            }
            is ReaderViewModel.ArticlesState.ArticlesLoading -> {
                // While loading, 30 null placeholders fill the mini summary and its layout is
                // frozen; the loaded state unfreezes it before real items arrive.
                miniSummaryAdapter.submitList(arrayOfNulls<IArticle>(30).toList())
                requireBinding().flatPlan.miniSummaryRecycler.suppressLayout(true)
            }
        }
    }

    /**
     * Product errors take over the screen with the fallback view, whose close action finishes the
     * activity. Any other error is handed to the view model.
     */
    private fun showError(readerError: ReaderError, retryAction: (() -> Unit)? = null) {
        if (readerError is ReaderError.ProductError) {
            requireBinding().coverImage.hide()
            setToolbarHidden(true)
            requireBinding().fallbackView.show(
                getString(readerError.titleStringRes),
                getString(readerError.messageStringRes),
                readerError.drawableRes,
                retryAction
            ) {
                activity?.finish()
            }
        } else {
            viewModel.postError(readerError)
        }
    }

    /**
     * Called on the main thread. Hiding makes the sheet hideable before setting STATE_HIDDEN,
     * because the behavior won't hide a sheet that isn't hideable. Showing does the reverse, so
     * the user can't drag the sheet away.
     */
    @UiThread
    private fun updateSheetState() {
        if (isToolbarHidden) {

            // hide
            if (viewModel.isArticleTracking && requireBinding().flatPlan.flatPlanConstraint.visibility == View.VISIBLE) {
                requireBinding().availableArticles.alpha = 1f
                requireBinding().availableArticles.animateBackgroundTintChange(
                    R.color.available_articles_indicator_start_bg_color,
                    R.color.available_articles_indicator_end_bg_color,
                    true
                )
                requireBinding().availableArticles.animateTextColorChange(
                    R.color.available_articles_indicator_start_text_color,
                    R.color.available_articles_indicator_end_text_color,
                    true
                )
                requireBinding().availableArticlesArrow.animateAlpha(1f)
            }
            requireSheetBehavior().isHideable = true
            requireSheetBehavior().state = BottomSheetBehavior.STATE_HIDDEN

        } else {
            // show
            if (viewModel.isArticleTracking) {
                requireBinding().availableArticles.animateBackgroundTintChange(
                    R.color.available_articles_indicator_start_bg_color,
                    R.color.available_articles_indicator_end_bg_color,
                    false
                )
                requireBinding().availableArticles.animateTextColorChange(
                    R.color.available_articles_indicator_start_text_color,
                    R.color.available_articles_indicator_end_text_color,
                    false
                )
                requireBinding().availableArticlesArrow.animateAlpha(0f)
            }
            requireSheetBehavior().isHideable = false
            requireSheetBehavior().state = BottomSheetBehavior.STATE_COLLAPSED

            requireBinding().flatPlan.flatPlanConstraint.show()
        }
    }

    private fun toggleSheet() {
        setToolbarHidden(!isToolbarHidden)
    }

    private fun onPageTap() {
        // Marks the user as interacting, so a pending auto-hide won't undo this tap's toggle.
        userInteracting = true
        toggleSheet()
    }

    /**
     * Reports the tapped box to the view model, then handles it by type: articles and internal
     * links stay in the reader, and the other types open through ReaderNavigator.
     */
    private fun handleBox(box: Box) {
        viewModel.onBoxClicked(box)
        when (box) {
            is ArticleBox -> showArticle(box.article)
            is InternalLinkBox -> showPage(box.page, false)
            is MailLinkBox -> ReaderNavigator.openMailLink(requireActivity(), box)
            is ExternalLinkBox -> ReaderNavigator.openExternalLink(requireActivity(), box)
            is InternalVideoBox -> ReaderNavigator.openMedia(requireActivity(), box.videoUri)
            is HTMLBox -> ReaderNavigator.openHtml(requireActivity(), box)
            is SlideShowBox -> ReaderNavigator.openSlideShow(requireActivity(), box)
            is AudioBox -> ReaderNavigator.openMedia(requireActivity(), box.audioUri, false)
        }
    }

    /**
     * Ready bitmaps are printed; while rendering, the print button is invisible, and it fades back
     * in when rendering is idle.
     */
    private fun onPrintStateChanged(renderState: ReaderViewModel.RenderState) {
        when {
            renderState is ReaderViewModel.RenderState.BitmapReady -> {
                printBitmap(renderState.bitmap, renderState.landscape)
            }
            renderState == ReaderViewModel.RenderState.RenderLoading -> {
                requireBinding().printButton.alpha = 0f
            }
            renderState == ReaderViewModel.RenderState.RenderIdle -> {
                requireBinding().printButton.animateAlpha(1f)
            }
        }
    }

    private fun onMiniSummaryTouch(view: View, event: MotionEvent): Boolean {
        // A new ReaderTouchListener is built over the current sheet behavior for each touch event.
        return getTouchListener().onTouch(view, event)
    }

    private fun onToolbarTouch(view: View, event: MotionEvent): Boolean {
        handler.removeCallbacks(hideSheetRunnable)
        return true
    }

    private fun onTouchMarkInteracting(view: View, event: MotionEvent): Boolean {
        userInteracting = true
        return false
    }

    private fun onPrintClick(view: View) {
        // Printing itself happens when publicRenderLiveData later delivers a ready bitmap to
        // onPrintStateChanged.
        viewModel.refreshBitmaps()
    }
}
