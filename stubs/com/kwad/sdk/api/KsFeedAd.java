// Stand-in for the Kuaishou ad SDK's KsFeedAd (not served by any registry): a template feed ad.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsFeedAd {
    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    int getECPM();

    View getFeedView(Context context);

    void setAdInteractionListener(AdInteractionListener listener);
}
