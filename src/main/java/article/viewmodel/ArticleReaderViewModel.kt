/*
 * Drives an article reader by keeping the loaded article list and the current article, and by
 * turning each article into a pager item. A web article becomes a URL page, and a native article
 * becomes a list of header, body, next-article and spacer blocks. Every item carries the current
 * text size, line spacing and display mode, which are read from SharedPreferences in init and
 * written back on each change. Scroll and selection events flow through setCurrentArticle and then
 * onPageChanged, which compares against currentPosition before it is overwritten. The class also
 * builds plain text for reading aloud and passes bookmark, share, link and error events to the
 * session's reader listener. Subclasses supply the toolbar state, the bookmark follow-up and
 * whether a next-article teaser is shown.
 */
package article.viewmodel

import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.Uri
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.toolbar.ToolbarModel
import article.adapter.ArticleNativeAdapter.ArticleNativeItem
import article.adapter.ArticleNativeAdapter.ArticleNativeType
import article.adapter.ArticlesAdapter.ArticlePagerItem
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.ArticleNative
import com.evdarix.onereader.data.article.ArticleNativeContent
import com.evdarix.onereader.data.article.ArticleNativeContentType
import com.evdarix.onereader.data.article.ArticleWeb
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.ImageContent
import com.evdarix.onereader.data.article.ParentIssueContent
import com.evdarix.onereader.data.article.SectionContent
import com.evdarix.onereader.data.article.TextContent
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Product
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel
import com.evdarix.onereader.feature.article.model.ArticleNativeImageModel
import com.evdarix.onereader.feature.article.model.ArticleNativeSectionModel
import com.evdarix.onereader.feature.article.model.ArticleNativeSpaceModel
import com.evdarix.onereader.feature.article.model.ArticleNativeTextModel
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel
import com.evdarix.onereader.feature.article.model.ArticlesPageLoadingModel
import com.evdarix.onereader.feature.article.model.ArticlesPageNativeModel
import com.evdarix.onereader.feature.article.model.ArticlesPageWebModel
import com.evdarix.onereader.feature.article.model.NextArticleModel
import com.evdarix.onereader.feature.article.model.TextToPlayModel
import com.evdarix.onereader.feature.base.view.OrTextView
import com.evdarix.onereader.repository.BaseListener
import java.io.File
import java.nio.charset.Charset
import java.util.Locale
import kotlin.math.roundToInt

abstract class ArticleReaderViewModel(
    val readerSession: ReaderSession,
    private val sharedPreferences: SharedPreferences
) : ViewModel() {

    /**
     * Result of loading a product, either the product or the error that stopped it, published
     * through productState.
     */
    sealed class ProductLoadState {
        class Loaded(val product: Product) : ProductLoadState()
        class Failed(val error: ReaderError) : ProductLoadState()
    }

    companion object;

    val initialPosition = -1

    /**
     * Index of the last article the pager reported; onPageChanged compares new positions against
     * it to skip repeat notices.
     */
    private var currentPosition: Int = 0

    /**
     * Both flags are set only by onConfigurationChanged and read by addHeaderModels. Until the
     * first configuration change they stay false, so headers are chosen as for a small portrait
     * screen.
     */
    var isLandscape = false
    var isLargeScreen = false

    private var currentArticle: IArticle? = null
    /**
     * The list last passed to setArticles; pager positions index straight into it.
     */
    private var articles: List<IArticle> = mutableListOf()

    private val errorLiveData: MutableLiveData<ReaderError> = MutableLiveData()
    private val productStateLiveData = MutableLiveData<ProductLoadState>()

    /**
     * Starts empty rather than null so setArticles can merge new items into it index by index.
     */
    private val articleItemsLiveData: MutableLiveData<List<ArticlePagerItem>> = MutableLiveData(
        emptyList()
    )
    private val articleStateLiveData: MutableLiveData<ToolbarModel> = MutableLiveData()
    private val bookmarkedLiveData = MutableLiveData<Boolean>()
    private val textSizeLiveData = MutableLiveData<Double>()
    private val lineSpacingLiveData = MutableLiveData<Double>()
    /**
     * This default holds only until init runs loadPreferences, which overwrites it with the stored
     * mode.
     */
    private val displayModeLiveData = MutableLiveData(DisplayMode.defaultFrom(readerSession.readerSettings))
    private val pageLiveData = MutableLiveData<Int>()

    /**
     * The public fields below hand out the same mutable objects. Writes made directly through them
     * skip savePreferences, while the setter methods here do save.
     */
    val articleItems: MutableLiveData<List<ArticlePagerItem>> = articleItemsLiveData

    val bookmarked: MutableLiveData<Boolean> = bookmarkedLiveData
    val displayMode: MutableLiveData<DisplayMode> = displayModeLiveData
    val lineSpacing: MutableLiveData<Double> = lineSpacingLiveData
    val page: MutableLiveData<Int> = pageLiveData
    val error: LiveData<ReaderError> = errorLiveData

    val productState: MutableLiveData<ProductLoadState> = productStateLiveData

    val textSize: MutableLiveData<Double> = textSizeLiveData
    val articleState: MutableLiveData<ToolbarModel> = articleStateLiveData
    abstract fun refreshContent()

    /**
     * Called from setCurrentArticle after currentArticle is updated, so the subclass builds the
     * toolbar for the new article.
     */
    abstract fun createState(): ToolbarModel

    abstract fun onBookmarkUpdated();

    /**
     * Stored settings are loaded before any items are built, so the first buildArticleItems
     * already uses them. The link listener set here is cleared again in onCleared.
     */
    init {

        loadPreferences()
        OrTextView.setExternalLinkListener(ExternalLinkListener())
    }

    override fun onCleared() {
        super.onCleared()
        OrTextView.setExternalLinkListener(null)
    }

    /**
     * Forwards a tapped external link from article text to the session's reader listener; when
     * that listener is null the tap is dropped.
     */
    private inner class ExternalLinkListener : (String) -> Unit {
        override fun invoke(url: String) {
            readerSession.readerListener?.externalLinkClicked(url)
        }
    }

    /**
     * Chooses the speech source by article kind: web articles are read from a downloaded HTML
     * file, and native articles are assembled from their structured content. Other article kinds
     * and a null current article give null.
     */
    fun getTextToPlayModel(): TextToPlayModel? {
        when (val article = currentArticle) {
            is ArticleWeb -> return TextToPlayModel(article, getWebTextToPlay(article))
            is ArticleNative -> return TextToPlayModel(article, buildTextToPlay(article))
            else -> return null
        }
    }

    fun getCurrentArticle(): IArticle? {
        return currentArticle
    }

    private fun getWebTextToPlay(webArticle: ArticleWeb): String {
        // A URL with no path part yields empty speech text. If the file at the path is missing,
        // readText throws, and the exception reaches the caller.
        val path = Uri.parse(webArticle.textToPlayFileUrl).path ?: return ""
        val file = File(path)
        val html = file.readText(Charset.defaultCharset())
        val pos = html.indexOf("<head>")
        // The span removed runs from the start of "<head>" to just past "</head>", which is 7
        // characters long, so nothing inside the head is read aloud. For example, in
        // "<html><head>t</head><body>", pos is 6 and endHeadPos is 20. A file without a head is
        // read whole.
        val endHeadPos = html.indexOf("</head>") + 7
        val text = if (pos < 0) html else String.format("%s%s", html.substring(0, pos), html.substring(endHeadPos))
        val result = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Each run of line breaks and tabs becomes one space, so words on either side of a break
        // stay apart and the text is spoken as one line.
        return result.toString().replace(Regex("[\\n\\r\\t]+"), " ").trim()
    }

    /**
     * Lowercases and trims a block, strips its HTML, and ends it with a period when it finishes on
     * a letter or digit, so each block is spoken as a sentence. For example "Breaking News"
     * becomes "breaking news.", while "Why?" is left as is.
     */
    private fun normalizeSpeechText(text: String): String {
        val sanitized = text.trim().lowercase(Locale.ROOT)
        val plainText = HtmlCompat.fromHtml(sanitized, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
        return if (plainText.lastOrNull()?.isLetterOrDigit() == true) {
            "$plainText."
        } else {
            plainText
        }
    }

    /**
     * Speech order is title, subtitle, author, then body blocks, one line each, and blank parts
     * are skipped. Body text types outside the list below, such as NOTE, QUOTE and SUB_THEME, are
     * not read, and neither are images or parent-issue blocks.
     */
    private fun buildTextToPlay(article: ArticleNative): String {
        val textToPlay = StringBuilder()
        val supportedContentTypes = listOf(
            ArticleNativeContentType.HEADING,
            ArticleNativeContentType.INTERTITLE,
            ArticleNativeContentType.PARAGRAPH,
            ArticleNativeContentType.QUESTION,
            ArticleNativeContentType.ANSWER,
            ArticleNativeContentType.DROP_CAP,
            ArticleNativeContentType.SECTION
        )

        article.title?.takeIf { it.isNotBlank() }?.let {
            textToPlay.append(normalizeSpeechText(it))
            textToPlay.append('\n')

        }

        article.subtitle?.takeIf { it.isNotBlank() }?.let {
            textToPlay.append(normalizeSpeechText(it))
            textToPlay.append('\n')
        }

        article.author?.takeIf { it.isNotBlank() }?.let {
            textToPlay.append(normalizeSpeechText(it))
            textToPlay.append('\n')
        }

         appendTextToPlay(article.contents, textToPlay, supportedContentTypes)
        return textToPlay.toString()
    }

    private fun appendTextToPlay(
        contents: List<ArticleNativeContent>?,
        textToPlay: StringBuilder,
        supportedTypes: List<ArticleNativeContentType>
    ) {
        // Null contents add nothing. Sections recurse in place, so their text is read in document
        // order between the blocks around them.
        contents?.forEach { content ->
            when {
                content is TextContent && supportedTypes.contains(content.type) -> {
                    content.content.takeIf { it.isNotBlank() }?.let {
                        textToPlay.append(normalizeSpeechText(it))
                        textToPlay.append('\n')
                    }
                }

                content is SectionContent -> {
                    appendTextToPlay(content.items, textToPlay, supportedTypes)
                }
            }
        }
    }

    /**
     * The fallbacks 1.0 and 1.5 match the defaults in loadPreferences. Because each step adds 0.1f
     * widened to Double, five decreases from 1.0 give about 0.49999999, which still counts as
     * minimal. Five increases give about 1.50000001, which counts as large.
     */
    fun isTextSizeMinimal() = (textSizeLiveData.value ?: 1.0) <= 0.5

    /**
     * Starting from 1.5, five increases give about 2.00000001 and five decreases about 0.99999999.
     * The first counts as maximal and the second as single.
     */
    fun isLineSpacingMaximal() = (lineSpacingLiveData.value ?: 1.5) >= 2.0

    fun isTextSizeLarge() =
        (textSizeLiveData.value ?: 1.0) >= 1.5

    fun isLineSpacingSingle() = (lineSpacingLiveData.value ?: 1.5) <= 1.0

    fun isAutoDisplayModeDisabled() =
        !readerSession.readerSettings.shouldEnableAutoDisplayMode

    fun onArticleBookMarkClicked() {
        val article = currentArticle ?: return
        // A null bookmark flag counts as false. The local flag flips before the listener replies,
        // and onBookmarkUpdated runs only on success; a failure flips it back.
        article.isBookmarked = !(article.isBookmarked ?: false)
        // The listener call below receives the article itself, so the flipped flag is already
        // visible on the shared article object.
        bookmarkedLiveData.value = article.isBookmarked ?: false
        readerSession.readerListener?.onArticleBookMarkClicked(article, true, object : BaseListener<Boolean> {
            override fun onSuccessListener(response: Boolean) {
                super.onSuccessListener(response)
                onBookmarkUpdated()
            }

            override fun onFailure(error: ReaderError) {
                super.onFailure(error)
                article.isBookmarked = !(article.isBookmarked ?: false)
                bookmarkedLiveData.value = article.isBookmarked
            }
        })
    }

    fun onShareClicked() {
        // Nothing is shared when no article is current.
        val article = currentArticle ?: return
        readerSession.readerListener?.onShareClicked(article)
    }

    /**
     * Null contents give an empty page with no header. Otherwise the body blocks come first in the
     * list. The header and any caption or image are then inserted at the front, the optional
     * teaser goes after the body, and a spacer is added last.
     */
    fun buildNativeArticleModel(article: ArticleNative): ArticlesPageNativeModel {
        val contents = article.contents?.let { buildContentModels(it, article).toMutableList() } ?: mutableListOf()
        if (article.contents != null) {
            addHeaderModels(article, contents)
            if (shouldShowNextArticle()) {
                addNextArticleModel(article, contents)
            }
            contents.add(ArticleNativeSpaceModel())
        }
        return ArticlesPageNativeModel(contents)
    }

    abstract fun shouldShowNextArticle(): Boolean

    fun addNextArticleModel(
        article: ArticleNative,
        contents: MutableList<ArticleNativeItem>
    ) {
        // The article is found by id in the current list. The last article, or one that is not in
        // the list, gets no teaser.
        val index = articles.indexOfFirst { it.id == article.id }
        if (index >= 0 && index < articles.size - 1) {
            val nextArticle = articles[index + 1]
            // The teaser cover may be null when the next article has no default image; title and
            // reading time are passed as stored.
            val cover = nextArticle.images[ArticleImageType.DEFAULT]?.content
            contents.add(NextArticleModel(cover, nextArticle.readingTime, nextArticle.title))
        }
    }

    // Picks the header layout from the article template or, for long articles, from the cover size and screen.
    private fun addHeaderModels(
        article: ArticleNative,
        contents: MutableList<ArticleNativeItem>
    ) {
        // In every path the header is inserted last at index 0, so the final order is header, then
        // any image and caption, then the body. The header always carries the cover, whatever
        // layout type it ends up with.
        val coverImage = article.images[ArticleImageType.DEFAULT]?.content
        val headerModel = ArticleNativeHeaderModel(
            ArticleNativeType.NO_IMAGE_HEADER, article.rubric, article.title, article.subtitle, article.surTitle, article.author, article.readingTime, coverImage
        )
        var model: ArticleNativeItem? = null
        if (article.template != null && coverImage != null) {
            when (article.template) {
                // The template number is matched against the header types' ordinals. The two
                // image-header templates get only a caption block, since the header shows the
                // picture. Any other template keeps a plain header with a separate image block.
                ArticleNativeType.HALF_HEIGHT_HEADER.ordinal -> {
                    headerModel.type = ArticleNativeType.HALF_HEIGHT_HEADER
                    model =
                        ArticleNativeTextModel(coverImage.caption ?: "", ArticleNativeType.CAPTION)
                }

                ArticleNativeType.FULL_HEIGHT_HEADER.ordinal -> {
                    headerModel.type = ArticleNativeType.FULL_HEIGHT_HEADER
                    model =
                        ArticleNativeTextModel(coverImage.caption ?: "", ArticleNativeType.CAPTION)
                }

                else -> {
                    headerModel.type = ArticleNativeType.NO_IMAGE_HEADER
                    model = ArticleNativeImageModel(coverImage)
                }
            }
            contents.add(0, model)
        } else {
            // A null word count counts as 0, so only articles of 500 words or more with a cover
            // get the size-based layouts.
            if (coverImage != null && (article.wordCount ?: 0) >= 500) {
                when {
                    // In landscape only large screens get an image header: wide images 1100 px or
                    // wider get a full-height header with a caption, and tall images 1100 px or
                    // taller get a half-width header with no caption. Anything else stays
                    // NO_IMAGE_HEADER and gets an image block at the check below.
                    isLandscape -> {
                        if (isLargeScreen) {
                            when {
                                coverImage.width > coverImage.height && coverImage.width >= 1100 -> {
                                    headerModel.type = ArticleNativeType.FULL_HEIGHT_HEADER
                                    model = ArticleNativeTextModel(
                                        coverImage.caption ?: "",
                                        ArticleNativeType.CAPTION
                                    )
                                    contents.add(0, model)
                                }

                                coverImage.height > coverImage.width && coverImage.height >= 1100 -> {
                                    headerModel.type = ArticleNativeType.HALF_WIDTH_HEADER
                                }
                            }
                        }
                    }

                    else -> {
                        when {
                            // A tall image always gets a caption block. If it is too short for a
                            // full-height header, the type stays NO_IMAGE_HEADER and an image
                            // block is also added in front of the caption. For example, a 500x700
                            // cover on a small screen gives header, image, caption.
                            coverImage.height > coverImage.width -> {
                                if (isLargeScreen && coverImage.height >= 1100 || !isLargeScreen && coverImage.height >= 800) {
                                    headerModel.type = ArticleNativeType.FULL_HEIGHT_HEADER
                                }
                                model = ArticleNativeTextModel(
                                    coverImage.caption ?: "",
                                    ArticleNativeType.CAPTION
                                )
                                contents.add(0, model)
                            }

                            coverImage.height in 600..1100 && isLargeScreen -> {
                                headerModel.type = ArticleNativeType.HALF_HEIGHT_HEADER
                                model = ArticleNativeTextModel(
                                    coverImage.caption ?: "",
                                    ArticleNativeType.CAPTION
                                )
                                contents.add(0, model)
                            }

                            // Phone half-height applies only to roughly landscape-shaped covers.
                            // An 800x600 image matches, since 600 is in 500..800 and 800 is in
                            // 640..800. A 1200x600 image matches nothing and falls back to a
                            // separate image block.
                            coverImage.height in 500..800 && coverImage.width in 640..800 && !isLargeScreen -> {
                                headerModel.type = ArticleNativeType.HALF_HEIGHT_HEADER
                                model = ArticleNativeTextModel(
                                    coverImage.caption ?: "",
                                    ArticleNativeType.CAPTION
                                )
                                contents.add(0, model)
                            }
                        }
                    }
                }

            } else {
                // Short articles and articles without a cover end up here. A short article that
                // does have a cover still gets an image block from the check below.
                headerModel.type = ArticleNativeType.NO_IMAGE_HEADER
            }
            if (headerModel.type == ArticleNativeType.NO_IMAGE_HEADER && coverImage != null) {
                model = ArticleNativeImageModel(coverImage)
                contents.add(0, model)
            }
        }
        contents.add(0, headerModel)
    }

    /**
     * Each content block maps to exactly one view model, so the output has the same length as the
     * input. Text types with no dedicated case fall back to PARAGRAPH, and a section becomes one
     * nested model built recursively from its items.
     */
    private fun buildContentModels(
        contents: List<ArticleNativeContent>,
        article: ArticleNative
    ): MutableList<ArticleNativeItem> {
        val models = ArrayList<ArticleNativeItem>(contents.size)
        contents.forEach {
            when (it) {
                is ImageContent -> ArticleNativeImageModel(
                    it
                )

                is TextContent -> when (it.type) {
                    ArticleNativeContentType.PARAGRAPH -> ArticleNativeTextModel(
                        it.content,
                        ArticleNativeType.PARAGRAPH
                    )

                    ArticleNativeContentType.HEADING -> ArticleNativeTextModel(
                        it.content,
                        ArticleNativeType.HEADING
                    )

                    ArticleNativeContentType.INTERTITLE -> ArticleNativeTextModel(
                        it.content,
                        ArticleNativeType.INTER_TITLE
                    )

                    ArticleNativeContentType.NOTE -> ArticleNativeTextModel(
                        it.content,
                        ArticleNativeType.NOTE
                    )

                    ArticleNativeContentType.QUOTE_AUTHOR -> ArticleNativeTextModel(
                        it.content,
                        ArticleNativeType.QUOTE_AUTHOR
                    )

                    ArticleNativeContentType.QUOTE -> ArticleNativeTextModel(
                        it.content,
                        ArticleNativeType.QUOTE
                    )

                    ArticleNativeContentType.SUB_THEME -> ArticleNativeTextModel(
                        it.content,
                        ArticleNativeType.SUB_THEME
                    )

                    ArticleNativeContentType.QUESTION -> ArticleNativeTextModel(
                        it.content,
                        ArticleNativeType.QUESTION
                    )

                    ArticleNativeContentType.ANSWER -> ArticleNativeTextModel(
                        it.content,
                        ArticleNativeType.ANSWER
                    )

                    ArticleNativeContentType.DROP_CAP -> ArticleNativeTextModel(
                        it.content,
                        ArticleNativeType.DROP_CAP
                    )

                    else -> ArticleNativeTextModel(it.content, ArticleNativeType.PARAGRAPH)
                }

                is SectionContent -> ArticleNativeSectionModel(
                    buildContentModels(
                        it.items,
                        article
                    )
                )

                is ParentIssueContent -> ArticleParentIssueModel(it.coverUrl, it.releaseDate, it.number, it.page, it.title)
            }.let { models.add(it) }
        }
        return models
    }

    /**
     * A native article whose contents are not loaded yet shows a loading placeholder. Articles of
     * any other kind are dropped by mapNotNull, which then shifts the positions of the items after
     * them relative to articles. A null list gives an empty result.
     */
    fun buildArticleItems(articles: List<IArticle>?): List<ArticlePagerItem> =
        articles?.mapNotNull {
            val model = when (it) {
                is ArticleWeb -> {
                    ArticlesPageWebModel(it.url)
                }

                is ArticleNative -> {
                    if (it.contents == null) {
                        ArticlesPageLoadingModel()
                    } else {
                        buildNativeArticleModel(
                            it
                        )
                    }
                }

                else -> null
            }
            model?.textSizeMultiplier = textSizeLiveData.value
            model?.lineSpacingMultiplier = lineSpacingLiveData.value
            model?.displayMode = displayModeLiveData.value ?: DisplayMode.AUTO
            model
        } ?: emptyList()

    private fun loadPreferences() {
        // The stored mode string is turned back into a DisplayMode. AUTO is replaced by LIGHT when
        // the reader settings turn automatic mode off.
        sharedPreferences.getString(SharedPrefKeys.DISPLAY_CONFIG.key, DisplayMode.AUTO.toString())
            ?.let {
                val displayMode = DisplayMode.valueOf(it)
                displayModeLiveData.value =
                    if (isAutoDisplayModeDisabled() && displayMode == DisplayMode.AUTO) DisplayMode.LIGHT else displayMode
            }
        // The values are stored as floats and widened to Double here, so a stepped value such as
        // 1.1000000015 comes back as the float nearest to it.
        lineSpacingLiveData.value =
            sharedPreferences.getFloat(SharedPrefKeys.LINE_SPACING_CONFIG.key, 1.5f).toDouble()
        textSizeLiveData.value =
            sharedPreferences.getFloat(SharedPrefKeys.TEXT_SIZE_CONFIG.key, 1.0f).toDouble()
    }

    /**
     * All three settings are written in one edit, with null values replaced by the same defaults
     * used on load. apply commits the edit in the background without waiting.
     */
    fun savePreferences() {
        sharedPreferences.edit()
            .putString(SharedPrefKeys.DISPLAY_CONFIG.key, displayModeLiveData.value?.toString() ?: DisplayMode.AUTO.toString())
            .putFloat(SharedPrefKeys.LINE_SPACING_CONFIG.key, (lineSpacingLiveData.value ?: 1.5).toFloat())
            .putFloat(SharedPrefKeys.TEXT_SIZE_CONFIG.key, (textSizeLiveData.value ?: 1.0).toFloat())
            .apply()
    }

    fun openArticles() {
        // Falls back to the first article when none is current. With an empty list and no current
        // article, no notice is sent and the page is left unchanged.
        val article = currentArticle ?: articles.firstOrNull()
        if (article != null) {
            readerSession.readerListener?.onArticlesOpened(article)
            pageLiveData.value = article.firstPage
        }
    }

    fun openParentIssue(article: ArticleParentIssueModel) {
        readerSession.readerListener?.onOpenIssue(article)
    }

    fun increaseTextSize() {
        // There is no clamp here. Callers can check isTextSizeMinimal and isTextSizeLarge to stop
        // at the limits.
        textSizeLiveData.value = (textSizeLiveData.value ?: 1.0) + 0.1f
        savePreferences()
    }


    fun decreaseTextSize() {
        textSizeLiveData.value = (textSizeLiveData.value ?: 1.0) - 0.1f
        savePreferences()
    }

    fun increaseLineSpacing() {
        // Like the text size steps, this adds 0.1f with no bound; isLineSpacingMaximal and
        // isLineSpacingSingle mark the limits.
        lineSpacingLiveData.value = (lineSpacingLiveData.value ?: 1.5) + 0.1f
        savePreferences()
    }

    fun decreaseLineSpacing() {
        lineSpacingLiveData.value = (lineSpacingLiveData.value ?: 1.5) - 0.1f
        savePreferences()
    }

    fun selectArticle(article: IArticle) {
        // The article must already be in the list, and the match uses equals. Setting the current
        // article before onPageChanged makes the change notice name the new article, and
        // currentPosition is written only afterwards so the comparison uses the old index.
        val i = articles.indexOf(article)
        if (i >= 0) {
            setCurrentArticle(article)
            onPageChanged(i)
            currentPosition = i
        }
    }

    /**
     * Settings are reported only when the reader is hidden, as integer steps. Text size 1.0 gives
     * 10 - 5 = 5, and line spacing 1.5 gives 15 - 10 = 5. Likewise 0.5 text and 2.0 spacing give 0
     * and 10.
     */
    fun onHiddenChanged(isHidden: Boolean) {
        if (isHidden) readerSession.readerListener?.articleReaderSettingUpdated(
            displayModeLiveData.value ?: DisplayMode.AUTO,
            ((textSizeLiveData.value ?: 1.0) * 10).roundToInt() - 5,
            ((lineSpacingLiveData.value ?: 1.5) * 10).roundToInt() - 10
        )
    }

    fun setDisplayMode(displayMode: DisplayMode) {
        // Picking the mode that is already set does nothing, including skipping the save.
        if (displayMode != displayModeLiveData.value) {
            displayModeLiveData.value = displayMode
            savePreferences()
        }
    }

    /**
     * Rebuilds every item, then merges by index. An unequal item is replaced, an item past the end
     * is appended, and equal items keep their existing instances. Old items beyond the new list's
     * length are not removed. A fresh list is posted each time, so observers are always notified.
     */
    fun setArticles(articles: List<IArticle>) {
        this.articles = articles
        val articleItems = buildArticleItems(articles)
        val newArticleModel = articleItemsLiveData.value?.toMutableList() ?: mutableListOf()
        articleItems.forEachIndexed { index, articleItem ->
            if (newArticleModel.size > index && newArticleModel[index] != articleItem) {
                newArticleModel[index] = articleItem
            } else if (newArticleModel.size == index) {
                newArticleModel.add(articleItem)
            }
        }
        articleItemsLiveData.value = newArticleModel

    }

    /**
     * The bookmark state is reset from the new article before createState runs. A null article
     * counts as not bookmarked.
     */
    fun setCurrentArticle(value: IArticle?) {
        bookmarkedLiveData.value = value?.isBookmarked ?: false
        currentArticle = value
        bookmarkedLiveData.value = value?.isBookmarked ?: false
        articleStateLiveData.value = createState()
    }

    fun getCurrentPosition(): Int {
        return currentPosition
    }

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    /**
     * Negative positions, such as the -1 a RecyclerView reports when no item is fully visible, are
     * ignored. A position with no article keeps the current article, but onPageChanged still runs
     * for it.
     */
    fun onFirstVisibleItemChanged(firstCompletelyVisibleItemPosition: Int) {
        if (firstCompletelyVisibleItemPosition >= 0) {
            articles.getOrNull(firstCompletelyVisibleItemPosition)?.let { setCurrentArticle(it) }
            onPageChanged(firstCompletelyVisibleItemPosition)
            currentPosition = firstCompletelyVisibleItemPosition
        }
    }

    /**
     * This reports currentArticle, not the article at the given index, and moves the page to its
     * first page. Nothing happens when the position is unchanged or no article is current.
     */
    private fun onPageChanged(visibleItemPosition: Int) {
        if (visibleItemPosition != currentPosition) {
            if (visibleItemPosition >= 0) {
                currentArticle?.let { article ->
                    readerSession.readerListener?.onArticleChange(article)
                    pageLiveData.value = article.firstPage
                }
            }
        }
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        // The size bucket is compared with >=, so extra-large screens also count as large.
        isLargeScreen = (newConfig.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        // Rebuilding every item lets native headers choose their layout again for the new
        // orientation and screen size.
        setArticles(articles)
    }

    fun notifyTextToPlayState(article: IArticle, state: TextToPlayState) {
        readerSession.readerListener?.onTextToPlayStateChanged(article, state)
    }
    fun postError(readerError: ReaderError) {
        // postValue lets errors be reported from a background thread. If several are posted before
        // the main thread runs, observers may see only the last one.
        errorLiveData.postValue(readerError)
    }
}
