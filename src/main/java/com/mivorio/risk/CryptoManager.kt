/*
 * Exposes native encrypt and decrypt routines and loads the nsyxRisk library once, when the object
 * is first used.
 */
package com.mivorio.risk

object CryptoManager {

    init {
        System.loadLibrary("nsyxRisk")
    }

    external fun encrypt(plaintext: String, key: ByteArray, aad: ByteArray?): ByteArray

    external fun decrypt(plaintext: ByteArray, key: ByteArray, aad: ByteArray?): ByteArray
}
