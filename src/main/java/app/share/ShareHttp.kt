package app.share

import tg.b0_2
import tg.d0_2
import tg.f_2

object ShareHttp {

    /**
     * One client is created lazily and shared by all calls.
     */
    private val client:b0_2 by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        b0_2()
    }

    fun get(url:String,callback:f_2)
    {
        val request = d0_2.a_2().e().o(url).b()
        // The request is queued and the callback receives the result.
        getClient().a(request).q(callback)
    }

    private fun getClient():b0_2
    {
        return client
    }


}
