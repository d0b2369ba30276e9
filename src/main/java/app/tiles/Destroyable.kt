/*
 * Declares a single no-argument destroy() callback for implementing types.
 */
package app.tiles

interface Destroyable {
    fun destroy()
}
