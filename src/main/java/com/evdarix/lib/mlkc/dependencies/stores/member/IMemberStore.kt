package com.evdarix.lib.mlkc.dependencies.stores.member

import com.evdarix.lib.mlkc.model.KCMember
import io.reactivex.Completable
import io.reactivex.Maybe
import java.util.Date

/** The connected member and when it is next due for a refresh (refreshAt) and a sync (syncAt). */
interface IMemberStore {
    val connectedMember: Maybe<KCMember>
    val refreshAt: Date?
    val syncAt: Date?
    fun saveConnectedMember(member: KCMember): Completable
    fun deleteConnectedMember(): Completable
    fun updateLastUpdateAtToNow()
    fun updateLastSyncAtToNow()
    fun deleteLastUpdateAt()
    fun deleteLastSyncAt()
}
