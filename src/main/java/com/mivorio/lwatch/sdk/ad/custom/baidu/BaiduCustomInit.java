/*
 * Adapts the Baidu ad SDK to the mediation layer's init contract for a custom network. The
 * mediation layer calls initializeADN, which builds a BDAdConfig on a new thread and starts the
 * SDK unless the base class already reports the network as initialised. The SDK's success callback
 * then signals the mediation layer through callInitSuccess. The version query delegates to the
 * Baidu SDK, while the bidding-token and SDK-info queries log their extra map and return fixed
 * strings.
 */
package com.mivorio.lwatch.sdk.ad.custom.baidu;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.Map;

public class BaiduCustomInit extends MediationCustomInitLoader {
    @Override
    public String getBiddingToken(Context context, Map<String, Object> map) {
        Log.i("BaiduCustomInit", "getBiddingToken extra = " + map);
        return "bidding token";
    }

    @Override
    public String getNetworkSdkVersion() {
        return AdSettings.getSDKVersion();
    }

    @Override
    public String getSdkInfo(Context context, Map<String, Object> map) {
        Log.i("BaiduCustomInit", "getSdkInfo extra = " + map);
        return "sdk info";
    }

    @Override
    public void initializeADN(final Context context, MediationCustomInitConfig customInitConfig, Map<String, Object> map) {
        Log.i("TMe", "customInitConfig = " + customInitConfig);
        // Skips all work when the base class reports the network as already initialised; otherwise
        // the setup runs off the calling thread.
        if (!isInit()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BDAdConfig bdAdConfig = new BDAdConfig.Builder()
                            .setAppName("示例应用")
                            .setAppsid("YOUR_BAIDU_APP_SID")
                            .setDialogParams(new BDDialogParams.Builder()
                                    .setDlDialogType(0)
                                    .setDlDialogAnimStyle(0)
                                    .build())
                            .setDebug(true)
                            .setWXAppid("YOUR_WX_APP_ID")
                            .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                                @Override
                                public void fail() {
                                    // A failed init only logs; callInitSuccess is not reached, so
                                    // the mediation layer gets no success signal from this path.
                                    Log.e("MobadsApplication", "SDK初始化失败");
                                }

                                @Override
                                public void success() {
                                    Log.e("MobadsApplication", "SDK初始化成功");
                                    // Success is reported only once the SDK confirms initialisation.
                                    callInitSuccess();
                                }
                            })
                            .build(context);
                    bdAdConfig.init();
                    // These permission flags are set after init() on the same background thread,
                    // once the config has been built and started.
                    MobadsPermissionSettings.setPermissionReadDeviceID(true);
                    MobadsPermissionSettings.setPermissionLocation(true);
                    MobadsPermissionSettings.setPermissionStorage(true);
                }
            }).start();
        }
    }
}
