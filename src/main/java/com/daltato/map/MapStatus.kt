/*
 * Holds a map entity, a permission flag and load state; loading and success default to false.
 */
package com.daltato.map

import androidx.annotation.Keep

@Keep
data class MapStatus(val entity: MapEntity?, val isPermission: Boolean, val isLoading: Boolean = false, val isSuccess: Boolean = false)
