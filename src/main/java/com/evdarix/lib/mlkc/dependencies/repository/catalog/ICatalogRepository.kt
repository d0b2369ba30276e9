package com.evdarix.lib.mlkc.dependencies.repository.catalog

import com.evdarix.lib.mlkc.dependencies.repository.IRepository

interface ICatalogRepository : IRepository {
    /** Reloads the catalog from the server into the store, then calls then (on a background thread). */
    fun refreshCatalog(then: () -> Unit)
}
