/*
 * Hands every WebView download to whatever activity handles a VIEW intent for the URL, instead of
 * downloading inside the WebView; the user agent, disposition, MIME type and length are ignored.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

public final class DownloadStarter implements DownloadListener {
    public final Context context;

    public DownloadStarter(Activity activity) {
        this.context = activity;
    }

    public final void onDownloadStart(
            String url, String userAgent, String contentDisposition, String mimetype, long contentLength
    ) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Any failure, such as a URL no installed app can open, is swallowed and the download
            // then does nothing.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable ignored) {
        }

    }
}
