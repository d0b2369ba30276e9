package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.data.DisplayMode

/**
 * Row kinds of the summary list, the row model base and the row holder base.
 */
object ArticleViewTypes {
    enum class ArticleViewType { ARTICLE, ARTICLE_BIG_IMAGE, SEARCH_RESULT_COUNTER }

    abstract class ItemModel {
        var displayMode: DisplayMode = DisplayMode.AUTO
            private set

        fun setDisplayMode(mode: DisplayMode) {
            displayMode = mode
        }
    }

    abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun onViewRecycled() {}
        abstract fun onModelBound(model: ItemModel)
        abstract fun onDisplayModeChanged(model: ItemModel)
    }
}
