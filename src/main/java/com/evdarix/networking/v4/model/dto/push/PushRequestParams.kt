package com.evdarix.networking.v4.model.dto.push

import com.evdarix.networking.v4.model.dto.auth.AuthV4Params
import com.google.gson.annotations.SerializedName

/** JSON body of a push register request. */
data class PushRequestParams(
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("auth") val auth: AuthV4Params,
    @SerializedName("point_of_sale") val pos: String,
    @SerializedName("push") val push: PushParams,
)
