/*
 * Yields values from first toward last by step, stopping once last itself has been returned.
 */
package ranges

class IntRangeIterator(first: Int, private val last: Int, private val step: Int) : IntIterator() {
    /**
     * Nothing is pending when step points away from last, e.g. first 5, last 3, step 1.
     */
    private var nextPending: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (nextPending) first else last
    override fun hasNext(): Boolean {
        return nextPending
    }
    override fun nextInt(): Int {
        val value = next
        // The last value is returned once and a further call throws, so first 1, last 5, step 2
        // yields 1, 3, 5.
        if (value == last) {
            if (!nextPending) throw NoSuchElementException()
            nextPending = false
        } else {
            next += step
        }
        return value
    }
}
