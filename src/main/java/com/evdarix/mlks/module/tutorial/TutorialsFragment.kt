/*
 * Shows an onboarding carousel of tutorial pages in a ViewPager, with a tab strip kept in step by
 * TabLayoutMediator. Each Tutorial pairs a layout with a callback that fills in the inflated page,
 * either by setting text that includes the kiosk title or by loading a rounded drawable through
 * Glide. Which pages appear depends on app configuration flags. The binding exists only between
 * onCreateView and onDestroyView, so the pager and the skip button are set up in onViewCreated,
 * after the binding is assigned.
 */
package com.evdarix.mlks.module.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.evdarix.lib.mlkc.model.Tutorial
import com.evdarix.mlks.R
import com.evdarix.mlks.databinding.FragmentTutorialsBinding
import com.evdarix.mlks.module.base.KSFragment
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class TutorialsFragment : KSFragment() {

    private var _binding: FragmentTutorialsBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView has cleared the backing field.
     */
    private val binding get() = _binding!!

    private val title by lazy { rootActivity.appConfiguration.kioskTitle(requireContext()) }

    private fun shouldShowSignIn() = rootActivity.appConfiguration.memberEnableAuthentication()

    /**
     * When readerTutorialEnabled is true, neither the articles page nor the reader page is added.
     */
    private fun shouldShowArticles() = !rootActivity.appConfiguration.readerTutorialEnabled()

    /**
     * The reader page also needs summaries enabled, so it can be hidden while the articles page
     * still shows.
     */
    private fun shouldShowReaderTutorial() = !rootActivity.appConfiguration.readerTutorialEnabled() && rootActivity.appConfiguration.readerIsSummaryEnabled()

    /**
     * Built once per fragment instance on first access, so the flags are read only then and later
     * view recreations reuse the same list. The pages are always welcome, home and library, then
     * optional reader, articles and sign-in, giving three to six pages.
     */
    private val tutorials by lazy {
        arrayListOf<Tutorial>().apply {
            add(Tutorial(R.layout.item_tutorial_welcom) {
                it.findViewById<TextView>(R.id.subtitle).text = requireContext().getString(R.string.tutorial_screen_welcome_subtitle, title)
            })
            add(Tutorial(R.layout.item_tutorial_home) {
                it.findViewById<ImageView>(R.id.imageView).loadRoundedImage(R.drawable.tutorial_kiosk)
            })
            add(Tutorial(R.layout.item_tutorial_library) {
                it.findViewById<ImageView>(R.id.imageView).loadRoundedImage(R.drawable.tutorial_library)
            })
            if (shouldShowReaderTutorial()) {
                add(Tutorial(R.layout.item_tutorial_reader) {
                    it.findViewById<ImageView>(R.id.imageView).loadRoundedImage(R.drawable.tutorial_reader_pdf)
                })
            }
            if (shouldShowArticles()) {
                add(Tutorial(R.layout.item_tutorial_articles) {
                    it.findViewById<ImageView>(R.id.imageView).loadRoundedImage(R.drawable.tutorial_reader_article)
                })
            }
            if (shouldShowSignIn()) {
                add(Tutorial(R.layout.item_tutorial_sign_in) {
                    it.findViewById<TextView>(R.id.signInSurtitle).text = requireContext().getString(R.string.tutorial_screen_sign_in_subtitle, title)
                    it.findViewById<TextView>(R.id.signInButton).setOnClickListener {
                        // The back press closes this tutorial before the login screen opens.
                        rootActivity.onBackPressed()
                        rootActivity.goToLogin(false)
                    }
                })
            }
        }
    }

    private fun ImageView.loadRoundedImage(@DrawableRes drawableResId: Int) {
        // The radius is read as whole pixels, and the zero margin rounds the image flush to its
        // edges.
        val radius = requireContext().resources.getDimensionPixelOffset(R.dimen.tutorial_rounded_image_corner)
        Glide.with(requireContext())
            .load(drawableResId)
            .transform(RoundedCornersTransformation(radius, 0))
            .into(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentTutorialsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
        setupSkipButton()
    }

    private fun setupViewPager() {
        binding.viewPager.adapter = TutorialsAdapter(tutorials)
        // The empty tab callback sets no text or icon, so the tabs only mark the current page.
        TabLayoutMediator(binding.intoTabLayout, binding.viewPager) { _, _ -> }.attach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    private fun setupSkipButton() {
        binding.skipButton.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }
}
