/*
 * Appends a value through the transform if one is given, otherwise as a sequence, a character or
 * its toString.
 */
package app.text

internal fun <T> Appendable.appendValue(value: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(value))
        value is CharSequence? -> append(value)
        value is Char -> append(value)
        else -> append(value.toString())
    }
}
