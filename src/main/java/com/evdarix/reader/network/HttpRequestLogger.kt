/*
 * Writes HTTP request and response traffic to Logcat at debug level, one entry per line, with
 * arrow markers and filtered, flattened headers.
 */
package com.evdarix.reader.network

import android.util.Log
import java.net.HttpURLConnection

class HttpRequestLogger {

    companion object {
        private val ignoredHeaderPrefixes = listOf("X-Android")
    }

    /**
     * Drops null keys, which hold the status line, and headers starting with X-Android, then joins
     * list values, e.g. Accept [a, b] becomes "Accept: a, b".
     */
    fun filterAndFormatHeaders(headers: Map<String?, Any?>) =
        headers.filterKeys { it != null }
            .filterKeys { headerKey -> ignoredHeaderPrefixes.none { headerKey!!.startsWith(it) } }
            .map { (k, v) ->
                when {
                    v is List<*> && v.size == 1 -> "$k: ${v.first()}"
                    v is List<*> -> "$k: ${v.joinToString(", ")}"
                    else -> "$k: $v"
                }
            }

    fun logRequest(request: HttpURLConnection, body: String) {
        logLine("--> ${request.requestMethod} ${request.url}")
        // requestProperties only works before the connection opens, so this runs before the body
        // is written.
        val headers = request.requestProperties
        filterAndFormatHeaders(headers).forEach { logLine(it) }
        logLine(body)
        logLine("--> END ${request.requestMethod}")
    }

    fun logResponse(request: HttpURLConnection, body: String) {
        logLine("<-- HTTP ${request.responseCode} ${request.responseMessage}")
        filterAndFormatHeaders(request.headerFields).forEach { logLine(it) }
        logLine(body)
        logLine("<-- END HTTP")
    }

    fun logLine(message: String) {
        Log.d("HttpRequestLogger", message)
    }

    fun logError(exception: Exception) = logLine("<-- HTTP FAILED: $exception")
}
