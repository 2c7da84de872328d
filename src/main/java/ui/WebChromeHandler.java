/*
 * Chrome client for a WebContainer that does three things. It swallows every JavaScript prompt,
 * reacting only to result prompts. It drives the container's progress bar. It copies page titles
 * to the host's title bar. Prompt and title handling both run while holding the container's
 * WebHost lock.
 */
package ui;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.telemetry.DispatchTask;

public final class WebChromeHandler extends WebChromeClient {
    public final WebContainer container;

    public WebChromeHandler(WebContainer container) {
        super();
        this.container = container;
    }

    public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        WebHost host = (WebHost) this.container.host;
        synchronized (host) {
            // A prompt that starts with <head> and contains sdk_result_code: queues DispatchTask 6
            // on the host activity's UI thread. Every prompt is then cancelled and true is
            // returned, so no dialog appears and prompt() returns null to the page.
            if (message.startsWith("<head>") && message.contains("sdk_result_code:")) {
                DispatchTask task = new DispatchTask(host, 6);
                host.activity.runOnUiThread(task);
            }

            jsPromptResult.cancel();
        }

        return true;
    }

    public final void onProgressChanged(WebView webView, int progress) {
        // With secure off, the bar is GONE. With it on, progress above 90 makes it INVISIBLE; for
        // example, 95 hides it, and a later 40 shows it again and sets it to 40.
        if (this.container.flags.secure) {
            if (progress > 90) {
                this.container.progressBar.setVisibility(View.INVISIBLE);
            } else {
                if (this.container.progressBar.getVisibility() == View.INVISIBLE) {
                    this.container.progressBar.setVisibility(View.VISIBLE);
                }

                this.container.progressBar.setProgress(progress);
            }
        } else {
            this.container.progressBar.setVisibility(View.GONE);
        }

    }

    public final void onReceivedTitle(WebView webView, String title) {
        WebContainer container = this.container;
        WebHost host = (WebHost) container.host;
        synchronized (host) {
            if (!title.startsWith("http") && !container.getUrl().endsWith(title)) {
                host.titleBar.getTitle().setText(title);
            }
        }

    }
}
