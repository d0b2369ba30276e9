/*
 * Logs each request line with its body before the call proceeds, then the status, URL and body of
 * the reply.
 */
package com.evdarix.networking.v5.api.interceptor

import com.evdarix.lib.mlkc.utilities.logger.FileLogger
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/** Writes each call and its answer, with their bodies, to the file log (which masks passwords). */
class LoggingIntoFileInterceptor(private val level: Level) : Interceptor {

    enum class Level { BODY }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Copies the body into a Buffer so it can be read for logging; a request without a body
        // logs an empty string.
        val body = request.body?.let { Buffer().also(it::writeTo).readUtf8() } ?: ""
        FileLogger.logToFile(FileLogger.LogType.INFO, "--> ${request.method} ${request.url} $body")
        val response = chain.proceed(request)
        // peekBody buffers the whole reply and leaves the original body unread for the caller.
        FileLogger.logToFile(FileLogger.LogType.INFO, "<-- ${response.code} ${request.url} ${response.peekBody(Long.MAX_VALUE).string()}")
        return response
    }
}
