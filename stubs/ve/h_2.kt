/*
 * Stand-in for an obfuscated helper of the maker's shared code (not in the tree): the app-flavour
 * flags that pick LoadingView's layout. This app is none of those flavours.
 */
package ve

object h_2 {
    object a_6 {
        @JvmStatic fun d() = false
        @JvmStatic fun e() = false
        @JvmStatic fun f() = false
    }
}
