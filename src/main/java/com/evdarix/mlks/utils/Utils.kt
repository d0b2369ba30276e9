package com.evdarix.mlks.utils

import android.content.Context
import android.content.res.Configuration
import com.evdarix.mlks.core.KSRootActivity
import com.evdarix.mlks.module.account.KSMemberFragment

object Utils {

    @JvmStatic
    fun isConnected(context: Context): Boolean = com.evdarix.lib.mlkc.utilities.Utils.isConnected(context)

    /** A large or extra-large screen (a tablet). */
    @JvmStatic
    fun isLargeScreen(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    /** Pushes the account dialog (login, or the member page) over the current screen. */
    @JvmStatic
    fun displayAccountModule(rootActivity: KSRootActivity, dismissOnly: Boolean) =
        rootActivity.pushFragmentToBackStack(KSMemberFragment.newInstance(dismissOnly))
}
