/*
 * Extension functions that fill a reader toolbar binding: title and subtitle text, a logo that
 * either replaces the title or is hidden, a page progress bar, the summary button's visibility and
 * per-mode colors for the toolbar and status bar. Two paths set the logo. bindProduct uses a
 * product and reader settings, and bindBodel-style binding through bindModel uses a ToolbarModel
 * with a URL-first fallback. applyThemeColors also changes the Activity window's status bar, and
 * it overwrites logoImage's drawable with the model's per-mode default, so an image a bind set
 * synchronously is replaced if it runs afterwards. initProgressBar sets the range that later
 * setReadingProgress values are measured against.
 */
package app.toolbar2

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.WindowManager
import app.colors.logoResource
import app.colors.toolbarIconResource
import app.databinding.SummaryToolbarBinding
import app.toolbar.ToolbarModel
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.product.PageDirection
import com.evdarix.onereader.data.product.Product
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.invisible
import com.evdarix.onereader.utils.setProgressWithAnimation
import com.evdarix.onereader.utils.show

/**
 * Only horizontal padding is set; vertical padding is forced to 0, overwriting whatever the layout
 * gave the close button.
 */
internal fun SummaryToolbarBinding.setHorizontalPadding() {
    val margin = root.context.resources.getDimensionPixelOffset(R.dimen.default_margin)
    closeButton.setPadding(margin, 0, margin, 0)
}

/**
 * The page value is read against the max set by initProgressBar, so that must run first for the
 * fill to mean anything.
 */
internal fun SummaryToolbarBinding.setReadingProgress(page: Int) {
    readingProgress.setProgressWithAnimation(page)
}

internal fun SummaryToolbarBinding.initProgressBar(
    product: Product
) {
    readingProgress.show()
    // A 180 degree rotation makes the bar fill from the right for right-to-left products; for
    // example, 120 pages with progress 30 shows a quarter filled from the right edge.
    readingProgress.rotation =
        if (product.direction == PageDirection.RIGHT_TO_LEFT) 180f
        else 0f

    // One step per page; a product with no pages gives max 0.
    readingProgress.max = product.pages.size
}

internal fun SummaryToolbarBinding.bindProduct(
    readerSettings: ReaderSettings,
    product: Product,
    displayMode: DisplayMode
) {
    title.text = product.title
    // A null subtitle becomes an empty string so any text from an earlier bind is cleared.
    subtitle.text = product.subtitle ?: ""

    // A non-null resource from the display mode and settings takes priority over the product's own
    // logo URL.
    val logoResource = displayMode.logoResource(readerSettings)

    if (logoResource != null) {
        logoImage.setImageResource(logoResource)
        logoImage.show()
        title.hide()
    } else {
        // Null or empty URLs skip Glide and only hide the logo; the title's visibility is not
        // touched on this path, so it stays whatever it was before.
        product.logoImage
            ?.takeIf { it.isNotEmpty() }?.let { logoUrl ->
                Glide.with(root.context)
                    .load(logoUrl)
                    .addListener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The title is swapped for the logo only once the image has actually
                            // loaded; returning false lets Glide still put the drawable into
                            // logoImage.
                            title.hide()
                            logoImage.show()
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // On failure nothing is changed here and false lets Glide finish its
                            // normal failure handling; logo and title visibility stay as they
                            // were.
                            return false
                        }
                    })
                    .into(logoImage)
            }
            ?: logoImage.hide()
    }
}

internal fun SummaryToolbarBinding.applyThemeColors(
    model: ToolbarModel,
    displayMode: DisplayMode
) {
    // The cast throws if the root view's context is not an Activity, so this must be called with a
    // binding inflated from an Activity context.
    val activity = root.context as Activity
    val window = activity.window
    // Without this flag the window ignores the statusBarColor assignments below.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

    when (displayMode) {
        // AUTO takes the status bar icon contrast from a boolean resource and uses unsuffixed
        // color resources, so the current resource configuration decides the look.
        DisplayMode.AUTO -> {
            WindowInsetsControllerCompat(window, root).isAppearanceLightStatusBars =
                activity.resources.getBoolean(R.bool.light_status_bar)
            // The status bar and toolbar share one color so they read as one continuous surface.
            window.statusBarColor =
                ContextCompat.getColor(
                    root.context,
                    R.color.or_toolbar_background_color
                )
            root.setBackgroundColor(
                ContextCompat.getColor(
                    root.context,
                    R.color.or_toolbar_background_color
                )
            )
            title.setTextColor(
                ContextCompat.getColor(
                    root.context,
                    R.color.or_toolbar_title_text
                )
            )
            subtitle.setTextColor(
                ContextCompat.getColor(
                    root.context,
                    R.color.or_toolbar_subtitle_text
                )
            )
            // SRC_IN keeps the icon's shape and replaces its pixels with the solid tint.
            closeButton.setColorFilter(
                ContextCompat.getColor(
                    root.context,
                    R.color.or_navigation_button_tint
                ), PorterDuff.Mode.SRC_IN
            )
            summaryButton.setColorFilter(
                ContextCompat.getColor(
                    root.context,
                    R.color.or_navigation_button_tint
                ), PorterDuff.Mode.SRC_IN
            )
            searchButton.setColorFilter(
                ContextCompat.getColor(
                    root.context,
                    R.color.or_navigation_button_tint
                ), PorterDuff.Mode.SRC_IN
            )
            logoImage.setBackgroundResource(R.drawable.or_logo_capsule_background)
            // A null logo id yields a null drawable, which clears the image.
            logoImage.setImageDrawable(
                model.defaultLogoResourceId?.let {
                    ContextCompat.getDrawable(root.context, it)
                }
            )
        }

        DisplayMode.LIGHT -> {
            // True requests dark status bar icons to suit the light background.
            WindowInsetsControllerCompat(window, root).isAppearanceLightStatusBars = true
            window.statusBarColor =
                ContextCompat.getColor(
                    root.context,
                    R.color.or_toolbar_background_color_light
                )
            root.setBackgroundColor(
                ContextCompat.getColor(
                    root.context,
                    R.color.or_toolbar_background_color_light
                )
            )
            title.setTextColor(
                ContextCompat.getColor(
                    root.context,
                    R.color.or_toolbar_title_text_light
                )
            )
            subtitle.setTextColor(
                ContextCompat.getColor(
                    root.context,
                    R.color.or_toolbar_subtitle_text_light
                )
            )
            closeButton.setColorFilter(
                ContextCompat.getColor(
                    root.context,
                    R.color.or_navigation_button_tint_light
                ), PorterDuff.Mode.SRC_IN
            )
            summaryButton.setColorFilter(
                ContextCompat.getColor(
                    root.context,
                    R.color.or_navigation_button_tint_light
                ), PorterDuff.Mode.SRC_IN
            )
            searchButton.setColorFilter(
                ContextCompat.getColor(
                    root.context,
                    R.color.or_navigation_button_tint_light
                ), PorterDuff.Mode.SRC_IN
            )
            logoImage.setBackgroundResource(R.drawable.or_logo_capsule_background_light)
            logoImage.setImageDrawable(
                model.lightLogoResourceId?.let {
                    ContextCompat.getDrawable(root.context, it)
                }
            )
        }

        DisplayMode.DARK -> {
            // False requests light status bar icons to suit the dark background.
            WindowInsetsControllerCompat(window, root).isAppearanceLightStatusBars = false
            window.statusBarColor =
                ContextCompat.getColor(
                    root.context,
                    R.color.or_toolbar_background_color_dark
                )
            root.setBackgroundColor(
                ContextCompat.getColor(
                    root.context,
                    R.color.or_toolbar_background_color_dark
                )
            )
            title.setTextColor(
                ContextCompat.getColor(
                    root.context,
                    R.color.or_toolbar_title_text_dark
                )
            )
            subtitle.setTextColor(
                ContextCompat.getColor(
                    root.context,
                    R.color.or_toolbar_subtitle_text_dark
                )
            )
            closeButton.setColorFilter(
                ContextCompat.getColor(
                    root.context,
                    R.color.or_navigation_button_tint_dark
                ), PorterDuff.Mode.SRC_IN
            )
            summaryButton.setColorFilter(
                ContextCompat.getColor(
                    root.context,
                    R.color.or_navigation_button_tint_dark
                ), PorterDuff.Mode.SRC_IN
            )
            searchButton.setColorFilter(
                ContextCompat.getColor(
                    root.context,
                    R.color.or_navigation_button_tint_dark
                ), PorterDuff.Mode.SRC_IN
            )
            logoImage.setBackgroundResource(R.drawable.or_logo_capsule_background_dark)
            logoImage.setImageDrawable(
                model.darkLogoResourceId?.let {
                    ContextCompat.getDrawable(root.context, it)
                }
            )
        }
    }
}

internal fun SummaryToolbarBinding.setSummaryButtonVisible(
    isSummaryEnabled: Boolean,
    hasArticles: Boolean
) {
    // The button is shown only when both flags are true; for example, summary enabled but no
    // articles leaves it invisible.
    if (isSummaryEnabled && hasArticles) {
        summaryButton.show()
    } else {
        summaryButton.invisible()
    }
}


/**
 * The logo source is chosen in order: the model's URL, then the resource for the display mode,
 * otherwise the logo is hidden.
 */
internal fun SummaryToolbarBinding.bindModel(
    model: ToolbarModel,
    displayMode: DisplayMode
) {
    title.text = model.title
    subtitle.text = model.subtitle
    // Unlike the listener in bindProduct, this one restores the title on failure, so a failed load
    // never leaves an empty logo in place of the title.
    val requestListener = object : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            title.hide()
            logoImage.show()
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            title.show()
            logoImage.hide()
            return false
        }
    }

    // Computed up front but used only when the model has no logo URL.
    val resourceId = displayMode.toolbarIconResource(
        toolbarModel = model
    )

    // Unlike bindProduct, an empty URL is not filtered here and is handed to Glide.
    model.logoUrl?.let {
        Glide.with(root.context)
            .load(it)
            .addListener(requestListener)
            .into(logoImage)
    } ?: resourceId?.let {
        // A local resource is shown at once, with no listener, and takes the title's place right
        // away.
        logoImage.setImageResource(it)
        logoImage.show()
        title.hide()
    } ?: logoImage.hide()

    // The app bar is shown only after the text and logo are set.
    appBar.show()
}
