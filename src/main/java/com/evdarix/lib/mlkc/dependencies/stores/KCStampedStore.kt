package com.evdarix.lib.mlkc.dependencies.stores

import android.content.Context
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The refresh and sync stamps of a store, kept in its own preferences: a refresh (sync) is due one
 * hour (one day) after the last one.
 */
abstract class KCStampedStore(context: Context, name: String) {

    private val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    val refreshAt: Date? get() = dueDate(LAST_UPDATE_AT, TimeUnit.HOURS.toMillis(1))
    val syncAt: Date? get() = dueDate(LAST_SYNC_AT, TimeUnit.DAYS.toMillis(1))

    fun updateLastUpdateAtToNow() = stamp(LAST_UPDATE_AT)
    fun updateLastSyncAtToNow() = stamp(LAST_SYNC_AT)
    fun deleteLastUpdateAt() = preferences.edit().remove(LAST_UPDATE_AT).apply()
    fun deleteLastSyncAt() = preferences.edit().remove(LAST_SYNC_AT).apply()

    private fun stamp(key: String) = preferences.edit().putLong(key, System.currentTimeMillis()).apply()

    private fun dueDate(key: String, interval: Long): Date? =
        if (preferences.contains(key)) Date(preferences.getLong(key, 0) + interval) else null

    private companion object {
        const val LAST_UPDATE_AT = "lastUpdateAt"
        const val LAST_SYNC_AT = "lastSyncAt"
    }
}
