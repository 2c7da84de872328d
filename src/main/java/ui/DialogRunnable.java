/*
 * Runnable that shows or dismisses a holder's blocking dialog. Showing also arms a 10-second
 * timeout message, and when that message arrives the holder's MessageRouter runs action 1 through
 * runOnUiThread to dismiss the dialog.
 */
package ui;

import android.app.Dialog;

public final class DialogRunnable implements Runnable {
    public final DialogHolder holder;
    public final int action;

    public DialogRunnable(DialogHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    // Action 0 shows the blocking dialog, any other action dismisses it.
    public final void run() {
        int action = this.action;
        DialogHolder holder = this.holder;
        switch (action) {
            case 0:
                // The dialog is built once and then reused. Making it non-cancelable means neither
                // the back key nor a touch outside can close it.
                if (holder.dialog == null) {
                    RepeatContext newDialog = new RepeatContext(holder, holder.activity);
                    newDialog.setCancelable(false);
                    holder.dialog = newDialog;
                }

                try {
                    // Skipping show on a dialog that is already showing keeps at most one timeout
                    // pending. Show can throw if the activity's window is gone, and the exception
                    // then goes to the call below.
                    if (!holder.dialog.isShowing()) {
                        holder.dialog.show();
                        // Message 1 dismisses the dialog after a timeout.
                        holder.handler.sendEmptyMessageDelayed(1, 10000L);
                    }
                } catch (Exception e) {
                    com.bumptech.glide.d_2.h(e);
                }
                break;
            default:
                Dialog dialog = holder.dialog;
                if (dialog != null && dialog.isShowing()) {
                    try {
                        // The pending timeout is removed before dismissing, so it can't post a
                        // second dismiss later.
                        holder.handler.removeMessages(1);
                        holder.dialog.dismiss();
                    } catch (Exception e) {
                        com.bumptech.glide.d_2.h(e);
                    }
                }
        }

    }
}
