/*
 * Holds an item's show and hide times, which stay -1 until set, along with its upload flag and
 * extra parameters.
 */
package com.daltato.pointer.exposure

import androidx.annotation.Keep

@Keep
data class ExposureTag constructor(
    val id: String, val eventName: String,
    var startTime: Long = -1,//show时上报时的时间
    var endTime: Long = -1,//hide的时间
    var isUpload: Boolean = false,//是否已经上报
    var extData: Map<String, Any>? = null   //额外参数
) {
    /**
     * Compares id alone, so tags that differ only in eventName or times are equal, and a HashSet
     * keeps just one of them.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null)
            return false
        if (this === other)
            return true
        if (other !is ExposureTag)
            return false

        return other.id == this.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

}
