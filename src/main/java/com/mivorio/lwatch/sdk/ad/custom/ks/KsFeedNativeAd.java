/*
 * Adapts a KsNativeAd so the mediation layer can render it as a self-rendered native ad rather
 * than an express ad. The constructor copies the ad's text, rating, interaction type and image
 * material into the base class's setters and attaches videoPlayListener. The host later calls
 * registerView with its views. That method gives the click views to the KsNativeAd together with
 * adInteractionListener, and it may put the ad's own video view into the binder's media container.
 * Clicks and exposures that the KsNativeAd reports come back to the mediation layer through
 * callAdClick and callAdShow.
 */
package com.mivorio.lwatch.sdk.ad.custom.ks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.kwad.components.core.internal.api.KSAdVideoPlayConfigImpl;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsFeedNativeAd extends MediationCustomNativeAd {
    public final KsNativeAd ksNativeAd;
    public final Context context;


    public KsFeedNativeAd(Context context, KsNativeAd ksNativeAd) {
        Log.i("KsFeedNativeAd", "KsFeedNativeAd init");
        // The app info set here is built from fixed literal text and fixed numbers, not from
        // ksNativeAd.
        MediationNativeAdAppInfo adAppInfo = new MediationNativeAdAppInfo();
        adAppInfo.setAppName("app info app name");
        adAppInfo.setAuthorName("app info author name");
        adAppInfo.setPackageSizeBytes(100);
        adAppInfo.setPermissionsUrl("app info permissionsUrl");
        Map<String, String> permissionsMap = new HashMap<>();
        permissionsMap.put("key1", "app info permission value1");
        permissionsMap.put("key2", "app info permission value2");
        adAppInfo.setPermissionsMap(permissionsMap);
        adAppInfo.setPrivacyAgreement("app info privacy agreement");
        Map<String, Object> appInfoExtra = new HashMap<>();
        appInfoExtra.put("key1", "app info extra value1");
        appInfoExtra.put("key2", "app info extra value2");
        adAppInfo.setAppInfoExtra(appInfoExtra);
        adAppInfo.setVersionName("version Name");
        setNativeAdAppInfo(adAppInfo);

        this.ksNativeAd = ksNativeAd;
        this.context = context;

        setActionText(ksNativeAd.getActionDescription());
        setDescription(ksNativeAd.getAdDescription());
        setIconUrl(ksNativeAd.getAppIconUrl());
        // Source falls back from app name to product name to an empty string. For example, an
        // empty app name with product name "X" gives "X".
        setSource(!TextUtils.isEmpty(ksNativeAd.getAppName()) ? ksNativeAd.getAppName() :
                (!TextUtils.isEmpty(ksNativeAd.getProductName()) ? ksNativeAd.getProductName() : ""));
        setTitle(ksNativeAd.getAdSource());
        setExpressAd(false);
        setStarRating(ksNativeAd.getAppScore());
        // The KS interaction type is translated to the mediation code: 1 becomes 4, 2 becomes 3,
        // and any other value becomes -1.
        if (ksNativeAd.getInteractionType() == 1) {
            setInteractionType(4);
        } else if (ksNativeAd.getInteractionType() == 2) {
            setInteractionType(3);
        } else {
            setInteractionType(-1);
        }
        // Material type 1 sets image mode 5 and uses the video cover, falling back to the first
        // image. Type 3 sets mode 4 with every image URL, and type 2 sets mode 3 with the first
        // image. Any other type gets -1. For type 1 the mode is set even when no image is found,
        // but types 2 and 3 leave the mode unset when the image list is null or empty.
        if (ksNativeAd.getMaterialType() == 1) {
            setAdImageMode(5);
            KsImage ksImage = ksNativeAd.getVideoCoverImage();
            if (null == ksImage && ksNativeAd.getImageList() != null && !ksNativeAd.getImageList().isEmpty() && ksNativeAd.getImageList().get(0) != null) {
                ksImage = ksNativeAd.getImageList().get(0);
            }
            if (null != ksImage) {
                setImageUrl(ksImage.getImageUrl());
                setImageHeight(ksImage.getHeight());
                setImageWidth(ksImage.getWidth());
            }
        } else if (ksNativeAd.getMaterialType() == 3) {
            if (ksNativeAd.getImageList() != null && ksNativeAd.getImageList().size() > 0) {
                setAdImageMode(4);
                ArrayList<String> list = new ArrayList<>();
                for (KsImage image : ksNativeAd.getImageList()) {
                    list.add(image.getImageUrl());
                }
                setImageList(list);
            }
        } else if (ksNativeAd.getMaterialType() == 2) {
            if (ksNativeAd.getImageList() != null && !ksNativeAd.getImageList().isEmpty() && ksNativeAd.getImageList().get(0) != null) {
                setAdImageMode(3);
                KsImage image = ksNativeAd.getImageList().get(0);
                setImageUrl(image.getImageUrl());
                setImageHeight(image.getHeight());
                setImageWidth(image.getWidth());
            }
        } else {
            setAdImageMode(-1);
        }
        setPackageName("我是包名");
        // Field initializers run before the rest of this constructor body, so videoPlayListener is
        // already assigned here even though it is declared further down.
        this.ksNativeAd.setVideoPlayListener(videoPlayListener);
    }

    /**
     * Each call returns a new reporter. Its getVideoUrl returns null, and every report method only
     * writes a log line.
     */
    @Override
    public TTFeedAd.CustomizeVideo getNativeCustomVideoReporter() {
        return new TTFeedAd.CustomizeVideo() {
            @Override
            public String getVideoUrl() {
                return null;
            }

            @Override
            public void reportVideoAutoStart() {
                Log.i("yyy", "reportVideoAutoStart");
            }

            @Override
            public void reportVideoBreak(long position) {
                Log.i("yyy", "reportVideoBreak");
            }

            @Override
            public void reportVideoContinue(long position) {
                Log.i("yyy", "reportVideoContinue");
            }

            @Override
            public void reportVideoError(long position, int errorCode, int extraCode) {
                Log.i("yyy", "reportVideoError");
            }

            @Override
            public void reportVideoFinish() {
                Log.i("yyy", "reportVideoFinish");
            }

            @Override
            public void reportVideoPause(long position) {
                Log.i("yyy", "reportVideoPause");
            }

            @Override
            public void reportVideoStart() {
                Log.i("yyy", "reportVideoStart");
            }

            @Override
            public void reportVideoStartError(int errorCode, int extraCode) {
                Log.i("yyy", "reportVideoStartError");
            }
        };
    }

    @Override
    public String getVideoUrl() {
        return "video url";
    }

    /**
     * Always reports that a dislike option is available.
     */
    @Override
    public boolean hasDislike() {
        Log.i("yyy", "hasDislike");
        return true;
    }

    @Override
    public void onDestroy() {
        Log.i("yyy", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Log.i("yyy", "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i("yyy", "onResume");
        super.onResume();
    }

    /**
     * Calls the base implementation first, then wires the KS SDK to the same views.
     */
    @Override
    public void registerView(Activity activity, ViewGroup container, List<View> clickViews,
                             List<View> creativeViews, List<View> mutualExclusionViews, MediationViewBinder mediationViewBinder) {
        super.registerView(activity, container, clickViews, creativeViews, mutualExclusionViews, mediationViewBinder);
        // Appends the creative views to the caller's clickViews list, which changes that list, so
        // creative views also trigger clicks. If either list is null, nothing is merged.
        if (clickViews != null && creativeViews != null) {
            clickViews.addAll(creativeViews);
        }
        // Click registration and video setup happen only when the container is a FrameLayout; any
        // other container gets neither.
        if (container instanceof FrameLayout) {
            if (this.ksNativeAd != null) {
                this.ksNativeAd.registerViewForInteraction(container, clickViews, adInteractionListener);
            }
            // The KS video view is inserted unless custom video is in use and the ad has a
            // non-empty video URL. In that case the host plays the video itself.
            if (!(isUseCustomVideo() && this.ksNativeAd != null && !TextUtils.isEmpty(this.ksNativeAd.getVideoUrl()))) {
                FrameLayout videoContainer = container.findViewById(mediationViewBinder.mediaViewId);
                if (this.ksNativeAd != null && videoContainer != null) {
                    KSAdVideoPlayConfigImpl config = new KSAdVideoPlayConfigImpl();
                    config.setVideoSoundEnable(true);
                    View videoView = this.ksNativeAd.getVideoView(context, config);
                    // Returning here skips only the video insertion, because click registration
                    // has already run.
                    if (null == videoView) {
                        return;
                    }
                    // A View can have only one parent, so it is detached first; otherwise addView
                    // would throw IllegalStateException. The container's old children are then
                    // cleared so the video fills it alone.
                    removeSelfFromParent(videoView);
                    videoContainer.removeAllViews();
                    videoContainer.addView(videoView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }
            }
        }
    }

    /**
     * Only logs playback events; nothing is forwarded to the mediation layer.
     */
    public final KsNativeAd.VideoPlayListener videoPlayListener = new KsNativeAd.VideoPlayListener() {
        @Override
        public void onVideoPlayStart() {
            Log.d("KsFeedNativeAd", "onVideoStart");
        }

        @Override
        public void onVideoPlayPause() {
            Log.d("KsFeedNativeAd", "onVideoPause");
        }

        @Override
        public void onVideoPlayResume() {
            Log.d("KsFeedNativeAd", "onVideoResume");
        }

        @Override
        public void onVideoPlayComplete() {
            Log.d("KsFeedNativeAd", "onVideoCompleted");
        }

        @Override
        public void onVideoPlayError(int what, int extra) {
            Log.i("KsFeedNativeAd", "onVideoError errorCode = " + what + " errorMessage = " + extra);
        }

        @Override
        public void onVideoPlayReady() {
        }
    };
    /**
     * Forwards KS clicks and exposures to the base class's callAdClick and callAdShow. The
     * download dialog callbacks do nothing.
     */
    public final KsNativeAd.AdInteractionListener adInteractionListener = new KsNativeAd.AdInteractionListener() {

        @Override
        public void onAdClicked(View view, KsNativeAd ad) {
            Log.d("KsFeedNativeAd", "onADClicked");
            callAdClick();
        }


        @Override
        public void onAdShow(KsNativeAd ad) {
            Log.d("KsFeedNativeAd", "onADExposed");
            callAdShow();
        }

        @Override
        public void onDownloadTipsDialogShow() {
        }

        @Override
        public void onDownloadTipsDialogDismiss() {
        }

        @Override
        public boolean handleDownloadDialog(DialogInterface.OnClickListener listener) {
            return false;
        }
    };


    /**
     * A null child is ignored, and any exception during removal is printed rather than rethrown.
     */
    public void removeSelfFromParent(View child) {
        if (null != child) {
            try {
                ViewParent parent = child.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) parent;
                    group.removeView(child);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
