// Stand-in for Umeng Push's com.umeng.message.UmengNotifyClick (newer SDKs; the served 6.0.1 AAR
// lacks it): the vendor channel's notification opens the app's activity with the message JSON
// in the intent's "body" extra (as the AAR's UmengNotifyClickActivity reads it); the message is
// parsed off the main thread and handed to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import com.umeng.message.entity.UMessage;
import org.json.JSONObject;

public abstract class UmengNotifyClick {
    public void onCreate(Activity activity, Intent intent) {
        onNewIntent(intent);
    }

    public void onNewIntent(Intent intent) {
        final String body = intent == null ? null : intent.getStringExtra("body");
        if (body == null || body.isEmpty()) return;
        new Thread(() -> {
            try {
                onMessage(new UMessage(new JSONObject(body)));
            } catch (Exception e) {
                Log.w("UmengNotifyClick", "bad message: " + e);
            }
        }, "umeng-notify-click").start();
    }

    protected abstract void onMessage(UMessage msg);
}
