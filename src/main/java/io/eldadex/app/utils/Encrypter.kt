/*
 * Encrypts and decrypts byte arrays with an AES key kept in the Android Keystore under the alias
 * "secret", creating the key on first use. encrypt returns the IV followed by the ciphertext, and
 * decrypt expects exactly that layout. A single Cipher instance is reused and re-initialised on
 * every call.
 */
package io.eldadex.app.utils

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

class Encrypter {

    private val cipher: Cipher
    private val keyStore: KeyStore

    companion object {
        private const val ALGORITHM = KeyProperties.KEY_ALGORITHM_AES
        private const val BLOCK_MODE = KeyProperties.BLOCK_MODE_CBC
        private const val PADDING = KeyProperties.ENCRYPTION_PADDING_PKCS7
        private const val TRANSFORMATION = "$ALGORITHM/$BLOCK_MODE/$PADDING"
    }

    init {
        cipher = Cipher.getInstance(TRANSFORMATION)

        keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The AndroidKeyStore must be loaded, with null parameters, before getEntry can read from
        // it.
        keyStore.load(null)
    }

    private fun getKey(): SecretKey {
        val existingKey = keyStore.getEntry("secret", null) as? KeyStore.SecretKeyEntry
        // The key is looked up on every call, and a new one is generated only when no entry exists
        // under the alias.
        return existingKey?.secretKey ?: createKey()
    }

    private fun createKey(): SecretKey {
        // The key's allowed block mode and padding must match TRANSFORMATION, or cipher.init
        // fails. Keystore keys require randomized encryption by default, so the cipher generates
        // the IV itself and encrypt has to read it back.
        return KeyGenerator.getInstance(ALGORITHM, "AndroidKeyStore").apply {
            init(
                KeyGenParameterSpec.Builder("secret",
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(BLOCK_MODE)
                    .setEncryptionPaddings(PADDING)
                    .build())
        }.generateKey()
    }

    fun encrypt(bytes: ByteArray): ByteArray {
        cipher.init(Cipher.ENCRYPT_MODE, getKey())
        val iv = cipher.iv
        // Example: a 5-byte input gives a 16-byte IV plus 16 bytes of padded ciphertext, 32 bytes
        // in total.
        return iv + cipher.doFinal(bytes)
    }

    fun decrypt(bytes: ByteArray): ByteArray {
        // For AES, blockSize is 16, so the first 16 bytes are the IV and the rest is ciphertext.
        // An input shorter than 16 bytes makes copyOfRange throw.
        val iv = bytes.copyOfRange(0, cipher.blockSize)
        val data = bytes.copyOfRange(cipher.blockSize, bytes.size)
        cipher.init(Cipher.DECRYPT_MODE, getKey(), IvParameterSpec(iv))
        return cipher.doFinal(data)
    }

}
