package com.evdarix.lib.mlkc.utilities.logger

/**
 * The library's log calls, passed to android.util.Log; a null message logs as "null".
 */
object Log {
    @JvmStatic
    fun d(tag: String?, msg: String?) { android.util.Log.d(tag, msg.toString()) }

    @JvmStatic
    fun v(tag: String?, msg: String?) { android.util.Log.v(tag, msg.toString()) }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, msg: String?, tr: Throwable? = null) { android.util.Log.e(tag, msg.toString(), tr) }
}
