package app.uriloader;

import com.bumptech.glide.load.Options;

/** Loads data for models of a given type. */
public interface ModelLoader {
    /**
     * Returns true if the given model can be handled by this loader instance.
     *
     * @param model The model to check.
     */
    boolean handles(Object model);

    /**
     * Returns the {@link LoadData} containing the {@link com.bumptech.glide.load.Key} and a
     * {@link com.bumptech.glide.load.data.DataFetcher} to fetch the data, or {@code null} if the
     * model can't be loaded by this loader.
     *
     * @param model   The model representing the resource to be loaded.
     * @param width   The requested width in pixels.
     * @param height  The requested height in pixels.
     * @param options The load options.
     */
    LoadData buildLoadData(Object model, int width, int height, Options options);
}
