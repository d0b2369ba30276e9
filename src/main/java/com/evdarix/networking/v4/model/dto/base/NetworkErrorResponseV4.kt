package com.evdarix.networking.v4.model.dto.base

/** A v4 call answered with a JSON-RPC error. */
class NetworkErrorResponseV4(val errorCode: Int, message: String?) : Exception(message)
