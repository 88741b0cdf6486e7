/*
 * Adapts a step-1 IntProgression to ClosedRange, so start and endInclusive read first and last.
 */
package ranges

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {

    override val endInclusive: Int
        get() = last

    override val start: Int
        get() = first


    companion object IntRangeCompanion {
        val EMPTY = IntRange(1, 0)
    }

    /**
     * All empty ranges are equal, so IntRange(5, 3) equals EMPTY. Non-empty ranges must match on
     * first and last.
     */
    override fun equals(other: Any?): Boolean {
        return other is IntRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)
    }

    override fun hashCode(): Int {
        // Empty ranges share the hash -1, which keeps hashCode in line with equals.
        return if (isEmpty()) -1 else 31 * first + last
    }

    override fun isEmpty(): Boolean = first > last

    override fun contains(i: Int) = first <= i && i <= this.last

    override fun toString(): String = "$first..$last"

}
