package com.evdarix.lib.mlkc.dependencies.stores.member

import android.content.Context
import com.evdarix.lib.mlkc.model.KCMember
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.lib.mlkc.utilities.useTransaction
import io.reactivex.Completable
import io.reactivex.Maybe
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Realm store of the main member; the refresh and sync stamps are kept in preferences, and a refresh
 * (sync) is due one hour (one day) after the last one. Saving a member stamps its refresh.
 */
class KCMemberStore(context: Context) : IMemberStore {

    private val preferences = context.getSharedPreferences("KCMemberStore", Context.MODE_PRIVATE)

    override val connectedMember: Maybe<KCMember>
        get() = Maybe.fromCallable { KCMember.getMainAuthenticatedMember() }

    override val refreshAt: Date? get() = dueDate(LAST_UPDATE_AT, TimeUnit.HOURS.toMillis(1))
    override val syncAt: Date? get() = dueDate(LAST_SYNC_AT, TimeUnit.DAYS.toMillis(1))

    override fun saveConnectedMember(member: KCMember): Completable = Completable.fromAction {
        Utils.getRealmInstance().useTransaction { realm ->
            realm.where(KCMember::class.java).equalTo("isMainMember", true).findAll().deleteAllFromRealm()
            member.isMainMember = true
            member.isAuthenticated = true
            realm.copyToRealm(member)
        }
        updateLastUpdateAtToNow()
    }

    override fun deleteConnectedMember(): Completable = Completable.fromAction {
        Utils.getRealmInstance().useTransaction { realm ->
            realm.where(KCMember::class.java).equalTo("isMainMember", true).findAll().deleteAllFromRealm()
        }
    }

    override fun updateLastUpdateAtToNow() = stamp(LAST_UPDATE_AT)
    override fun updateLastSyncAtToNow() = stamp(LAST_SYNC_AT)
    override fun deleteLastUpdateAt() = preferences.edit().remove(LAST_UPDATE_AT).apply()
    override fun deleteLastSyncAt() = preferences.edit().remove(LAST_SYNC_AT).apply()

    private fun stamp(key: String) = preferences.edit().putLong(key, System.currentTimeMillis()).apply()

    private fun dueDate(key: String, interval: Long): Date? =
        if (preferences.contains(key)) Date(preferences.getLong(key, 0) + interval) else null

    private companion object {
        const val LAST_UPDATE_AT = "lastUpdateAt"
        const val LAST_SYNC_AT = "lastSyncAt"
    }
}
