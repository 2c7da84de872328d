/*
 * WebView that calls WebViewMonitor before each of its own steps: destroy, going back, attaching
 * to a window, reloading and both loadUrl overloads. Only after that does it run the platform
 * behaviour. Because the monitor runs first, it sees the view before destruction or navigation
 * takes effect.
 */
package galtanor.h5.webview;

import android.content.Context;
import android.webkit.WebView;

import com.bytedance.sdk.empay.proguard.monitor.WebViewMonitor;

import java.util.Map;

public final class GaltaNorH5WebView extends WebView {

    public GaltaNorH5WebView(Context context) {
        super(context);
    }

    @Override
    public final void destroy() {
        WebViewMonitor.onDestroy(this);
        super.destroy();
    }

    @Override
    public final void goBack() {
        WebViewMonitor.onGoBack(this);
        super.goBack();
    }

    @Override
    public final void onAttachedToWindow() {
        WebViewMonitor.onAttachedToWindow(this);
        super.onAttachedToWindow();
    }

    @Override
    public final void reload() {
        WebViewMonitor.onReload(this);
        super.reload();
    }

    @Override
    public void loadUrl(String str) {
        WebViewMonitor.onLoadUrl(this, str);
        super.loadUrl(str);
    }

    @Override
    public void loadUrl(String str, Map<String, String> map) {
        // The extra headers map goes to the platform only; the monitor receives just the URL, as
        // in the single-argument overload.
        WebViewMonitor.onLoadUrl(this, str);
        super.loadUrl(str, map);
    }
}
