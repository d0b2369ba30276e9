/*
 * Holds shared helpers for the default Realm and network checks.
 */
package com.evdarix.lib.mlkc.utilities

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import io.realm.Realm

object Utils {

    @JvmStatic
    fun getRealmInstance(): Realm = Realm.getDefaultInstance()

    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // False when there is no active network or it lacks the internet capability.
        return manager.getNetworkCapabilities(manager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
}
