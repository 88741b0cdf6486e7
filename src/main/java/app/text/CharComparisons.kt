/*
 * Compares two characters, and when ignoreCase is set also matches their uppercase forms or the
 * lowercase of those.
 */
package app.text

internal fun charsEqual(char1: Char, char2: Char, ignoreCase: Boolean): Boolean {
    if (char1 == char2) return true
    if (!ignoreCase) return false
    val upperCase1 = char1.uppercaseChar()
    val upperCase2 = char2.uppercaseChar()
    return upperCase1 == upperCase2 || upperCase1.lowercaseChar() == upperCase2.lowercaseChar()
}
