package util.random

import java.util.Random

public abstract class JavaRandomBase: RandomSource() {

    public abstract fun getRandom(): Random

    override fun nextInt(): Int = getRandom().nextInt()

    override fun nextBits(bitCount: Int): Int {
        // Result depends on mod with bitCount as shown; nextIntRange expects it to stay below
        // 2^bitCount.
        return mod(getRandom().nextInt(), bitCount)
    }
}
