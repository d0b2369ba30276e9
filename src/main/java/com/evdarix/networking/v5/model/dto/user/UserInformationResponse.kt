package com.evdarix.networking.v5.model.dto.user

/** The connected member: its id, and extra, its raw JSON data (expireDate…). */
data class UserInformationResponse(val id: String, val extra: String?)
