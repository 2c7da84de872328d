// Stand-in for the Kuaishou ad SDK's KsRewardVideoAd (not served by any registry): showing it puts
// a plain "Ad" placeholder over the activity and reports, in the SDK's order, play start, the
// reward, play end and the page's dismissal.
package com.kwad.sdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class KsRewardVideoAd {
    /** The eCPM (in fen) the stand-in's ads bid. */
    static final int ECPM = 1000;
    private RewardAdInteractionListener listener;
    private boolean shown;

    KsRewardVideoAd() {
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onExtraRewardVerify(int extraRewardType);
    }

    public int getECPM() {
        return ECPM;
    }

    /** Each ad plays once. */
    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        TextView view = new TextView(activity);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) content.addView(view, new ViewGroup.LayoutParams(-1, -1));
        RewardAdInteractionListener l = listener;
        if (l != null) {
            KsAdSDK.MAIN.post(l::onVideoPlayStart);
            KsAdSDK.MAIN.post(l::onRewardVerify);
            KsAdSDK.MAIN.post(l::onVideoPlayEnd);
        }
        KsAdSDK.MAIN.post(() -> {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            if (l != null) l.onPageDismiss();
        });
    }
}
