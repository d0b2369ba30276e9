package app.colors

/**
 * Runs [block] with this and [b] only when both are non-null.
 */
fun <A, B> A?.dispatch(b: B?, block: (A, B) -> Unit) {
    if (this != null && b != null) block(this, b)
}
