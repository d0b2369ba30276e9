/*
 * Two RecyclerView adapters that replace their whole list on each assignment and then redraw every
 * row. ArticleAdapter turns each model into a view type, creates a loading, search-counter or
 * article holder for that type, and passes the model to the holder when binding. RubricAdapter
 * builds chip views in code or from a loading layout. It keeps a selected index that survives
 * rebinds and is updated by taps.
 */
package app.summary

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ArticleViewTypes.ArticleViewType
import app.adapter.ArticleViewTypes.BaseViewHolder
import app.adapter.ArticleViewTypes.ItemModel
import app.colors.rubricBackgroundColors
import app.colors.rubricTintColor
import app.databinding.RubricLoadingBinding
import app.items.ArticleItem
import app.items.RubricItem
import app.items.RubricItemViewModel
import app.items.SkeletonRubricItem
import app.summary2.ArticleViewHolder
import app.summary2.SearchResultCountViewHolder
import app.summary2.ThemedViewHolder
import com.evdarix.onereader.R

/** Summary rows: articles, the search result counter and loading placeholders. */
class ArticleAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Every assignment calls notifyDataSetChanged, so all visible rows rebind; there is no diffing
     * against the old list.
     */
    var items: List<ItemModel> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    /**
     * The view type is the ordinal of the model's own type enum; any other model gets -1, which
     * onCreateViewHolder turns into the loading placeholder.
     */
    override fun getItemViewType(position: Int) = when (val model = items[position]) {
        is ArticleItem -> model.type.ordinal
        is RubricItemViewModel -> model.viewType.ordinal
        else -> -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than -1 and the counter's ordinal falls through to
        // ArticleViewHolder, so all remaining ordinals share the article layout.
        return when (viewType) {
            -1 -> ThemedViewHolder(inflater.inflate(R.layout.or_summary_loading, parent, false))
            ArticleViewType.SEARCH_RESULT_COUNTER.ordinal -> SearchResultCountViewHolder(inflater.inflate(R.layout.or_summary_search_result_count_item, parent, false))
            else -> ArticleViewHolder(inflater.inflate(R.layout.or_summary_article_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The same model goes first to onModelBound and then to onDisplayModeChanged, so display
        // mode styling is applied after the content.
        holder.onModelBound(items[position])
        holder.onDisplayModeChanged(items[position])
    }

    override fun onViewRecycled(holder: BaseViewHolder) = holder.onViewRecycled()
}

/** Rubric chips (or their placeholders); a tap selects the rubric's position. */
class RubricAdapter(private val onSelect: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Index of the chip drawn as selected. It starts at 0, the first chip, and is not reset when
     * items change.
     */
    var selected = 0
    var items: List<ItemModel> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    /**
     * 1 marks a skeleton chip and 0 marks everything else; onCreateViewHolder uses the same two
     * values.
     */
    override fun getItemViewType(position: Int) = if (items[position] is SkeletonRubricItem) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == 1) {
            LayoutInflater.from(parent.context).inflate(R.layout.or_rubric_loading, parent, false)
        } else {
            // A plain TextView is created in code, and setPadding takes raw pixels, not dp.
            TextView(parent.context).apply { setPadding(24, 12, 24, 12) }
        }
        // The holder is anonymous and stores nothing; onBindViewHolder reads everything from
        // itemView.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Models that are neither skeleton nor RubricItem bind nothing and keep the recycled view
        // as it was.
        when (val model = items[position]) {
            is SkeletonRubricItem -> RubricLoadingBinding.bind(holder.itemView).root.update(model.isAnimated)
            is RubricItem -> (holder.itemView as TextView).apply {
                text = model.rubric
                isSelected = position == selected
                setTextColor(model.displayMode.rubricTintColor(context))
                backgroundTintList = model.displayMode.rubricBackgroundColors(context)
                setBackgroundResource(R.drawable.or_summary_article_holder)
                setOnClickListener {
                    // Reads bindingAdapterPosition at tap time, not the captured position, because
                    // the row may have moved since it was bound. The full redraw moves the
                    // highlight before onSelect runs.
                    selected = holder.bindingAdapterPosition
                    notifyDataSetChanged()
                    onSelect(selected)
                }
            }
        }
    }
}
