/*
 * Reports whether a context is still usable: false only for an Activity that is finishing or
 * destroyed.
 */
package app.colors

import android.app.Activity
import android.content.Context

internal fun Context.isContextAlive(): Boolean {
    return !(this is Activity && (isDestroyed || isFinishing))
}
