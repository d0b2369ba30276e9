/*
 * Picks drawable ids by display mode. The reader logo is the same settings value whatever the
 * mode, while the toolbar icon chooses the default, light or dark id from the toolbar model.
 * Either may be null.
 */
package app.colors

import androidx.annotation.DrawableRes
import app.toolbar.ToolbarModel
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.session.ReaderSettings

@DrawableRes
internal fun DisplayMode.logoResource(readerSettings: ReaderSettings): Int? {
    return when (this) {
        DisplayMode.AUTO, DisplayMode.LIGHT,
        DisplayMode.DARK -> readerSettings.logo
    }
}

@DrawableRes
internal fun DisplayMode.toolbarIconResource(toolbarModel: ToolbarModel): Int? {
    // AUTO maps to the default id, not to light or dark.
    return when (this) {
        DisplayMode.AUTO -> toolbarModel.defaultLogoResourceId
        DisplayMode.LIGHT -> toolbarModel.lightLogoResourceId
        DisplayMode.DARK -> toolbarModel.darkLogoResourceId
    }
}
