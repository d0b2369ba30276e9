package com.evdarix.mlks.module.login.models

/** The mail (or subscriber number) form: which parts show. */
data class LoginMailItemModel(
    val descriptionEnabled: Boolean,
    val identifierEnabled: Boolean,
    val passwordEnabled: Boolean,
    val resetPasswordVisible: Boolean,
)

/** A description and a button. */
data class LoginLinkItemModel(val description: String, val buttonText: String)

data class LoginSectionItemModel(val title: String)
