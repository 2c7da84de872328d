package app.support2;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppInfo {
    public final String appLabel;
    public final String packageName;
    public final long firstInstallTime;
    public final long lastUpdateTime;
    public final int userApp;
    public final String versionName;

    public AppInfo(Object manager, PackageInfo packageInfo) {
        PackageManager packageManager = (PackageManager) manager;
        this.packageName = packageInfo.packageName;
        this.versionName = packageInfo.versionName;
        this.firstInstallTime = packageInfo.firstInstallTime;
        this.lastUpdateTime = packageInfo.lastUpdateTime;
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        // 1 when neither FLAG_SYSTEM (1) nor FLAG_UPDATED_SYSTEM_APP (128) is set, 0 for system or
        // updated system apps, and -1 when applicationInfo is missing.
        this.userApp = applicationInfo != null ? ((applicationInfo.flags & 1) == 0 && (applicationInfo.flags & 128) == 0) ? 1 : 0 : -1;
        String str = "";
        try {
            // The label stays empty if this lookup throws.
            str = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        } catch (Throwable unused) {
        }
        this.appLabel = str;
    }
}
