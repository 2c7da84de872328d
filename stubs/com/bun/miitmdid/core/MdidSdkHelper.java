// Stand-in for the MSA OAID SDK. The phone's id service is a device part; here it keeps one
// random OAID per install (VAID per app, AAID per app install) and answers at once. The SDK works
// only after InitCert accepts the app's certificate (an X.509 PEM issued for its package).
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.UUID;

public final class MdidSdkHelper {
    public static final int INIT_ERROR_RESULT_DELAY = 1008614;
    public static final int INIT_INFO_RESULT_OK = 1008610;
    public static final int INIT_ERROR_CERT_ERROR = 1008616;
    private static boolean certOk;
    private static long timeout;

    private MdidSdkHelper() {
    }

    public static boolean InitCert(Context context, String pem) {
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
            certOk = cert.getSubjectX500Principal().getName().contains("CN=" + context.getPackageName());
        } catch (Exception e) {
            certOk = false;
        }
        return certOk;
    }

    public static void setGlobalTimeout(long millis) {
        timeout = millis;
    }

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        if (!certOk) return INIT_ERROR_CERT_ERROR;
        SharedPreferences ids = context.getSharedPreferences("msa_device_ids", Context.MODE_PRIVATE);
        String oaid = id(ids, "oaid"), vaid = id(ids, "vaid"), aaid = id(ids, "aaid");
        listener.onSupport(new IdSupplierImpl(true, isGetOAID ? oaid : "", vaid, aaid));
        return INIT_INFO_RESULT_OK;
    }

    private static String id(SharedPreferences ids, String name) {
        String value = ids.getString(name, null);
        if (value == null) {
            value = UUID.randomUUID().toString();
            ids.edit().putString(name, value).apply();
        }
        return value;
    }

    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        listener.onGranted(new String[] {"com.asus.msa.SupplementaryDID.ACCESS"});
    }
}
