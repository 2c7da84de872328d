package app.uriloader;

/**
 * Builds a {@link ModelLoader}.
 */
public interface ModelLoaderFactory {
    /**
     * Returns a {@link ModelLoader} for the models this factory handles.
     *
     * @param loaderFactory A LoaderFactory that provides access to the other registered loaders.
     */
    ModelLoader build(LoaderFactory loaderFactory);
}
