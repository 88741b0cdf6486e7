package com.daltato.push.jmlink.key

import androidx.annotation.Keep
import le.Get
import le.PartKey
import le.Param
import le.Put
import le.Remove
import le.Value

@Keep
interface JmLinkKey {

    /**
     * The value under key, or defaultValue when nothing is stored.
     */
    @Get
    fun get(@PartKey key: String, @Param defaultValue: String): String

    @Put
    fun save(@PartKey key: String, @Value value: String)

    @Remove
    fun delete(@PartKey key: String)

    companion object
}
