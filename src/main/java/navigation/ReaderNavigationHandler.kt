package navigation

/**
 * A fragment of the reader's container that is told about back presses.
 */
interface ReaderNavigationHandler {
    fun onBackPressed()
}
