package app.uriloader;

import androidx.core.util.Pools;

/** What a {@link ModelLoaderFactory} is handed when it builds its loader: the shared pool. */
public final class LoaderFactory {
    public final Pools.Pool pool;

    public LoaderFactory(Pools.Pool pool) {
        this.pool = pool;
    }
}
