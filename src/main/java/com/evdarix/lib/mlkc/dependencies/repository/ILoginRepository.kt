package com.evdarix.lib.mlkc.dependencies.repository

import io.reactivex.Completable
import io.reactivex.Single

interface ILoginRepository : IRepository {
    /** False when the stored credentials and the stored member disagree. */
    fun isMemberConnectionValid(): Single<Boolean>

    fun logout(): Completable

    /** Logs out whenever the connection turns invalid; never ends. */
    fun observeOnAutoLogout(): Completable
}
