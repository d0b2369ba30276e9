package app.render

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A plain stored value behind a delegated property, starting at [initialValue].
 */
fun <T> observable(initialValue: T) = object : ReadWriteProperty<Any?, T> {

    var value = initialValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
