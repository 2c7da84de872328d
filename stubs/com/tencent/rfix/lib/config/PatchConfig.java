// Stand-in for Tencent RFix: the patch configuration the patch service answers with.
package com.tencent.rfix.lib.config;

public class PatchConfig {
    /** Null when the service has no patch for this app version. */
    public final String patchUrl;

    public PatchConfig(String patchUrl) {
        this.patchUrl = patchUrl;
    }

    @Override
    public String toString() {
        return "PatchConfig{patchUrl=" + patchUrl + "}";
    }
}
