/*
 * Coroutine disposable handle that, when disposed, removes its runnable from the callbacks of the
 * handler held in the wrapper, so a post that has not yet run is cancelled.
 */
package looper;

import kotlinx.coroutines.DisposableHandle;

public final class HandlerDisposable implements DisposableHandle {

    public final Runnable task;

    public final HandlerWrapper handler;

    public HandlerDisposable(HandlerWrapper handler, Runnable task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public final void dispose() {
        this.handler.handler.removeCallbacks(this.task);
    }
}
