/*
 * Hosts the article list in a SearchReaderFragment, opened at a position taken from the launching
 * intent. newIntent builds the session and stores the position; onCreate reads it back and shows
 * the fragment only on a fresh start. The position is also kept across recreation through the
 * saved instance state. Render caches are cleared only when the activity is finishing.
 */
package com.evdarix.onereader.feature

import android.content.Context
import android.content.Intent
import android.os.Bundle
import base.BaseReaderActivity
import com.evdarix.onereader.R
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.repository.ProductRepository
import app.databinding.ReaderActivityBinding
import pdf.tile.PdfTiledZoomRenderer
import app.reader.personalize.SearchReaderFragment
import app.summary.SummaryFragment

class OneReaderArticlesActivity : BaseReaderActivity() {

    // View binding of the activity layout.
    lateinit var binding: ReaderActivityBinding

    /**
     * Holds the article position that is written to and read from the saved instance state.
     */
    private var currentArticlePosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReaderActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Falls back to 0 when there are no extras, and getInt also returns 0 for a missing key.
        val argCurrentArticlePosition = intent.extras?.getInt("currentArticlePosition") ?: 0
        currentArticlePosition = argCurrentArticlePosition
        // On recreation the restored fragment is reused, so no second fragment is added.
        if (savedInstanceState == null) {
            showArticleFragment(argCurrentArticlePosition)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) {
            PdfTiledZoomRenderer.clearRenderCaches(this)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Defaults to 0 if the saved bundle has no position.
        currentArticlePosition = savedInstanceState.getInt("currentArticlePosition", 0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("currentArticlePosition", currentArticlePosition)
    }

    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.oneReaderContainer)
        // Only a SummaryFragment can consume the back press, by returning true.
        if (currentFragment is SummaryFragment) {
            if (currentFragment.handleBackPress()) {
                return
            }
        }
        super.onBackPressed()
    }

    private fun showArticleFragment(currentPosition: Int) {
        // Create the articles fragment at the given position.
        val fragment = SearchReaderFragment.newInstance(currentPosition)

        // Show it in the container.
        supportFragmentManager.beginTransaction()
            .replace(R.id.oneReaderContainer, fragment, SearchReaderFragment::class.java.name)
            .commitNow()
    }

    companion object {

        @JvmStatic
        fun newIntent(
            context: Context,
            readerSettings: ReaderSettings,
            productRepository: ProductRepository,
            readerListener: ReaderListener?,
            currentPosition: Int
        ): Intent {
            // Unlike OneReaderActivity, no search provider is passed to this session.
            val session = ReaderSession(context, productRepository, readerSettings, readerListener)
            return Intent(context, OneReaderArticlesActivity::class.java).also {
                BaseReaderActivity.putSession(it, session)
                // The key must match the one read in onCreate and in the saved state.
                it.putExtra("currentArticlePosition", currentPosition)
            }
        }
    }
}
