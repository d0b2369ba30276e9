/*
 * Turns one native article into a flat list of display items for the article screen and publishes
 * it through LiveData. setArticle stores the article and calls buildContent, which puts a header
 * and a caption before the converted body and applies the current display mode and text size.
 * setTextSize and setDisplayMode later change that state by updating the items already built in
 * place and posting the same list again.
 */
package article.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import article.adapter.ArticleNativeAdapter.ArticleNativeItem
import article.adapter.ArticleNativeAdapter.ArticleNativeType
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.ArticleNative
import com.evdarix.onereader.data.article.ArticleNativeContent
import com.evdarix.onereader.data.article.ArticleNativeContentType
import com.evdarix.onereader.data.article.ImageContent
import com.evdarix.onereader.data.article.ParentIssueContent
import com.evdarix.onereader.data.article.SectionContent
import com.evdarix.onereader.data.article.TextContent
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel
import com.evdarix.onereader.feature.article.model.ArticleNativeImageModel
import com.evdarix.onereader.feature.article.model.ArticleNativeSectionModel
import com.evdarix.onereader.feature.article.model.ArticleNativeTextModel
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel

class ArticleViewModel() : ViewModel() {
    /**
     * Set only through setArticle; calling buildContent before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentArticle: ArticleNative
    /**
     * Display mode and text size are kept here so that items built by a later buildContent match
     * the latest settings.
     */
    private var displayMode = DisplayMode.LIGHT
    private var textSizeMultiplier = 1.0f
    private var contentModels: List<ArticleNativeItem> = listOf()

    /**
     * Internal so code in this module can post directly; other callers observe the read-only
     * modelsLiveData.
     */
    internal val mutableModelsLiveData: MutableLiveData<List<ArticleNativeItem>> = MutableLiveData(listOf())
    val modelsLiveData: LiveData<List<ArticleNativeItem>> = mutableModelsLiveData

    /**
     * Recursive: a SectionContent becomes a section model holding its own converted items, so
     * nesting is preserved. With no else branch, this when must cover every ArticleNativeContent
     * type.
     */
    private fun toModels(contents: List<ArticleNativeContent>): List<ArticleNativeItem> {
        return contents.map { content ->
            when (content) {
                is SectionContent -> ArticleNativeSectionModel(toModels(content.items))
                is TextContent -> {
                    // Content types with no matching item type fall back to PARAGRAPH.
                    val modelType = when (content.type) {
                        ArticleNativeContentType.SUB_THEME -> ArticleNativeType.SUB_THEME
                        ArticleNativeContentType.HEADING -> ArticleNativeType.HEADING
                        ArticleNativeContentType.QUOTE -> ArticleNativeType.QUOTE
                        ArticleNativeContentType.QUOTE_AUTHOR -> ArticleNativeType.QUOTE_AUTHOR
                        ArticleNativeContentType.INTERTITLE -> ArticleNativeType.INTER_TITLE
                        ArticleNativeContentType.PARAGRAPH -> ArticleNativeType.PARAGRAPH
                        ArticleNativeContentType.QUESTION -> ArticleNativeType.QUESTION
                        ArticleNativeContentType.ANSWER -> ArticleNativeType.ANSWER
                        ArticleNativeContentType.DROP_CAP -> ArticleNativeType.DROP_CAP
                        ArticleNativeContentType.NOTE -> ArticleNativeType.NOTE
                        else -> ArticleNativeType.PARAGRAPH
                    }

                    ArticleNativeTextModel(
                        text = content.content, itemClass = modelType
                    )
                }
                is ParentIssueContent -> ArticleParentIssueModel(
                    content.coverUrl,
                    content.releaseDate,
                    content.number,
                    content.page,
                    content.title

                )
                is ImageContent -> ArticleNativeImageModel(content)
            }
        }
    }

    internal fun buildContent() {
        // Null contents give a list holding only the header and the caption.
        val currentArticleContents = currentArticle.contents ?: emptyList()
        val defaultImage = currentArticle.images[ArticleImageType.DEFAULT]
        val header = ArticleNativeHeaderModel(
            itemClass = ArticleNativeType.FULL_HEIGHT_HEADER,
            headerImage = defaultImage?.content,
            rubric = currentArticle.rubric,
            title = currentArticle.title,
            subTitle = currentArticle.subtitle,
            surTitle = currentArticle.surTitle,
            author = currentArticle.author,
            readingTime = currentArticle.readingTime,
            issueLogoUrl = currentArticle.issue?.logoUrl
        )

        // Final order: header, image caption, then the article body
        val contentWithHeader = toModels(currentArticleContents).toMutableList()
        // The caption item is always added, with an empty string when the default image or its
        // caption is missing.
        contentWithHeader.add(0, ArticleNativeTextModel(defaultImage?.content?.caption ?: "", ArticleNativeType.CAPTION))
        // Inserted at index 0 after the caption, so a body [A, B] ends as [header, caption, A, B].
        contentWithHeader.add(0, header)

        contentModels = contentWithHeader

        // alertModelUpdated, when set, lets a bound item redraw after its mode and size change.
        contentModels.forEach {
            it.displayMode = displayMode
            it.textSizeMultiplier = textSizeMultiplier.toDouble()
            it.alertModelUpdated?.invoke()
        }

        // postValue lets this run off the main thread; observers receive the value later.
        mutableModelsLiveData.postValue(contentModels)
    }

    /**
     * Mutates the existing items and posts the same list instance, so observers see the new size
     * without a rebuild.
     */
    fun setTextSize(textSize: Float) {
        this.textSizeMultiplier = textSize
        contentModels.forEach {
            it.textSizeMultiplier = textSize.toDouble()
            it.alertModelUpdated?.invoke()
        }

        mutableModelsLiveData.postValue(contentModels)
    }

    /**
     * Same pattern as setTextSize: stored for future builds, applied to the current items, then
     * the list is posted again.
     */
    fun setDisplayMode(displayMode: DisplayMode) {
        this.displayMode = displayMode
        contentModels.forEach {
            it.displayMode = displayMode
            it.alertModelUpdated?.invoke()
        }

        mutableModelsLiveData.postValue(contentModels)
    }

    internal fun setArticle(article: ArticleNative) {
        currentArticle = article
        buildContent()
    }
}
