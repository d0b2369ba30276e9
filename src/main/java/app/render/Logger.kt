/*
 * Singleton holding a tag; initialize ignores its context and has no effect.
 */
package app.render

import android.content.Context

object Logger {
    private val TAG = Logger::class.java.simpleName

    fun initialize(context: Context) {
    }
}
