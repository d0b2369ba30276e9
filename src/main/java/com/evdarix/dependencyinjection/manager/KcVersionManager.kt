package com.evdarix.dependencyinjection.manager

import android.content.SharedPreferences
import com.evdarix.lib.mlkc.model.KCTitle
import com.evdarix.lib.mlkc.model.KCVersion
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.networking.v4.model.dto.title.VersionV4Response
import io.realm.Realm

/** The catalog's versions in the store. */
object KcVersionManager {

    /** Preferences key prefix (then the title's mid): the version the user reads of that title. */
    const val USER_VERSION = "userVersion_"

    fun removeAllVersionsFromCatalog(realm: Realm) = realm.delete(KCVersion::class.java)

    fun createOrUpdateRealmVersion(realm: Realm, response: VersionV4Response, order: Int, title: KCTitle): KCVersion =
        (realm.where(KCVersion::class.java).equalTo("mid", response.mid).findFirst() ?: realm.createObject(KCVersion::class.java)).apply {
            mid = response.mid
            name = response.name
            this.order = order
            this.title = title
        }

    /** The version of the title the user picked, else its first one. */
    fun getUserVersion(preferences: SharedPreferences, title: KCTitle): KCVersion? {
        val versions = { Utils.getRealmInstance().where(KCVersion::class.java).equalTo("title.mid", title.mid).sort("order") }
        return preferences.getString(USER_VERSION + title.mid, null)?.let { versions().equalTo("mid", it).findFirst() }
            ?: versions().findFirst()
    }
}
