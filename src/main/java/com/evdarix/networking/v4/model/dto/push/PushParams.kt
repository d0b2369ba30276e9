package com.evdarix.networking.v4.model.dto.push

import com.google.gson.annotations.SerializedName

/** The "push" member of a register call: the device's push token for this app. */
data class PushParams(
    @SerializedName("development") val development: Boolean,
    @SerializedName("bundle_id") val bundleId: String,
    @SerializedName("token") val token: String,
)
