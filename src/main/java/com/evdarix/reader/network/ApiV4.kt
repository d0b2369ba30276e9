package com.evdarix.reader.network

import kotlin.reflect.KClass

/**
 * JSON-RPC client of the v4 API: completion gets the reply parsed as type, or the failure.
 */
interface ApiV4 {
    fun <T : Any> post(type: KClass<T>, service: String, method: String, params: Map<String, Any>, completion: (Result<T>) -> Unit)
}
