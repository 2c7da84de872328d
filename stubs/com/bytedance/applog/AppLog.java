// Stand-in for ByteDance AppLog (not served by any registry): it takes what the app sends and
// keeps it (config, user id) so that the app's own code runs and can be checked.
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    private static final AppLog INSTANCE = new AppLog();
    private static boolean encryptAndCompress;
    private static InitConfig config;
    private static Context context;
    private String userUniqueId;

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static void setEncryptAndCompress(boolean enabled) {
        encryptAndCompress = enabled;
    }

    public static void init(Context ctx, InitConfig initConfig) {
        context = ctx.getApplicationContext();
        config = initConfig;
    }

    public static InitConfig getInitConfig() {
        return config;
    }

    public static boolean getEncryptAndCompress() {
        return encryptAndCompress;
    }

    public void setUserUniqueID(String id) {
        userUniqueId = id;
    }

}
