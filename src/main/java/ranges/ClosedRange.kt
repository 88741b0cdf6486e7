/*
 * Defines a range by inclusive bounds, checked with compareTo.
 */
package ranges

interface ClosedRange<T : Comparable<T>> {

    val start: T

    val endInclusive: T

    fun contains(value: T): Boolean = value >= start && value <= endInclusive

    /**
     * A range is empty when start exceeds end, e.g. 5..3.
     */
    fun isEmpty(): Boolean = start > endInclusive

}
