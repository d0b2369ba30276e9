/*
 * Sends JSON-RPC 2.0 requests by HTTPS POST and decodes the reply into a class the caller names.
 * Each post builds the URL and body, writes the body and reads the reply on the BackgroundExecutor
 * worker, then gives the completion a Result on the main thread. HttpRequestLogger logs each
 * exchange, and StreamReaderWriter handles the stream text.
 */
package com.evdarix.reader.network

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.net.URL
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import kotlin.reflect.KClass

class DefaultApiV4(
    private val pointOfSaleMid: String,
    private val basicAuth: String,
    private val businessMid: String,
    private val baseURL: String = "https://api.reader.example/4.0/"
) : ApiV4 {

    /**
     * Both timeouts are 3 seconds, held as Int milliseconds (3000), the unit HttpsURLConnection
     * takes.
     */
    companion object {
        @SuppressWarnings("UnnecessaryParentheses")
        val READ_TIMEOUT_MS =
            (TimeUnit.SECONDS.toMillis(3)).toInt()
        @SuppressWarnings("UnnecessaryParentheses")
        val CONNECT_TIMEOUT_MS =
            (TimeUnit.SECONDS.toMillis(3)).toInt()
    }

    private val gson: Gson = GsonBuilder().create()
    private val streamReaderWriter = StreamReaderWriter()
    private val backgroundExecutor = BackgroundExecutor()
    private val requestLogger = HttpRequestLogger()

    override fun <T : Any> post(
        type: KClass<T>,
        service: String,
        method: String,
        params: Map<String, Any>,
        completion: (Result<T>) -> Unit
    ) = backgroundExecutor.execute({
        var request: HttpsURLConnection? = null
        try {
            // The service is added as one path segment, e.g. base .../4.0/ and service "orders"
            // give .../4.0/orders.
            val completeUri = Uri.parse(baseURL).buildUpon()
                .appendPath(service)
                .build()

            val id = UUID.randomUUID().toString()
            // Works on a copy, so the caller's map is untouched; these puts overwrite any caller
            // entries named point_of_sale or auth.
            val completeParams = params.toMutableMap().apply {
                put("point_of_sale", pointOfSaleMid)
                put("auth", mapOf("basic_auth" to basicAuth, "business" to businessMid))
            }
            val body = gson.toJson(
                mapOf(
                    "jsonrpc" to "2.0",
                    "method" to method,
                    "params" to completeParams,
                    "id" to id
                )
            )

            // The cast fails for a non-HTTPS base URL; the catch below returns that error as a
            // failure.
            request = URL(completeUri.toString()).openConnection() as HttpsURLConnection

            request.readTimeout = READ_TIMEOUT_MS
            request.connectTimeout = CONNECT_TIMEOUT_MS
            request.requestMethod = "POST"
            request.setRequestProperty("Content-Type", "application/json")
            // Counts UTF-8 bytes, as StreamReaderWriter writes them, so non-ASCII text gets the
            // right length.
            request.setRequestProperty("Content-Length", "${body.toByteArray().size}")
            request.useCaches = false
            request.doInput = true
            request.doOutput = true

            // The logged copy of the body has the credentials masked
            val loggedBody = gson.toJson(
                mapOf(
                    "jsonrpc" to "2.0",
                    "method" to method,
                    "params" to completeParams + ("auth" to mapOf("basic_auth" to "***", "business" to businessMid)),
                    "id" to id
                )
            )
            requestLogger.logRequest(request, loggedBody)

            streamReaderWriter.write(request.outputStream, body)

            // Codes 200 to 399 are parsed as success; e.g. 404 reads errorStream and throws its
            // body, which the catch turns into a failure.
            return@execute when (request.responseCode) {
                in 200 until 400 -> {
                    val responseBody = streamReaderWriter.read(request.inputStream)
                    requestLogger.logResponse(request, responseBody)
                    Result.success(gson.fromJson(responseBody, type.java))
                }
                else -> {
                    val responseBody = streamReaderWriter.read(request.errorStream)
                    requestLogger.logResponse(request, responseBody)
                    throw Exception(responseBody)
                }
            }
        } catch (e: Exception) {
            requestLogger.logError(e)
            Result.failure<T>(e)
        } finally {
            // Runs on success and failure alike, after the response has been read.
            request?.disconnect()
        }
    }, completion)

}
