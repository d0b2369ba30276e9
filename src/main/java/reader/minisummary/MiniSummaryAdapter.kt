/*
 * Shows one summary row per article, or an empty placeholder row for a null item. Each row gets
 * its text and click handling at once. Its picture comes in two steps: first the page renderer
 * resolves the article image to a string, then Glide loads that string into the view. That
 * resolving step is a cancellable task kept on the holder, which is cancelled whenever the holder
 * is rebound or recycled.
 */
package reader.minisummary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.evdarix.onereader.R
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import page.cache.PageRenderer
import page.cache.UiCancellableTask

/**
 * The mini summary under the flat plan: one summary row per article. A null item is a loading
 * placeholder (an empty row).
 */
class MiniSummaryAdapter(
    private val assetsRepository: PageRenderer,
    private val faceCrop: Boolean,
    private val onClick: (IArticle) -> Unit
) : ListAdapter<IArticle?, MiniSummaryAdapter.ArticleHolder>(ArticleDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ArticleHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.or_summary_article_item, parent, false)
    )

    override fun onBindViewHolder(holder: ArticleHolder, position: Int) = holder.bind(getItem(position))

    override fun onViewRecycled(holder: ArticleHolder) {
        super.onViewRecycled(holder)
        // Cancels the image lookup so a late result cannot load a picture into a view that now
        // shows another row.
        holder.imageTask?.cancel()
    }

    inner class ArticleHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rubric = view.findViewById<TextView>(R.id.article_rubric_text_view)
        private val title = view.findViewById<TextView>(R.id.article_title)
        private val subtitle = view.findViewById<TextView>(R.id.article_subtitle)
        private val image = view.findViewById<ImageView>(R.id.article_image)
        var imageTask: UiCancellableTask<String>? = null

        fun bind(article: IArticle?) {
            // Holders are reused, so the lookup started for the previous article is cancelled
            // before this one's begins.
            imageTask?.cancel()
            rubric.text = article?.rubric
            title.text = article?.title
            subtitle.text = article?.preview
            // Resets to the placeholder so the previous article's picture never shows while the
            // new one loads.
            image.setImageResource(R.drawable.or_summary_article_holder)
            // A null item gets a null listener, so a placeholder row does not react to taps.
            itemView.setOnClickListener(article?.let { { _: View -> onClick(it) } })
            // The small summary image, else the default one; none hides the picture.
            val articleImage = article?.images?.let { it[ArticleImageType.SUMMARY_SMALL] ?: it[ArticleImageType.DEFAULT] }
            // A null item keeps the visible placeholder picture, while a real article without any
            // image hides the picture.
            if (articleImage == null) {
                if (article != null) image.hide()
                return
            }
            image.show()
            // On success the resolved string goes to Glide; faceCrop picks CenterCrop, which fills
            // and crops, over FitCenter, which fits the whole image.
            imageTask = UiCancellableTask(object : BaseListener<String> {
                override fun onSuccessListener(result: String) {
                    Glide.with(image).load(result).placeholder(R.drawable.or_summary_article_holder)
                        .transform(if (faceCrop) CenterCrop() else FitCenter()).into(image)
                }
            }).also { assetsRepository.renderArticleImage(articleImage, itemView.context, it) }
        }
    }

    private class ArticleDiffCallback : DiffUtil.ItemCallback<IArticle?>() {
        /**
         * Rows are the same item when their ids match, and redrawn when the articles are not
         * equal.
         */
        override fun areItemsTheSame(oldItem: IArticle, newItem: IArticle) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: IArticle, newItem: IArticle) = oldItem == newItem
    }
}
