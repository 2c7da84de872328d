// Stand-in for the Kuaishou ad SDK's KsScene (not served by any registry): which ad position a request is for.
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {
    private final long posId;
    private final int adNum;
    /** Handed back with the reward (server callbacks), e.g. the app's thirdUserId. */
    private Map<String, String> rewardCallbackExtraData;

    private KsScene(Builder b) {
        posId = b.posId;
        adNum = b.adNum;
    }

    public long getPosId() {
        return posId;
    }

    public int getAdNum() {
        return adNum;
    }

    public Map<String, String> getRewardCallbackExtraData() {
        return rewardCallbackExtraData;
    }

    public void setRewardCallbackExtraData(Map<String, String> extraData) {
        this.rewardCallbackExtraData = extraData;
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
