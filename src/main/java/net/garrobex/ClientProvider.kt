/*
 * Takes the shared ClientConfig client when constructed and gives each provider its own
 * Request.Builder.
 */
package net.garrobex

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 描述：网络请求客户端提供类
 */
class ClientProvider {
    var client: OkHttpClient? = null
    var requestBuilder: Request.Builder = Request.Builder()

    init {
        client = ClientConfig.getInstance().client
    }
}
