package com.evdarix.networking.v4.model.dto.rights

import com.evdarix.networking.v4.model.dto.auth.AuthV4Params
import com.google.gson.annotations.SerializedName

/** Params of the rights calls: the device, and the connected member if any. */
data class RightsRequestParams(
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("member_id") val memberId: String?,
    @SerializedName("auth") val auth: AuthV4Params,
    @SerializedName("point_of_sale") val pos: String,
)

/**
 * A right on an issue, a title or a version, by dates or numbers; accountMid is the member's, null for
 * the device. Its keys are the property names, as in the v5 rights.
 */
data class RightV4Response(
    val mid: String?,
    val issueMid: String?,
    val titleMid: String?,
    val versionMid: String?,
    val issueDate: String?,
    val issueDateEnd: String?,
    val issueDateStart: String?,
    val issueNumber: Int?,
    val issueNumberEnd: Int?,
    val issueNumberStart: Int?,
    val accountMid: String?,
)
