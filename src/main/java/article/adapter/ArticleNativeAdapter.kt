/*
 * Builds the rows of a native article page inside a RecyclerView, with one layout per
 * ArticleNativeType. update stamps the page's display mode, text size and line spacing onto every
 * item, and onBindViewHolder reads them back when it styles each view. Because the view type is
 * the enum ordinal, onCreateViewHolder maps it back to an enum value and inflates the matching
 * binding. onBindViewHolder then picks its branch by the binding's class and casts the item to the
 * model that branch expects. A SECTION row holds a nested ArticleNativeAdapter that passes taps on
 * to the same onClickListener.
 */
package article.adapter

import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.colors.articleHeaderSubtitleTextColor
import app.colors.articleHeaderTimeAndAuthorTextColor
import app.colors.articleHeaderTitleTextColor
import app.colors.separatorColor
import app.databinding.ArticleHeaderCaptionBinding
import app.databinding.ArticleHeaderImageBinding
import app.databinding.ArticleHeaderNoImageBinding
import app.databinding.ArticleHeaderPrimeImageBinding
import app.databinding.ArticleImageBinding
import app.databinding.ArticleNativeDropCapBinding
import app.databinding.ArticleNativeSectionBinding
import app.databinding.ArticleNativeTextBinding
import app.databinding.ArticleNextBinding
import app.databinding.ArticleSeparatorsBinding
import app.databinding.IssueCoverBinding
import com.bumptech.glide.Glide
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel
import com.evdarix.onereader.feature.article.model.ArticleNativeImageModel
import com.evdarix.onereader.feature.article.model.ArticleNativeSectionModel
import com.evdarix.onereader.feature.article.model.ArticleNativeTextModel
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel
import com.evdarix.onereader.feature.article.model.NextArticleModel
import com.evdarix.onereader.feature.base.view.OrTextView

/**
 * The rows of a native article page, one view type per ArticleNativeType. Taps on the image,
 * parent-issue and next-article views go to onClickListener with the row's data (the image
 * address, the ArticleParentIssueModel, the NextArticleModel).
 */
class ArticleNativeAdapter(private val onClickListener: (View, Any?) -> Unit) :
    RecyclerView.Adapter<ArticleNativeAdapter.Holder>() {

    /**
     * The header is chosen by comparing the article's `template` with these ordinals, so the first
     * four keep the data's template numbers: the reader data layer (com.evdarix.reader.ReaderArticles)
     * reads the native JSON's integer `template` as is, and the view model takes 1 (HALF_HEIGHT_HEADER)
     * and 2 (FULL_HEIGHT_HEADER); any other number gives the header without image. The sample
     * issue's articles carry no template (they take the word-count and cover-size rule, the only
     * way to HALF_WIDTH_HEADER). The rest are the row kinds.
     */
    enum class ArticleNativeType {
        /**
         * getItemViewType hands out these ordinals and onCreateViewHolder indexes values() with
         * them, so new kinds go at the end to keep the first four header numbers where they are.
         */
        NO_IMAGE_HEADER, HALF_HEIGHT_HEADER, FULL_HEIGHT_HEADER, HALF_WIDTH_HEADER, CAPTION, PARAGRAPH,
        HEADING, INTER_TITLE, NOTE, QUOTE, QUOTE_AUTHOR, SUB_THEME, QUESTION, ANSWER, DROP_CAP, SECTION,
        IMAGE, PARENT_ISSUE, NEXT_ARTICLE, SPACE
    }

    /** One row, with the page's display settings. */
    abstract class ArticleNativeItem(var type: ArticleNativeType) {
        /**
         * These defaults hold only until update runs, because update overwrites all three settings
         * on every item it shows.
         */
        var displayMode: DisplayMode = DisplayMode.AUTO
        var textSizeMultiplier: Double? = null
        var lineSpacingMultiplier: Double? = null
        /**
         * Set again on each bind, so calling it redraws the row that last bound this item.
         */
        var alertModelUpdated: (() -> Unit)? = null
    }

    /**
     * binding is null only for SPACE rows, whose view is a bare Space.
     */
    class Holder(view: View, val binding: ViewBinding?) : RecyclerView.ViewHolder(view)

    /**
     * Replaced as a whole by update; nothing here edits the list.
     */
    var items: List<ArticleNativeItem> = emptyList()
        private set

    /** Shows items with the page's display mode, text size and line spacing. */
    fun update(items: List<ArticleNativeItem>, displayMode: DisplayMode, textSize: Double?, lineSpacing: Double?) {
        // Mutates the caller's item objects in place, so any other list holding the same items
        // also sees the new settings.
        items.forEach {
            it.displayMode = displayMode
            it.textSizeMultiplier = textSize
            it.lineSpacingMultiplier = lineSpacing
        }
        this.items = items
        // Redraws every row without diffing, so a settings change also restyles rows that are
        // already on screen.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The ordinal is the view type, so this mapping and the values() lookup in onCreateViewHolder
     * must stay in step.
     */
    override fun getItemViewType(position: Int) = items[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing the
        // parent still gives the inflated view its layout params.
        fun inflate(layout: Int) = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        // This index is only valid for ordinals coming from getItemViewType; any other number
        // throws.
        val binding = when (ArticleNativeType.values()[viewType]) {
            ArticleNativeType.NO_IMAGE_HEADER -> ArticleHeaderNoImageBinding.bind(inflate(R.layout.or_article_header))
            ArticleNativeType.HALF_HEIGHT_HEADER -> ArticleHeaderPrimeImageBinding.bind(inflate(R.layout.or_article_header_prime_image))
            ArticleNativeType.FULL_HEIGHT_HEADER -> ArticleHeaderImageBinding.bind(inflate(R.layout.or_article_header_image))
            ArticleNativeType.HALF_WIDTH_HEADER -> ArticleHeaderCaptionBinding.bind(inflate(R.layout.or_article_header_caption))
            // QUOTE is the only text kind with its own layout, which is the text framed by two
            // separators; CAPTION and the other text kinds fall through to the plain text layout.
            ArticleNativeType.QUOTE -> ArticleSeparatorsBinding.bind(inflate(R.layout.or_article_separators))
            ArticleNativeType.DROP_CAP -> ArticleNativeDropCapBinding.bind(inflate(R.layout.or_article_native_drop_cap))
            // A nested adapter is made once per holder and reused by every later bind of that
            // holder; only its items change.
            ArticleNativeType.SECTION -> ArticleNativeSectionBinding.bind(inflate(R.layout.or_article_native_section))
                .also {
                    it.recyclerView.adapter = ArticleNativeAdapter(onClickListener)
                    // With nested scrolling off, the outer list does the scrolling for the
                    // section's rows.
                    it.recyclerView.isNestedScrollingEnabled = false
                }
            ArticleNativeType.IMAGE -> ArticleImageBinding.bind(inflate(R.layout.or_article_image))
            ArticleNativeType.PARENT_ISSUE -> IssueCoverBinding.bind(inflate(R.layout.or_issue_cover))
            ArticleNativeType.NEXT_ARTICLE -> ArticleNextBinding.bind(inflate(R.layout.or_article_next))
            // SPACE has no binding, so no branch of onBindViewHolder matches it and nothing is
            // bound.
            ArticleNativeType.SPACE -> null
            else -> ArticleNativeTextBinding.bind(inflate(R.layout.or_article_native_text))
        }
        // The space is 96dp tall. For example, at density 2.75 that is 264px after toInt
        // truncates.
        val space = binding?.root ?: Space(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (96 * resources.displayMetrics.density).toInt())
        }
        // The holder's view is the binding's root, or the Space for SPACE rows.
        return Holder(space, binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // Before calling notifyItemChanged, takeIf drops NO_POSITION (-1), so a holder that has
        // left the list changes nothing.
        item.alertModelUpdated = { holder.bindingAdapterPosition.takeIf { it >= 0 }?.let(::notifyItemChanged) }
        val context = holder.itemView.context
        val mode = item.displayMode
        val separatorColor = mode.separatorColor(context)
        // The size is sizeSp times the page multiplier: 16sp at 1.25 gives 20sp, and a null
        // multiplier keeps 16sp. Line spacing adds nothing and multiplies by the page value, which
        // is 1.5 when unset.
        fun OrTextView.style(html: String, sizeSp: Int, colorRes: Int, typeface: Int = Typeface.NORMAL) {
            setHtml(html)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, (sizeSp * (item.textSizeMultiplier ?: 1.0)).toFloat())
            setLineSpacing(0f, (item.lineSpacingMultiplier ?: 1.5).toFloat())
            setTextColor(ContextCompat.getColor(context, colorRes))
            setTypeface(null, typeface)
        }
        // Shows the placeholder while loading and when url is null. A tap hands data to
        // onClickListener, which for every image here is the same address.
        fun ImageView.load(url: String?, data: Any?) {
            Glide.with(this).load(url).placeholder(R.drawable.or_summary_article_holder).into(this)
            setOnClickListener { onClickListener(it, data) }
        }
        // Title colour, which is the default text colour of most kinds below.
        val textColorRes = mode.articleHeaderTitleTextColor()
        when (val b = holder.binding) {
            is ArticleHeaderNoImageBinding -> b.articleHeaderTexts.bind(item as ArticleNativeHeaderModel)
            is ArticleHeaderPrimeImageBinding -> (item as ArticleNativeHeaderModel).let {
                b.articleHeaderWithoutImage.bind(it)
                b.primeImage.load(it.headerImage?.url, it.headerImage?.url)
            }
            is ArticleHeaderImageBinding -> (item as ArticleNativeHeaderModel).let {
                b.articleHeaderWithoutImage.bind(it)
                b.primeImage.load(it.headerImage?.url, it.headerImage?.url)
                // The issue logo loads with no placeholder and takes no tap.
                Glide.with(b.logoImage).load(it.issueLogoUrl).into(b.logoImage)
            }
            is ArticleHeaderCaptionBinding -> (item as ArticleNativeHeaderModel).let {
                b.articleHeaderWithoutImage.bind(it)
                b.primeImage.load(it.headerImage?.url, it.headerImage?.url)
                // A null caption clears the text.
                b.captionText.text = it.headerImage?.caption
                b.captionText.setTextColor(ContextCompat.getColor(context, mode.articleHeaderTimeAndAuthorTextColor()))
            }
            is ArticleSeparatorsBinding -> {
                // Quotes are 20sp italic in the title colour.
                b.articleNativeText.style((item as ArticleNativeTextModel).text, 20, textColorRes, Typeface.ITALIC)
                b.topSeparator.setBackgroundColor(separatorColor)
                b.bottomSeparator.setBackgroundColor(separatorColor)
            }
            is ArticleNativeDropCapBinding -> b.dropCap.style((item as ArticleNativeTextModel).text, 16, textColorRes)
            is ArticleNativeSectionBinding -> {
                (b.recyclerView.adapter as ArticleNativeAdapter)
                    .update((item as ArticleNativeSectionModel).items, mode, item.textSizeMultiplier, item.lineSpacingMultiplier)
                // The section's separator takes the same separator colour as the rest of the page.
                b.separator.setBackgroundColor(separatorColor)
            }
            is ArticleImageBinding -> (item as ArticleNativeImageModel).image.let {
                b.articleImage.load(it.url, it.url)
                // A missing caption shows as empty text rather than hiding the view.
                b.imageCaption.style(it.caption ?: "", 12, mode.articleHeaderTimeAndAuthorTextColor())
            }
            is IssueCoverBinding -> (item as ArticleParentIssueModel).let {
                // The parent-issue cover has its own placeholder drawable.
                Glide.with(b.coverImage).load(it.coverUrl).placeholder(R.drawable.or_zalnolix_holder).into(b.coverImage)
                // Null parts are skipped before joining. For example, title "Spring", number 12
                // and no date give "Spring · n° 12".
                b.issueDescription.style(listOfNotNull(it.title, it.number?.let { n -> "n° $n" }, it.releaseDate).joinToString(" · "), 14, textColorRes)
                // Each of these three views passes the whole ArticleParentIssueModel to the
                // listener.
                listOfNotNull(b.parentConstraint, b.openIssue, b.issueDescription).forEach { v -> v.setOnClickListener { onClickListener(v, item) } }
            }
            is ArticleNextBinding -> (item as NextArticleModel).let {
                Glide.with(b.coverImage).load(it.cover?.url).placeholder(R.drawable.or_summary_article_holder).into(b.coverImage)
                b.next.style(context.getString(R.string.or_next), 14, mode.articleHeaderSubtitleTextColor())
                b.articleTitle.style(it.title ?: "", 16, textColorRes, Typeface.BOLD)
                // The reading-time group is hidden when there is no reading time. Its text is
                // still set, to empty.
                b.readingTimeGroup.visibility = if (it.readingTime == null) View.GONE else View.VISIBLE
                b.readingTimeText.style(it.readingTime?.let { t -> context.getString(R.string.or_reading_time, t) } ?: "", 12, mode.articleHeaderTimeAndAuthorTextColor())
                b.nextSeparator.setBackgroundColor(separatorColor)
                // Only the button is clickable, and it passes the NextArticleModel.
                b.nextButton.setOnClickListener { v -> onClickListener(v, item) }
            }
            is ArticleNativeTextBinding -> {
                val type = item.type
                // Sizes in sp before the multiplier: HEADING 24, INTER_TITLE 20, SUB_THEME 18,
                // QUESTION 16, QUOTE_AUTHOR 14, NOTE 13, CAPTION 12. Every other kind that reaches
                // here, such as PARAGRAPH or ANSWER, gets 16sp normal in the title colour.
                val (size, color, typeface) = when (type) {
                    ArticleNativeType.HEADING -> Triple(24, textColorRes, Typeface.BOLD)
                    ArticleNativeType.INTER_TITLE -> Triple(20, textColorRes, Typeface.BOLD)
                    ArticleNativeType.SUB_THEME -> Triple(18, mode.articleHeaderSubtitleTextColor(), Typeface.BOLD)
                    ArticleNativeType.QUOTE_AUTHOR -> Triple(14, mode.articleHeaderSubtitleTextColor(), Typeface.BOLD_ITALIC)
                    ArticleNativeType.QUESTION -> Triple(16, textColorRes, Typeface.BOLD)
                    ArticleNativeType.NOTE -> Triple(13, mode.articleHeaderTimeAndAuthorTextColor(), Typeface.ITALIC)
                    ArticleNativeType.CAPTION -> Triple(12, mode.articleHeaderTimeAndAuthorTextColor(), Typeface.NORMAL)
                    else -> Triple(16, textColorRes, Typeface.NORMAL)
                }
                b.articleNativeText.style((item as ArticleNativeTextModel).text, size, color, typeface)
                // This holder's view is reused across kinds, so visibility is set on every bind.
                // Only NOTE shows the separator.
                b.noteSeparator.visibility = if (type == ArticleNativeType.NOTE) View.VISIBLE else View.GONE
                b.noteSeparator.setBackgroundColor(separatorColor)
            }
        }
    }
}
