/*
 * Pairs an operation with the status it reached, as one event.
 */
package com.evdarix.dependencyinjection.model

import com.evdarix.lib.mlkc.operations.base.KCOperation
import com.evdarix.lib.mlkc.operations.base.KcOperationStatus

data class EventOperation(val operation: KCOperation, val status: KcOperationStatus)
