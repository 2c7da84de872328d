/*
 * Pairs an Encryptor with a type label. Encryption goes to the delegate, and data comes back
 * unchanged when there is no delegate. An empty label falls back to "a", the same default
 * RequestBuilder uses in its Content-Type header.
 */
package app.common;

import android.text.TextUtils;

import com.bytedance.applog.encryptor.IEncryptorType;

import encryption.Encryptor;

public final class TypedEncryptor implements Encryptor, IEncryptorType {

    public final String encryptorType;
    public final Encryptor delegate;

    public TypedEncryptor(Encryptor delegate, String encryptorType) {
        this.delegate = delegate;
        this.encryptorType = encryptorType;
    }

    public final byte[] encrypt(byte[] data, int len) {
        return delegate != null
                ? delegate.encrypt(data, len)
                : data;
    }

    @Override
    public final String encryptorType() {
        if (TextUtils.isEmpty(encryptorType)) {
            return "a";
        }
        return encryptorType;
    }
}
