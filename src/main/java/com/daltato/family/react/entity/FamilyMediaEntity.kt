/*
 * Holds a nullable media type and URL pair as a plain value.
 */
package com.daltato.family.react.entity

import androidx.annotation.Keep

@Keep
data class FamilyMediaEntity(val type: String?, val url: String?)
