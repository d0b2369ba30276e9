package app.text

/**
 * A transform takes priority. Null matches CharSequence?, so Appendable writes it as "null".
 */
internal fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

/**
 * Appends all arguments to the given [Appendable].
 */
@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
public fun <T : Appendable> T.append(vararg value: CharSequence?): T {
    // Each null item is appended as the text "null", per the Appendable contract.
    for (item in value) {
        append(item)
    }
    return this
}

/**
 * Appends a subsequence of the specified character sequence to this [Appendable].
 *
 * Depending on the type of this `Appendable`, the resulting string builder may not be identical to the
 * specified [value] sequence with the specified range. For example, if this `Appendable` is an instance of StringBuilder,
 * invoking this function has the same effect as invoking `this.append(value.substring(startIndex, endIndex))`.
 *
 * @param startIndex the start index of the subsequence of [value] to append.
 * @param endIndex the end index (exclusive) of the subsequence of [value] to append.
 * @since 1.4
 */
public fun <T : Appendable> T.appendRange(value: CharSequence, startIndex: Int, endIndex: Int): T {
    // The cast assumes append returns the receiver, as StringBuilder does.
    @Suppress("UNCHECKED_CAST")
    return append(value, startIndex, endIndex) as T
}
