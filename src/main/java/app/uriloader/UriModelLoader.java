package app.uriloader;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.signature.ObjectKey;

/**
 * {@link ModelLoader} for media store {@link Uri}s. Variant 0 resolves the file path, variant 1
 * loads image thumbnails and any other variant loads video thumbnails.
 */
public final class UriModelLoader implements ModelLoader {
    public final Context context;
    public final int variant;

	/**
	 * Variants 1 and 2 keep the application context; every other variant keeps the context exactly
	 * as passed in.
	 */
	public UriModelLoader(Context context, int variant) {
		if (variant != 1) {
			if (variant != 2) {
				this.context = context;
			} else {
				this.context = context.getApplicationContext();
			}
		} else {
			this.context = context.getApplicationContext();
		}

        this.variant = variant;
	}

    /**
     * Every variant requires a media store Uri. Variant 1 rejects a "video" path segment and the
     * others require one, so the two thumbnail variants never match the same Uri.
     */
    public final boolean matchesUri(Uri uri) {
		boolean result = false;
		switch (variant) {
			case 0:
				result = MediaStoreUtil.isMediaStoreUri(uri);
			break;
			case 1:
				result = MediaStoreUtil.isMediaStoreUri(uri) && !uri.getPathSegments().contains("video");
			break;
			default:
				result = MediaStoreUtil.isMediaStoreUri(uri) && uri.getPathSegments().contains("video");
			break;
		}

		return result;
    }

    /**
     * Returns null when this variant declines the request; MultiModelLoader skips such loaders.
     */
    public final LoadData createLoadData(Uri uri, int width, int height, Options options) {
        LoadData result = null;
		switch (variant) {
			case 0:
				result = new LoadData(new ObjectKey(uri), new UriFileFetcher(context, uri));
			break;
			case 1:
				// Thumbnails are only served for known, small requested sizes.
				if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384) {
					result = new LoadData(new ObjectKey(uri), ThumbFetcher.buildImageFetcher(context, uri));
				}
			break;
			default:
				// Integer.MIN_VALUE marks an unknown size and is refused. Example: 512x384
				// qualifies, 513x384 or 512x385 does not.
				if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384) {
					// A video thumbnail is built only when the target frame option is present and
					// equals -1 (Glide gives an unset option as its default, -1); any other frame gives null.
					Long value = (Long) options.get(VideoDecoder.TARGET_FRAME);
					if (value != null && value.longValue() == -1L) {
						result = new LoadData(new ObjectKey(uri), ThumbFetcher.buildVideoFetcher(context, uri));
					}
				}
			break;
		}

		return result;
    }

	/**
	 * All variants delegate the same way; the variant only matters inside matchesUri and
	 * createLoadData. A model that is not a Uri throws ClassCastException.
	 */
	@Override
	public final boolean handles(Object model) {
		switch (variant) {
			case 0:
				return matchesUri((Uri)model);
			case 1:
				return matchesUri((Uri)model);
			default:
				return matchesUri((Uri)model);
		}
	}

	@Override
	public final LoadData buildLoadData(Object model, int width, int height, Options options) {
		switch (variant) {
			case 0:
				return createLoadData((Uri)model, width, height, options);
			case 1:
				return createLoadData((Uri)model, width, height, options);
			default:
				return createLoadData((Uri)model, width, height, options);
		}
	}

}
