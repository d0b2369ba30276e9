/*
 * Progress of an operation as reported to request listeners.
 */
package com.evdarix.lib.mlkc.operations.base

enum class KcOperationStatus { STARTED, SUCCEEDED, FAILED }
