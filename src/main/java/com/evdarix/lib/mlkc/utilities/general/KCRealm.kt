package com.evdarix.lib.mlkc.utilities.general

import io.realm.Realm
import io.realm.RealmObject
import java.util.UUID

object KCRealm {

    /** Creates a stored object of [clazz] whose `mid` is a new unique id. */
    @JvmStatic
    fun <E : RealmObject> createWithObjectId(realm: Realm, clazz: Class<E>): E =
        realm.createObject(clazz).also { clazz.getMethod("setMid", String::class.java).invoke(it, UUID.randomUUID().toString()) }
}
