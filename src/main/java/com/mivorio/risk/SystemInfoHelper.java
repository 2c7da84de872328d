/*
 * Reads device identity strings from Build fields and from named system properties. Each getter
 * returns an empty string instead of null, and getSystemProperty returns an empty string if
 * reflection fails.
 */
package com.mivorio.risk;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class SystemInfoHelper {
    // 通过反射获取系统属性
    public static String getSystemProperty(Context context, String propName) {
        // Calls the static SystemProperties.get(String) through reflection with a null receiver.
        // Any failure, such as a missing class or method or a denied call, returns "". The context
        // argument is not read.
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("get", String.class);
            return (String) m.invoke(null, propName);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Each Build getter maps a null field to "" so callers never need a null check.
     */
    public static String getDevice() {
        return Build.DEVICE != null ? Build.DEVICE : "";
    }

    public static String getHardware() {
        return Build.HARDWARE != null ? Build.HARDWARE : "";
    }

    public static String getBrand() {
        return Build.BRAND != null ? Build.BRAND : "";
    }

    public static String getModel() {
        return Build.MODEL != null ? Build.MODEL : "";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER != null ? Build.MANUFACTURER : "";
    }

    public static String getProduct() {
        return Build.PRODUCT!= null ? Build.PRODUCT : "";
    }
}
