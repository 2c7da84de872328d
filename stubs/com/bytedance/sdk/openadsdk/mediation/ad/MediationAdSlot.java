// Stand-in for GroMore's MediationAdSlot (CSJ/Pangle ad SDK, not served by any registry): the
// per-network extras of an ad request.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

public class MediationAdSlot implements IMediationAdSlot {
    private final boolean muted;
    private final Map<String, Object> extras;

    private MediationAdSlot(Builder b) {
        muted = b.muted;
        extras = b.extras;
    }

    public boolean isMuted() {
        return muted;
    }

    public Map<String, Object> getExtraObject() {
        return extras;
    }

    public static class Builder {
        private boolean muted;
        private final Map<String, Object> extras = new HashMap<>();

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            extras.put(key, value);
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(this);
        }
    }
}
