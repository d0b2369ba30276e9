/*
 * Hosts the page reader in one fragment container and ties it to a session built by newIntent,
 * which stores that session and the optional shared-element image URL and ratio in the intent.
 * onCreate reads those extras and, on a fresh start only, shows a ReaderFragment. The
 * article-result launcher and back handling both look up whichever fragment currently sits in the
 * container. Render caches are cleared only when the activity is finishing.
 */
package com.evdarix.onereader.feature

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import base.BaseReaderActivity
import com.evdarix.onereader.R
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.search.SearchProvider
import com.evdarix.onereader.repository.ProductRepository
import app.databinding.ReaderActivityBinding
import navigation.ReaderNavigationHandler
import pdf.tile.PdfTiledZoomRenderer
import reader.fragment.ReaderFragment
import app.render.Logger
import app.summary.SummaryFragment

class OneReaderActivity : BaseReaderActivity() {

    // View binding of the activity layout.
    lateinit var binding: ReaderActivityBinding

    // Opens the article whose index comes back in the result.
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { receivedResult ->
            if (receivedResult.resultCode == Activity.RESULT_OK) {
                // A missing extra reads as -1, so the index check below drops results that carry
                // no article index.
                receivedResult.data?.let {
                    val index = it.getIntExtra(ARTICLE_INDEX, -1)
                    if (index >= 0) {
                        // Only a ReaderFragment can open an article; if any other fragment is in
                        // the container, the result is ignored.
                        when (val current = supportFragmentManager.findFragmentById(R.id.oneReaderContainer)) {
                            is ReaderFragment -> current.openArticleAt(index)
                        }
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReaderActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Logger must be initialized before the reader fragment is created.
        if (!checkReaderState()) {
            return
        }
        val sharedBitmapUrl = intent.extras?.getString("readerSharedBitmapKey")
        val sharedBitmapRatio = intent.extras?.getFloat("readerSharedBitmapRatio")
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on a fresh start; otherwise it would be stacked twice.
        if (savedInstanceState == null) {
            showReaderFragment(sharedBitmapUrl, sharedBitmapRatio)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A configuration change also destroys the activity, but isFinishing is false then, so the
        // caches survive the recreation.
        if (isFinishing) {
            PdfTiledZoomRenderer.clearRenderCaches(this)
        }
    }

    override fun onBackPressed() {
        // A ReaderNavigationHandler is only notified, and default back handling still runs
        // afterwards; a SummaryFragment stops it by returning true from handleBackPress.
        when (val current = supportFragmentManager.findFragmentById(R.id.oneReaderContainer)) {
            is ReaderNavigationHandler -> current.onBackPressed()
            is SummaryFragment -> if (current.handleBackPress()) {
                return
            }
        }
        super.onBackPressed()
    }

    fun checkReaderState(): Boolean {
        Logger.initialize(this)
        return true
    }

    private fun showReaderFragment(sharedImageUrl: String?, sharedBitmapRatio: Float?) {
        // Postpone the enter transition.
        postponeEnterTransition()

        // Create Reader Fragment with the URL and the ratio of the shared element.
        val fragment = ReaderFragment.newInstance(sharedImageUrl, sharedBitmapRatio)

        // Show it in the container.
        supportFragmentManager.beginTransaction()
            .replace(R.id.oneReaderContainer, fragment, ReaderFragment::class.java.name)
            .commitNow()
    }

    companion object {

        private val TAG = OneReaderActivity::class.java.simpleName

        // Transition name of the shared element animated into OneReaderActivity.
        const val SHARED_ELEMENT_TRANSITION_NAME = "oneReaderImageTransition"

        // Extra carrying the position of the article in the current issue.
        const val ARTICLE_INDEX = "articleIndex"

        @JvmStatic
        fun newIntent(
            context: Context,
            readerSettings: ReaderSettings,
            productRepository: ProductRepository,
            readerListener: ReaderListener?,
            searchProvider: SearchProvider? = null,
            sharedElementImageUrl: String? = null,
            sharedElementRatio: Float? = null
        ): Intent {
            val session = ReaderSession(context, productRepository, readerSettings, readerListener, searchProvider)
            return Intent(context, OneReaderActivity::class.java).also {
                // The session travels inside the intent; putSession must run on the same intent
                // that starts this activity.
                BaseReaderActivity.putSession(it, session)
                // These keys must match the ones onCreate reads.
                it.putExtra("readerSharedBitmapKey", sharedElementImageUrl)
                it.putExtra("readerSharedBitmapRatio", sharedElementRatio)
            }
        }
    }
}
