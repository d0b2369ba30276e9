package com.evdarix.networking.v4.model.dto.base

import com.google.gson.annotations.SerializedName

/** A JSON-RPC 2.0 reply: {"id":…,"result":{"message":…,"value":…}} or {"id":…,"error":{"code":…,"message":…}}. */
data class NetworkResponseV4<T>(
    @SerializedName("id") val requestId: String?,
    @SerializedName("result") val result: Result<T>?,
    @SerializedName("error") val error: Error?,
) {
    data class Result<T>(val message: String?, val value: T?)

    data class Error(val code: Int, val message: String?)

    companion object {
        /** A reply for a call that failed before or outside the server: the code of a v4 error, else 0. */
        fun <T> fromError(requestId: String, throwable: Throwable): NetworkResponseV4<T> =
            NetworkResponseV4(requestId, null, Error((throwable as? NetworkErrorResponseV4)?.errorCode ?: 0, throwable.message))
    }
}
