/*
 * Dialog button listener for two cases. For kind 0 it refuses a pending SSL error and closes the
 * activity. For any other kind it cancels its Cancelable owner.
 */
package ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import app.push5.PushTask;
import app.util.CommonUtils;
import app.util.EventConfig;
import confirm.Cancelable;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int kind;

    public DialogClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                // The user refused to continue after an SSL error.
                PushTask task = (PushTask) this.owner;
                ((SslErrorHandler) task.extra).cancel();
                // The SSL handler is cancelled before the denial is logged, then
                // EventConfig.current is replaced with a fresh config and the target activity is
                // finished.
                CommonUtils.logInfo(((WebHost) task.holder).logContext, "net", "SSLDenied", "2");
                EventConfig.current = EventConfig.create();
                ((Activity) task.target).finish();
                break;
            default:
                ((Cancelable) this.owner).cancel();
        }

    }
}
