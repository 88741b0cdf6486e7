/*
 * Encrypts and decrypts strings with AES-GCM, reading both keys from AppKeys on every call, so the
 * two sides must hold the same key pair.
 */
package crypto

import android.os.Build
import android.util.Base64
import androidx.annotation.RequiresApi
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesCipher : CipherEngine {
    companion object AesCipherCompanion

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun encrypt(plaintext: String): String? {
        try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            val sk = SecretKeySpec(
                AppKeys.getPrimaryKey().toByteArray(Charsets.UTF_8),
                "AES"
            )
            // Only ASCII letters and digits appear, so 12 characters become exactly the 12 IV
            // bytes that decrypt slices off.
            val iv = RandomStringGenerator.randomString(12)
            val parameterSpec = GCMParameterSpec(128, iv.toByteArray(Charsets.UTF_8))
            cipher.init(Cipher.ENCRYPT_MODE, sk, parameterSpec)
            // The secondary key is bound as associated data, so decrypt fails unless it supplies
            // the same value.
            cipher.updateAAD(AppKeys.getSecondaryKey().toByteArray(Charsets.UTF_8))
            val cipherText =
                Base64.encode(cipher.doFinal(plaintext.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
            return iv + String(cipherText, Charsets.UTF_8)
        } catch (e: Exception) {
        }
        return null
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun decrypt(ciphertext: String): String? {
        val aad = AppKeys.getSecondaryKey()
        try {
            // Input under 12 characters makes substring throw and, like a failed tag check, ends
            // as null.
            val iv = ciphertext.substring(0, 12)
            val cipherArray = ciphertext.substring(12, ciphertext.length)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            val sk = SecretKeySpec(
                AppKeys.getPrimaryKey().toByteArray(Charsets.UTF_8),
                "AES"
            )
            val parameterSpec = GCMParameterSpec(128, iv.toByteArray(Charsets.UTF_8))
            cipher.init(Cipher.DECRYPT_MODE,sk, parameterSpec)
            cipher.updateAAD(aad.toByteArray(Charsets.UTF_8))
            val plainText = cipher.doFinal(Base64.decode(cipherArray, Base64.NO_WRAP))
            return String(plainText,Charsets.UTF_8)
        } catch (e: Exception) {
        }
        return null
    }
}
