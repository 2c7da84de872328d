/*
 * Lazily creates one background HandlerThread and runs posted Runnables on it in FIFO order.
 */
package com.bytedance.sdk.empay.proguard.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadUtils2 {

    private static volatile ThreadUtils2 INSTANCE = null;

    private volatile HandlerThread thread = new HandlerThread("GaltaNorThreadUtils");

    private volatile Handler workHandler;
    private volatile Handler mainHandler;

    private ThreadUtils2() {
        // The thread must be started before getLooper(), which waits for the looper to exist.
        thread.start();
        workHandler = new Handler(thread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public synchronized void post(Runnable runnable) {
        if (workHandler != null) {
            workHandler.post(runnable);
        }
    }

    public static ThreadUtils2 getInstance() {
        // Double-checked locking relies on INSTANCE being volatile, so other threads never see a
        // half-built instance.
        if (INSTANCE == null) {
            synchronized (ThreadUtils2.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ThreadUtils2();
                }
            }
        }
        return INSTANCE;
    }
}
