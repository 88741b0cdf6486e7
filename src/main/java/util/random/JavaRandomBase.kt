package util.random

import java.util.Random

public abstract class JavaRandomBase: RandomSource() {

    public abstract fun getRandom(): Random

    override fun nextInt(): Int = getRandom().nextInt()

    override fun nextBits(bitCount: Int): Int {
        // The top bitCount bits, so the result stays below 2^bitCount as nextIntRange expects;
        // a bitCount of 0 gives 0.
        return getRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    }
}
