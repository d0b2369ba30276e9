/*
 * Shows how many search results there are in a summary row, taking the count from a
 * RubricItemViewModel.
 */
package app.summary2

import android.util.Log
import android.view.View
import android.widget.TextView
import app.colors.getSearchResultsCounterColor
import com.evdarix.onereader.R
import app.items.RubricItemViewModel
import app.adapter.ArticleViewTypes.BaseViewHolder
import app.adapter.ArticleViewTypes.ItemModel

class SearchResultCountViewHolder(val view: View) : BaseViewHolder(view) {
    private val counter by lazy { view.findViewById<TextView>(R.id.counter) }

    override fun onModelBound(model: ItemModel) {
        if (model !is RubricItemViewModel) {
            Log.e(TAG, "onModelBound: model wrong type $model")
            return
        }

        val resources = itemView.context.resources
        // The count both selects the plural form and fills the format argument, so 1 and 5 can
        // produce differently worded strings from one resource.
        counter.text = resources.getQuantityString(
            R.plurals.or_summary_search_result_item_count,
            model.count(),
            model.count()
        )
        counter.setTextColor(model.displayMode.getSearchResultsCounterColor(view.context))
    }

    /**
     * Rerunning the full bind is enough because the counter color is the only themed property. A
     * model of the wrong type is logged here too.
     */
    override fun onDisplayModeChanged(model: ItemModel) =
        onModelBound(model)

    companion object {
        val TAG: String = SearchResultCountViewHolder::class.java.simpleName
    }
}
