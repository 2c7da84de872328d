/*
 * Stand-in for the app's native library libnsyxRisk (not to be had): the JNI methods of
 * com.mivorio.risk.CryptoManager, doing real AEAD work with OpenSSL's AES-GCM, and the checks of
 * com.mivorio.risk.EnvironmentCheckManager (below).
 * encrypt: UTF-8 text -> 12-byte random IV || ciphertext || 16-byte tag.
 * decrypt: the reverse; a wrong key, AAD or altered data throws SecurityException.
 * The key is 16, 24 or 32 bytes (AES-128/192/256); the AAD may be null.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/rand.h>
#include <openssl/core_names.h>
#include <openssl/crypto.h>
#include <openssl/params.h>

#define IV_LEN 12
#define TAG_LEN 16

static const EVP_CIPHER *cipher_for(jsize key_len) {
    switch (key_len) {
        case 16: return EVP_aes_128_gcm();
        case 24: return EVP_aes_192_gcm();
        case 32: return EVP_aes_256_gcm();
        default: return NULL;
    }
}

static void throw_new(JNIEnv *env, const char *cls, const char *msg) {
    jclass c = (*env)->FindClass(env, cls);
    if (c != NULL) (*env)->ThrowNew(env, c, msg);
}

/* Runs one AES-GCM pass; returns the output length or -1. */
static int gcm(int enc, const EVP_CIPHER *cipher, const unsigned char *key, const unsigned char *iv,
               const unsigned char *aad, int aad_len, const unsigned char *in, int in_len,
               unsigned char *out, unsigned char *tag) {
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int len = 0, total = -1;
    if (ctx == NULL) return -1;
    if (EVP_CipherInit_ex(ctx, cipher, NULL, NULL, NULL, enc) != 1) goto done;
    if (EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_SET_IVLEN, IV_LEN, NULL) != 1) goto done;
    if (EVP_CipherInit_ex(ctx, NULL, NULL, key, iv, enc) != 1) goto done;
    if (aad_len > 0 && EVP_CipherUpdate(ctx, NULL, &len, aad, aad_len) != 1) goto done;
    if (EVP_CipherUpdate(ctx, out, &len, in, in_len) != 1) goto done;
    total = len;
    if (!enc && EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_SET_TAG, TAG_LEN, tag) != 1) { total = -1; goto done; }
    if (EVP_CipherFinal_ex(ctx, out + total, &len) != 1) { total = -1; goto done; }
    total += len;
    if (enc && EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_GET_TAG, TAG_LEN, tag) != 1) total = -1;
done:
    EVP_CIPHER_CTX_free(ctx);
    return total;
}

static jbyteArray run(JNIEnv *env, int enc, const unsigned char *in, int in_len, jbyteArray key, jbyteArray aad) {
    jsize key_len = (*env)->GetArrayLength(env, key);
    const EVP_CIPHER *cipher = cipher_for(key_len);
    if (cipher == NULL) {
        throw_new(env, "java/lang/IllegalArgumentException", "key must be 16, 24 or 32 bytes");
        return NULL;
    }
    if (!enc && in_len < IV_LEN + TAG_LEN) {
        throw_new(env, "java/lang/SecurityException", "ciphertext too short");
        return NULL;
    }
    jbyte *k = (*env)->GetByteArrayElements(env, key, NULL);
    jbyte *a = aad != NULL ? (*env)->GetByteArrayElements(env, aad, NULL) : NULL;
    int aad_len = aad != NULL ? (*env)->GetArrayLength(env, aad) : 0;
    int body_len = enc ? in_len : in_len - IV_LEN - TAG_LEN;
    int out_len = enc ? IV_LEN + body_len + TAG_LEN : body_len;
    unsigned char *out = (unsigned char *) malloc(out_len > 0 ? out_len : 1);
    jbyteArray result = NULL;
    int n;
    if (enc) {
        RAND_bytes(out, IV_LEN);
        n = gcm(1, cipher, (unsigned char *) k, out, (unsigned char *) a, aad_len, in, in_len,
                out + IV_LEN, out + IV_LEN + body_len);
    } else {
        n = gcm(0, cipher, (unsigned char *) k, in, (unsigned char *) a, aad_len, in + IV_LEN, body_len,
                out, (unsigned char *) in + IV_LEN + body_len);
    }
    if (n != body_len) {
        throw_new(env, "java/lang/SecurityException", "AES-GCM failed: wrong key, AAD or data");
    } else {
        result = (*env)->NewByteArray(env, out_len);
        (*env)->SetByteArrayRegion(env, result, 0, out_len, (jbyte *) out);
    }
    free(out);
    (*env)->ReleaseByteArrayElements(env, key, k, JNI_ABORT);
    if (a != NULL) (*env)->ReleaseByteArrayElements(env, aad, a, JNI_ABORT);
    return result;
}

JNIEXPORT jbyteArray JNICALL Java_com_mivorio_risk_CryptoManager_encrypt(
        JNIEnv *env, jobject self, jstring plaintext, jbyteArray key, jbyteArray aad) {
    const char *text = (*env)->GetStringUTFChars(env, plaintext, NULL);
    jbyteArray r = run(env, 1, (const unsigned char *) text, (int) strlen(text), key, aad);
    (*env)->ReleaseStringUTFChars(env, plaintext, text);
    return r;
}

JNIEXPORT jbyteArray JNICALL Java_com_mivorio_risk_CryptoManager_decrypt(
        JNIEnv *env, jobject self, jbyteArray data, jbyteArray key, jbyteArray aad) {
    jsize len = (*env)->GetArrayLength(env, data);
    jbyte *d = (*env)->GetByteArrayElements(env, data, NULL);
    jbyteArray r = run(env, 0, (const unsigned char *) d, len, key, aad);
    (*env)->ReleaseByteArrayElements(env, data, d, JNI_ABORT);
    return r;
}

/*
 * com.mivorio.risk.EnvironmentCheckManager: the environment checks that RiskControlSDK calls,
 * done on what this process can see (files, /proc, the Android APIs through JNI).
 */
#include <dirent.h>
#include <stdio.h>
#include <unistd.h>

static jobject call_obj(JNIEnv *env, jobject obj, const char *name, const char *sig) {
    jclass c = (*env)->GetObjectClass(env, obj);
    jmethodID m = (*env)->GetMethodID(env, c, name, sig);
    return m != NULL ? (*env)->CallObjectMethod(env, obj, m) : NULL;
}

static int string_contains(JNIEnv *env, jstring s, const char *needle) {
    if (s == NULL) return 0;
    const char *v = (*env)->GetStringUTFChars(env, s, NULL);
    int found = strstr(v, needle) != NULL;
    (*env)->ReleaseStringUTFChars(env, s, v);
    return found;
}

static jstring build_field(JNIEnv *env, const char *name) {
    jclass build = (*env)->FindClass(env, "android/os/Build");
    jfieldID f = (*env)->GetStaticFieldID(env, build, name, "Ljava/lang/String;");
    return f != NULL ? (jstring) (*env)->GetStaticObjectField(env, build, f) : NULL;
}

/* Settings.<table>.getString(resolver, name), or NULL. */
static jstring setting(JNIEnv *env, jobject context, const char *table, const char *name) {
    jobject resolver = call_obj(env, context, "getContentResolver", "()Landroid/content/ContentResolver;");
    jclass settings = (*env)->FindClass(env, table);
    jmethodID get = (*env)->GetStaticMethodID(env, settings, "getString",
            "(Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, settings, get, resolver, (*env)->NewStringUTF(env, name));
}

JNIEXPORT jboolean JNICALL Java_com_mivorio_risk_EnvironmentCheckManager_isRooted(JNIEnv *env, jobject self) {
    static const char *paths[] = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
                                  "/system/app/Superuser.apk", "/data/local/xbin/su", NULL};
    for (int i = 0; paths[i] != NULL; i++) if (access(paths[i], F_OK) == 0) return JNI_TRUE;
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_mivorio_risk_EnvironmentCheckManager_isEmulator(JNIEnv *env, jobject self, jobject context) {
    static const char *marks[] = {"generic", "emulator", "goldfish", "ranchu", "sdk_gphone", "vbox", NULL};
    jstring fields[] = {build_field(env, "FINGERPRINT"), build_field(env, "MODEL"), build_field(env, "HARDWARE")};
    for (int f = 0; f < 3; f++)
        for (int i = 0; marks[i] != NULL; i++) if (string_contains(env, fields[f], marks[i])) return JNI_TRUE;
    return JNI_FALSE;
}

/* A VPN shows as a tun or ppp network interface. */
JNIEXPORT jboolean JNICALL Java_com_mivorio_risk_EnvironmentCheckManager_isVpnUsed(JNIEnv *env, jobject self, jobject context) {
    DIR *dir = opendir("/sys/class/net");
    struct dirent *e;
    jboolean found = JNI_FALSE;
    if (dir == NULL) return JNI_FALSE;
    while ((e = readdir(dir)) != NULL)
        if (strncmp(e->d_name, "tun", 3) == 0 || strncmp(e->d_name, "ppp", 3) == 0) found = JNI_TRUE;
    closedir(dir);
    return found;
}

JNIEXPORT jboolean JNICALL Java_com_mivorio_risk_EnvironmentCheckManager_isProxyUsed(JNIEnv *env, jobject self) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring host = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, "http.proxyHost"));
    return host != NULL && (*env)->GetStringUTFLength(env, host) > 0;
}

/* The app is debuggable (ApplicationInfo.FLAG_DEBUGGABLE) or USB debugging is on. */
JNIEXPORT jboolean JNICALL Java_com_mivorio_risk_EnvironmentCheckManager_isDebuggingEnabled(JNIEnv *env, jobject self, jobject context) {
    jobject info = call_obj(env, context, "getApplicationInfo", "()Landroid/content/pm/ApplicationInfo;");
    jfieldID flags = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, info), "flags", "I");
    if (((*env)->GetIntField(env, info, flags) & 2) != 0) return JNI_TRUE;
    jstring adb = setting(env, context, "android/provider/Settings$Global", "adb_enabled");
    return string_contains(env, adb, "1");
}

/* Valid when HMAC-SHA256(key, first signing certificate) equals the expected bytes. */
JNIEXPORT jboolean JNICALL Java_com_mivorio_risk_EnvironmentCheckManager_isSignatureValid(
        JNIEnv *env, jobject self, jobject context, jbyteArray expected, jint len, jbyteArray key) {
    jobject pm = call_obj(env, context, "getPackageManager", "()Landroid/content/pm/PackageManager;");
    jstring pkg = (jstring) call_obj(env, context, "getPackageName", "()Ljava/lang/String;");
    jmethodID getInfo = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, pm), "getPackageInfo",
            "(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;");
    jobject info = (*env)->CallObjectMethod(env, pm, getInfo, pkg, 64 /* GET_SIGNATURES */);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return JNI_FALSE; }
    jfieldID sigsField = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, info), "signatures", "[Landroid/content/pm/Signature;");
    jobjectArray sigs = (jobjectArray) (*env)->GetObjectField(env, info, sigsField);
    if (sigs == NULL || (*env)->GetArrayLength(env, sigs) == 0 || len != 32 || (*env)->GetArrayLength(env, expected) < len) return JNI_FALSE;
    jbyteArray cert = (jbyteArray) call_obj(env, (*env)->GetObjectArrayElement(env, sigs, 0), "toByteArray", "()[B");
    jsize cert_len = (*env)->GetArrayLength(env, cert), key_len = (*env)->GetArrayLength(env, key);
    jbyte *c = (*env)->GetByteArrayElements(env, cert, NULL), *k = (*env)->GetByteArrayElements(env, key, NULL);
    jbyte *x = (*env)->GetByteArrayElements(env, expected, NULL);
    unsigned char mac[32];
    unsigned int mac_len = 0;
    EVP_MAC *hmac = EVP_MAC_fetch(NULL, "HMAC", NULL);
    EVP_MAC_CTX *ctx = EVP_MAC_CTX_new(hmac);
    OSSL_PARAM params[] = {OSSL_PARAM_construct_utf8_string("digest", "SHA256", 0), OSSL_PARAM_construct_end()};
    size_t out_len = 0;
    int ok = EVP_MAC_init(ctx, (unsigned char *) k, key_len, params) && EVP_MAC_update(ctx, (unsigned char *) c, cert_len)
             && EVP_MAC_final(ctx, mac, &out_len, sizeof mac);
    mac_len = (unsigned int) out_len;
    EVP_MAC_CTX_free(ctx);
    EVP_MAC_free(hmac);
    jboolean valid = ok && mac_len == 32 && CRYPTO_memcmp(mac, x, 32) == 0;
    (*env)->ReleaseByteArrayElements(env, cert, c, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, key, k, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, expected, x, JNI_ABORT);
    return valid;
}

/* A hooking framework shows in this process's memory map. */
JNIEXPORT jboolean JNICALL Java_com_mivorio_risk_EnvironmentCheckManager_isHookDetected(JNIEnv *env, jobject self) {
    static const char *marks[] = {"frida", "xposed", "substrate", "lsposed", NULL};
    FILE *maps = fopen("/proc/self/maps", "r");
    char line[1024];
    jboolean found = JNI_FALSE;
    if (maps == NULL) return JNI_FALSE;
    while (!found && fgets(line, sizeof line, maps) != NULL)
        for (int i = 0; marks[i] != NULL; i++) if (strstr(line, marks[i]) != NULL) found = JNI_TRUE;
    fclose(maps);
    return found;
}

JNIEXPORT jboolean JNICALL Java_com_mivorio_risk_EnvironmentCheckManager_isMockLocationEnabled(JNIEnv *env, jobject self, jobject context) {
    return string_contains(env, setting(env, context, "android/provider/Settings$Secure", "mock_location"), "1");
}
