/*
 * Runs a producer on one worker thread and hands its result to a consumer on the Android main
 * thread, so tasks run one at a time in submission order.
 */
package com.evdarix.reader.network

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class BackgroundExecutor {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun <T> execute(inBackground: () -> T, inForeground: (T) -> Unit) {
        executor.execute(
            createRunnable(inBackground, inForeground)
        )
    }

    private fun <T> createRunnable(
        inBackground: () -> T,
        inForeground: (T) -> Unit
    ) = Runnable {
        // If this throws, nothing is posted and the consumer is never called.
        val t = inBackground()
        mainHandler.post {
            inForeground(t)
        }
    }

    /**
     * Shuts the worker down once the instance is garbage-collected; until then its thread stays
     * alive.
     */
    @Suppress("Deprecation")
    protected fun finalize() {
        if (!executor.isShutdown) executor.shutdown()
    }
}
