package com.evdarix.lib.mlkc.dependencies.stores.rights

import com.evdarix.lib.mlkc.model.KCRight
import io.reactivex.Completable
import java.util.Date

/** The stored rights and when they are next due for a refresh (refreshAt) and a sync (syncAt). */
interface IRightsStore {
    val refreshAt: Date?
    val syncAt: Date?
    fun resetRights(rights: List<KCRight>): Completable
    fun updateLastUpdateAtToNow()
    fun updateLastSyncAtToNow()
    fun deleteLastUpdateAt()
    fun deleteLastSyncAt()
}
