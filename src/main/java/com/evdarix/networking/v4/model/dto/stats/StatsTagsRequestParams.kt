/*
 * Holds one timestamped statistics entry with up to four optional tags, sent as an element of the
 * tags list.
 */
package com.evdarix.networking.v4.model.dto.stats

import com.google.gson.annotations.SerializedName

/**
 * time is a plain String, so the caller sets its format.
 */
data class StatsTagsRequestParams(
    @SerializedName("time") val time: String,
    @SerializedName("tag1") val tag1: String? = null,
    @SerializedName("tag2") val tag2: String? = null,
    @SerializedName("tag3") val tag3: String? = null,
    @SerializedName("tag4") val tag4: String? = null
)
