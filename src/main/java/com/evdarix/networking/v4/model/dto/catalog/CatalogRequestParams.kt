package com.evdarix.networking.v4.model.dto.catalog

import com.evdarix.networking.v4.model.dto.auth.AuthV4Params
import com.google.gson.annotations.SerializedName

/**
 * Params of the catalog call: the store's payment providers, the issues per version (none: all),
 * the "issue" or "version" view (a version view has no issues), and the oldest issue date (KCDate).
 * version asks for the issues of that version alone.
 */
data class CatalogRequestParams(
    @SerializedName("psp") val psp: List<String>,
    @SerializedName("limit") val limit: Int?,
    @SerializedName("view") val view: String,
    @SerializedName("auth") val auth: AuthV4Params,
    @SerializedName("point_of_sale") val pos: String,
    @SerializedName("date_limit") val dateLimit: String?,
    @SerializedName("version") val version: String? = null,
)
