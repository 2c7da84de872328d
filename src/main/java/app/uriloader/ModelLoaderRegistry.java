package app.uriloader;

import app.cache.LoaderCache;
import androidx.core.util.Pools;

/**
 * Holds the {@link LoaderFactory} together with a loader cache.
 */
public final class ModelLoaderRegistry {

    public final LoaderFactory factory;
    public final LoaderCache pool;

    public ModelLoaderRegistry(Pools.Pool moduleLoader) {
		LoaderFactory factory = new LoaderFactory(moduleLoader);
		// The cache is built with 2 and is kept apart from the pool passed to the factory.
		pool = new LoaderCache(2);
        this.factory = factory;
    }
}
