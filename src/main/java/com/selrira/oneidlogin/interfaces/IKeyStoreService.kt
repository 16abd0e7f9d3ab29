package com.selrira.oneidlogin.interfaces

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException

/**
 * Ciphers come from AndroidKeyStore; a cipher built for one mode cannot be reused for the other.
 */
interface IKeyStoreService {
    /**
     * Fingerprint recognition needs an appropriate cipher.
     *
     * Returns a cipher instance for fingerprint decryption.
     * @return a decryption cipher
     */
    fun getFingerprintCipher(): Cipher

    /**
     * Retrieves a cipher by encryption/decryption operation mode [opMode].
     *
     * Returns an instance of a cipher.
     * @return an instance of a cipher
     */
    fun getPinCipher(opMode: Int) : Cipher

    /**
     * Encrypts a [password] strings with the given [cipher].
     *
     * Returns the [encrypted] password string in Base64.
     */
    fun encrypt(cipher: Cipher, password: String) : String

    /**
     * Decrypts a [encryptedPassword] string with the given [cipher].
     *
     * Returns the [decrypted] password string.
     */
    @Throws(BadPaddingException::class, IllegalBlockSizeException::class)
    fun decrypt(cipher: Cipher, encryptedPassword: String) : String
}
