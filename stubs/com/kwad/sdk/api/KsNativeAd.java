// Stand-in for the Kuaishou ad SDK's KsNativeAd (not served by any registry): a self-rendered ad's
// material (texts, images, video) and its view registration.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.components.core.internal.api.KSAdVideoPlayConfigImpl;

import java.util.List;

public interface KsNativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    interface VideoPlayListener {
        void onVideoPlayReady();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);
    }

    int getECPM();

    /** 1: video, 2: one image, 3: several images. */
    int getMaterialType();

    /** 1: download an app, 2: open a page. */
    int getInteractionType();

    String getAdSource();

    String getAdDescription();

    String getActionDescription();

    String getAppName();

    String getProductName();

    String getAppIconUrl();

    float getAppScore();

    List<KsImage> getImageList();

    KsImage getVideoCoverImage();

    String getVideoUrl();

    View getVideoView(Context context, KSAdVideoPlayConfigImpl config);

    void setVideoPlayListener(VideoPlayListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);
}
