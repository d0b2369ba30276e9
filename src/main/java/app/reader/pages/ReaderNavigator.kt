/*
 * Starts the reader's secondary screens. Images, links and slide shows open as separate activities
 * through intents. Media, HTML, tutorial, summary and article screens are added as fragments over
 * the reader container and pushed onto the back stack under their class name. Article openings
 * first ask the session's reader listener for permission, and popToReader unwinds the stacked
 * fragments.
 */
package app.reader.pages

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.reader.home.ReaderFragment
import app.reader.html.HtmlFragment
import app.reader.media.MediaFragment
import app.reader.personalize.ArticleFragment
import app.summary.SummaryFragment
import com.evdarix.onereader.R
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.product.ExternalLinkBox
import com.evdarix.onereader.data.product.HTMLBox
import com.evdarix.onereader.data.product.MailLinkBox
import com.evdarix.onereader.data.product.SlideShowBox
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.onereader.feature.image.SlideShowActivity
import com.evdarix.onereader.feature.image.ZoomableImageFullScreenActivity

object ReaderNavigator {

    fun openZoomableImage(activity: Activity, imageView: ImageView?, imageUrl: String?) {
        // With no view, options stay null and the image opens without a shared-element transition;
        // the view's transition name must equal the one passed to the animation for the element to
        // match.
        val options = imageView?.let { view ->
            view.transitionName = ZoomableImageFullScreenActivity.TRANSITION_NAME
            ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, ZoomableImageFullScreenActivity.TRANSITION_NAME)
        }

        activity.startActivity(
            ZoomableImageFullScreenActivity.newIntent(activity, imageUrl),
            options?.toBundle()
        )
    }

    fun openExternalLink(activity: Activity, box: ExternalLinkBox) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(box.url)
        }
        activity.startActivity(intent)
    }

    fun openMailLink(activity: Activity, box: MailLinkBox) {
        // A SENDTO intent with a bare mailto: URI targets mail apps only, and recipients come from
        // extras. Empty to, cc and bcc values are left out, while subject and body are added
        // whenever not null, even if empty.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            box.to?.takeIf { it.isNotEmpty() }?.let { putExtra(Intent.EXTRA_EMAIL, it) }
            box.cc?.takeIf { it.isNotEmpty() }?.let { putExtra(Intent.EXTRA_CC, it) }
            box.bcc?.takeIf { it.isNotEmpty() }?.let { putExtra(Intent.EXTRA_BCC, it) }
            box.subject?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
            box.body?.let { putExtra(Intent.EXTRA_TEXT, it) }
        }
        activity.startActivity(intent)
    }

    fun openSlideShow(activity: Activity, slideShowBox: SlideShowBox) {
        val intent = SlideShowActivity.newIntent(
            context = activity,
            imageList = slideShowBox.imageList,
            title = slideShowBox.title,
            description = slideShowBox.description
        )
        activity.startActivity(intent)
    }

    fun openMedia(activity: FragmentActivity, uri: Uri, isVideo: Boolean = true) {
        // commitAllowingStateLoss lets the transaction run even after the activity saved its
        // state, at the cost of the change being lost if that state is restored.
        activity.supportFragmentManager
            .beginTransaction().apply {
                // add keeps the current fragment in place beneath the new one, and back navigation
                // removes only the added one.
                add(
                    R.id.oneReaderContainer,
                    MediaFragment.newInstance(uri, isVideo),
                    MediaFragment::class.java.name
                )
                addToBackStack(MediaFragment::class.java.name)
            }.commitAllowingStateLoss()
    }

    fun openHtml(activity: FragmentActivity, box: HTMLBox) {
        activity.supportFragmentManager
            .beginTransaction().apply {
                add(
                    R.id.oneReaderContainer,
                    HtmlFragment.newInstance(box),
                    HtmlFragment::class.java.name
                )
                addToBackStack(HtmlFragment::class.java.name)
            }.commitAllowingStateLoss()
    }

    fun showTutorial(fragmentManager: FragmentManager) {
        fragmentManager
            .beginTransaction()
            .add(
                R.id.oneReaderContainer,
                ReaderFragment.newInstance(),
                ReaderFragment::class.java.name
            )
            .addToBackStack(ReaderFragment::class.java.name)
            .commitAllowingStateLoss()
    }

    fun showArticleAtPosition(fragmentManager: FragmentManager, currentArticlePosition: Int) {
        fragmentManager
            .beginTransaction()
            .add(
                R.id.oneReaderContainer,
                SummaryFragment.newInstance(currentArticlePosition),
                SummaryFragment::class.java.name
            )
            .addToBackStack(SummaryFragment::class.java.name)
            .commitAllowingStateLoss()
    }

    fun openArticle(
        activity: OneReaderActivity,
        article: IArticle
    ) {
        // Orientation is unlocked before the listener is asked, so it stays unspecified even when
        // the article is not opened.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        // Notify listener, if a listener is added it should defines the right to open the article
        if (activity.readerSession.readerListener?.shouldOpenArticle(activity, article) != false) {
            // The article opens when there is no listener or it returns true; only an explicit
            // false blocks it.
            val transaction: FragmentTransaction = activity.supportFragmentManager.beginTransaction()
            // Only the enter and pop-exit animations are set; the zeros disable the exit and
            // pop-enter animations.
            transaction.setCustomAnimations(
                R.anim.or_bottom_to_top_enter_animation,
                0,
                0,
                R.anim.or_top_to_bottom_exit_animation
            )
            transaction.add(
                R.id.oneReaderContainer,
                ArticleFragment.newInstance(article = article),
                ArticleFragment::class.java.name
            )
            transaction.addToBackStack(ArticleFragment::class.java.name)
            transaction.commit()
        }
    }

    fun openArticleList(
        activity: OneReaderActivity,
        articleSubList: List<IArticle>,
        selected: IArticle,
    ) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        // Notify listener, if a listener is added it should defines the right to open the article
        if (!articleSubList.all {
                activity.readerSession.readerListener?.shouldOpenArticle(
                    activity,
                    it
                ) != false
            })
            return
        val transaction: FragmentTransaction = activity.supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.or_bottom_to_top_enter_animation,
            0,
            0,
            R.anim.or_top_to_bottom_exit_animation
        )
        transaction.add(
            R.id.oneReaderContainer,
            ArticleFragment.newInstance(articleSubList, selected),
            ArticleFragment::class.java.name
        )
        transaction.addToBackStack(ArticleFragment::class.java.name)
        transaction.commit()
    }

    fun popToReader(activity: OneReaderActivity, withSearchResult: Boolean) {
        val fm = activity.supportFragmentManager

        // Index 0 is the oldest back-stack entry, not the top one.
        val firstStackItem = fm.getBackStackEntryAt(0)

        // An ArticleFragment at the bottom of the stack costs one extra pop; popBackStack runs
        // asynchronously, so each call queues one more pop of the top entry.
        if (firstStackItem.name == ArticleFragment::class.java.name) {
            fm.popBackStack()
        }

        // With a search result, one more pop is queued; for example, an article at the bottom with
        // withSearchResult true gives three pops in total, while false with no article gives one.
        if (withSearchResult) {
            fm.popBackStack()
        }

        fm.popBackStack()
    }
}
