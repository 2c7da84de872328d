package app.sync;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import app.qr.QrEncoder;

public final class SyncConfig {
    public final String tag;
    public int retryCount;
    public int batchSize;
    public int timeoutMillis;
    public int threadLimit;
    public final TimeUnit timeUnit;
    public final QrEncoder buffer;
    public final Context context;
    /** The app and statistics space that the statistics client (monitor.queue.createTracker) reports for. */
    public int appVersion;
    public int spaceId;
    public int appId;
    public int appVersionCode;

    /**
     * Defaults: one retry, batches of five, a 250 ms timeout and at most five threads. Only these
     * count fields can change after construction.
     */
    public SyncConfig(Context context, String tag) {
        this.retryCount = 1;
        this.batchSize = 5;
        this.timeoutMillis = 250;
        this.threadLimit = 5;
        this.timeUnit = TimeUnit.SECONDS;
        this.buffer = new QrEncoder(11);
        this.tag = tag;
        this.context = context;
    }
}
