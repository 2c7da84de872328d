/*
 * Wraps one callback with an executor and a kind code chosen by the constructor overload. On
 * dispatch, it uses that kind and the task's success to decide whether to schedule a
 * BackgroundTask for the callback. The scheduled work runs on the executor, not on the thread that
 * calls dispatch.
 */
package app.tasks;

import task.CompleteCallback;
import task.FailureCallback;
import task.SuccessCallback;
import task.TaskListener;
import task.TaskResult;

import java.util.concurrent.Executor;

import executor.TaskExecutor;

import tasks.BackgroundTask;

public final class TaskDispatcher implements TaskListener {
    public final int kind;
    public final Object lock;
    public final Object target;
    public final Executor executor;

    public TaskDispatcher(TaskExecutor exec, SuccessCallback success) {
        kind = 0;
        lock = new Object();
        target = success;
        executor = exec;
    }

    public TaskDispatcher(TaskExecutor exec, FailureCallback fail) {
        kind = 1;
        lock = new Object();
        target = fail;
        executor = exec;
    }

    public TaskDispatcher(TaskExecutor exec, CompleteCallback complete) {
        kind = 2;
        lock = new Object();
        target = complete;
        executor = exec;
    }

    public final void dispatch(TaskResult task) {
        // Kind 0 schedules regardless of outcome, kind 1 only when isSuccessful is false, and kind
        // 2 only when it is true; each passes its own distinct code to BackgroundTask.
        switch (kind) {
            case 0:
                executor.execute(new BackgroundTask(this, task, 25));
                break;
            case 1:
                if (!task.isSuccessful()) {
                    executor.execute(new BackgroundTask(this, task, 26));
                }
                break;
            default:
                if (task.isSuccessful()) {
                    executor.execute(new BackgroundTask(this, task, 27));
                }
                break;
        }
    }
}
