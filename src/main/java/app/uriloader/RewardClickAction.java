package app.uriloader;

import androidx.core.util.Pools;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.GlideException;

import java.util.ArrayList;
import java.util.List;

/**
 * The fetcher of a {@link MultiModelLoader}: tries its fetchers in order until one gives data,
 * and fails with every cause once all have failed.
 */
public final class RewardClickAction implements DataFetcher, DataFetcher.DataCallback {
    public final List fetchers;
    public final Pools.Pool pool;
    private int current;
    private Priority priority;
    private DataFetcher.DataCallback callback;
    private List exceptions;
    private volatile boolean cancelled;

    public RewardClickAction(List fetchers, Pools.Pool pool) {
        this.fetchers = fetchers;
        this.pool = pool;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback callback) {
        this.priority = priority;
        this.callback = callback;
        if (exceptions == null) {
            exceptions = (List) pool.acquire();
            if (exceptions == null) {
                exceptions = new ArrayList();
            }
        }
        ((DataFetcher) fetchers.get(current)).loadData(priority, this);
    }

    @Override
    public void onDataReady(Object data) {
        if (data != null) {
            callback.onDataReady(data);
        } else {
            startNextOrFail();
        }
    }

    @Override
    public void onLoadFailed(Exception e) {
        exceptions.add(e);
        startNextOrFail();
    }

    private void startNextOrFail() {
        if (cancelled) {
            return;
        }
        if (current < fetchers.size() - 1) {
            current++;
            loadData(priority, callback);
        } else {
            callback.onLoadFailed(new GlideException("Fetch failed", new ArrayList(exceptions)));
        }
    }

    @Override
    public void cleanup() {
        if (exceptions != null) {
            exceptions.clear();
            pool.release(exceptions);
            exceptions = null;
        }
        for (Object fetcher : fetchers) {
            ((DataFetcher) fetcher).cleanup();
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
        for (Object fetcher : fetchers) {
            ((DataFetcher) fetcher).cancel();
        }
    }

    @Override
    public Class getDataClass() {
        return ((DataFetcher) fetchers.get(0)).getDataClass();
    }

    @Override
    public DataSource getDataSource() {
        return ((DataFetcher) fetchers.get(0)).getDataSource();
    }
}
