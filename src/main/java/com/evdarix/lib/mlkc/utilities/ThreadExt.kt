/*
 * Runs a lambda on a new thread. When a completion is given, the action's outcome is wrapped in a
 * Result and posted through a main-looper Handler, so the callback runs on the UI thread. The
 * one-argument overload starts the thread and reports nothing back.
 */
package com.evdarix.lib.mlkc.utilities

import android.os.Handler
import android.os.Looper

fun <T> runOnBGThread(action: () -> T, completion: ((Result<T>) -> Unit)? = null) {
  Thread { runActionAndDeliver(action, completion) }.start()
}

fun runOnBGThread(action: () -> Unit) {
  Thread { runActionInBackground(action) }
      .start()
}

fun <T> runActionAndDeliver(action: () -> T, completion: ((Result<T>) -> Unit)?) {
  // only exceptions are wrapped into the result, other throwables propagate
  val result = try {
    Result.success(action())
  } catch (e: Exception) {
    Result.failure(e)
  }
  completion?.let {
    class DeliverResult : () -> Unit {
      fun deliver() = completion.invoke(result)
      override fun invoke() = deliver()
    }
    runOnUiThread(DeliverResult())
  }
}

private fun runActionInBackground(action: () -> Unit) {
  action.invoke()
}

/**
 * Posts the task to the handler of the UI thread
 */
fun runOnUiThread(action: () -> Unit): Boolean {
  val handler = Handler(Looper.getMainLooper())
  // Returns the Handler's post result, which is false when the message could not be queued on the
  // main looper.
  return handler.post { runActionOnUi(action) }
}

private fun runActionOnUi(action: () -> Unit) {
  action.invoke()
}
