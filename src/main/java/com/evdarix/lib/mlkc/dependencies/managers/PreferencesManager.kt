package com.evdarix.lib.mlkc.dependencies.managers

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import io.reactivex.Observable

/** The app's settings in the default shared preferences, observed as streams. */
class PreferencesManager(context: Context) {

    enum class KEY { ANALYTICS_ENABLED }

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /** The preferences hold their listeners weakly: these are kept here while observed. */
    private val listeners = mutableSetOf<SharedPreferences.OnSharedPreferenceChangeListener>()

    fun set(key: KEY, value: Boolean) = preferences.edit().putBoolean(key.name, value).apply()

    /** The current value, then each new one. */
    fun observe(key: KEY, defaultValue: Boolean): Observable<Boolean> = Observable.create { emitter ->
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, changed ->
            if (changed == key.name) emitter.onNext(prefs.getBoolean(key.name, defaultValue))
        }
        listeners += listener
        preferences.registerOnSharedPreferenceChangeListener(listener)
        emitter.setCancellable {
            listeners -= listener
            preferences.unregisterOnSharedPreferenceChangeListener(listener)
        }
        emitter.onNext(preferences.getBoolean(key.name, defaultValue))
    }
}
