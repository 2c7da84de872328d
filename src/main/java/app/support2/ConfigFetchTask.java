package app.support2;

import app.push5.ConfigActionTask;

import com.umeng.commonsdk.utils.UMUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class ConfigFetchTask implements Runnable {
    public final JSONObject config;

    public ConfigFetchTask(JSONObject jSONObject) {
        this.config = jSONObject;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.config == null) {
            return;
        }
        try {
            String appkey = UMUtils.getAppkey(null);
            // Batch defaults to 300 and never goes below 100, so a configured 50 becomes 100.
            int batch = Math.max(this.config.optInt("batch", 300), 100);
            int action = this.config.optInt("action", 1);
            // Only actions 1 and 2 are handled.
            if (action != 1 && action != 2) {
                return;
            }
            // Zero delay, so this runs as soon as a scheduled thread is free. Every exception is
            // swallowed.
            ThreadPools.scheduleDelayed(new ConfigActionTask(this, action, batch, appkey), TimeUnit.SECONDS);
        } catch (Throwable unused) {
        }
    }
}
