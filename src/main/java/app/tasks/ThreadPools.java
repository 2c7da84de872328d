/*
 * Exposes one shared TaskExecutor through INSTANCE, along with pool sizes derived from the
 * processor count when the class loads.
 */
package app.tasks;

import executor.TaskExecutor;

public final class ThreadPools {

    public static final int CORE_POOL_SIZE;
    public static final int MAX_POOL_SIZE;

    public static final ThreadPools INSTANCE = new ThreadPools();

    public final TaskExecutor executor;

    static {
        int processorCount = Runtime.getRuntime().availableProcessors();
        // With 4 processors, CORE_POOL_SIZE is 5 and MAX_POOL_SIZE is 9.
        CORE_POOL_SIZE = processorCount + 1;
        MAX_POOL_SIZE = processorCount * 2 + 1;
    }

    public ThreadPools() {
        this.executor = new TaskExecutor();
    }
}
