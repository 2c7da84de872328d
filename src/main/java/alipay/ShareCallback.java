/*
 * Receives share-outcome callbacks from the Umeng share SDK. Start, result and cancel are only
 * logged under one tag. An error is logged with its message and, when a throwable is present, its
 * stack trace, and a short toast with the failure message is shown on the stored context.
 */
package alipay;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public final class ShareCallback implements UMShareListener {
    public final Context context;

    public ShareCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onCancel(SHARE_MEDIA platform) {
        Log.d("PlayGroundScreen", "onCancel");
    }

    @Override
    public final void onError(SHARE_MEDIA platform, Throwable throwable) {
        StringBuilder sb;
        sb = new StringBuilder();
        sb.append("onError - SHARE_MEDIA: ");

        String errorMessage;
        // A null throwable leaves the message null, which StringBuilder appends as the text
        // "null".
        if (throwable != null) {
            errorMessage = throwable.getMessage();
        } else {
            errorMessage = null;
        }

        sb.append(errorMessage);
        Log.d("PlayGroundScreen", sb.toString());
        StringBuilder errorSb = new StringBuilder();
        // User-facing prefix meaning "share failed,"; the throwable's message, or "null", follows
        // it.
        errorSb.append("分享失败，");

        if (throwable != null) {
            errorMessage = throwable.getMessage();
        } else {
            errorMessage = null;
        }

        errorSb.append(errorMessage);
        // The duration argument 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, errorSb.toString(), 0).show();
        // The full stack trace is logged only when a throwable exists.
        if (throwable != null) {
            Log.e("PlayGroundScreen", "Error: " + throwable.getMessage(), throwable);
        }
    }

    @Override
    public final void onResult(SHARE_MEDIA platform) {
        Log.d("PlayGroundScreen", "onResult");
    }

    @Override
    public final void onStart(SHARE_MEDIA platform) {
        Log.d("PlayGroundScreen", "onStart");
    }
}
