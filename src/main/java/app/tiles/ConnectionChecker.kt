/*
 * Reports whether the device is offline by negating NetworkStatus.isOnline.
 */
package app.tiles

import android.content.Context
import network.NetworkStatus

object ConnectionChecker {
    fun isOffline(ctx: Context): Boolean = !NetworkStatus.isOnline(ctx)
}
