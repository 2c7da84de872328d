package app.cache;

import java.util.HashMap;
import java.util.List;

/** The loaders a registry has built, by model class. */
public final class LoaderCache extends HashMap<Class<?>, List<?>> {
    public LoaderCache(int initialCapacity) {
        super(initialCapacity);
    }
}
