// Stand-in for the Kuaishou ad SDK's KsDrawAd (not served by any registry): a full-screen video
// feed (draw) ad.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsDrawAd {
    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    int getInteractionType();

    View getDrawView(Context context);

    void setAdInteractionListener(AdInteractionListener listener);
}
