package threading;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes threads with the backing factory and sets on each what is given: the name (nameFormat
 * with the next count), daemon flag, priority and uncaught exception handler; null leaves the
 * backing factory's choice.
 */
public final class NamedThreadFactory implements ThreadFactory {
    private final ThreadFactory backing;
    private final String nameFormat;
    private final AtomicLong count;
    private final Boolean daemon;
    private final Integer priority;
    private final Thread.UncaughtExceptionHandler handler;

    public NamedThreadFactory(ThreadFactory backing, String nameFormat, AtomicLong count, Boolean daemon,
                              Integer priority, Thread.UncaughtExceptionHandler handler, int unused) {
        this.backing = backing;
        this.nameFormat = nameFormat;
        this.count = count;
        this.daemon = daemon;
        this.priority = priority;
        this.handler = handler;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = backing.newThread(runnable);
        if (nameFormat != null) thread.setName(String.format(Locale.ROOT, nameFormat, count.getAndIncrement()));
        if (daemon != null) thread.setDaemon(daemon);
        if (priority != null) thread.setPriority(priority);
        if (handler != null) thread.setUncaughtExceptionHandler(handler);
        return thread;
    }
}
