/*
 * Backs JavaRandomBase with the Random that RandomHolder returns on each call.
 */
package util.random

import java.util.Random

public class ThreadLocalRandomSource(): JavaRandomBase() {
    private val randomHolder = RandomHolder()

    override fun getRandom(): Random = randomHolder.get()
}
