package com.evdarix.lib.mlkc.dependencies.stores.rights

import android.content.Context
import com.evdarix.lib.mlkc.dependencies.stores.KCStampedStore
import com.evdarix.lib.mlkc.model.KCRight
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.lib.mlkc.utilities.useTransaction
import io.reactivex.Completable

/**
 * Realm store of the rights, with their refresh and sync stamps.
 */
class KCRightsStore(context: Context) : KCStampedStore(context, "KCRightsStore"), IRightsStore {

    override fun resetRights(rights: List<KCRight>): Completable = Completable.fromAction {
        Utils.getRealmInstance().useTransaction { realm ->
            realm.delete(KCRight::class.java)
            rights.forEach { realm.copyToRealm(it) }
        }
        updateLastUpdateAtToNow()
    }
}
