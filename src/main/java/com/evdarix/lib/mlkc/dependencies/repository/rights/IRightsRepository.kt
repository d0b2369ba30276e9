package com.evdarix.lib.mlkc.dependencies.repository.rights

import com.evdarix.lib.mlkc.dependencies.repository.IRepository

/** The rights of the device and of the connected member; each call reports through its completion. */
interface IRightsRepository : IRepository {
    fun invalidate(completion: ((Result<Unit>) -> Unit)? = null)
    fun refreshRights(completion: ((Result<Unit>) -> Unit)? = null)
    fun refreshCompiledRights(completion: ((Result<Unit>) -> Unit)? = null)
}
