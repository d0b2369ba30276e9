/*
 * Builds the data a toolbar displays: a title, a subtitle and a remote logo URL taken from an
 * article issue or a product, plus drawable logo resources taken from the reader settings. Both
 * source-specific factories delegate to create, so a model built through them always gets its
 * three resource ids from the same settings fields.
 */
package app.toolbar

import androidx.annotation.DrawableRes
import com.evdarix.onereader.data.article.ArticleIssue
import com.evdarix.onereader.data.product.Product
import com.evdarix.onereader.data.session.ReaderSettings

data class ToolbarModel(
    val title: String? = null,
    val subtitle: String? = null,
    val logoUrl: String? = null,
    @DrawableRes val defaultLogoResourceId: Int? = null,
    @DrawableRes val lightLogoResourceId: Int? = null,
    @DrawableRes val darkLogoResourceId: Int? = null
) {
    companion object {
        fun fromArticleIssue(readerSettings: ReaderSettings, articleIssue: ArticleIssue) =
            create(
                readerSettings = readerSettings,
                title = articleIssue.title,
                subtitle = articleIssue.subtitle,
                logoUrl = articleIssue.logoUrl
            )

        /**
         * The product's logoImage fills the logoUrl field.
         */
        fun fromProduct(readerSettings: ReaderSettings, product: Product) =
            create(
                readerSettings = readerSettings,
                title = product.title,
                subtitle = product.subtitle,
                logoUrl = product.logoImage
            )

        /**
         * Any text argument left out stays null, while the resource ids always come from
         * readerSettings.
         */
        fun create(
            readerSettings: ReaderSettings,
            title: String? = null,
            subtitle: String? = null,
            logoUrl: String? = null
        ) = ToolbarModel(
            title = title,
            subtitle = subtitle,
            logoUrl = logoUrl,
            defaultLogoResourceId = readerSettings.logo,
            lightLogoResourceId = readerSettings.logoLight,
            darkLogoResourceId = readerSettings.logoDark
        )
    }
}
