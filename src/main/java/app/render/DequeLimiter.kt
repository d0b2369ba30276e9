/*
 * Property delegate that holds a queue and removes elements from its head until at most limit
 * remain, on every read and every assignment.
 */
package app.render

import java.util.Queue
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun <T : Queue<V>, V> limitedQueue(defaultValue: T, limit: Int) = object : ReadWriteProperty<Any?, T> {

    var value = defaultValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        trimToLimit()
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
        trimToLimit()
    }

    // Trimming on read also catches elements added through the returned queue since the last
    // access.
    private fun trimToLimit() {
        while (value.size > limit) {
            println("dequeLimiter removed ${value.remove()}")
        }
    }
}
