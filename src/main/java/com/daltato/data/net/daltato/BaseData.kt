/*
 * Gson-mapped response base holding an error code, a modal identifier and optional dialog data.
 */
package com.daltato.data.net.daltato

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class BaseData(
        @SerializedName("errcode") val errcode: String? = null,
        @SerializedName("modal_identify") val modalIdentify: String? = null,
        @SerializedName("dialogData") val dialogData: DialogData? = null
) {

    /**
     * True only when errcode is exactly "10000" and dialogIdentify is non-blank; a null dialogData
     * counts as blank.
     */
    fun isDialogManager(): Boolean {
        return "10000" == errcode && !dialogData?.dialogIdentify.isNullOrBlank()
    }
}
