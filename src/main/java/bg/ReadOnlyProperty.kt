/*
 * Single-method interface for read-only property delegates, usable with Kotlin's by syntax.
 */
package bg

import kotlin.reflect.KProperty

fun interface ReadOnlyProperty<in T : Any, out V> {
    operator fun getValue(thisRef: T, property: KProperty<*>): V
}
