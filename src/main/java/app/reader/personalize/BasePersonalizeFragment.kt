/*
 * Drives a horizontally paged article reader with a bottom button bar and a sliding panel of
 * reading settings. Subclasses supply the views and bindings, then call the setup methods. Each
 * setup step observes view model LiveData on the view lifecycle and pushes changes into the
 * bindings or into every item of the pages adapter, which rebinds through the item's
 * alertModelUpdated callback. Two flags, navViewsHidden and personalizePanelHidden, gate each
 * other: while the panel is open, taps on the pages cannot hide or show the bars. Lifecycle
 * overrides save preferences, restore status bar styling and release the speech controller.
 */
package app.reader.personalize

import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import article.adapter.ArticlesAdapter
import base.BaseFragment
import app.colors.applyBackgroundTint
import app.colors.applyBottomButtonTints
import app.colors.applyBrightnessPanelTints
import app.colors.applyLineSpacingButtonTints
import app.colors.applyTextSizeButtonTints
import app.colors.summaryBackgroundColor
import app.databinding.ArticleActionsBinding
import app.databinding.DarkModeBinding
import app.databinding.LineSpacingPersonalizeBinding
import app.databinding.PersonalizeBrightnessBinding
import app.databinding.SummaryToolbarBinding
import app.databinding.TextSizePersonalizeBinding
import app.reader.pages.ReaderNavigator
import app.toolbar.ToolbarModel
import app.toolbar2.applyThemeColors
import app.toolbar2.bindModel
import tts.TextToSpeechController
import article.viewmodel.ArticleReaderViewModel
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel
import com.evdarix.onereader.feature.base.view.OrFallbackView
import com.evdarix.onereader.feature.base.view.layout.PreloadLinearLayoutManager
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.invisible
import com.evdarix.onereader.utils.reduceDragSensitivity
import com.evdarix.onereader.utils.show
import com.evdarix.onereader.utils.translateToBottom
import com.evdarix.onereader.utils.translateToTop
import com.evdarix.onereader.utils.updateVisibility

/**
 * Base fragment for the article reader. It owns the article pages list and the personalize
 * overlay (share, text to speech, bookmark, text size, line spacing, display mode and
 * brightness). Subclasses provide the root views through the abstract view references.
 */
abstract class BasePersonalizeFragment : BaseFragment() {

    /**
     * Must be assigned by the subclass before any setup method runs, since every observer and
     * click handler here reads it.
     */
    lateinit var viewModel: ArticleReaderViewModel
    /**
     * These bindings are lateinit and must all be set before bindAllControls, because the display
     * mode observer tints every one of them on each emission, not only the dark mode panel.
     */
    lateinit var textSizeBinding: TextSizePersonalizeBinding
    lateinit var darkLightBinding: DarkModeBinding
    lateinit var lineSpacingBinding: LineSpacingPersonalizeBinding
    lateinit var brightnessBinding: PersonalizeBrightnessBinding
    lateinit var personalizeBinding: ArticleActionsBinding

    /** The list holding the article pages. */
    abstract val recyclerView: RecyclerView

    /** The view used to show product errors, if any. */
    abstract val fallbackView: OrFallbackView?

    abstract val progressBar: ProgressBar
    abstract val rootLayout: ConstraintLayout
    abstract val toolbarBinding: SummaryToolbarBinding

    /**
     * Assigned and registered in setupRecyclerView and unset until then.
     */
    private lateinit var scrollListener: RecyclerView.OnScrollListener
    /**
     * False means the toolbar and bottom buttons are on screen; toggleNavViewsVisibility flips it.
     */
    private var navViewsHidden: Boolean = false

    /**
     * Last state reported by the speech listener; onTextToSpeechClick reads it to choose between
     * stopping and starting.
     */
    private var textToPlayState: TextToPlayState = TextToPlayState.STOPPED
    /**
     * Starts true, so the panel is closed and share, listen and bookmark begin enabled.
     */
    private var personalizePanelHidden: Boolean = true

    /**
     * Created on first access; the list is given this same instance, and the settings observers
     * walk its currentList.
     */
    val adapter: ArticlesAdapter by lazy { ArticlesAdapter() }
    /**
     * Makes the horizontal list settle on whole pages after a drag or fling.
     */
    private val snapHelper = PagerSnapHelper()

    /**
     * Reads personalizePanelHidden as it is at call time, so togglePersonalizeVisibility calls it
     * right after flipping the flag rather than when the slide ends.
     */
    private fun updatePersonalizeEnabledState() {
        personalizeBinding.personalizeIcon.isActivated = !personalizePanelHidden
        personalizeBinding.personalizeText.isActivated = !personalizePanelHidden
        personalizeBinding.shareConstraint.isEnabled = personalizePanelHidden
        personalizeBinding.shareIcon.isEnabled = personalizePanelHidden
        personalizeBinding.shareText.isEnabled = personalizePanelHidden
        personalizeBinding.listenIcon.isEnabled = personalizePanelHidden
        personalizeBinding.listenText.isEnabled = personalizePanelHidden
        personalizeBinding.listenConstraint.isEnabled = personalizePanelHidden
        personalizeBinding.bookmarkConstraint.isEnabled = personalizePanelHidden
        personalizeBinding.bookmarkIcon.isEnabled = personalizePanelHidden
        personalizeBinding.bookmarkText.isEnabled = personalizePanelHidden
    }

    /**
     * Holds the last list given to renderArticlePagers, with the click and toggle callbacks
     * already attached.
     */
    private var articlePagers: List<ArticlesAdapter.ArticlePagerItem> = emptyList()
    /**
     * Created lazily by the first listen tap or by onPause, whichever comes first.
     */
    private val ttsController by lazy { TextToSpeechController() }

    /**
     * Shows product errors in the fallback view (returns null when there is none),
     * forwards any other error to the view model.
     */
    protected fun handleReaderError(readerError: ReaderError): Unit? {
        // Only product errors get the fallback screen, and its dismiss action finishes the hosting
        // activity, so the reader closes instead of staying on an empty list.
        if (readerError is ReaderError.ProductError) {
            val title = getString(readerError.titleStringRes)
            val message = getString(readerError.messageStringRes)
            val image = readerError.drawableRes
            val fallback = fallbackView ?: return null
            fallback.show(title, message, image, null) {
                activity?.finish()
            }
        } else {
            // Anything other than a product error is left to the view model, and the method still
            // returns Unit even though nothing was shown locally.
            viewModel.postError(readerError)
        }
        return Unit
    }


    // region Setup

    protected fun observeArticles() {
        // distinctUntilChanged drops an emission equal to the previous list, so an identical list
        // does not rerun submitList or the scroll back to the current article.
        viewModel.articleItems.distinctUntilChanged()
            .observe(viewLifecycleOwner) { articlesPagers ->
                renderArticlePagers(articlesPagers)
            }
    }

    private fun renderArticlePagers(articlesPagers: List<ArticlesAdapter.ArticlePagerItem>) {
        // The spinner is hidden as soon as the first list arrives, even an empty one.
        progressBar.hide()
        // onEach sets the callbacks on the items in place and returns the same list, so they are
        // attached before the adapter binds any page.
        this.articlePagers = articlesPagers.onEach { pager ->
            pager.onToggleNavListener = ::toggleNavViewsVisibility
            pager.onClickListener = ::onArticleViewClickListener
        }
        // The commit callback runs after the diff is applied, so the target position exists in the
        // adapter when the scroll happens.
        adapter.submitList(this.articlePagers) {
            scrollToCurrentArticle()
        }
        // The bottom buttons appear only once pages have been delivered.
        personalizeBinding.root.show()
    }

    /**
     * Jumps without animation to the position the view model tracks; an exception from either call
     * is discarded and the list keeps its current position.
     */
    private fun scrollToCurrentArticle() {
        try {
            recyclerView.scrollToPosition(viewModel.getCurrentPosition())
        } catch (ex: Exception) {
            // ignore
        }
    }

    protected open fun onArticleViewClickListener(view: View, data: Any?) {
        // The type of data depends on the tapped view: a String image source for the two image ids
        // and an ArticleParentIssueModel for the issue ids. Any other type makes the cast throw.
        when (view.id) {
            R.id.articleImage, R.id.prime_image -> {
                ReaderNavigator.openZoomableImage(requireActivity(), view as ImageView, data as String)
            }
            R.id.parentConstraint, R.id.openIssue, R.id.issueDescription -> {
                viewModel.openParentIssue(data as ArticleParentIssueModel)
            }
            R.id.next_button -> {
                // Animates one page forward from the tracked position, for example from 2 to 3,
                // and the snap helper then settles on that page.
                recyclerView.smoothScrollToPosition(viewModel.getCurrentPosition() + 1)
            }
            else -> {}
        }
    }

    /** Hook for reactions to the nav views hiding/showing. Default: no-op. */
    protected open fun onNavViewsVisibilityChanged(navViewsAreHidden: Boolean) {}

    /**
     * A null hide means flip the current state; a non null value forces that state.
     */
    protected open fun toggleNavViewsVisibility(hide: Boolean?) {
        // While the personalize panel is open (personalizePanelHidden false), the personalize icon
        // is activated, share, listen and bookmark are disabled, and nav bar toggles from the pages
        // are ignored.
        if (!personalizePanelHidden) {
            return
        }
        val previousValue = navViewsHidden
        // Example: hidden false and hide null gives true, so both bars slide away. Hidden true and
        // hide true leaves it true and returns before animating, so repeated requests do not
        // replay the slide.
        navViewsHidden = hide ?: navViewsHidden.not()
        if (hide != null && hide == previousValue) {
            return
        }
        // The toolbar slides up and the bottom buttons slide down together, then subclasses are
        // told the new value.
        toolbarBinding.appBar.translateToTop(navViewsHidden)
        personalizeBinding.personalizeBottomButtons.translateToBottom(navViewsHidden)
        onNavViewsVisibilityChanged(navViewsHidden)
    }

    /**
     * Bound as the toolbar close button listener in observeTheme and routes through the activity's
     * back handling.
     */
    @Suppress("UNUSED_PARAMETER")
    protected fun onToolbarBackClick(view: View) {
        activity?.onBackPressed()
    }

    protected open fun observeTheme() {
        // Each toolbar model emission re-renders the toolbar with the current display mode.
        viewModel.articleState.observe(viewLifecycleOwner) { state ->
            applyThemeState(state)
        }
        toolbarBinding.closeButton.setOnClickListener(::onToolbarBackClick)
    }

    protected fun setupRecyclerView() {
        // Horizontal and not reversed, so pages run left to right in adapter order.
        val layoutManager = PreloadLinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reports on every scroll state change, including drag start and settling.
                // findFirstCompletelyVisibleItemPosition gives RecyclerView.NO_POSITION while no
                // page is fully on screen, so the view model can receive -1 mid swipe.
                viewModel.onFirstVisibleItemChanged(layoutManager.findFirstCompletelyVisibleItemPosition())
            }
        }
        // Meant to run once per view, because each call adds another scroll listener to the list.
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.reduceDragSensitivity()
        with(recyclerView) {
            this.layoutManager = layoutManager
            // The qualified this is needed because inside with(recyclerView) a bare adapter would
            // name the RecyclerView's own property.
            adapter = this@BasePersonalizeFragment.adapter
            addOnScrollListener(scrollListener)
        }
        // Share and listen visibility is read from reader settings once, at setup, and does not
        // follow later settings changes.
        val displaySettings = viewModel.readerSession.readerSettings
        personalizeBinding.apply {
            shareConstraint.updateVisibility(displaySettings.shareEnabled)
            listenConstraint.updateVisibility(displaySettings.textToSpeechEnabled)
        }
    }

    protected open fun bindPersonalizeClicks() {
        personalizeBinding.apply {
            // The bottom bar button and the panel container both toggle, so tapping the open
            // panel's background closes it; the bookmark click is bound in bindBookmarkControls.
            personalizeConstraint.setOnClickListener(::onPersonalizeToggleClick)
            personalizeWidgetContainer.setOnClickListener(::onPersonalizeCloseClick)
            shareConstraint.setOnClickListener(::onShareClick)
            listenConstraint.setOnClickListener(::onTextToSpeechClick)
        }
    }

    /**
     * Each binder registers observers on viewLifecycleOwner, so this must be called after the view
     * exists and after all bindings are assigned.
     */
    protected fun bindAllControls() {
        bindTextSizeControls()
        bindLineSpacingControls()
        bindDarkLightControls()
        bindBrightnessControls()
        bindBookmarkControls()
    }

    // endregion

    // region Clicks

    @Suppress("UNUSED_PARAMETER")
    private fun onPersonalizeCloseClick(view: View) {
        togglePersonalizeVisibility()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onPersonalizeToggleClick(view: View) {
        togglePersonalizeVisibility()
    }

    private fun togglePersonalizeVisibility() {
        // The flag flips immediately, before the slide starts, so anything reading it during the
        // animation already sees the target state.
        personalizePanelHidden = personalizePanelHidden.not()
        // Toggle just child layout
        personalizeBinding.personalizeWidgetContainer.translateToBottom(personalizePanelHidden, {
            // This runs when the slide finishes. The container is made invisible only when
            // personalizePanelHidden is true, and the view model is told the new flag either way.
            if (personalizePanelHidden) {
                // The callback reads the field when the slide ends, so if the panel is reopened
                // mid slide the container is not made invisible.
                personalizeBinding.personalizeWidgetContainer.invisible()
            }
            viewModel.onHiddenChanged(personalizePanelHidden)
        })
        // When the view model disables auto mode, the auto button is removed on a toggle; the
        // visibility check skips the call once it is already GONE.
        if (viewModel.isAutoDisplayModeDisabled() && darkLightBinding.autoModeImage.visibility != View.GONE) {
            darkLightBinding.autoModeImage.hide()
        }
        updatePersonalizeEnabledState()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onShareClick(view: View) {
        viewModel.onShareClicked()
    }

    /**
     * Called when the user press on the text to speech icon
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onTextToSpeechClick(view: View) {
        // LOADING counts as playing, so a tap while speech is being prepared stops it instead of
        // starting a second request.
        if (textToPlayState == TextToPlayState.STARTED || textToPlayState == TextToPlayState.LOADING) {
            // Stop text to speech if we are already playing the text
            ttsController.stop()
        } else {
            // A null model, or one with null or empty text, makes the tap do nothing and shows no
            // message.
            val textToSpeechModel = viewModel.getTextToPlayModel()?.takeIf { !it.text.isNullOrEmpty() }
            if (textToSpeechModel != null) {
                ttsController.speak(
                    requireContext(),
                    textToSpeechModel.text,
                    viewModel.readerSession.readerSettings.textToSpeechPreferredLanguage,
                    object : BaseListener<TextToPlayState> {
                        override fun onSuccessListener(result: TextToPlayState) {
                            super.onSuccessListener(result)
                            // Each reported state is sent to the view model with the article it
                            // belongs to, then reflected on the listen button.
                            viewModel.notifyTextToPlayState(textToSpeechModel.article, result)
                            updateTextToPlayState(result)
                        }
                    }
                )
            }
        }
    }

    // endregion

    // region Text to speech

    private fun updateTextToPlayState(state: TextToPlayState) {
        // Stored before the switch, so even a state with no branch becomes the value the next
        // listen tap checks.
        textToPlayState = state
        when (state) {
            TextToPlayState.STOPPED, TextToPlayState.COMPLETED -> {
                personalizeBinding.listenIcon.show()
                personalizeBinding.listenText.show()
                // When the fragment is detached, only the icon swap is skipped; the visibility
                // changes still run.
                context?.also {
                    personalizeBinding.listenIcon.setImageDrawable(
                        ContextCompat.getDrawable(it, R.drawable.ic_or_listen)
                    )
                }
                personalizeBinding.listenProgressBar.hide()
            }
            TextToPlayState.LOADING -> {
                personalizeBinding.apply {
                    // The spinner replaces the icon and label while speech is loading.
                    listenIcon.hide()
                    listenText.hide()
                    listenProgressBar.show()
                }
            }
            TextToPlayState.STARTED -> {
                personalizeBinding.apply {
                    listenProgressBar.hide()
                    listenIcon.show()
                    listenText.show()
                    // The icon switches to mute, marking that the next tap stops playback.
                    listenIcon.setImageDrawable(
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_or_mute)
                    )
                }
            }
            else -> {}
        }
    }

    // endregion

    // region Display mode

    private fun applyThemeState(theme: ToolbarModel?) {
        // Before displayMode has a value, the mode is derived from reader settings; a null toolbar
        // model leaves the toolbar untouched.
        val mode = viewModel.displayMode.value ?: DisplayMode.defaultFrom(viewModel.readerSession.readerSettings)
        theme?.also {
            toolbarBinding.bindModel(it, mode)
        }
    }

    private fun bindDarkLightControls() {
        val binding = darkLightBinding
        // Below Android 9 the dark and light choice is hidden, but the observer and click handlers
        // are still bound.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            binding.darkLightGroup.hide()
        }
        // Each mode emission re-tints everything, including the bindings of the other panels.
        viewModel.displayMode.observe(viewLifecycleOwner) { mode ->
            binding.updateDarkMode(mode)
        }
        binding.darkModeImage.setOnClickListener(::onDarkModeClick)
        binding.lightModeImage.setOnClickListener(::onLightModeClick)
        binding.autoModeImage.setOnClickListener(::onAutoModeClick)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDarkModeClick(view: View) {
        viewModel.setDisplayMode(DisplayMode.DARK)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onLightModeClick(view: View) {
        viewModel.setDisplayMode(DisplayMode.LIGHT)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onAutoModeClick(view: View) {
        viewModel.setDisplayMode(DisplayMode.AUTO)
    }

    /**
     * Exactly one of the three buttons ends up activated; for example, AUTO activates only the
     * auto image.
     */
    private fun DarkModeBinding.updateDarkMode(mode: DisplayMode) {
        autoModeImage.isActivated = mode == DisplayMode.AUTO
        lightModeImage.isActivated = mode == DisplayMode.LIGHT
        darkModeImage.isActivated = mode == DisplayMode.DARK
        toolbarBinding.applyThemeColors(viewModel.createState(), mode)
        personalizeBinding.applyBottomButtonTints(mode)
        textSizeBinding.applyTextSizeButtonTints(mode)
        lineSpacingBinding.applyLineSpacingButtonTints(mode)
        brightnessBinding.applyBrightnessPanelTints(mode)
        darkLightBinding.applyBackgroundTint(mode)
        rootLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), mode.summaryBackgroundColor()))
        Log.d("test", "initDisplayModePersonalization: ${articlePagers.size}")
        // Items are updated in place and then notified, so the pages pick up the mode without a
        // new list submission.
        adapter.currentList.forEach {
            it.displayMode = mode
            it.alertModelUpdated?.invoke()
        }
    }

    // endregion

    // region Line spacing

    private fun bindLineSpacingControls() {
        val binding = lineSpacingBinding
        viewModel.lineSpacing.observe(viewLifecycleOwner) { spacing ->
            binding.increaseLineSpacingImage.isEnabled = !viewModel.isLineSpacingMaximal()
            binding.decreaseLineSpacingImage.isEnabled = !viewModel.isLineSpacingSingle()
            // The multiplier is written into every current item, and each item is told to rebind.
            adapter.currentList.forEach {
                it.lineSpacingMultiplier = spacing
                it.alertModelUpdated?.invoke()
            }
        }
        binding.increaseLineSpacingImage.setOnClickListener(::onLineSpacingIncreaseClick)
        binding.decreaseLineSpacingImage.setOnClickListener(::onLineSpacingDecreaseClick)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onLineSpacingIncreaseClick(view: View) {
        viewModel.increaseLineSpacing()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onLineSpacingDecreaseClick(view: View) {
        viewModel.decreaseLineSpacing()
    }

    // endregion

    // region Text size

    private fun bindTextSizeControls() {
        val binding = textSizeBinding
        viewModel.textSize.observe(viewLifecycleOwner) {
            // Works like line spacing: minus disables at the minimal size and plus at the large
            // size, then every page gets the new multiplier.
            binding.minusImage.isEnabled = !viewModel.isTextSizeMinimal()
            binding.plusImage.isEnabled = !viewModel.isTextSizeLarge()
            adapter.currentList.forEach { pagerItem ->
                pagerItem.textSizeMultiplier = it
                pagerItem.alertModelUpdated?.invoke()
            }
        }
        binding.minusImage.setOnClickListener(::onTextSizeDecreaseClick)
        binding.plusImage.setOnClickListener(::onTextSizeIncreaseClick)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onTextSizeDecreaseClick(view: View) {
        viewModel.decreaseTextSize()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onTextSizeIncreaseClick(view: View) {
        viewModel.increaseTextSize()
    }

    // endregion

    // region Bookmark

    private fun bindBookmarkControls() {
        val binding = personalizeBinding
        val displaySettings = viewModel.readerSession.readerSettings
        // Bookmark visibility is fixed from reader settings at bind time.
        binding.bookmarkConstraint.updateVisibility(displaySettings.bookmarkEnabled)
        // A null bookmarked value shows the icon as not activated.
        viewModel.bookmarked.observe(viewLifecycleOwner) { value ->
            binding.bookmarkIcon.isActivated = value ?: false
        }

        binding.bookmarkConstraint.setOnClickListener(::onBookmarkClick)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBookmarkClick(view: View) {
        viewModel.onArticleBookMarkClicked()
    }

    protected fun observeReaderError() {
        // Uses the application context and returns early while detached; a null error, a null
        // message resource or a blank string shows nothing.
        viewModel.error.observe(viewLifecycleOwner) { readerError ->
            val context = context?.applicationContext ?: return@observe
            readerError?.messageStringRes?.let(context::getString)?.takeIf(String::isNotBlank)?.let {
                Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // endregion


    // region Brightness

    private fun bindBrightnessControls() {
        val binding = brightnessBinding

        // Seeding happens before the listener is attached, so setting progress here does not
        // change the window brightness.
        if (viewModel.initialPosition == -1) {
            val currentBrightness = Settings.System.getInt(
                requireContext().contentResolver,
                Settings.System.SCREEN_BRIGHTNESS
            )
            
            binding.brightnessSeekbar.progress = currentBrightness
        }

        binding.brightnessSeekbar.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val layoutParams = requireActivity().window.attributes
                // Maps the seek bar value onto the window's 0 to 1 scale, for example 128 gives
                // about 0.502 and 255 gives 1.0. Only this window changes, not the system setting.
                layoutParams.screenBrightness = progress / 255.0f
                requireActivity().window.attributes = layoutParams
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    // endregion

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forwards each configuration change to the view model after the fragment has handled it.
        viewModel.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Preferences are saved when the fragment is destroyed, not on each individual change.
        viewModel.savePreferences()
    }

    override fun onDestroyView() {
        // Runs before super, while requireView still returns the view, and restores the status bar
        // icon style and color from resources.
        WindowInsetsControllerCompat(requireActivity().window, requireView()).apply {
            isAppearanceLightStatusBars =
                requireContext().resources.getBoolean(R.bool.light_status_bar)
        }

        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.or_toolbar_background_color)

        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // The controller is released on every pause; textToPlayState is not reset here.
        ttsController.release()
    }
}
