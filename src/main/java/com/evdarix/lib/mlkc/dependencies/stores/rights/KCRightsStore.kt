package com.evdarix.lib.mlkc.dependencies.stores.rights

import android.content.Context
import androidx.preference.PreferenceManager
import com.evdarix.lib.mlkc.dependencies.stores.KCStampedStore
import com.evdarix.lib.mlkc.model.KCRight
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.lib.mlkc.utilities.useTransaction
import io.reactivex.Completable

/**
 * Realm store of the rights, with their refresh and sync stamps in the default preferences: the
 * refresh one is SP_LAST_RAW_RIGHT_REFRESH_TIME, which a logout sets to 0 (due).
 */
class KCRightsStore(context: Context) : KCStampedStore(PreferenceManager.getDefaultSharedPreferences(context), "SP_LAST_RAW_RIGHT_REFRESH_TIME"), IRightsStore {

    override fun resetRights(rights: List<KCRight>): Completable = Completable.fromAction {
        Utils.getRealmInstance().useTransaction { realm ->
            realm.delete(KCRight::class.java)
            rights.forEach { realm.copyToRealm(it) }
        }
        updateLastUpdateAtToNow()
    }
}
