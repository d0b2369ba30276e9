package com.evdarix.lib.mlkc.context

import android.annotation.SuppressLint
import android.provider.Settings

/**
 * The library's settings: catalog loading (lazy or whole, how many issues per version, how old),
 * raw or compiled rights, carousel sources and the store's payment service provider.
 */
class KCContextSettings(
    val isLazyLoading: Boolean = false,
    val isRawRightsEnabled: Boolean = false,
    val carouselSourceUrls: Set<String> = emptySet(),
    val maxIssueAgeFromRemoteCatalog: Int = 365,
    val issuesByVersionFromRemoteCatalog: Int? = null,
    val paymentServiceProvider: String? = null
) {
    @SuppressLint("HardwareIds")
    fun getDeviceId(kcContext: KCContext): String? =
        Settings.Secure.getString(kcContext.androidContext.contentResolver, Settings.Secure.ANDROID_ID)
}
