// Stand-in for Tencent Shiply's upgrade SDK. The upgrade console's releases are published here
// (publish); a check answers the newest one above the installed version code, else no strategy.
// The app's own downloader fetches the chosen release.
package com.tencent.upgrade.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import com.tencent.upgrade.bean.UpgradeConfig;
import com.tencent.upgrade.bean.UpgradeStrategy;
import com.tencent.upgrade.callback.UpgradeStrategyRequestCallback;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpgradeManager {
    private static final UpgradeManager INSTANCE = new UpgradeManager();
    private final List<UpgradeStrategy> published = new ArrayList<>();
    private Context context;
    private UpgradeConfig config;
    private UpgradeStrategy offered;

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    /** The upgrade console publishes a release. */
    public synchronized void publish(UpgradeStrategy strategy) {
        published.add(strategy);
    }

    public void init(Context context, UpgradeConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public synchronized void checkUpgrade(boolean manual, java.util.Map<String, String> extra, UpgradeStrategyRequestCallback callback) {
        if (config == null) {
            callback.onFail(-1, "not initialised");
            return;
        }
        long installed;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            installed = info.getLongVersionCode();
        } catch (Exception e) {
            callback.onFail(-2, e.toString());
            return;
        }
        offered = null;
        for (UpgradeStrategy s : published) {
            if (s.versionCode > installed && (offered == null || s.versionCode > offered.versionCode)) offered = s;
        }
        if (offered == null) callback.onReceivedNoStrategy();
        else callback.onReceiveStrategy(offered);
    }

    /** Downloads the release the last check offered, with the app's downloader. */
    public synchronized void startDownload() {
        if (offered == null || config == null || config.downloader == null) return;
        config.downloader.download(offered.downloadUrl, new File(context.getCacheDir(), "upgrade-" + offered.versionCode + ".apk"));
    }
}
