package com.evdarix.dependencyinjection

import android.content.Context
import com.evdarix.lib.mlkc.context.KCContext
import com.evdarix.lib.mlkc.context.KCContextSettings
import com.evdarix.mlks.config.KSConfiguration

/**
 * Builds and holds the app's shared parts for the process: the library context, then the
 * repositories each module asks for.
 */
class DIModule(context: Context, val configuration: KSConfiguration) {

    val kcContext: KCContext = KCContext(context, KCContextSettings())
}
