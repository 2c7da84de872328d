package app.support2;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCounter = new AtomicInteger(0);

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        // Names count up from 1 (Azx-1, Azx-2, …) across both pools that share this factory.
        return new Thread(runnable, "Azx-" + this.threadCounter.incrementAndGet());
    }
}
