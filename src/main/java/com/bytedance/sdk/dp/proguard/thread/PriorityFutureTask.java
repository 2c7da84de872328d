package com.bytedance.sdk.dp.proguard.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A FutureTask carrying an int priority and a type, ordered so that in ascending order, such as a
 * PriorityBlockingQueue head, the highest priority comes first. For example, a priority-10 task
 * sorts ahead of a priority-2 task.
 */
public class PriorityFutureTask<V> extends FutureTask<V> implements Comparable {
    /**
     * 数值越大，代表优先级越高
     */
    private int priority;
    /**
     * Stored and exposed through getType, but it takes no part in the ordering.
     */
    private int type;

    /**
     * The sign is inverted: a lower priority returns 1, which places higher priorities earlier.
     * Equal priorities return 0, so ties have no defined order between them.
     */
    public int compareByPriority(PriorityFutureTask another) {
        if (getPriority() < another.getPriority()) {
            return 1;
        }

        if (getPriority() > another.getPriority()) {
            return -1;
        }

        return 0;
    }

    public int getPriority() {
        return priority;
    }

    public PriorityFutureTask(Callable<V> callable, int priority, int type) {
        super(callable);

        this.priority = priority;
        this.type = type;
    }

    @Override
    public int compareTo(Object another) {
        // The unchecked cast throws ClassCastException if this is compared with any other kind of
        // object.
        return compareByPriority((PriorityFutureTask)another);
    }

    public int getType() {
        return type;
    }


}
