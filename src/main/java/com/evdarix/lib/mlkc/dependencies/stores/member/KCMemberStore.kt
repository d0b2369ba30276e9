/*
 * Each operation is deferred until subscribed; the stamps sit in the private KCMemberStore
 * preferences under KCStampedStore's default keys.
 */
package com.evdarix.lib.mlkc.dependencies.stores.member

import android.content.Context
import com.evdarix.lib.mlkc.dependencies.stores.KCStampedStore
import com.evdarix.lib.mlkc.model.KCMember
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.lib.mlkc.utilities.useTransaction
import io.reactivex.Completable
import io.reactivex.Maybe

/**
 * Realm store of the main member, with its refresh and sync stamps. Saving a member stamps its refresh.
 */
class KCMemberStore(context: Context) : KCStampedStore(context.getSharedPreferences("KCMemberStore", Context.MODE_PRIVATE)), IMemberStore {

    /**
     * Reads on each subscription; completes empty when no main member is stored.
     */
    override val connectedMember: Maybe<KCMember>
        get() = Maybe.fromCallable { KCMember.getMainAuthenticatedMember() }

    override fun saveConnectedMember(member: KCMember): Completable = Completable.fromAction {
        // Deletes older main members first, so the saved one is the only main member.
        Utils.getRealmInstance().useTransaction { realm ->
            realm.where(KCMember::class.java).equalTo("isMainMember", true).findAll().deleteAllFromRealm()
            member.isMainMember = true
            member.isAuthenticated = true
            realm.copyToRealm(member)
        }
        // Stamped after the transaction, so a failing save leaves the stamp as it was.
        updateLastUpdateAtToNow()
    }

    /**
     * Leaves the refresh and sync stamps untouched.
     */
    override fun deleteConnectedMember(): Completable = Completable.fromAction {
        Utils.getRealmInstance().useTransaction { realm ->
            realm.where(KCMember::class.java).equalTo("isMainMember", true).findAll().deleteAllFromRealm()
        }
    }
}
