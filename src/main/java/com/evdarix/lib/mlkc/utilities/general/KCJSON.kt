package com.evdarix.lib.mlkc.utilities.general

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.MalformedJsonException

object KCJSON {

    /** A JSON object as a map (null for "null"); malformed JSON throws JsonSyntaxException. */
    @JvmStatic
    @Throws(MalformedJsonException::class)
    fun fromJSON(json: String): Map<String, Any>? = Gson().fromJson(json, object : TypeToken<Map<String, Any>>() {}.type)
}
