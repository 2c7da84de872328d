/*
 * Looks up the file path in a content Uri's "_data" column and passes it to the Glide callback as
 * a File, or reports a FileNotFoundException. The lookup happens synchronously inside loadData and
 * the cursor is closed there, so cancel and cleanup have nothing to do.
 */
package app.uriloader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.FileNotFoundException;

/** Resolves the local file path of a content Uri and hands it over as a {@link File}. */
public final class UriFileFetcher implements DataFetcher {
    public static final String[] PROJECTION = { "_data" };
    public final Context context;
    public final Uri uri;

    public UriFileFetcher(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final void loadData(Priority priority, DataFetcher.DataCallback callback) {
        ContentResolver contentResolver = context.getContentResolver();
        File result = null;
        // A null cursor from the resolver falls through to the failure path.
        Cursor cursor = contentResolver.query(uri, PROJECTION, null /*selection*/, null /*selectionArgs*/, null /*sortOrder*/);
        if (cursor != null) {
            try {
                // Only the first row is read. An empty cursor, or a null or empty path, leaves
                // result null. A missing column makes getColumnIndexOrThrow throw an
                // IllegalArgumentException out of loadData after finally closes the cursor, and
                // then neither callback runs.
                if (cursor.moveToFirst()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    if (!TextUtils.isEmpty(path)) {
                        result = new File(path);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // When no exception is thrown, exactly one of the two callbacks runs.
        if (result != null) {
            callback.onDataReady(result);
        } else {
            callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + uri));
        }
    }

    @Override
    public final void cancel() {
        // Do nothing.
    }

    @Override
    public final void cleanup() {
        // Do nothing.
    }

    @Override
    public final DataSource getDataSource() {
        // The file is read through the device's own content resolver, so the source is LOCAL.
        return DataSource.LOCAL;
    }

    @Override
    public final Class getDataClass() {
        return File.class;
    }
}
