/*
 * Wraps one of four execution backends, chosen by an integer type, and routes each submitted
 * Runnable to it. The constructor builds the backend once and stores it as an untyped Object.
 * execute switches on poolType to cast the backend back, so poolType and executor must stay
 * matched. The marker-typed and Object-typed constructors are shortcuts for types 2 and 1.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import threading.NamedThreadFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class TaskExecutor implements Executor {
    public final Object executor;
    // 0: io pool, 1: message pool, 2: single pool, 3: main thread handler
    public int poolType;

    /**
     * The no-argument form gives the io pool, type 0.
     */
    public TaskExecutor() {
        this(0);
    }

    public TaskExecutor(int i) {
        this.poolType = i;
        // Any value other than 1, 2 or 3 falls through to the io pool branch.
        if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    this.executor = new Handler(Looper.getMainLooper());
                    return;
                }
                // Io pool: no core threads and an unbounded maximum. The SynchronousQueue hands
                // each task straight to a thread, creating one if none is idle, and idle threads
                // end after 60 seconds.
                this.executor = new ThreadPoolExecutor(
                    0,
                    Integer.MAX_VALUE,
                    60L,
                    TimeUnit.SECONDS,
                    new SynchronousQueue<>(),
                    new NamedThreadFactory(Executors.defaultThreadFactory(), "io-pool-%d", new AtomicLong(0L), null, null, null, 1));
            } else {
                // Single pool: one thread with an unbounded queue, so tasks run one at a time in
                // submission order.
                this.executor = new ThreadPoolExecutor(
                    1,
                    1,
                    0L,
                    TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>(),
                    new NamedThreadFactory(Executors.defaultThreadFactory(), "single-pool-%d", new AtomicLong(0L), null, null, null, 1));
            }
        } else {
            // Same shape as the single pool, but threads are named message-pool and the factory
            // gets an extra argument of 10.
            this.executor = new ThreadPoolExecutor(
                1,
                1,
                0L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(),
                new NamedThreadFactory(Executors.defaultThreadFactory(), "message-pool-%d", new AtomicLong(0L), null, 10, null, 1));
        }
    }

    /**
     * This overload selects type 2, the single pool.
     */
    public TaskExecutor(DefaultConstructorMarker spacerKt) {
        this(2);
    }

    /**
     * This overload selects type 1, the message pool.
     */
    public TaskExecutor(Object obj) {
        this(1);
    }

    @Override
    public final void execute(Runnable command) {
        int i = this.poolType;
        Object obj = this.executor;
        switch (i) {
            case 0:
                ((ThreadPoolExecutor) obj).execute(command);
                return;
            case 1:
                ((ThreadPoolExecutor) obj).execute(command);
                return;
            case 2:
                ((ThreadPoolExecutor) obj).execute(command);
                return;
            // Type 3 posts to the main looper, so the command runs later on the main thread.
            default:
                ((Handler) obj).post(command);
                return;
        }
    }
}
