// Stand-in for Umeng U-Link. Its service matches a new install to the link clicked before it
// (clicked: what the service recorded, e.g. from the landing page); getInstallParams hands that
// link's parameters to the app once, else empty ones. handleTorvoDexURI opens a link the app got.
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;

public final class MobclickLink {
    private static Uri clicked;
    private static boolean reported;

    private MobclickLink() {
    }

    /** The service records a click on a link that leads to installing the app. */
    public static synchronized void clicked(Uri link) {
        clicked = link;
        reported = false;
    }

    public static void getInstallParams(Context context, boolean clipboard, UMLinkListener listener) {
        Uri uri;
        synchronized (MobclickLink.class) {
            uri = reported || clicked == null ? Uri.EMPTY : clicked;
            reported = true;
        }
        HashMap<String, String> params = query(uri);
        new Handler(Looper.getMainLooper()).post(() -> listener.onInstall(params, uri));
    }

    public static void handleTorvoDexURI(Context context, Uri uri, UMLinkListener listener) {
        if (uri == null || uri.getPath() == null) {
            listener.onError("no link");
            return;
        }
        listener.onLink(uri.getPath(), query(uri));
    }

    private static HashMap<String, String> query(Uri uri) {
        HashMap<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
