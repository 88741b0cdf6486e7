/*
 * Immutable holder of a nullable version string, with generated equality.
 */
package app.network

data class NetHeaderFilter(
    val version: String?
)
