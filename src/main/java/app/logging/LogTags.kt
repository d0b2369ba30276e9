/*
 * Holds one constant tag string for log output.
 */
package app.logging

object LogTags {
    const val LOG = "OneReader"
}
