/*
 * Serialized by Gson as {"basic_auth":…,"business":…} inside each v4 call's params.
 */
package com.evdarix.networking.v4.model.dto.auth

import com.google.gson.annotations.SerializedName

data class AuthV4Params(
    @SerializedName("basic_auth") val basicAuth: String,
    @SerializedName("business") val business: String,
)
