package article.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.data.DisplayMode

/**
 * The rows of a native article page, one view type per ArticleNativeType. Taps on the image,
 * parent-issue and next-article views go to onClickListener with the row's data.
 */
class ArticleNativeAdapter(private val onClickListener: (View, Any?) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The header is chosen by comparing the article's `template` with these ordinals, so the first
     * four keep the data's template numbers: the reader data layer (com.evdarix.reader.ReaderArticles)
     * reads the native JSON's integer `template` as is, 0 = no image, 1 = half height, 2 = full
     * height, 3 = half width. The sample issue's articles carry no template (they take the
     * word-count and cover-size rule). The rest are the row kinds.
     */
    enum class ArticleNativeType {
        NO_IMAGE_HEADER, HALF_HEIGHT_HEADER, FULL_HEIGHT_HEADER, HALF_WIDTH_HEADER, CAPTION, PARAGRAPH,
        HEADING, INTER_TITLE, NOTE, QUOTE, QUOTE_AUTHOR, SUB_THEME, QUESTION, ANSWER, DROP_CAP, SECTION,
        IMAGE, PARENT_ISSUE, NEXT_ARTICLE, SPACE
    }

    /** One row, with the page's display settings. */
    abstract class ArticleNativeItem(var type: ArticleNativeType) {
        var displayMode: DisplayMode = DisplayMode.AUTO
        var textSizeMultiplier: Double? = null
        var lineSpacingMultiplier: Double? = null
        var alertModelUpdated: (() -> Unit)? = null
    }

    var items: List<ArticleNativeItem> = emptyList()
        private set

    /** Shows items with the page's display mode, text size and line spacing. */
    fun update(items: List<ArticleNativeItem>, displayMode: DisplayMode, textSize: Double?, lineSpacing: Double?) {
        items.forEach {
            it.displayMode = displayMode
            it.textSizeMultiplier = textSize
            it.lineSpacingMultiplier = lineSpacing
        }
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(View(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
