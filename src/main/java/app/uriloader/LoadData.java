/*
 * Pairs a cache key with the fetcher that loads the data; this is the value
 * ModelLoader.buildLoadData returns.
 */
package app.uriloader;

import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.util.Collections;
import java.util.List;

/** Holds the {@link Key} of a model together with the fetcher that loads its data. */
public final class LoadData {
    public final Key key;
    public final List alternateKeys;
    public final DataFetcher fetcher;

    public LoadData(Key key, DataFetcher fetcher) {
        // The constructor always uses an empty list for alternate keys. checkNotNull throws on a
        // null key or fetcher, so no instance holds either as null.
        List keys = Collections.emptyList();
        Preconditions.checkNotNull(key, "Argument must not be null");
        this.key = key;
        Preconditions.checkNotNull(keys, "Argument must not be null");
        this.alternateKeys = keys;
        Preconditions.checkNotNull(fetcher, "Argument must not be null");
        this.fetcher = fetcher;
    }
}
