package com.evdarix.networking.v5.model.dto

/** Whose token a call carries: the device's (none is kept, so no token) or the connected member's. */
enum class TokenType { DEVICE, MEMBER }
