/*
 * Extends BaseData with a risk rule text whose constructor default is an empty string.
 */
package com.daltato.data.net.daltato

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class BaseDataEx(
    @SerializedName("risk_rule_text")
    val risk_rule_text: String? = ""
) : BaseData()
