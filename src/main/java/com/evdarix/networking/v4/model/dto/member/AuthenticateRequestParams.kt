package com.evdarix.networking.v4.model.dto.member

import com.evdarix.networking.v4.model.dto.auth.AuthV4Params
import com.google.gson.annotations.SerializedName

/** Params of the "authenticate" call; a subscriber number goes as login with an empty password. */
data class AuthenticateRequestParams(
    @SerializedName("login") val login: String?,
    @SerializedName("password") val password: String?,
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("auth") val auth: AuthV4Params,
    @SerializedName("point_of_sale") val pos: String,
)
