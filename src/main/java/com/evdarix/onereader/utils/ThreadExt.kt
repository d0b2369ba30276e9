package com.evdarix.onereader.utils

import android.os.Handler
import android.os.Looper

/**
 * Run an [action] on a background Thread
 */
fun runOnBGThread(action: () -> Unit) {
    // Each call starts a new thread; nothing is pooled or reused.
    Thread {
        action.invoke()
    }.start()
}

/**
 * Run an [action] on UI Thread
 */
fun runOnUiThread(action: () -> Unit) {
    // Always posts, so even a main-thread caller runs action later.
    Handler(Looper.getMainLooper()).post {
        action.invoke()
    }
}
