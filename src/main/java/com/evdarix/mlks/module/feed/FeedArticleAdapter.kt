/*
 * Binds Realm article results for one feed into a RecyclerView grid, choosing a wide or narrow
 * card layout for each item. The span size reported by spanSizeLookup decides both the view type
 * and which binding branch runs, so the layout inflated in onCreateViewHolder matches the views
 * that onBindViewHolder fills. Each bound item is copied out of Realm before use. Its title is
 * built as HTML with a coloured surtitle prefix, and a click opens either the article pager or a
 * web view, depending on the configuration.
 */
package com.evdarix.mlks.module.feed

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.evdarix.lib.mlkc.model.feed.KCFeed
import com.evdarix.lib.mlkc.model.feed.KCFeedArticle
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.mlks.R
import com.evdarix.mlks.config.KSConfiguration
import com.evdarix.mlks.core.KSRootActivity
import com.evdarix.mlks.module.base.KSWebViewDialogFragment
import com.evdarix.mlks.module.feed.article.KSArticlePagerFragment
import io.realm.Realm
import io.realm.RealmRecyclerViewAdapter
import io.realm.RealmResults

class FeedArticleAdapter(
    private val host: Fragment,
    val feed: KCFeed,
    val rootActivity: KSRootActivity,
    articles: RealmResults<KCFeedArticle>?
) : RealmRecyclerViewAdapter<KCFeedArticle, FeedArticleViewHolder>(articles, true) {

    enum class ItemType {
        SIMPLE, DOUBLE
    }

    /**
     * FeedPagerAdapter also gives this object to the GridLayoutManager, so the span the grid uses
     * and the view type chosen here come from one source.
     */
    val spanSizeLookup = FeedArticleSpanSizeLookup(rootActivity)
    /**
     * Used here only to detach bound items with copyFromRealm.
     */
    val realm: Realm = Utils.getRealmInstance()

    /**
     * Only null hides the view; an empty Spanned still leaves it visible with no text.
     */
    fun setTextOrHide(text: Spanned?, view: TextView) {
        if (text == null) view.visibility = View.GONE
        else {
            view.visibility = View.VISIBLE
            view.text = text
        }
    }

    // ------------------------------------------------------------
    // Adapter implementation
    // ------------------------------------------------------------
    override fun getItemViewType(position: Int): Int {
        // The enum ordinal serves as the view type, and onCreateViewHolder turns it back with
        // values()[viewType], so both sides depend on the same enum order.
        return if (isDoubleSpan(position)) ItemType.DOUBLE.ordinal else ItemType.SIMPLE.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedArticleViewHolder {
        val appConfiguration: KSConfiguration = rootActivity.appConfiguration
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(
                when (ItemType.values()[viewType]) {
                    ItemType.DOUBLE -> R.layout.feed_item_article_double
                    ItemType.SIMPLE -> R.layout.feed_item_article_simple
                }
                ,
                parent,
                false
        )
        return FeedArticleViewHolder(appConfiguration, view)
    }

    /**
     * Keeps null as null so that setTextOrHide can hide the field; API 24 and later use the
     * framework parser and older versions use HtmlCompat, both in legacy mode.
     */
    private fun toSpanned(html: String?) = if (html == null) null else
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        else HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

    /**
     * Returns text without markup, and null becomes an empty string instead of a hidden field.
     */
    private fun toPlainText(html: String?) = if (html == null) "" else
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString()
        else HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

    override fun onBindViewHolder(holder: FeedArticleViewHolder, position: Int) {
        val item = getItem(position) ?: return
        // Binding works on an unmanaged copy of the managed item, and the click listener below
        // captures that same copy.
        val article = realm.copyFromRealm(item) ?: return
        holder.textDate.text = rootActivity.appConfiguration.rssItemDateText(rootActivity, article)
        // Example: a surtitle of Sport with a trailing newline and a title of Final give Sport. in
        // the accent colour followed by Final; an empty surtitle leaves the title unchanged.
        var titlePrefix = rootActivity.appConfiguration.rssExtractArticleSurtitle(article)
                .trim()
                .replace("\n", "")
        if (titlePrefix.isNotEmpty())
            titlePrefix = "<font color=\"#ed8f17\">$titlePrefix. </font>"
        val title = "$titlePrefix${article.title?.stripLineBreaks() ?: ""}"
        val surtitle = article.surtitle?.stripLineBreaks()

        // The title string is never null here, so the title view is always shown, while the
        // surtitle view hides when the article has none.
        setTextOrHide(toSpanned(title.trim()), holder.textTitle)
        setTextOrHide(toSpanned(surtitle?.trim()), holder.textSurtitle)

        // INVISIBLE keeps the banner's space, so free and paid cards keep the same layout; only
        // non-free articles show it.
        holder.banner.visibility = if (article.isFree) View.INVISIBLE else View.VISIBLE
        holder.itemView.setOnClickListener {
            // Outside web view mode, a known feed id opens the article pager. In web view mode, a
            // raw content URL opens the web dialog, titled with the article title or the default
            // news title. Any other combination makes the click do nothing.
            if (!rootActivity.appConfiguration.rssOpenWebView() && article.feed?.mid != null) {
                rootActivity.pushFragmentToBackStack(KSArticlePagerFragment.newInstance(article.feed!!.mid, article.mid))
                return@setOnClickListener
            }
            if (rootActivity.appConfiguration.rssOpenWebView() && article.rawContentUrl != null)
                rootActivity.pushFragmentToBackStack(KSWebViewDialogFragment.newInstance(article.rawContentUrl, (article.title ?: rootActivity.getString(R.string.ks_news_title))))
        }
        // Wide cards show the picture when there is an image URL, and show the play icon only when
        // a video URL is also present.
        if (isDoubleSpan(position)) {
            holder.textAbstract?.visibility = View.VISIBLE
            holder.picture.visibility = View.VISIBLE
            if (article.rawImageUrl != null) {
                holder.picture.visibility = View.VISIBLE
                Glide.with(host).load(article.rawImageUrl).into(holder.picture)
                if (article.videoUrl != null)
                    holder.playIcon?.visibility = View.VISIBLE
                else
                    holder.playIcon?.visibility = View.GONE
            } else holder.picture.visibility = View.GONE
            // The stripped abstract decides visibility, while the text shown is converted from the
            // unstripped abstract.
            val abs = article.abs?.stripLineBreaks() ?: ""
            if (abs == "") holder.textAbstract?.visibility = View.GONE
            else {
                holder.textAbstract?.visibility = View.VISIBLE
                holder.textAbstract?.text = toPlainText(article.abs)
            }
            if (abs == "") holder.textAbstract?.text = toPlainText(article.content?.stripLineBreaks())
        } else if (article.rawImageUrl != null) {
            holder.textAbstract?.visibility = View.GONE
            holder.picture.visibility = View.VISIBLE
            if (article.videoUrl != null)
                holder.playIcon?.visibility = View.VISIBLE
            else
                holder.playIcon?.visibility = View.GONE
            Glide.with(host).load(article.rawImageUrl).into(holder.picture)
        } else {
            holder.textAbstract?.visibility = View.VISIBLE
            holder.picture.visibility = View.GONE
            // Content is used only when abs is null; an empty or blank abs hides the text even if
            // content exists.
            val description = (article.abs ?: article.content)?.stripLineBreaks() ?: ""
            if (description.isBlank()) holder.textAbstract?.visibility = View.GONE
            else {
                holder.textAbstract?.visibility = View.VISIBLE
                holder.textAbstract?.text = toPlainText(description)
            }
        }
    }

    private fun isDoubleSpan(position: Int): Boolean {
        // A span size of exactly 2 means a double card, and any other value is treated as simple.
        val count = spanSizeLookup.getSpanSize(position)
        return count == 2
    }

    /**
     * Removes carriage returns, newlines and tabs without putting spaces in their place, so one,
     * newline, two becomes onetwo, and then trims the ends.
     */
    private fun String.stripLineBreaks() = this.replace("[\\r\\n\\t]".toRegex(), "").trim()
}
