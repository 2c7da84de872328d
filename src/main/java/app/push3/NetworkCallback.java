/*
 * Routes network results to a JsonCallback. A failed call posts a type 1 CallbackTask to the main
 * handler, which reports a network error. A completed call hands the body and response to a
 * ResponseTask through runWithFallback, with a type 0 CallbackTask as the fallback.
 */
package app.push3;

import handlers.ResponseTask;

import okhttp3.Response;

public final class NetworkCallback extends com.bytedance.sdk.empay.proguard.t.e
{
    public final JsonCallback listener;
    public final String tag;

    @Override
    public final void a(com.bytedance.sdk.empay.proguard.t.f_2 call)
    {
        ButtonComposables.mainHandler.post(new CallbackTask(this, 1));
    }

    @Override
    public final void a(String body, com.bytedance.sdk.empay.proguard.t.f_2 call, Response response)
    {
        // With no listener, the body and response are dropped.
        if (listener != null)
        {
            ButtonComposables.runWithFallback(new ResponseTask(4, this, body, response), new CallbackTask(this, 0));
        }
    }

    public NetworkCallback(JsonCallback listener, String tag)
    {
        this.listener = listener;
        this.tag = tag;
    }
}
