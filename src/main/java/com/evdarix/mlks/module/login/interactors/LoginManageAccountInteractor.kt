/*
 * Builds what the login screen shows for account management: an optional section title, a link
 * item with a description and a button text, and the target URL. isEnabled and getUrl both read
 * memberManageAccountURL, so a null URL disables the option and makes getUrl return an empty
 * string.
 */
package com.evdarix.mlks.module.login.interactors

import android.content.Context

import com.evdarix.mlks.R
import com.evdarix.mlks.config.KSConfiguration
import com.evdarix.mlks.module.login.models.LoginLinkItemModel
import com.evdarix.mlks.module.login.models.LoginSectionItemModel

class LoginManageAccountInteractor(val context: Context, val configuration: KSConfiguration) {

    // region Accessors -------------------------------------------------------------------------------------------------

    /**
     * Return item model
     */
    fun getItem(): LoginLinkItemModel = LoginLinkItemModel(
        description = context.getString(R.string.member_manage_account_message),
        buttonText = context.getString(R.string.member_manage_account_button_text)
    )

    /**
     * Get section
     */
    fun getSectionItem(): LoginSectionItemModel? {
        val title = context.getString(R.string.member_manage_account_title)
        // A blank title string gives null, so no section header is created.
        return if (!title.isNullOrBlank()) LoginSectionItemModel(title = title) else null
    }

    /**
     * Return manage account url
     */
    fun getUrl(): String = configuration.memberManageAccountURL() ?: ""

    /**
     * Is the manage account option enabled
     */
    fun isEnabled(): Boolean = configuration.memberManageAccountURL() != null

    // endregion

}
