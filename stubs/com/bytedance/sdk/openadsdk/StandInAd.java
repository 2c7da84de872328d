// Stand-in for the inside of the CSJ/Pangle + GroMore ad SDK (not served by any registry): what
// every stand-in ad shares. No network: an ad is a plain placeholder view saying "Ad", its
// callbacks come on the main thread, and the mediation layer reports Pangle as the winning network.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class StandInAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The eCPM (in fen) the stand-in's mediation reports for every ad it shows. */
    static final String ECPM = "1200";

    final Context context;
    final AdSlot slot;
    View view;

    StandInAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    static void post(Runnable step) {
        MAIN.post(step);
    }

    static void postDelayed(Runnable step, long millis) {
        MAIN.postDelayed(step, millis);
    }

    /** A plain placeholder: a solid block with the word "Ad" in readable white. */
    View view() {
        if (view == null) {
            TextView text = new TextView(context);
            text.setText("Ad");
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(Color.DKGRAY);
            text.setGravity(Gravity.CENTER);
            view = text;
        }
        return view;
    }

    /** Shows the ad over the activity's content, as the SDK's ad activity would. */
    void showOver(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) content.addView(view(), new ViewGroup.LayoutParams(-1, -1));
    }

    void hide() {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    public MediationBaseManager getMediationManager() {
        return new MediationBaseManager(new MediationAdEcpmInfo("pangle", slot == null ? null : slot.getCodeId(), ECPM));
    }
}
