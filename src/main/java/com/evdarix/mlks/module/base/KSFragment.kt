package com.evdarix.mlks.module.base

import android.content.Context
import androidx.fragment.app.Fragment
import com.evdarix.mlks.config.KSConfiguration
import com.evdarix.mlks.core.KSRootActivity

/**
 * Base of the kiosk's fragments: mRootActivity is set while attached to a KSRootActivity.
 */
open class KSFragment : Fragment(), KSModuleInterface {

    var mRootActivity: KSRootActivity? = null

    val rootActivity: KSRootActivity get() = mRootActivity ?: requireActivity() as KSRootActivity

    val mConfiguration: KSConfiguration get() = rootActivity.appConfiguration

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mRootActivity = context as? KSRootActivity
    }

    override fun onDetach() {
        super.onDetach()
        mRootActivity = null
    }

    override fun getTitle(context: Context): String? = null
}
