/*
 * Builds a Pointer event from an ExposureTag under the given event name, using the tag's extData
 * entries plus its exposure duration as properties.
 */
package com.daltato.pointer.exposure

import androidx.annotation.Keep
import pointer.model.Pointer
import org.json.JSONObject

@Keep
class ExposurePointer(
    private val eventName: String, private val exposureTag: ExposureTag
) : Pointer {
    override fun applySupProperties(): Boolean = false

    override fun getName(): String = eventName

    override val properties: JSONObject
        get() {
            val params = JSONObject()
            exposureTag.extData?.apply {
                if (isNotEmpty()) {
                    forEach {
                        params.put(it.key, it.value)
                    }
                }
            }

            // Divides milliseconds by 1000f, so start 2000 and end 3500 give 1.5 seconds; because
            // this put runs after the copy, it overrides any extData key of the same name.
            params.put(
                "exposure_duration",
                ((exposureTag.endTime - exposureTag.startTime) / 1000f)
            )

            return params
        }
}
