/*
 * Holds a task's outcome behind one lock and fans it out to listeners. Getters read result and
 * exception under that lock. addListener either queues a dispatcher or runs it at once if the task
 * has already completed. notifyListeners runs every queued dispatcher and then drops the list.
 * completed, result and exception are not assigned by any method here.
 */
package app.tasks;

import task.TaskListener;
import task.TaskResult;

import java.util.ArrayList;
import java.util.Iterator;

public final class CompletableTask extends TaskResult {
    public ArrayList listeners;
    public Object result;
    public Exception exception;

    public final Object lock;
    public boolean completed;

    public CompletableTask() {
        lock = new Object();
        listeners = new ArrayList();
    }

    @Override
    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public final Object getResult() {
        synchronized (lock) {
            // A stored exception takes precedence: callers get it wrapped in a RuntimeException
            // even if a result is also set.
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (lock) {
            // An unfinished task reports false even when no exception is stored.
            return completed && exception == null;
        }
    }

    public final void addListener(TaskDispatcher listener) {
        boolean isDone;
        synchronized (lock) {
            synchronized (lock) {
                isDone = completed;
            }
            if (!isDone) {
                listeners.add(listener);
            }
        }
        // The immediate dispatch happens after the lock is released, so the dispatcher runs
        // without holding it.
        if (isDone) {
            listener.dispatch(this);
        }
    }

    public final void notifyListeners() {
        synchronized (lock) {
            ArrayList pending = listeners;
            Iterator it = pending.iterator();
            while (it.hasNext()) {
                // Each entry is cast to TaskDispatcher, which is the only type addListener
                // accepts.
                TaskListener cb = (TaskListener) it.next();
                try {
                    ((TaskDispatcher) cb).dispatch(this);
                } catch (RuntimeException e) {
                    // Unchecked exceptions propagate unchanged and checked ones are wrapped.
                    // Either way the loop stops, so later listeners are not dispatched and the
                    // list is not cleared.
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            // Reached only after every queued listener has run.
            listeners = null;
        }
    }
}
