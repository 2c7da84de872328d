/*
 * Creates non-daemon threads named from a per-factory prefix plus a running counter, in the
 * caller's thread group or the security manager's. The constructor fixes the prefix from a counter
 * shared by all factories, and newThread adjusts each thread's priority from the priority argument
 * and the inherited priority.
 */
package com.bytedance.sdk.dp.proguard.thread;

import android.text.TextUtils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.MiscUtils;

public class NamedThreadFactory implements ThreadFactory {
    /**
     * Shared by every factory, so each factory's prefix number is distinct. For example, the first
     * unnamed factory gets "dpsdk-factory-1-thread-", and a second one named "io" gets
     * "io2-thread-", with no separator inserted.
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    /**
     * Numbers threads within this factory only, starting at 1, and is kept atomic because
     * newThread may be called from several threads.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;
    private final int priority;

    public NamedThreadFactory(int priority, String threadName) {
        this.priority = priority;
        SecurityManager s = System.getSecurityManager();
        group = (s != null)? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();

        if(TextUtils.isEmpty(threadName)){
            namePrefix = "dpsdk-factory-" +
                    poolNumber.getAndIncrement() +
                    "-thread-";
        }else{
            namePrefix = new StringBuilder(threadName)
                    .append(poolNumber.getAndIncrement())
                    .append("-thread-")
                    .toString();
        }
    }

    @Override
    public Thread newThread(Runnable r) {
        // A stack size of 0 means no explicit stack size is requested.
        Thread t = new Thread(group, r,
                MiscUtils.appendNextId(threadNumber, new StringBuilder().append(namePrefix)),
                0);
        // A new thread inherits the daemon flag from its creator, so it is cleared here to keep
        // pool threads from being daemons.
        if (t.isDaemon())
            t.setDaemon(false);
        // Argument 1 forces MIN_PRIORITY. Any other argument value has no effect of its own: a
        // thread that inherited a priority other than NORM_PRIORITY (5) is set to 3, and one that
        // inherited 5 stays at 5.
        if(priority == 1){
            t.setPriority(Thread.MIN_PRIORITY);
        } else if(t.getPriority() != Thread.NORM_PRIORITY){
            t.setPriority(3);
        }else{
            t.setPriority(Thread.NORM_PRIORITY);
        }
        return t;
    }
}
