/*
 * Thin wrapper that returns the String produced by calling f(secureOnly) on the cookie.
 */
package app.cookie

import tg.n_2

internal fun formatString(cookie: n_2, secureOnly: Boolean):String{
    return cookie.f(secureOnly)
}
