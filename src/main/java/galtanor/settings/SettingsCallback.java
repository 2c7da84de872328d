/*
 * Receives the outcome of the settings request that SettingsManager.fetchSettings sends: a
 * response is handed on inside a BackgroundTask with this callback and the tag 10, and an error is
 * sent as a tracking event.
 */
package galtanor.settings;

import app.push3.JsonCallback;

import app.tracking.GaltaNorCallBackCenter;

import com.bytedance.sdk.empay.proguard.util.k_2;

import org.json.JSONObject;

import tasks.BackgroundTask;

public final class SettingsCallback implements JsonCallback {

    public final SettingsManager manager;

    public SettingsCallback(SettingsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess(JSONObject jsonObject) {
        k_2.a().a(new BackgroundTask(this, jsonObject, 10));
    }

    @Override
    public final void onError(JSONObject resultStr) {
        boolean isCache;
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("is_successful", "1");
            // is_cache is "1" only when the stored settings_flag is exactly "true"; a missing key
            // reads as "" and gives "0".
            if ("true".equals(manager.getSetting("settings_flag"))) {
                isCache = true;
            } else {
                isCache = false;
            }
            if (!isCache) {
                jSONObject.put("is_cache", "0");
            } else {
                jSONObject.put("is_cache", "1");
            }
        } catch (Exception e) {
        }
        GaltaNorCallBackCenter.getInstance().onEvent("wallet_rd_settings_common_fetch", jSONObject);
    }


}
