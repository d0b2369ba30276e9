/*
 * Binds an article row of a summary list from an ArticleItem: highlighted title and subtitle,
 * rubric, reading time, bookmark icon and an image whose URL arrives asynchronously. onModelBound
 * fills the content, and onDisplayModeChanged only recolors the same views, so either can run
 * without the other. The image goes through a UiCancellableTask passed to the model's loadImage,
 * whose success callback starts the Glide request. After the texts are set, a posted step caps the
 * subtitle so title and subtitle share three lines.
 */
package app.summary2

import android.graphics.PorterDuff
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import app.colors.getRubricTint
import app.colors.getSummaryArticleBookmarkTint
import app.colors.getSummaryArticleReadingTimeTint
import app.colors.getSummaryArticleRubricBackground
import app.colors.getSummaryArticleSubtitleTint
import app.colors.getSummaryArticleTitleTint
import app.colors.getSummarySeparator
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.evdarix.onereader.R
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import app.logging.LogTags
import app.glide.FitCenterTransform
import page.cache.UiCancellableTask
import app.items.ArticleItem
import app.adapter.ArticleViewTypes.ArticleViewType
import app.adapter.ArticleViewTypes.BaseViewHolder
import app.adapter.ArticleViewTypes.ItemModel

class ArticleViewHolder(val view: View) : BaseViewHolder(view) {
    private val articleTitle by lazy { view.findViewById<TextView>(R.id.article_title) }
    private val articleSubtitle by lazy { view.findViewById<TextView>(R.id.article_subtitle) }
    private val rubricTextView by lazy { view.findViewById<TextView>(R.id.article_rubric_text_view) }
    private val readingTimeIcon by lazy { view.findViewById<ImageView>(R.id.reading_time_image) }
    private val readingTimeText by lazy { view.findViewById<TextView>(R.id.reading_time_text) }
    private val bookmarkImage by lazy { view.findViewById<ImageView>(R.id.bookmark_image) }
    private val articleImage by lazy { view.findViewById<ImageView>(R.id.article_image) }
    private val readingGroup by lazy { view.findViewById<Group>(R.id.reading_group) }

    private val separator by lazy { view.findViewById<View>(R.id.separator) }
    /**
     * URL lookup started by the latest bind. It is cancelled on recycle and on the next bind, and
     * the image request is cleared on recycle, so a late result cannot load an old article's
     * image into a reused row.
     */
    private var pendingLoad: UiCancellableTask<String>? = null

    override fun onViewRecycled() {
        super.onViewRecycled()
        pendingLoad?.cancel()
        pendingLoad = null
        Glide.with(itemView.context).clear(articleImage)
    }

    override fun onModelBound(model: ItemModel) {
        // A model of another type is logged and ignored, and the row keeps what its previous bind
        // showed.
        if (model !is ArticleItem) {
            Log.e(LogTags.LOG, "onModelBound: model wrong type $model")
            return
        }

        val context = itemView.context

        separator.isVisible = model.isSeparatorVisible

        rubricTextView.text = model.rubric
        bindTexts(model)
        bindBookmark(model)

        val readingTime = model.readingTime
        // A null reading time hides the whole group, so the icon and the text appear or disappear
        // together.
        if (readingTime != null) {
            readingTimeText.text = itemView.context.getString(R.string.or_reading_time, readingTime)
            readingGroup.show()
        } else {
            readingGroup.hide()
        }

        // Cancel the previous bind's lookup before anything else, or its late success could load
        // the previous article's URL into this row. This also runs when the new article has no
        // image.
        pendingLoad?.cancel()
        val loadImage = model.loadImage()
        if (loadImage != null) {
            articleImage.show()
            val placeholderRes =
                if (model.type == ArticleViewType.ARTICLE_BIG_IMAGE) R.drawable.or_summary_big_article_holder else R.drawable.or_summary_article_holder
            // The placeholder is set at once so a reused row does not show the old picture while
            // the URL is looked up. Big-image rows get their own placeholder.
            articleImage.setImageResource(placeholderRes)
            // Glide applies the transformations in the order given, so the crop or fit happens
            // first and the corners are rounded afterwards.
            val transformation = if (model.isFitCenter()) FitCenterTransform() else CenterCrop()
            val roundedCorners =
                RoundedCorners(context.resources.getDimensionPixelOffset(R.dimen.mini_summary_icon_rounded_corners))

            val task = UiCancellableTask(
                object : BaseListener<String> {
                    override fun onSuccessListener(result: String) {
                        super.onSuccessListener(result)
                        Glide.with(context).load(result).placeholder(placeholderRes)
                            .transform(transformation, roundedCorners).into(articleImage)
                    }
                }
            )

            loadImage(context, task)
            pendingLoad = task
        } else {
            articleImage.hide()
        }

        // Clearing the listener matters for recycled rows, which would otherwise keep the previous
        // article's click handler.
        val onItemClick = model.onItemClick()
        if (onItemClick != null) {
            itemView.setOnClickListener { onItemClick() }
        } else {
            itemView.setOnClickListener(null)
        }
    }


    /**
     * Reads only the model's displayMode and changes no text or images, so a theme switch does not
     * need a rebind.
     */
    override fun onDisplayModeChanged(model: ItemModel) {
        val context = itemView.context
        val displayMode = model.displayMode
        separator.setBackgroundColor(model.displayMode.getSummarySeparator(context))

        articleTitle.setTextColor(displayMode.getSummaryArticleTitleTint(context))
        articleSubtitle.setTextColor(displayMode.getSummaryArticleSubtitleTint(context))
        rubricTextView.setTextColor(displayMode.getRubricTint(context))
        rubricTextView.backgroundTintList = displayMode.getSummaryArticleRubricBackground(context)
        // SRC_OVER draws the tint over the background drawable, instead of masking it as the
        // default SRC_IN does.
        rubricTextView.backgroundTintMode = PorterDuff.Mode.SRC_OVER

        val tint = displayMode.getSummaryArticleReadingTimeTint(context)
        ImageViewCompat.setImageTintList(readingTimeIcon, tint)
        readingTimeText.setTextColor(tint)

        ImageViewCompat.setImageTintList(
            bookmarkImage,
            displayMode.getSummaryArticleBookmarkTint(context)
        )
    }

    /**
     * The icon is shown only when bookmarkIconFor gives a drawable. The listener reads
     * onBookmarkClick at tap time, so a null action makes the tap do nothing.
     */
    private fun bindBookmark(model: ArticleItem) =
        bookmarkIconFor(model)?.let {
            bookmarkImage.show()
            bookmarkImage.setImageResource(it)
            bookmarkImage.setOnClickListener {
                model.onBookmarkClick()?.invoke()
            }
        } ?: bookmarkImage.hide()

    /**
     * isBookmarked is nullable: true gives the filled icon, false the empty one, and null gives no
     * icon, so bindBookmark hides the view.
     */
    private fun bookmarkIconFor(model: ArticleItem) =
        when (model.isBookmarked()) {
            true -> {
                R.drawable.ic_or_bookmark_filled
            }
            false -> {
                R.drawable.ic_or_bookmark_empty
            }
            else -> null
        }

    /**
     * A null title or subtitle clears the old text. The line limit is scheduled last because it
     * reads the line count of the new title.
     */
    private fun bindTexts(model: ArticleItem) {
        articleTitle.text = model.title?.let { it.highlight(view.context) }
        articleSubtitle.text = model.subtitle?.let { it.highlight(view.context) }
        scheduleLineLimit()
    }

    /**
     * Posting delays the measurement to a later main-thread turn. TextView.lineCount is 0 until
     * the title has a layout. The value 3 is the total line budget for title and subtitle
     * together.
     */
    private fun scheduleLineLimit() =
        articleTitle.post {
            val numberOfLines = 3
            limitLinesWhenLaidOut(numberOfLines)
        }

    // Lets the subtitle use only the lines the title leaves free
    private fun limitLinesWhenLaidOut(numberOfLines: Int) {

        // Example: a subtitle height of 120 px with a lineHeight of 40 gives linesFit 3. A title
        // on 2 lines leaves 3 - 2 = 1, so maxLines becomes the smaller value, 1. A height of 0
        // means the subtitle has not been sized yet, so nothing changes.
        fun limit() {
            val measured = articleSubtitle.height
            if (measured != 0) {
                val linesFit: Int = measured / articleSubtitle.lineHeight
                val linesTakenByTitle = articleTitle.lineCount
                val linesLeftForDisplay = numberOfLines - linesTakenByTitle
                val maxLines = if (linesFit > linesLeftForDisplay) linesLeftForDisplay else linesFit
                articleSubtitle.maxLines = maxLines
            }
        }

        // The height can be used only after layout with no new layout pending. Otherwise it may
        // still belong to the previous article.
        if (ViewCompat.isLaidOut(articleSubtitle) && !articleSubtitle.isLayoutRequested) {
            // Already laid out
            limit()
        } else {
            // Not laid out yet, so wait for the next layout
            articleSubtitle.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    l: Int,
                    t: Int,
                    r: Int,
                    b: Int,
                    oL: Int,
                    oT: Int,
                    oR: Int,
                    oB: Int
                ) {
                    // The listener removes itself before limiting, so each listener runs at most
                    // once.
                    v.removeOnLayoutChangeListener(this)
                    limit()
                }
            })
        }
    }
}
