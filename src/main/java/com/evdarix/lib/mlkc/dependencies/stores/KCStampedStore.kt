package com.evdarix.lib.mlkc.dependencies.stores

import android.content.SharedPreferences
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The refresh and sync stamps of a store, kept in the given preferences (the refresh one under
 * updateKey): a refresh (sync) is due one hour (one day) after the last one.
 */
abstract class KCStampedStore(private val preferences: SharedPreferences, private val updateKey: String = LAST_UPDATE_AT) {

    val refreshAt: Date? get() = dueDate(updateKey, TimeUnit.HOURS.toMillis(1))
    val syncAt: Date? get() = dueDate(LAST_SYNC_AT, TimeUnit.DAYS.toMillis(1))

    fun updateLastUpdateAtToNow() = stamp(updateKey)
    fun updateLastSyncAtToNow() = stamp(LAST_SYNC_AT)
    fun deleteLastUpdateAt() = preferences.edit().remove(updateKey).apply()
    fun deleteLastSyncAt() = preferences.edit().remove(LAST_SYNC_AT).apply()

    private fun stamp(key: String) = preferences.edit().putLong(key, System.currentTimeMillis()).apply()

    private fun dueDate(key: String, interval: Long): Date? =
        if (preferences.contains(key)) Date(preferences.getLong(key, 0) + interval) else null

    private companion object {
        const val LAST_UPDATE_AT = "lastUpdateAt"
        const val LAST_SYNC_AT = "lastSyncAt"
    }
}
