package com.evdarix.lib.mlkc.model

import android.view.View
import androidx.annotation.LayoutRes

/**
 * One onboarding page: its layout and what fills the inflated view.
 */
class Tutorial(@LayoutRes val layout: Int, val bind: (View) -> Unit)
