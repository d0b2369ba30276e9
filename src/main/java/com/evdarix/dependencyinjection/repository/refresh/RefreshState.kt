package com.evdarix.dependencyinjection.repository.refresh

import java.util.concurrent.TimeUnit

/** When the catalog and contents were last refreshed, and how often they may be. */
open class RefreshState {

    /** The least time between two refreshes, in ms. */
    open val refreshInterval: Long = TimeUnit.MINUTES.toMillis(15)

    /** The last refresh (ms since the epoch), 0 for none since the start. */
    var lastRefresh: Long = 0
        private set

    fun canRefresh(): Boolean = System.currentTimeMillis() - lastRefresh >= refreshInterval

    fun updateLastRefresh() {
        lastRefresh = System.currentTimeMillis()
    }
}
