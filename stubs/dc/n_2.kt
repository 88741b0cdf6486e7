/*
 * Stand-in for an outside obfuscated helper whose work can't be read from its one caller
 * (TestActivity): it takes the paths and URLs and does nothing with them.
 */
package dc

object n_2 {
    @JvmStatic
    fun i(paths: Array<String>) {
    }
}
