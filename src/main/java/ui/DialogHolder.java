/*
 * Pairs an activity with a blocking dialog that is created lazily. Its main-looper router of kind
 * 0 posts a dismiss of that dialog to the UI thread whenever a message reaches it.
 */
package ui;

import android.app.Activity;
import android.os.Looper;

public final class DialogHolder {
    public final Activity activity;
    public final String tag;
    public RepeatContext dialog;
    public final MessageRouter handler = new MessageRouter(this, Looper.getMainLooper(), 0);

    public DialogHolder(Activity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }
}
