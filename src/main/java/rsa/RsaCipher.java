/*
 * Encrypts and decrypts text with RSA. Key strings are decoded by Base64Util into X.509 specs
 * (public) or PKCS#8 specs (private) for KeyFactory. encrypt splits the text's bytes into chunks,
 * encrypts each one separately with PKCS#1 v1.5 padding, and joins the ciphertexts; decrypt
 * reverses this block by block. Both print the stack trace and return null on any failure.
 */
package rsa;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public final class RsaCipher {

    public static PrivateKey loadPrivateKey(String privateKeyStr) throws Exception {
        byte[] decodedKey = Base64Util.decode(privateKeyStr);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(decodedKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(keySpec);
    }

    public static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
        byte[] decodedKey = Base64Util.decode(publicKeyStr);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodedKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * Returns null for null or empty text. Chunks hold at most 117 bytes because PKCS#1 v1.5
     * padding takes 11 bytes of a 128-byte block, which matches the 128-byte blocks decrypt reads.
     * Example: 250 bytes become chunks of 117, 117 and 16, giving 384 bytes of ciphertext for a
     * key with a 128-byte modulus.
     */
    public static String encrypt(String publicKeyText, String clearText) {
        try {
            if (!TextUtils.isEmpty(clearText)) {
                int maxBlock = 117;
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, loadPublicKey(publicKeyText));

                // The text bytes use the platform default charset, which decrypt also uses to
                // rebuild the string.
                InputStream in = new ByteArrayInputStream(clearText.getBytes());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] b = new byte[maxBlock];
                int len = 0;
                while ((len = in.read(b)) != -1) {
                    byte[] block = b;
                    // The last short chunk is copied out so doFinal sees only the bytes actually
                    // read.
                    if (maxBlock != len) {
                        block = new byte[len];
                        for (int i = 0; i < len; ++i)
                            block[i] = b[i];
                    }
                    out.write(cipher.doFinal(block));
                }

                return Base64Util.encode(out.toByteArray());
            }
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String decrypt(String privateKeyText, String encryptedText) {
        try {
            int maxBlock = 128;
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, loadPrivateKey(privateKeyText));

            InputStream in = new ByteArrayInputStream(Base64Util.decode(encryptedText));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[maxBlock];
            int len = 0;
            // Each 128-byte block is decrypted on its own and the plaintexts are joined in order,
            // so a character split across encrypt's chunks is whole again before decoding.
            while ((len = in.read(b)) != -1) {
                byte[] block = b;
                if (maxBlock != len) {
                    block = new byte[len];
                    for (int i = 0; i < len; ++i)
                        block[i] = b[i];
                }
                block = cipher.doFinal(block);
                out.write(block);
            }

            return new String(out.toByteArray());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
