/*
 * Keeps two AES keys in the Android keystore and hands out ciphers bound to them, one for
 * fingerprint-protected data and one for PIN data. The first cipher request loads the keystore and
 * generates any missing key, and the nullable keyStore field records whether that setup has
 * happened. Each getter rebuilds its key when the keystore refuses to return it, which leaves
 * anything encrypted with the old key undecryptable. encrypt and decrypt run a prepared cipher
 * over UTF-8 text and carry the result as Base64.
 */
package com.selrira.oneidlogin.services

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64
import com.selrira.oneidlogin.interfaces.IKeyStoreService
import java.security.KeyStore
import java.security.UnrecoverableKeyException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.inject.Singleton

@Singleton
class KeyStoreService : IKeyStoreService {
    /**
     * Null until setupKeyStore runs; both cipher getters test it to decide whether setup is still
     * needed.
     */
    private var keyStore: KeyStore? = null
    private val ANDROID_KEY_STORE: String = "AndroidKeyStore"
    private val KEY_ALIAS: String = "keyAlias"
    private val PIN_KEY_ALIAS: String = "pinKeyAlias"

    private fun setupKeyStore() {
        keyStore = KeyStore.getInstance(ANDROID_KEY_STORE)
        // Loading with null initialises the provider-backed store, which needs no stream or
        // password.
        keyStore!!.load(null)
        // A key is created only when its alias is absent, so repeated setup calls keep existing
        // keys.
        if (!keyStore!!.containsAlias(KEY_ALIAS)) {
            val keyGenerator: KeyGenerator = KeyGenerator
                .getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
            // CBC with PKCS7 padding, and the keystore allows use of this key only after the user
            // has authenticated.
            val spec: KeyGenParameterSpec = KeyGenParameterSpec.Builder(
                KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setUserAuthenticationRequired(true)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build()
            keyGenerator.init(spec)
            keyGenerator.generateKey()
        }

        if (!keyStore!!.containsAlias(PIN_KEY_ALIAS)) {
            val keyGenerator: KeyGenerator = KeyGenerator
                .getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
            // GCM without padding. Randomized encryption is switched off so that the caller may
            // supply its own nonce, which getPinCipher does.
            val spec: KeyGenParameterSpec = KeyGenParameterSpec.Builder(
                PIN_KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setUserAuthenticationRequired(false)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setRandomizedEncryptionRequired(false)
                .build()
            keyGenerator.init(spec)
            keyGenerator.generateKey()
        }
    }

    override fun getFingerprintCipher(): Cipher {
        if (keyStore == null) {
            setupKeyStore()
        }
        // The transformation must match the block mode and padding the key was generated with, or
        // init fails.
        val cipher = Cipher.getInstance(
            KeyProperties.KEY_ALGORITHM_AES + "/" +
                    KeyProperties.BLOCK_MODE_CBC + "/" +
                    KeyProperties.ENCRYPTION_PADDING_PKCS7
        )

        // Deletes the entry, lets setupKeyStore generate a fresh key under the same alias, then
        // retries by calling this method again.
        val keyRegeneration: () -> Cipher = {
            keyStore!!.deleteEntry(KEY_ALIAS)
            setupKeyStore()
            getFingerprintCipher()
        }

        try {
            // Only encrypt mode is prepared, and no IV is passed, so the keystore picks one for
            // this cipher.
            cipher.init(
                Cipher.ENCRYPT_MODE, keyStore!!.getKey(
                    KEY_ALIAS,
                    null
                ) as SecretKey
            )
        } catch (e: KeyPermanentlyInvalidatedException) {
            // key is no longer usable: delete it and create a new one
            return keyRegeneration()
        } catch (e: UnrecoverableKeyException) {
            // key cannot be read: delete it and create a new one
            return keyRegeneration()
        }
        return cipher
    }

    override fun getPinCipher(opMode: Int): Cipher {
        if (keyStore == null) {
            setupKeyStore()
        }
        val cipher = Cipher.getInstance(
            KeyProperties.KEY_ALGORITHM_AES + "/" +
                    KeyProperties.BLOCK_MODE_GCM + "/" +
                    KeyProperties.ENCRYPTION_PADDING_NONE
        )

        try {
            // Retrieved with a null password, as keys held in this keystore have none.
            val key = keyStore!!.getKey(PIN_KEY_ALIAS, null) as SecretKey
            if (opMode == Cipher.ENCRYPT_MODE) {
                // Both modes use a 128-bit tag and the same fixed nonce, so a decrypt cipher
                // matches what an encrypt cipher produced.
                cipher.init(
                    Cipher.ENCRYPT_MODE,
                    key,
                    GCMParameterSpec(128, "acmeloginapp".toByteArray())
                )
            } else {
                cipher.init(
                    Cipher.DECRYPT_MODE,
                    key,
                    GCMParameterSpec(128, "acmeloginapp".toByteArray())
                )
            }
        } catch (e: UnrecoverableKeyException) {
            // key cannot be read: delete it, create a new one and try again
            keyStore!!.deleteEntry(PIN_KEY_ALIAS)
            // Only UnrecoverableKeyException is handled here; other init failures propagate to the
            // caller.
            setupKeyStore()
            return getPinCipher(opMode)
        }
        return cipher
    }

    override fun encrypt(cipher: Cipher, password: String): String {
        // Text becomes UTF-8 bytes, runs through the cipher in one step and is Base64 encoded with
        // the DEFAULT flag, which inserts line breaks that decrypt accepts back.
        return Base64.encodeToString(cipher.doFinal(password.toByteArray()), Base64.DEFAULT)
    }

    override fun decrypt(cipher: Cipher, encryptedPassword: String): String {
        // Reverses encrypt: Base64 decode, one doFinal, then UTF-8 text. With GCM, a wrong key or
        // altered data makes doFinal throw instead of returning bytes.
        val value = cipher.doFinal(Base64.decode(encryptedPassword, Base64.DEFAULT))
        return String(value)
    }
}
