/*
 * Holds an RSA public key set through init and offers SHA-256 hashing, AES key generation, RSA
 * wrapping of that key and HMAC-SHA256 signing. The flow these methods support is as follows.
 * generateAESKey makes random key bytes, encryptWithRSAPublicKey wraps them with the stored public
 * key, and generateHMACSign signs a request using the same raw key bytes. init must be called with
 * a Base64 X.509 public key before encryptWithRSAPublicKey.
 */
package com.mivorio.risk;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

public class CryptoUtils {


    /**
     * Static and shared by every caller, so each init call replaces the key used by all later
     * encryptions.
     */
    public static String rsaPublicKey = "";

    public static void init(String rsaPublicKey) {
        CryptoUtils.rsaPublicKey = rsaPublicKey;
    }
    /**
     * Returns 64 lowercase hex characters. "%02x" on a byte prints it as unsigned, so byte -1
     * gives "ff". The input is encoded with the platform default charset, and a null sid throws
     * NullPointerException.
     */
    public static String sha256(String sid) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hashBytes = digest.digest(sid.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : hashBytes) {
                String hex = String.format("%02x", b);
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("SHA-256 algorithm not found", e);
        }
    }
    /**
     * Encrypt aesKey using RSA public key
     */
    @SneakyThrows
    public static byte[] encryptWithRSAPublicKey(byte[] aesKey) {
        // @SneakyThrows lets checked failures, such as a malformed key or a cipher error,
        // propagate without being declared.
        byte[] keyBytes = Base64.decode(rsaPublicKey, Base64.NO_WRAP);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);

        // OAEP with SHA-1 limits the input size. For a 2048-bit key the limit is 256 - 2*20 - 2 =
        // 214 bytes, so a 32-byte AES key fits. The decrypting side must use the same padding.
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(aesKey);
    }

    /**
     * Generate an AES key
     */
    @SneakyThrows
    public static byte[] generateAESKey(int keySize) {
        // keySize should be 128, 192 or 256, giving 16, 24 or 32 raw bytes. Other sizes make init
        // throw.
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        keyGen.init(keySize);
        SecretKey secretKey = keyGen.generateKey();
        return secretKey.getEncoded();
    }

    /**
     * Generate HMAC Signature
     */
    public static String generateHMACSign(String traceId, long timestamp, String encryptAesKey, String encryptBody, byte[] aesKey) {
        // The raw AES key bytes serve as the HMAC key, so a verifier needs those same bytes.
        try {
            SecretKeySpec secretKey = new SecretKeySpec(aesKey, "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(secretKey);
           
            // Fields are joined with "|". For example, "t1", 1000, "K" and "B" give "t1|1000|K|B".
            // Reordering them changes the signature.
            String message = traceId + "|" + timestamp + "|" + encryptAesKey + "|" + encryptBody;
            Log.d("HMAC", "message: " + message);
            byte[] hash = mac.doFinal(message.getBytes());
            StringBuilder hashHex = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xFF turns the byte into 0–255, and a single digit is padded. For
                // example, byte 10 becomes "0a".
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    hashHex.append('0');
                }
                hashHex.append(hex);
            }
            Log.d("HMAC", "hash: " + hashHex.toString());
            // The hex form of the message is built only for logging.
            StringBuilder messageHex = new StringBuilder();
            for (byte b : message.getBytes()) {
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    messageHex.append('0');
                }
                messageHex.append(hex);
            }
            Log.d("HMAC", "message: " + messageHex.toString());
            // The result is the Base64 of the 32-byte raw MAC, which is 44 characters, not the hex
            // string logged above.
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException("Failed to generate HMAC signature", e);
        }
    }
}
