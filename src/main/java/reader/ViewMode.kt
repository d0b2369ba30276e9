/*
 * A two-value enum that tells single view mode from double.
 */
package reader

enum class ViewMode {
    SINGLE, DOUBLE
}
