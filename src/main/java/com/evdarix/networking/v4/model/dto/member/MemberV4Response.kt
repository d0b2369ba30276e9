package com.evdarix.networking.v4.model.dto.member

import com.google.gson.JsonObject

/** The member answered by "authenticate"; info is its raw data. */
data class MemberV4Response(val mid: String, val login: String?, val info: JsonObject?)
