/*
 * Gson request body for posting statistics, carrying device, app and point-of-sale identity, auth
 * parameters and a list of timestamped tag entries.
 */
package com.evdarix.networking.v4.model.dto.stats

import com.google.gson.annotations.SerializedName
import com.evdarix.networking.v4.model.dto.auth.AuthV4Params

/**
 * Every field is required except memberId; the SerializedName keys fix the snake_case JSON names
 * whatever the Kotlin property names are.
 */
data class StatsRequestParams(
    @SerializedName("point_of_sale") val pointOfSale: String,
    @SerializedName("auth") val auth: AuthV4Params,
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("device_model") val deviceModel: String,
    @SerializedName("device_system") val deviceSystem: String,
    @SerializedName("app_id") val appId: String,
    @SerializedName("app_name") val appName: String,
    @SerializedName("app_version") val appVersion: String,
    @SerializedName("member_id") val memberId: String?,
    @SerializedName("tags") val tags: List<StatsTagsRequestParams>
)
