// Stand-in for the DJX SDK: start-up options.
package com.bytedance.sdk.djx;

public class DJXSdkConfig {
    public final boolean debug;
    public final IDJXToastController toastController;

    private DJXSdkConfig(Builder b) {
        debug = b.debug;
        toastController = b.toastController;
    }

    public static class Builder {
        private boolean debug;
        private IDJXToastController toastController;

        public Builder debug(boolean v) { debug = v; return this; }
        public Builder toastController(IDJXToastController v) { toastController = v; return this; }
        public DJXSdkConfig build() { return new DJXSdkConfig(this); }
    }
}
