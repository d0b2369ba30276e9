package com.evdarix.networking.v5.model.dao.auth

import com.google.gson.annotations.SerializedName

/** A member's tokens: the access token sent with each call, the refresh token that renews it. */
data class TokenCredentials(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String?,
)
