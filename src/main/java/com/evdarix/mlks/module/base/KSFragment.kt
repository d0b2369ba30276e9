package com.evdarix.mlks.module.base

import android.content.Context
import androidx.fragment.app.Fragment
import com.evdarix.mlks.config.KSConfiguration
import com.evdarix.mlks.core.KSRootActivity

/**
 * Base of the kiosk's fragments: mRootActivity is set when attached to a KSRootActivity, and kept
 * after a detach, so a click that pops its fragment can still go on with the root activity.
 */
open class KSFragment : Fragment(), KSModuleInterface {

    var mRootActivity: KSRootActivity? = null

    val rootActivity: KSRootActivity get() = mRootActivity ?: requireActivity() as KSRootActivity

    val mConfiguration: KSConfiguration get() = rootActivity.appConfiguration

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mRootActivity = context as? KSRootActivity
    }

    override fun getTitle(context: Context): String? = null
}
