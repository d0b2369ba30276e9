package com.evdarix.lib.mlkc.utilities

import io.realm.Realm

/**
 * Helper for running transaction on auto-closeable [Realm]
 */
fun Realm.useTransaction(block: (Realm) -> Unit) {
    // Closes the Realm after the transaction, also when block throws; executeTransaction cancels
    // the changes in that case.
    use { r ->
        r.executeTransaction { block(r) }
    }
}

/**
 * Helper for running ansynchronous transaction on auto-closeable [Realm] and forward the result to [onSuccess] block
 */
fun <T> Realm.useTransactionAsync(block: (Realm) -> T, onSuccess: (T) -> Unit) {
    use { r ->
        r.executeTransactionAsync { realm ->
            val result = block(realm)
            onSuccess(result)
        }
    }
}
