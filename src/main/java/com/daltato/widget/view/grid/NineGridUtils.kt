/*
 * Tells whether a whole string looks like a scheme followed by "://" and no whitespace; null or
 * empty gives false.
 */
package com.daltato.widget.view.grid

import java.util.regex.Pattern

object NineGridUtils {
    private const val REGEX_URL: String = "[a-zA-z]+://[^\\s]*"
    private fun isMatch(regex: String, string: CharSequence?): Boolean {
        return (string != null) && (string.isNotEmpty()) && Pattern.matches(regex, string)
    }

    fun isURL(string: CharSequence?): Boolean {
        return isMatch(REGEX_URL, string)
    }
}
