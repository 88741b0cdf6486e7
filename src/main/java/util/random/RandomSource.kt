/*
 * Defines a random source built on nextInt and nextBits, from which nextIntRange derives uniform
 * integers. DefaultRandom forwards to a platform-supplied shared instance and serializes as a
 * marker resolving back to Default.
 */
package util.random

import platform.platformSupport
import java.io.Serializable

public abstract class RandomSource {
    public abstract fun nextInt(): Int

    public abstract fun nextBits(bitCount: Int): Int

    /**
     * Returns a random integer uniformly distributed in [from, until);
     * the range must not be empty.
     */
    public open fun nextIntRange(from: Int, until: Int): Int {
        checkRangeBounds(from, until)

        val n = until - from

        return if (n > 0 || n == Int.MIN_VALUE) {
            // For a power-of-two width, exactly log2(n) bits are taken; for example, [10, 18)
            // gives n=8, and three bits give 0..7, plus 10.
            if (n and -n == n) {
                val nBits = log2(n)
                nextBits(nBits) + from
            }
            else {
                var bits: Int
                var v: Int
                // Draws a non-negative 31-bit value reduced mod n and retries while it lies in the
                // final incomplete block of n, detected by overflow to negative, so every residue
                // stays equally likely.
                do {
                    bits = nextInt() ushr 1
                    v = bits % n
                } while (bits - v + (n - 1) < 0)
                v + from
            }
        }
        else {
            // Here until - from overflowed, so whole ints are redrawn until one falls in range.
            var session: Int
            do {
                session = nextInt()
            } while (session !in from until until)
            session
        }
    }

    public class DefaultRandom : RandomSource(), Serializable {
        override fun nextInt(): Int = getDefaultInstance().nextInt()

        override fun nextBits(bitCount: Int): Int = getDefaultInstance().nextBits(bitCount)

        override fun nextIntRange(from: Int, until: Int): Int = getDefaultInstance().nextIntRange(from, until)
        private fun writeReplace(): Any = SerializedDefault

        object SerializedDefault : Serializable {
            private const val serialVersionUID: Long = 0
            private fun readResolve(): Any = Default
        }
    }

    public companion object {
        public val Default: RandomSource.DefaultRandom = DefaultRandom()
        private val defaultInstance: RandomSource = platformSupport.defaultRandom()

        public fun getDefaultInstance(): RandomSource = defaultInstance
    }
}
