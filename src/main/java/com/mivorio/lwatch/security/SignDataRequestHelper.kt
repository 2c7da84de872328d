/*
 * Wraps JSON payloads in signed, encrypted envelopes using one shared key. Creation serializes,
 * encrypts and Base64-encodes the payload, then signs nonce, timestamp, data and extra with
 * CryptoUtils.generateHMACSign. Parsing recomputes that signature from the same four fields before
 * decrypting, so both sides need identical key bytes and extra.
 */
package com.mivorio.lwatch.security

import android.util.Base64
import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mivorio.risk.CryptoManager
import com.mivorio.risk.CryptoUtils

import java.security.MessageDigest
import java.security.SecureRandom

import kotlin.text.Charsets

object SignDataRequestHelper {
    // 从原始数据生成 SignDataRequest
    fun createSignDataRequest(rawRequest: Any, aesKey: ByteArray, extra: String): SignDataRequest {
        val dataJson = Gson().toJson(rawRequest) // 原始数据转换为 JSON
        // The signed data is this NO_WRAP Base64 text, which parsing decodes with the same flag.
        val encryptedData = Base64.encodeToString(CryptoManager.encrypt(dataJson, aesKey, null), Base64.NO_WRAP) // data加密后，再base64编码
        // 使用 java.security.SecureRandom 生成 12-byte nonce
        val randomNonce = ByteArray(12)
        // 12 bytes encode to a 16-character Base64 string without padding.
        SecureRandom().nextBytes(randomNonce) // 生成随机的 nonce
        val nonceStr = Base64.encodeToString(randomNonce, Base64.NO_WRAP) // 转换为 Base64
        val timestamp = System.currentTimeMillis()

        // Any re-encoding of nonce or data after signing fails verification.
        val sign = CryptoUtils.generateHMACSign(nonceStr, timestamp, encryptedData, extra, aesKey)
        return SignDataRequest(nonceStr, timestamp, encryptedData, sign, extra)
    }

    // 解析 SignDataRequest 获取原始数据
    fun parseSignDataRequest(signDataRequest: SignDataRequest, aesKey: ByteArray): String {
        // 校验签名
        val expectedSign = CryptoUtils.generateHMACSign(
            signDataRequest.nonce,
            signDataRequest.timestamp,
            signDataRequest.data,
            signDataRequest.extra,
            aesKey
        )
        // A length mismatch simply returns false.
        if (!MessageDigest.isEqual(
                expectedSign.toByteArray(Charsets.UTF_8),
                signDataRequest.sign.toByteArray(Charsets.UTF_8)
            )
        ) {
            // Thrown before decryption, so mismatched envelopes never reach CryptoManager.decrypt.
            throw SecurityException("Signature verification failed")
        }
        // 解密数据
        Log.d("SignDataRequestHelper", "Data Base64: ${signDataRequest.data}")
        val decodeData = Base64.decode(signDataRequest.data, Base64.NO_WRAP)
        val data = String(CryptoManager.decrypt(decodeData, aesKey, null), Charsets.UTF_8)
        Gson()
        object : TypeToken<Map<String, Any>>() {}.type
        // Returns the decrypted JSON text without parsing it.
        return data
    }
}
