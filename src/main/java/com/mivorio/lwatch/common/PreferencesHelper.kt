package com.mivorio.lwatch.common

import android.content.Context

/** The app's settings kept in its preferences ("AppPrefs"). */
object PreferencesHelper {
    private fun prefs(context: Context) = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)

    /** Whether the splash shows an ad: the backend's ad setting as last loaded. */
    fun getLoadSplashAd(context: Context): Boolean = prefs(context).getBoolean("can_load_splash_ad", false)

    fun isYoungModeEnabled(context: Context): Boolean = prefs(context).getBoolean("young_mode_enabled", false)

    fun setYoungModeEnabled(context: Context, enabled: Boolean) {
        prefs(context).edit().putBoolean("young_mode_enabled", enabled).apply()
    }

    fun getYoungModePassword(context: Context): String = prefs(context).getString("young_mode_password", "") ?: ""

    fun setYoungModePassword(context: Context, password: String) {
        prefs(context).edit().putString("young_mode_password", password).apply()
    }
}
