package com.evdarix.lib.mlkc.model.authentication

interface IAuthConfiguration {
    val loginMethod: LoginMethod
    /** The page where a member resets the password; null hides the option. */
    val forgotPasswordUrl: String?
}
