/*
 * Binds a loading placeholder row. The DividerModel's state goes to the shimmer layout, and
 * display-mode changes recolor the separator and the four placeholder lines.
 */
package app.summary2

import android.util.Log
import android.view.View
import app.colors.getLoadingColor
import app.colors.getSummarySeparator
import app.databinding.SummaryLoadingBinding
import app.logging.LogTags
import app.items.DividerModel
import app.adapter.ArticleViewTypes.BaseViewHolder
import app.adapter.ArticleViewTypes.ItemModel

class ThemedViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * The binding is created when the holder is constructed, so all child views are resolved once,
     * up front.
     */
    private val binding = SummaryLoadingBinding.bind(view)

    override fun onModelBound(model: ItemModel) {
        if (model !is DividerModel) {
            Log.e(LogTags.LOG, "onModelBound: model wrong type $model")
            return
        }
        binding.shimmerLayout.update(model.state())
    }

    /**
     * Unlike onModelBound, this accepts any ItemModel, because only displayMode is read. All four
     * lines share one tint list, so they keep the same color.
     */
    override fun onDisplayModeChanged(model: ItemModel) {
        val context = itemView.context
        val displayMode = model.displayMode
        binding.orSummaryLoadingSeparator.setBackgroundColor(
            displayMode.getSummarySeparator(context)
        )

        val loadingTint = displayMode.getLoadingColor(context)
        binding.orSummaryLoadingFirstLine.backgroundTintList = loadingTint
        binding.orSummaryLoadingSecondLine.backgroundTintList = loadingTint
        binding.orSummaryLoadingThirdLine.backgroundTintList = loadingTint
        binding.orSummaryLoadingFourthLine.backgroundTintList = loadingTint
    }
}
