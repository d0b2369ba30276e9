package com.evdarix.mlks.module.base

import android.content.Context

/** A screen the root activity shows as a module; its title goes to the toolbar. */
interface KSModuleInterface {
    fun getTitle(context: Context): String?
}
