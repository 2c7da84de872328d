/*
 * Reads and writes the default shared preferences of SdkConfig2.appContext. Until that context is
 * set, writes are dropped and reads return the caller's default.
 */
package com.bytedance.sdk.empay.proguard.util;

import android.content.Context;
import android.preference.PreferenceManager;

import app.tracking.SdkConfig2;

public class PreferenceUtils {

    public static void putString2(String key, String value) {
        Context context = SdkConfig2.appContext;
        if (context == null) {
            return;
        }
        // apply() commits to memory at once and writes to disk in the background, so a following
        // read sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(
                key, value).apply();
    }

    public static int getInt2(String key, int myDefault) {
        Context context = SdkConfig2.appContext;
        if (context == null) {
            return myDefault;
        }
        // Android throws ClassCastException if the stored value under this key is not an int.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key,
                myDefault);
    }

    public static String getString2(String key, String myDefault) {
        Context context = SdkConfig2.appContext;
        if (context == null) {
            return myDefault;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key,
                myDefault);
    }
}
