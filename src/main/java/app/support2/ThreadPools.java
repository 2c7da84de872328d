package app.support2;

import app.device.TaskRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadPools {
    public static final NamedThreadFactory threadFactory = new NamedThreadFactory();
    public static volatile ExecutorService singleExecutor = null;
    public static volatile ScheduledThreadPoolExecutor scheduledExecutor = null;

    public static Future submitTask(ConfigFetchTask configFetchTask) {
        try {
            // Double-checked locking. volatile makes the created executor visible to other
            // threads.
            if (singleExecutor == null) {
                synchronized (ThreadPools.class) {
                    if (singleExecutor == null) {
                        singleExecutor = Executors.newSingleThreadExecutor(threadFactory);
                    }
                }
            }
            // Returns null when submission throws.
            return singleExecutor.submit(new TaskRunnable(configFetchTask));
        } catch (Throwable th) {
            th.getMessage();
            return null;
        }
    }

    public static ScheduledThreadPoolExecutor getScheduledExecutor() {
        if (scheduledExecutor == null) {
            synchronized (ThreadPools.class) {
                if (scheduledExecutor == null) {
                    // Pool size is the processor count clamped to 2..4: 8 cores give 4 and 1 core
                    // gives 2.
                    int max = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors(), 4));
                    ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(max, threadFactory);
                    scheduledExecutor = scheduledThreadPoolExecutor;
                    // Core threads time out after 3 s idle, so an unused pool holds no threads.
                    scheduledThreadPoolExecutor.setKeepAliveTime(3L, TimeUnit.SECONDS);
                    scheduledExecutor.allowCoreThreadTimeOut(true);
                }
            }
        }
        return scheduledExecutor;
    }

    public static void scheduleDelayed(Runnable runnable, TimeUnit timeUnit) {
        try {
            // The delay is zero, so the unit does not affect timing. Failures are swallowed.
            getScheduledExecutor().schedule(runnable, 0L, timeUnit);
        } catch (Throwable th) {
            th.getMessage();
        }
    }
}
