/*
 * Keep-annotated data class holding a member's ids, name, phone, avatar and flags, plus computed
 * display values. head takes the last two characters of the name or returns a fixed fallback
 * string, nameStr swaps an empty name for a placeholder, and omitPhone masks the middle digits of
 * numbers that pass isPhone.
 */
package com.daltato.data.net.daltato

import androidx.annotation.Keep

@Keep
data class WaterMemberEntity(
    val daltatoId: String? = "",
    val memberId: String? = "",
    val name: String? = "",
    val phone: String? = "",
    val avatar: String? = "",
    val isNew: Boolean,
    var hasPass: Boolean,
    var wmcToken: String? = ""
) {
    val head: String
        get() = name.let {
            when {
                it.isNullOrEmpty() -> "先生"
                // Keeps only the final two characters, so "Alice" gives "ce"; a one-character name
                // takes the fallback.
                it.length >= 2 -> it.substring(it.length - 2)
                else -> "先生"
            }
        }

    val nameStr: String?
        get() = name.let {
            when {
                it.isNullOrEmpty() -> "设置名称"
                else -> name
            }
        }
    val omitPhone: String
        get() = phone.let {
            when {
                it.isNullOrEmpty() -> ""
                !isPhone(it) -> ""
                else -> {
                    // Keeps the first three and last four digits, so "13812345678" becomes
                    // "138****5678".
                    var str = it.substring(0, 3)
                    str += "****"
                    str += it.substring(7, 11)
                    str
                }
            }
        }

    fun isNewUser(): Boolean = isNew

    private fun isPhone(phone: String?): Boolean {
        if (phone == null) return false
        // Only 11-character strings starting with "1" can pass, which keeps substring(7, 11) in
        // range.
        if (phone.length != 11) return false
        return if ("1" != phone.substring(0, 1)) false
        else {
            try {
                val spc = phone.substring(1, 2)
                spc.toInt() > 2
            } catch (e: Exception) {
                e.printStackTrace()
                true
            }
        }
    }
}
