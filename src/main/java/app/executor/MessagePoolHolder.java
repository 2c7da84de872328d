/*
 * Shared message-pool executor, chosen through the Object-typed constructor.
 */
package app.executor;

public abstract class MessagePoolHolder {
    public static final TaskExecutor messagePool = new TaskExecutor((Object) null);
}
