/*
 * Key-value access to WeChat tokens through annotated get and put methods. Each companion helper
 * fetches the implementation from ServiceLocator and writes under one fixed key constant, so reads
 * must pass the same constants.
 */
package com.daltato.share.key

import androidx.annotation.Keep
import app.storage.ServiceLocator
import mmkvannotation.Get
import mmkvannotation.Param
import mmkvannotation.PartKey
import mmkvannotation.Put
import mmkvannotation.Value

@Keep
interface WXTokenType {

    @Get
    fun get(@PartKey key: String, @Param defaultValue: String): String?

    @Put
    fun save(@PartKey key: String, @Value value: String)

    companion object {

        const val KEY_WX_ACCESS_TOKEN = "KEY_WX_ACCESS_TOKEN"
        const val KEY_WX_OPEN_ID = "KEY_WX_OPEN_ID"
        const val KEY_WX_REFRESH_TOKEN = "KEY_WX_REFRESH_TOKEN"

        // Looked up on every call; no instance is cached here.
        fun getApi(): WXTokenType {
            return ServiceLocator.getService(WXTokenType::class.java)
        }

        fun saveAccessToken(access_token: String) {
            getApi().save(KEY_WX_ACCESS_TOKEN, access_token)
        }

        fun saveOpenId(open_id: String) {
            getApi().save(KEY_WX_OPEN_ID, open_id)
        }

        fun saveRefreshToken(refresh_token: String) {
            getApi().save(KEY_WX_REFRESH_TOKEN, refresh_token)
        }
    }

}
