/*
 * Declares get, save and delete operations on string values, each addressed by a part key. The
 * mmkvannotation markers tag which parameter is the key, the default or the value.
 */
package com.daltato.push.jmlink.key

import androidx.annotation.Keep
import mmkvannotation.Get
import mmkvannotation.PartKey
import mmkvannotation.Param
import mmkvannotation.Put
import mmkvannotation.Remove
import mmkvannotation.Value

@Keep
interface JmLinkKey {

    @Get
    fun get(@PartKey key: String, @Param defaultValue: String): String

    @Put
    fun save(@PartKey key: String, @Value value: String)

    @Remove
    fun delete(@PartKey key: String)

    companion object
}
