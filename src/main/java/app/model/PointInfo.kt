/*
 * Mutable holder with three nullable strings, a flag starting false and two counters starting at
 * zero.
 */
package app.model

class PointInfo {
    var label: String? = null
    var subtitle: String? = null
    var code: String? = null
    var enabled = false
    var count = 0
    var total = 0
}
