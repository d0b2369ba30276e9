/*
 * Inflates the article header layout into itself and hands its views to bindHeaderTexts, the same
 * filler ArticleHeaderTextsView uses, so both headers are styled alike.
 */
package com.evdarix.onereader.feature.article.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ArticleHeaderBinding
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel

/**
 * The header texts beside or over a cover image (half-height and full-height headers).
 */
class ArticleHeaderHalfHeightTextsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * The two-argument inflate attaches the layout's views directly to this ConstraintLayout; view
     * binding generates it for layouts rooted in a merge tag.
     */
    private val binding = ArticleHeaderBinding.inflate(LayoutInflater.from(context), this)

    fun bind(model: ArticleNativeHeaderModel) = with(binding) {
        bindHeaderTexts(
            model, articleHeaderRubricLayout, articleHeaderRubric, articleHeaderSurtitle, articleHeaderTitle,
            articleHeaderSubtitle, articleHeaderTimeAndAuthorGroup, articleHeaderTimeAndAuthorText,
            articleHeaderAuthorTextInvisible
        )
    }
}
