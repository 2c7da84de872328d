/*
 * Reads experiment settings from two sources. One is the AB config library, reached only through
 * the call guard. The other is a JSON settings object held by the settings manager, which supplies
 * typed values with a caller-given fallback.
 */
package com.bytedance.sdk.empay.proguard.experiment

import app.util.CommonUtils
import settings.GaltaNorSettingsManager
import com.android.ttcjpaysdk.base.json.CJPayObject
import com.bytedance.dataplatform.config.Setting
import com.bytedance.dataplatform.config.setting

object ExperimentSettings {
    @JvmStatic
    fun loadSetting(key: String) {
        ExperimentCallGuard.callIfAvailable {
            setting(key, Any::class.java, Any(), Setting.isSticky())!!
        }
    }

    /**
     * Matches type by identity, so Int::class.java is the primitive int class and a boxed Integer
     * class falls through. An unmatched type or a missing key returns defaultValue unchanged, e.g.
     * an absent key with default "0" gives "0".
     */
    fun <T> getSetting(key: String, type: Class<T>, defaultValue: T): T {
        var settingValue: T = defaultValue
        if (GaltaNorSettingsManager.getInstance().abSettingsLibra.has(key)) {
            if (type == String::class.java) {
                settingValue = GaltaNorSettingsManager.getInstance().abSettingsLibra.optString(key) as T
            } else if (type == Int::class.java) {
                settingValue = GaltaNorSettingsManager.getInstance().abSettingsLibra.optInt(key) as T
            } else if (type == Boolean::class.java) {
                settingValue = GaltaNorSettingsManager.getInstance().abSettingsLibra.optBoolean(key) as T
            } else if (CJPayObject::class.java.isAssignableFrom(type)) {
                settingValue = CommonUtils.parseJsonToObject(GaltaNorSettingsManager.getInstance().abSettingsLibra.optJSONObject(key), type) as T
            }
        }
        return settingValue
    }

    fun isAbProviderPresent(): Boolean {
        return try {
            Class.forName("com.bytedance.dataplatform.ABExtraProvider")
            true
        } catch (e: Exception) {
            false
        }
    }
}
