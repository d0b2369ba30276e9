package com.evdarix.networking.v4.model.dto.title

import com.google.gson.annotations.SerializedName

/** A title of the catalog with its versions (editions), each with its issues. */
data class TitleV4Response(val mid: String, val name: String?, val versions: List<VersionV4Response>?)

data class VersionV4Response(val mid: String, val name: String?, val issues: List<IssueV4Response>?)

/** An issue: its releases (content formats), its preview and add-ins; paid issues carry the store's product identifier. */
data class IssueV4Response(
    val mid: String,
    val name: String?,
    @SerializedName("publication_date") val publicationDate: String?,
    val free: Boolean,
    @SerializedName("product_identifier") val productIdentifier: String?,
    val releases: List<ReleaseV4Response>?,
    val preview: ReleaseV4Response?,
    @SerializedName("add_ins") val addIns: List<ReleaseV4Response>?,
)

data class ReleaseV4Response(val mid: String, val format: String?)
