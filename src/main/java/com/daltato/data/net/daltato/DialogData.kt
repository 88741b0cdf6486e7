/*
 * Dialog payload whose identifier is read from either the "dialogIdentify" or the
 * "dialog_identify" key, plus a string template map.
 */
package com.daltato.data.net.daltato

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DialogData(
        @SerializedName(value = "dialogIdentify", alternate = ["dialog_identify"]) val dialogIdentify: String? = null,
        @SerializedName("template") val template: Map<String, String>? = null
)
