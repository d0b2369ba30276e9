package network

import android.content.Context
import android.net.ConnectivityManager

object NetworkStatus {
    /** True when the active network is connected (needs ACCESS_NETWORK_STATE). */
    @Suppress("DEPRECATION")
    fun isOnline(ctx: Context): Boolean =
        (ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
