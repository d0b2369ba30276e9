package com.evdarix.mlks.module.base

import androidx.fragment.app.Fragment

/** A module that shows its content in a child fragment. */
interface KSModuleContainerInterface {
    fun getCurrentFragment(): Fragment?
}
