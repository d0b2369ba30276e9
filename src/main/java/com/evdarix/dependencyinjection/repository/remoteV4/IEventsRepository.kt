package com.evdarix.dependencyinjection.repository.remoteV4

import com.evdarix.lib.mlkc.operations.base.KCOperation
import com.evdarix.lib.mlkc.operations.base.KcOperationStatus
import io.reactivex.Completable

/** Tells the request listeners how an operation goes, when the returned Completable runs. */
interface IEventsRepository {
    fun emitEvent(operation: KCOperation, status: KcOperationStatus): Completable
    fun emitError(operation: KCOperation, error: Throwable): Completable
}
