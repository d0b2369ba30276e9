package com.evdarix.lib.mlkc.model

import com.evdarix.lib.mlkc.utilities.Utils
import io.realm.RealmObject

/**
 * A member account stored in Realm. rawInfo is the member's raw JSON (it may hold expireDate).
 */
open class KCMember : RealmObject() {
    var mid: String? = null
    var login: String? = null
    var rawInfo: String? = null
    var isMainMember: Boolean = false
    var isAuthenticated: Boolean = false

    companion object {
        @JvmStatic
        fun getMainAuthenticatedMember(): KCMember? = Utils.getRealmInstance().where(KCMember::class.java)
            .equalTo("isMainMember", true).equalTo("isAuthenticated", true).findFirst()
    }
}
