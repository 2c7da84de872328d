/*
 * Ten-second countdown whose ticks do nothing. When it finishes, it closes the H5 activity unless
 * the wxOpened flag is set. It also closes the activity whenever closeAfterWxPay is set, so either
 * condition being true calls finish.
 */
package galtanor.h5.webview;

import android.os.CountDownTimer;

import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;

public final class GaltaNorH5FinishTimer extends CountDownTimer {
    public final CJPayH5Activity activity;

    public GaltaNorH5FinishTimer(CJPayH5Activity galtaNorH5Activity) {
        super(10000, 1000);
        this.activity = galtaNorH5Activity;
    }

    @Override
    public final void onFinish() {
        CJPayH5Activity galtaNorH5Activity = this.activity;
        if (!galtaNorH5Activity.wxOpened) {
            this.activity.finish();
        }
        if (galtaNorH5Activity.closeAfterWxPay) {
            this.activity.finish();
        }
    }

    @Override
    public final void onTick(long j) {
    }
}
