/*
 * Row models for the summary list and the rubric chips. Each one extends ItemModel, so it carries
 * a display mode that can be changed after construction, and it exposes its data and callbacks
 * through small accessor functions.
 */
package app.items

import android.content.Context
import app.adapter.ArticleViewTypes.ArticleViewType
import app.adapter.ArticleViewTypes.ItemModel
import page.cache.UiCancellableTask

/** Summary article row. */
class ArticleItem(
    val type: ArticleViewType,
    val title: String?,
    preview: String?,
    rubric: String?,
    val readingTime: Int?,
    private val isBookmark: Boolean?,
    private val isFaceCropEnabled: Boolean,
    var onArticleBookMarkClicked: (() -> Unit)?,
    private val loadImage: ((Context, UiCancellableTask<String>) -> Unit)?,
) : ItemModel() {
    val rubric = rubric
    val subtitle = preview
    var isSeparatorVisible = true
    var onClick: (() -> Unit)? = null

    fun isBookmarked() = isBookmark
    /**
     * Fit-center is the inverse of face cropping: with face crop disabled, the image is fitted
     * instead of cropped.
     */
    fun isFitCenter() = !isFaceCropEnabled
    /**
     * Returns the callback itself without invoking it, and null when no bookmark action was
     * supplied.
     */
    fun onBookmarkClick() = onArticleBookMarkClicked
    fun onItemClick() = onClick
    fun loadImage() = loadImage
}

/** Loading placeholder row; its state is whether the shimmer runs. */
class DividerModel(private val isAnimated: Boolean) : ItemModel() {
    fun state() = isAnimated
}

/** Rubric chip. */
class RubricItem(val rubric: String) : ItemModel()

/** Search result counter row. */
class RubricItemViewModel(val viewType: ArticleViewType, private val count: Int) : ItemModel() {
    fun count() = count
}

/** Rubric chip placeholder. */
class SkeletonRubricItem(val isAnimated: Boolean) : ItemModel()
