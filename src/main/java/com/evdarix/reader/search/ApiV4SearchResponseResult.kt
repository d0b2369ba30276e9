/*
 * Middle layer of the search reply, pairing a message with the hit payload.
 */
package com.evdarix.reader.search

internal data class ApiV4SearchResponseResult(
    val message: String,
    val value: ApiV4SearchResponseResultValue
)
