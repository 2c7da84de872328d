// Stand-in for Tencent RFix's log: the SDK writes through the implementation the app sets.
package com.tencent.rfix.loader.log;

import android.util.Log;

public final class RFixLog {
    /** Where RFix's log lines go. */
    public interface ILog {
        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg, Throwable t);
    }

    private static ILog impl;

    private RFixLog() {
    }

    public static void setLogImpl(ILog log) {
        impl = log;
    }

    public static void i(String tag, String msg) {
        if (impl != null) impl.i(tag, msg);
        else Log.i(tag, msg);
    }
}
