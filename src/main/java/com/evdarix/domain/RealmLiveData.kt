package com.evdarix.domain

import androidx.lifecycle.LiveData
import io.realm.RealmChangeListener
import io.realm.RealmObject
import io.realm.RealmResults

/** Live Realm results as LiveData: observers get the results when loaded and after each change. */
class RealmLiveData<T : RealmObject>(private val results: RealmResults<T>) : LiveData<RealmResults<T>>() {

    private val listener = RealmChangeListener<RealmResults<T>> { value = it }

    override fun onActive() {
        results.addChangeListener(listener)
        if (results.isLoaded()) value = results
    }

    override fun onInactive() {
        results.removeChangeListener(listener)
    }
}

fun <T : RealmObject> RealmResults<T>.asLiveData(): RealmLiveData<T> = RealmLiveData(this)
