/*
 * Wraps a list of rights; every field of each right is a nullable string, so code reading them
 * must handle absence.
 */
package com.evdarix.networking.v5.model.dto.rights

data class RightsResponse(val rights: List<RightResponse>)

data class RightResponse(
    val id: String?,
    val issueMid: String?,
    val titleMid: String?,
    val versionMid: String?,
    val issueDate: String?,
    val issueDateEnd: String?,
    val issueDateStart: String?,
    val issueNumber: String?,
    val issueNumberEnd: String?,
    val issueNumberStart: String?,
)
