package com.evdarix.lib.mlkc.dependencies.repository.member

import com.evdarix.lib.mlkc.dependencies.repository.IRepository
import com.evdarix.lib.mlkc.model.KCMember

/** The connected member; each call blocks and reports through its completion. */
interface IMemberRepository : IRepository {
    fun refreshMember(completion: ((Result<Unit>) -> Unit)? = null)
    fun setAuthenticatedMember(member: KCMember?, completion: ((Result<Unit>) -> Unit)? = null)
    fun invalidate(completion: ((Result<Unit>) -> Unit)? = null)
    fun logout(completion: ((Result<Unit>) -> Unit)? = null)
}
