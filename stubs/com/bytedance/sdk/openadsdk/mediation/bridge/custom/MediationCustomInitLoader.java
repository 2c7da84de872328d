// Stand-in for GroMore's MediationCustomInitLoader (CSJ/Pangle ad SDK, not served by any registry):
// a custom network's init adapter. The SDK calls initializeADN once; loads of that network wait
// until the adapter calls callInitSuccess.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class MediationCustomInitLoader {
    private boolean init;
    private final List<Runnable> waiting = new ArrayList<>();

    public abstract void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> extra);

    public abstract String getNetworkSdkVersion();

    public abstract String getBiddingToken(Context context, Map<String, Object> extra);

    public abstract String getSdkInfo(Context context, Map<String, Object> extra);

    public synchronized boolean isInit() {
        return init;
    }

    public void callInitSuccess() {
        List<Runnable> then;
        synchronized (this) {
            init = true;
            then = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable step : then) step.run();
    }

    /** The stand-in's wiring (MediationWaterfall): runs the step once the network is up. */
    public void whenInit(Runnable step) {
        synchronized (this) {
            if (!init) {
                waiting.add(step);
                return;
            }
        }
        step.run();
    }
}
