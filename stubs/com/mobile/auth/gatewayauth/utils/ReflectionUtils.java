// Stand-in for a utility of Aliyun's number authentication SDK (no registry serves it): the
// running application, found through the framework as the SDK does.
package com.mobile.auth.gatewayauth.utils;

import android.app.Application;

public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
