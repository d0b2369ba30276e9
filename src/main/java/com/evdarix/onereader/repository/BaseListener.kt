/*
 * Generic success-or-failure callback; both handlers do nothing unless overridden.
 */
package com.evdarix.onereader.repository

import com.evdarix.onereader.data.error.ReaderError

interface BaseListener<T> {

    fun onSuccessListener(result: T) {}
    fun onFailure(readerError: ReaderError) {}
}
