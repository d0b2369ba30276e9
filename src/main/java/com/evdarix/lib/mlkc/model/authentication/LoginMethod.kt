package com.evdarix.lib.mlkc.model.authentication

/** How a member signs in: web sign-in (v5), mail and password (v5 or v4), or subscriber number (v4). */
enum class LoginMethod { OAUTH2_V5, LOGIN_PASSWORD_V5, LOGIN_PASSWORD_V4, SUBSCRIBER_NUMBER_V4 }
