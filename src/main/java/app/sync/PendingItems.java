package app.sync;

import java.util.LinkedList;

public final class PendingItems {

    /**
     * Same shape as SyncQueueState but without a callback. The list is stored as passed.
     */
    public PendingItems(boolean enabled, LinkedList items) {
        this.enabled = enabled;
        this.items = items;
    }

    public final boolean enabled;

    public final LinkedList items;
}
