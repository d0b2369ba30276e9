package com.evdarix.mlks.utils

import com.evdarix.lib.mlkc.model.authentication.LoginMethod
import com.evdarix.mlks.core.KSRootActivity
import com.evdarix.mlks.module.base.KSBaseWebViewDialogFragment
import com.evdarix.mlks.module.login.SsoLoginFragment
import java.lang.ref.WeakReference

/** The web sign-in shown over the kiosk when the app asks for a member before anything else. */
object WebAuthUtils {

    /** The web sign-in last shown, while it lives. */
    @JvmField
    var sAuthWebView: WeakReference<KSBaseWebViewDialogFragment> = WeakReference(null)

    /**
     * Shows the web sign-in when the configuration forces the login and signs in on the web (OAuth2);
     * otherwise nothing is needed. Without dismissOnly it cannot be cancelled.
     */
    @JvmStatic
    fun displayAuthWebView(rootActivity: KSRootActivity, dismissOnly: Boolean) {
        val configuration = rootActivity.appConfiguration
        if (!configuration.memberForceLogin() || configuration.loginMethod != LoginMethod.OAUTH2_V5) return
        SsoLoginFragment().also {
            it.isCancelable = dismissOnly
            sAuthWebView = WeakReference(it)
        }.show(rootActivity.supportFragmentManager, SsoLoginFragment.TAG)
    }
}
