package crypto

/**
 * String-to-string cipher contract with nullable results; AesCipher implements it.
 */
interface CipherEngine {
    fun encrypt(plaintext: String): String?
    fun decrypt(ciphertext: String): String?
}
