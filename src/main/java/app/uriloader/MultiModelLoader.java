/*
 * Combines several model loaders into one. handles is true when any subloader accepts the model,
 * and buildLoadData collects the fetcher of every subloader that returns data into one
 * RewardClickAction built with the shared pool.
 */
package app.uriloader;

import androidx.core.util.Pools;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A {@link ModelLoader} that combines subloaders for a given model.
 */
public final class MultiModelLoader implements ModelLoader {
    public final List loaders;
    public final Pools.Pool pool;

    public MultiModelLoader(ArrayList loaders, Pools.Pool pool) {
        this.loaders = loaders;
        this.pool = pool;
    }

    @Override
    public final boolean handles(Object model) {
        for (Object element : loaders) {
            ModelLoader loader = (ModelLoader)element;
            if (loader.handles(model)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final LoadData buildLoadData(Object model, int width, int height, Options options) {
        Key key = null;
        int size = loaders.size();
        // Example: with three loaders where the first and third return data and the second returns
        // null, fetchers holds the first and third fetchers in list order, and key ends as the
        // third's.
        ArrayList fetchers = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            Object element = loaders.get(i);
            ModelLoader modelLoader = (ModelLoader)element;
            if (modelLoader.handles(model)) {
                LoadData loadData = modelLoader.buildLoadData(model, width, height, options);
                if (loadData != null) {
                    fetchers.add(loadData.fetcher);
                    // Each later match overwrites the key, so the returned key comes from the last
                    // subloader that produced data.
                    key = loadData.key;
                }
            }
        }

        // If no subloader accepted the model, or none returned data, the result is null, which
        // tells the caller the model can't be loaded.
        if (fetchers.isEmpty() || key == null) {
            return null;
        }

        return new LoadData(key, new RewardClickAction(fetchers, pool));
    }

    public final String toString() {
        return "MultiModelLoader{modelLoaders=" + Arrays.toString(loaders.toArray()) + "}";
    }
}
