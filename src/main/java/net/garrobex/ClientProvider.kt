package net.garrobex

import tg.b0_2
import tg.d0_2

/**
 * 描述：网络请求客户端提供类
 */
class ClientProvider {
    var client: b0_2? = null
    var requestBuilder: d0_2.a_2 = d0_2.a_2()

    init {
        // Takes whatever client the shared config holds at construction; later rebuilds are not
        // picked up.
        client = ClientConfig.getInstance().client
    }
}
