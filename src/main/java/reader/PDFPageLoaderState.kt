/*
 * Loader lifecycle: idle, started, then either ready or error.
 */
package reader

enum class PDFPageLoaderState { IDLE, STARTED, READY, ERROR }
