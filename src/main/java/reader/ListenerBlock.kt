/*
 * Bundles a success callback taking a string and an int with an error callback.
 */
package reader

import com.evdarix.onereader.data.error.ReaderError

data class ListenerBlock(
        val onSuccessListener: (String, Int) -> Unit,
        val onErrorListener: (ReaderError) -> Unit
)
