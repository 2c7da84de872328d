package app.sync;

import java.util.LinkedList;

import cashier.fingerprint.ResultCallback;

public final class SyncQueueState {
    /**
     * Keeps the arguments as passed. The raw list reference is stored as given.
     */
    public SyncQueueState(boolean enabled, ResultCallback callback, LinkedList items) {
        this.enabled = enabled;
        this.callback = callback;
        this.items = items;
    }

    public final boolean enabled;

    public final ResultCallback callback;
    public final LinkedList items;
}
