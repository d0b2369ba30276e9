package app.text

/**
 * Appends all arguments to the given string builder.
 */
public fun StringBuilder.append(vararg value: String?): StringBuilder {
    // A null String is appended as "null".
    for (item in value) {
        append(item)
    }
    return this
}

/**
 * Appends all arguments to the given string builder.
 */
public fun StringBuilder.append(vararg value: Any?): StringBuilder {
    // Each item goes through StringBuilder.append(Object), so null becomes "null".
    for (item in value) {
        append(item)
    }
    return this
}
