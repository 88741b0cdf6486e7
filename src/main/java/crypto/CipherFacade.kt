/*
 * Hands encryption and decryption to one AesCipher, created lazily on first use and then shared by
 * every later call.
 */
package crypto

object CipherFacade {
    private val cipherLazy : Lazy<CipherEngine> = lazy(CipherFactory)

    fun decrypt(str: String): String? = getCipher().decrypt(str)
    fun encrypt(str: String): String? = getCipher().encrypt(str)

    fun getCipher(): CipherEngine {
        return cipherLazy.value
    }

    private object CipherFactory : () -> CipherEngine {
        override fun invoke() = AesCipher()
    }
}
