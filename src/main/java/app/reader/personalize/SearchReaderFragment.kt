/*
 * Shows an article list opened at a given position, with the same personalize controls as
 * ArticleFragment but no page previews or search counter. onViewCreated builds an
 * ArticleIndexViewModel from the position that newInstance stored in the arguments. It then
 * registers the observers and asks the view model to refresh. Load failures go to
 * handleReaderError, and other product states are ignored.
 */
package app.reader.personalize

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
import app.databinding.ArticlesReaderBinding
import app.databinding.DarkModeBinding
import app.databinding.LineSpacingPersonalizeBinding
import app.databinding.PersonalizeBrightnessBinding
import app.databinding.TextSizePersonalizeBinding
import app.databinding.SummaryToolbarBinding
import app.render.getPreferences
import article.viewmodel.ArticleIndexViewModel
import article.viewmodel.ArticleIndexViewModelFactory
import article.viewmodel.ArticleReaderViewModel
import com.evdarix.onereader.feature.base.view.OrFallbackView
import page.cache.PageRenderer
import reader.fragment.ReaderFragment

class SearchReaderFragment(
) : BasePersonalizeFragment() {

    /**
     * Valid from onCreateView to onDestroyView; getBinding throws through !! outside that span.
     */
    private var binding: ArticlesReaderBinding? = null

    /**
     * Read once, when the view model factory is built in onViewCreated. It is 0 unless set
     * through newInstance, which keeps it in the arguments so a restored fragment reads it too.
     */
    private val position: Int get() = arguments?.getInt("position") ?: 0

    private lateinit var assetsRepository: PageRenderer

    private var pagerFragment: ReaderFragment? = null

    fun getBinding(): ArticlesReaderBinding {
        return binding!!
    }

    /**
     * distinctUntilChanged keeps a repeated Failed state from being handled twice in a row. Unlike
     * ArticleFragment, which posts the error through the view model, this passes it to
     * handleReaderError.
     */
    private fun observeProductState() {
        viewModel.productState.distinctUntilChanged().observe(viewLifecycleOwner, { state ->
            when (state) {
                is ArticleReaderViewModel.ProductLoadState.Failed -> {
                    handleReaderError(state.error)
                }
                else -> {}
            }
        })
    }

    override val rootLayout: ConstraintLayout get() {
        return getBinding().articlesConstraint
    }

    override val recyclerView: RecyclerView get() {
        return getBinding().articlesRecycler
    }

    /**
     * Unlike ArticleFragment, this layout provides a fallback view.
     */
    override val fallbackView: OrFallbackView get() {
        return getBinding().fallbackView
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
        binding = ArticlesReaderBinding.inflate(inflater, container, false)
        // The personalize bindings are bound to views inside this one inflated layout, so they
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
        // This fragment adds no scroll listener, so only the binding is released.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val factory = ArticleIndexViewModelFactory(
            readerSession = readerSession,
            currentPosition = position,
            sharedPreferences = requireContext().getPreferences()
        )
        // Assigned before the observers below, which all read viewModel.
        viewModel = ViewModelProvider(this, factory)[ArticleIndexViewModel::class.java]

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
        observeProductState()
        observeArticles()
        // Refreshed last, once every observer is registered.
        viewModel.refreshContent()
    }

    companion object SearchReaderFactory {

        fun newInstance(position: Int): SearchReaderFragment {
            // The position is kept in the arguments rather than in a field, so a fragment
            // recreated by the system reads the same value.
            return SearchReaderFragment().apply { arguments = Bundle().apply { putInt("position", position) } }
        }

    }
}
