/*
 * Builds X509 trust managers and a TLS socket factory from the platform's default trust store.
 */
package ssl

import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/** The TLS set-up of debug builds: the platform's trusted certificates. */
object SslConfig {
    fun trustManagers(): Array<X509TrustManager> {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system's installed CA certificates.
        factory.init(null as KeyStore?)
        return factory.trustManagers.filterIsInstance<X509TrustManager>().toTypedArray()
    }

    fun socketFactory(): SSLSocketFactory = SSLContext.getInstance("TLS").apply {
        // Passing no key managers means no client certificate is sent; null randomness lets the
        // platform choose its source.
        init(null, trustManagers().map { it as TrustManager }.toTypedArray(), null)
    }.socketFactory
}
