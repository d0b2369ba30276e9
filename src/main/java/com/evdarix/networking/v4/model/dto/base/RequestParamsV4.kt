package com.evdarix.networking.v4.model.dto.base

import com.google.gson.annotations.SerializedName

/** A JSON-RPC 2.0 call: {"jsonrpc":"2.0","method":…,"params":…,"id":…}. */
data class RequestParamsV4<T>(
    @SerializedName("id") val requestId: String,
    @SerializedName("method") val method: String = "get",
    @SerializedName("params") val requestParams: T,
    @SerializedName("jsonrpc") val jsonrpc: String = "2.0",
)
