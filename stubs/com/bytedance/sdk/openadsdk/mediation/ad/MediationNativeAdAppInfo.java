// Stand-in for GroMore's MediationNativeAdAppInfo (CSJ/Pangle ad SDK, not served by any registry):
// the advertised app's details that a native ad carries.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.Map;

public class MediationNativeAdAppInfo {
    private String appName, authorName, permissionsUrl, privacyAgreement, versionName;
    private long packageSizeBytes;
    private Map<String, String> permissionsMap;
    private Map<String, Object> appInfoExtra;

    public void setAppName(String appName) { this.appName = appName; }

    public void setAuthorName(String authorName) { this.authorName = authorName; }

    public void setPackageSizeBytes(long packageSizeBytes) { this.packageSizeBytes = packageSizeBytes; }

    public void setPermissionsUrl(String permissionsUrl) { this.permissionsUrl = permissionsUrl; }

    public void setPermissionsMap(Map<String, String> permissionsMap) { this.permissionsMap = permissionsMap; }

    public void setPrivacyAgreement(String privacyAgreement) { this.privacyAgreement = privacyAgreement; }

    public void setAppInfoExtra(Map<String, Object> appInfoExtra) { this.appInfoExtra = appInfoExtra; }

    public void setVersionName(String versionName) { this.versionName = versionName; }
}
