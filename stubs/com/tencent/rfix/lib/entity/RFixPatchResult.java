// Stand-in for Tencent RFix: the outcome of installing a patch.
package com.tencent.rfix.lib.entity;

public class RFixPatchResult {
    public final boolean isPatchSuccessFirstTime;

    public RFixPatchResult(boolean isPatchSuccessFirstTime) {
        this.isPatchSuccessFirstTime = isPatchSuccessFirstTime;
    }
}
