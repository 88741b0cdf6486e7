/*
 * Provides no ProvidedData: provide always returns null, so callers must handle a missing value.
 */
package app.ui2

object NullableProvider {
    fun provide(): ProvidedData? {
        return null
    }

}
