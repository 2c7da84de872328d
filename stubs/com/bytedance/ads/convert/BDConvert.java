// Stand-in for ByteDance's conversion SDK (ad attribution; no registry serves it): it attaches to
// the app's AppLog instance, which is all the app asks of it.
package com.bytedance.ads.convert;

import android.content.Context;
import com.bytedance.applog.AppLog;

public final class BDConvert {
    private static final BDConvert INSTANCE = new BDConvert();
    public AppLog appLog;

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppLog appLog) {
        this.appLog = appLog;
    }
}
