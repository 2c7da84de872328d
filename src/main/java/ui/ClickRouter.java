/*
 * Routes a view click to one of three owners chosen by the kind fixed at construction. Kind 0
 * drives a web container's back and reload buttons, kind 1 closes the dialog held by a dialog
 * holder, and any other kind finishes an authorize activity. The owner is cast on each click, so
 * an owner that doesn't match its kind throws ClassCastException only when a click arrives.
 */
package ui;

import android.app.Dialog;
import android.view.View;

import galtanor.h5.webview.DialogHolderCompat;
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.ui.activity.GaltaNorOuterAuthorizeActivity;
import tasks.BackgroundTask;

/**
 * The kind 0 owner is a WebContainer, kind 1 a DialogHolderCompat, and any other kind a
 * GaltaNorOuterAuthorizeActivity.
 */
public final class ClickRouter implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ClickRouter(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                WebHostBase listener = ((WebContainer) this.owner).listener;
                if (listener != null) {
                    // Block repeated clicks until the delayed task runs.
                    view.setEnabled(false);
                    // This is posted before the clicked button is identified, so the same
                    // disabling and delay apply to back, reload and any other view routed here.
                    WebContainer.mainHandler.postDelayed(new BackgroundTask(this, view, 4), 256L);
                    if (view == ((WebContainer) this.owner).backButton) {
                        // Navigation is done while holding the WebHost's lock, so it can't
                        // interleave with other code that synchronizes on the same host.
                        synchronized ((WebHost) listener) {
                            ((WebHost) listener).goBack();
                        }
                    } else if (view == ((WebContainer) this.owner).reloadButton) {
                        synchronized ((WebHost) listener) {
                            ((WebContainer) this.owner).getWebView().reload();
                            ((WebContainer) this.owner).getRefreshButton().setVisibility(4);
                        }
                    }
                }
                break;
            case 1:
                DialogHolderCompat holder = (DialogHolderCompat) this.owner;
                Dialog dialog = holder.dialog;
                // Only a dialog that exists and is showing gets dismissed, so a repeated click or
                // a click after dismissal does nothing.
                if (dialog != null && dialog.isShowing()) {
                    holder.dialog.dismiss();
                }
                break;
            default:
                // Kinds other than 0 and 1 all land here and end by finishing the activity.
                GaltaNorOuterAuthorizeActivity activity = (GaltaNorOuterAuthorizeActivity) this.owner;
                int flag = GaltaNorOuterAuthorizeActivity.E0;
                activity.F("2");
                activity.i();
                activity.finish();
        }

    }
}
