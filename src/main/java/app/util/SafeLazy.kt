/*
 * Implements Lazy with double-checked locking. A volatile read returns an already computed value
 * without taking the lock. Only a caller that still finds the value unset after acquiring the lock
 * runs the initializer, and that reference is then dropped. Serialization replaces this object
 * with an initialized lazy holding the value, and computes the value first if needed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import java.io.Serializable
import kotlin.InitializedLazyImpl
import kotlin.Lazy
import kotlin.UNINITIALIZED_VALUE

/**
 * A [Lazy] whose initializer runs at most once, guarded by [lock] (or the instance itself).
 */
class SafeLazy<T>(initializer: () -> T, lock: Any? = null) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer

    @Volatile
    private var cachedValue: Any? = UNINITIALIZED_VALUE
    /**
     * With no lock given, the instance itself is the monitor, so outside code synchronizing on it
     * shares the same lock.
     */
    private val lock: Any = lock ?: this

    private fun writeReplace(): Any {
        return InitializedLazyImpl(value)
    }

    override fun isInitialized(): Boolean = cachedValue !== UNINITIALIZED_VALUE

    override fun toString(): String {
        return if (isInitialized()) value.toString() else "Lazy value not initialized yet."
    }

    override val value: T
        get() {
            val _v1 = cachedValue
            return if (_v1 !== UNINITIALIZED_VALUE) {
                _v1 as T
            } else {
                synchronized(lock) {
                    var _v2 = cachedValue
                    // Re-checking under the lock stops a thread that waited from running the
                    // initializer a second time.
                    if (_v2 === UNINITIALIZED_VALUE) {
                        val typedValue = initializer!!()
                        _v2 = typedValue
                        cachedValue = _v2
                        initializer = null
                    }
                    _v2 as T
                }
            }
        }
}
