/*
 * Adapts OkHttp results to a StreamCallback. A failure is passed to notifyFailure. In raw mode the
 * response body goes to the callback as a byte stream, or onEmpty is called when there is no body.
 * Otherwise the response is posted to the main handler inside a BackgroundTask built with code 9.
 */
package app.push3;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import tasks.BackgroundTask;

public final class OkHttpCallback implements Callback {
    public final StreamCallback callback;
    public final boolean raw;

    public OkHttpCallback(StreamCallback streamCallback, boolean raw) {
        this.callback = streamCallback;
        this.raw = raw;
    }

    @Override // okhttp3.Callback
    public final void onFailure(Call call, IOException e) {
        ButtonComposables.notifyFailure(this.callback);
    }

    @Override // okhttp3.Callback
    public final void onResponse(Call call, Response response) {
        if (this.raw) {
            StreamCallback streamCallback = this.callback;
            if (streamCallback != null) {
                if (response.body() != null) {
                    streamCallback.onStream(response.body().byteStream());
                    // The response is not closed here, because the stream handed over reads from
                    // it.
                    return;
                } else {
                    streamCallback.onEmpty();
                    return;
                }
            }
            // With no callback to take the stream, the response is closed here.
            response.close();
            return;
        }
        ButtonComposables.mainHandler.post(new BackgroundTask(this, response, 9));
    }
}
