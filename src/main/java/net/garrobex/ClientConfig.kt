/*
 * Builds one OkHttpClient with 15-second connect, read and write timeouts, adds the application
 * interceptors before the network interceptors, and keeps the result in client. getInstance
 * returns a single shared instance that the holder object creates lazily and that calls
 * buildClient once at creation. Interceptors added to its lists afterward reach a client only if
 * buildClient is called again.
 */
package net.garrobex

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * 描述：网络请求客户端配置类
 */
class ClientConfig {
   private val timeUnit: TimeUnit = TimeUnit.SECONDS
   private val connectTimeout: Long = 15
   private val readTimeout: Long = 15
   private val writeTimeout: Long = 15

   var client: OkHttpClient? = null

   var interceptors = ArrayList<Interceptor>()
   var networkInterceptors = ArrayList<Interceptor>()

   fun buildClient(): OkHttpClient
   {
      /*依次设置连接、读取、写入超时*/
      val builder = OkHttpClient.Builder()
         .connectTimeout(connectTimeout, timeUnit)
         .readTimeout(readTimeout, timeUnit)
         .writeTimeout(writeTimeout, timeUnit)

      // Each call creates a new client and overwrites client, while earlier references keep the
      // old one.
      client = (addNetworkInterceptors(addInterceptors(builder, interceptors) ?: builder, networkInterceptors) ?: builder).build()

      return client!!
   }

   private fun addInterceptors(
      builder: OkHttpClient.Builder?,
      interceptors: ArrayList<Interceptor>?
   ): OkHttpClient.Builder?
   {
      interceptors?.apply {
         forEach {
            if (it != null) builder?.addInterceptor(it)
         }
      }

      return builder
   }

   private fun addNetworkInterceptors(
      builder: OkHttpClient.Builder?,
      interceptors: ArrayList<Interceptor>?
   ): OkHttpClient.Builder?
   {
      interceptors?.apply {
         forEach {
            if (it != null) builder?.addNetworkInterceptor(it)
         }
      }

      return builder
   }

   companion object
   {
      fun getInstance(): ClientConfig
      {
         return SingletonHolder.sharedClient
      }
   }

   private object SingletonHolder
   {
      val sharedClient: ClientConfig = ClientConfig().apply {
         buildClient()
      }
   }
}
