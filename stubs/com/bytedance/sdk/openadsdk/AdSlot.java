// Stand-in for the CSJ/Pangle ad SDK's AdSlot (not served by any registry): what an ad request asks for.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public class AdSlot {
    private final Builder b;

    private AdSlot(Builder b) {
        this.b = b;
    }

    public String getCodeId() {
        return b.codeId;
    }

    public int getAdCount() {
        return b.adCount;
    }

    public String getUserID() {
        return b.userId;
    }

    public MediationAdSlot getMediationAdSlot() {
        return b.mediationAdSlot;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private String userId;
        private MediationAdSlot mediationAdSlot;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public Builder setUserID(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setMediationAdSlot(MediationAdSlot slot) {
            this.mediationAdSlot = slot;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
