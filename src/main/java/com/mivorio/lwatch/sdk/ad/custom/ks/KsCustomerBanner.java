/*
 * Loads one ad from the Ks ad SDK for the mediation SDK's custom banner loader and reports the
 * outcome through the inherited callLoad and callBanner callbacks. load stores the context and
 * slot in fields, parses the network slot id and builds a one-ad scene. The style type in the
 * service config then picks one of two requests. A template feed ad gives an SDK-built view that
 * becomes adView directly. A native ad is wrapped in an IMediationNativeAdInfo adapter whose
 * registerView later binds the caller's views and video, using the stored slot and context.
 */
package com.mivorio.lwatch.sdk.ad.custom.ks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdDislike;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.kwad.components.core.internal.api.KSAdVideoPlayConfigImpl;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.mivorio.lwatch.sdk.ad.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fields are public and are written from inside load's Runnable and the SDK callbacks; the native
 * adapter's registerView reads adSlot and context again long after load returns.
 */
public class KsCustomerBanner extends MediationCustomBannerLoader {

    /**
     * Saved by load and read by registerView to decide whether video sound is on; a null slot
     * there means the video plays muted.
     */
    public AdSlot adSlot;
    /**
     * Saved by load; registerView builds the video view with it, so it has to be set before a
     * native ad is bound.
     */
    public Context context;
    /**
     * Null until a load succeeds; template ads set it to the SDK's feed view and native ads to a
     * new FrameLayout, and getAdView returns whatever was set last.
     */
    public View adView;

    /**
     * Selects the success call: when getBiddingType() returns 1, load passes the ad's eCPM through
     * callLoadSuccess(ecpm), otherwise it calls the plain callLoadSuccess().
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public View getAdView() {
        return adView;// 返回 Banner view
    }

    @Override
    public void load(final Context context, final AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        // Everything, including storing the fields, happens inside the Runnable handed to
        // ThreadUtils.run.
        ThreadUtils.run(new Runnable() {
            @Override
            public void run() {
                KsCustomerBanner.this.context = context;
                KsCustomerBanner.this.adSlot = adSlot;

                // Only sub type 4 leads to a request; 3 is skipped on purpose and any other value
                // likewise makes no request.
                int subAdtype = serviceConfig.getSubAdtype();
                if (subAdtype == 3) {
                    // 该类型不加载
                } else if (subAdtype == 4) {
                    int adStyleType = serviceConfig.getAdStyleType();
                    long adNetworkSlotId;
                    // The slot id arrives as a string; if it is null or not a whole number, e.g.
                    // "abc", parsing throws, load reports code -1 and returns before any request.
                    try {
                        adNetworkSlotId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                    } catch (Exception e) {
                        callLoadFail(-1, "msg");
                        return;
                    }
                    // The scene asks for exactly one ad, which is why both listeners read only
                    // index 0 of the returned list.
                    KsScene sceneBanner = new KsScene.Builder(adNetworkSlotId)
                            .adNum(1)
                            .build();

                    if (adStyleType == 1) {// 模板信息流
                        // The request is made only when the Ks SDK hands out a load manager.
                        if (KsAdSDK.getLoadManager() != null) {
                            KsAdSDK.getLoadManager().loadConfigFeedAd(sceneBanner, new KsLoadManager.FeedAdListener() {
                                @Override
                                public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                                    // A null or empty list is reported as failure code 9999.
                                    if (adList == null || adList.isEmpty()) {
                                        callLoadFail(9999, "没有返回数据");
                                    } else {
                                        KsFeedAd ad = adList.get(0);
                                        // Forwards the feed ad's show and click events to the
                                        // banner callbacks, and turns a dislike click into a
                                        // banner close; the download tip callbacks do nothing.
                                        ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                                            @Override
                                            public void onAdClicked() {
                                                callBannerAdClick();
                                            }

                                            @Override
                                            public void onAdShow() {
                                                callBannerAdShow();
                                            }

                                            @Override
                                            public void onDislikeClicked() {
                                                callBannerAdClosed();
                                            }

                                            @Override
                                            public void onDownloadTipsDialogShow() {

                                            }

                                            @Override
                                            public void onDownloadTipsDialogDismiss() {

                                            }
                                        });
                                        // The SDK-built feed view is the banner itself and is what
                                        // getAdView returns.
                                        adView = ad.getFeedView(context);

                                        if (isClientBidding()) {
                                            // 返回实际竞价
                                            double ecpm = ad.getECPM();
                                            // A negative eCPM is floored at 0, e.g. -1.0 is
                                            // reported as 0.0, so the bid price never goes below
                                            // zero.
                                            if (ecpm < 0) {
                                                ecpm = 0;
                                            }
                                            Log.e("KsCustomerBanner", "ecpm:" + ecpm);
                                            callLoadSuccess(ecpm);
                                        } else {
                                            callLoadSuccess();// 返回广告加载成功回调
                                        }

                                    }

                                }

                                @Override
                                public void onError(int code, String msg) {
                                    Log.i("KsCustomerBanner", "onNoAD errorCode = " + code + " errorMessage = " + msg);
                                    callLoadFail(code, msg);// 返回广告加载失败回调
                                }
                            });
                        }
                    } else if (adStyleType == 2) {// 自渲染信息流
                        if (KsAdSDK.getLoadManager() != null) {
                            // Native ads come without a ready-made view; the adapter below exposes
                            // their fields and binds views later in registerView.
                            KsAdSDK.getLoadManager().loadNativeAd(sceneBanner, new KsLoadManager.NativeAdListener() {
                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    callLoadFail(errorCode, errorMsg);// 返回广告加载失败回调
                                }

                                @Override
                                public void onNativeAdLoad(@Nullable List<KsNativeAd> adList) {
                                    if (adList == null || adList.isEmpty()) {
                                        callLoadFail(9999, "没有返回数据");
                                        return;
                                    }
                                    // Captured by the anonymous adapter, which reads it afresh on
                                    // every getter call.
                                    final KsNativeAd ksAdInfo = adList.get(0);
                                    // Answers the mediation SDK's native-ad questions by reading
                                    // ksAdInfo on each call; the dislike getters return null, the
                                    // dislike setters do nothing and hasDislike reports false.
                                    IMediationNativeAdInfo adInfo = new IMediationNativeAdInfo() {
                                        @Override
                                        public TTAdDislike getDislikeDialog(TTDislikeDialogAbstract dislikeDialog) {
                                            return null;
                                        }

                                        @Override
                                        @Nullable
                                        public MediationAdDislike getDislikeDialog(Activity activity, Map<String, Object> extra) {
                                            return null;
                                        }

                                        @Override
                                        @Nullable
                                        public MediationAdDislike getDislikeDialog(Activity activity) {
                                            // Delegates with no extra map to the two-argument
                                            // overload, so it also yields null.
                                            return getDislikeDialog(activity, null);
                                        }

                                        @Override
                                        @Nullable
                                        public String getActionText() {
                                            return ksAdInfo.getActionDescription();
                                        }

                                        @Override
                                        public int getAdImageMode() {
                                            // Translates the Ks material type into the mediation
                                            // image mode by a fixed table: 2 gives 3, 3 gives 4, 1
                                            // gives 5 and anything else gives -1.
                                            if (ksAdInfo.getMaterialType() == 2) {
                                                return 3;
                                            }
                                            if (ksAdInfo.getMaterialType() == 3) {
                                                return 4;
                                            }
                                            if (ksAdInfo.getMaterialType() == 1) {
                                                return 5;
                                            }
                                            return -1;
                                        }

                                        @Override
                                        @Nullable
                                        public String getDescription() {
                                            return ksAdInfo.getAdDescription();
                                        }

                                        @Override
                                        public TTAdDislike getDislikeDialog2(Activity activity) {
                                            return null;
                                        }

                                        @Override
                                        public DislikeInfo getDislikeInfo() {
                                            return null;
                                        }

                                        @Override
                                        @Nullable
                                        public String getIconUrl() {
                                            return ksAdInfo.getAppIconUrl();
                                        }

                                        @Override
                                        @Nullable
                                        public List<String> getImageList() {
                                            // Copies each image's URL into a new list in order; a
                                            // null or empty image list gives null rather than an
                                            // empty list.
                                            if (ksAdInfo.getImageList() != null && ksAdInfo.getImageList().size() > 0) {
                                                ArrayList<String> urls = new ArrayList<>();
                                                for (KsImage image : ksAdInfo.getImageList()) {
                                                    urls.add(image.getImageUrl());
                                                }
                                                return urls;
                                            }
                                            return null;
                                        }

                                        @Override
                                        @Nullable
                                        public String getImageUrl() {
                                            // Picks one image: the first image when the material
                                            // type is 2, the video cover when it is 1, and null
                                            // for other types or when that image is missing.
                                            if (ksAdInfo.getMaterialType() == 2) {
                                                if (ksAdInfo.getImageList() != null && !ksAdInfo.getImageList().isEmpty()
                                                        && ksAdInfo.getImageList().get(0) != null) {
                                                    return ((KsImage) ksAdInfo.getImageList().get(0)).getImageUrl();
                                                }
                                            }
                                            if (ksAdInfo.getMaterialType() == 1) {
                                                KsImage videoCoverImage = ksAdInfo.getVideoCoverImage();
                                                if (videoCoverImage != null) {
                                                    return videoCoverImage.getImageUrl();
                                                }
                                            }
                                            return null;
                                        }

                                        @Override
                                        public int getInteractionType() {
                                            // Maps Ks interaction type 1 to 4, 2 to 3 and anything
                                            // else to -1; KsDrawExpressAd uses the same table.
                                            if (ksAdInfo.getInteractionType() == 1) {
                                                return 4;
                                            }
                                            if (ksAdInfo.getInteractionType() == 2) {
                                                return 3;
                                            }
                                            return -1;
                                        }

                                        @Override
                                        public MediationNativeAdAppInfo getNativeAdAppInfo() {
                                            // Only the app name is filled in; the other app info
                                            // fields keep their defaults.
                                            MediationNativeAdAppInfo appInfo = new MediationNativeAdAppInfo();
                                            appInfo.setAppName(ksAdInfo.getAppName());
                                            return appInfo;
                                        }

                                        @Override
                                        @Nullable
                                        public String getSource() {
                                            return String.valueOf(ksAdInfo.getAppScore());
                                        }

                                        @Override
                                        public double getStarRating() {
                                            return 0.0;
                                        }

                                        @Override
                                        @Nullable
                                        public String getTitle() {
                                            return ksAdInfo.getAdSource();
                                        }

                                        @Override
                                        public boolean hasDislike() {
                                            return false;
                                        }

                                        @Override
                                        public void registerView(@NonNull Activity activity, @NonNull ViewGroup container,
                                                @NonNull List<View> clickViews, @Nullable List<View> creativeViews,
                                                List<View> directDownloadViews, IMediationViewBinder viewBinder) {
                                            // Forwards the native ad's click and show events to
                                            // the banner callbacks; handleDownloadDialog returns
                                            // false and the download tip callbacks do nothing.
                                            KsNativeAd.AdInteractionListener listener = new KsNativeAd.AdInteractionListener() {
                                                @Override
                                                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                                                    return false;
                                                }

                                                @Override
                                                public void onAdClicked(View view, KsNativeAd ad) {
                                                    callBannerAdClick();
                                                }

                                                @Override
                                                public void onAdShow(KsNativeAd ad) {
                                                    callBannerAdShow();
                                                }

                                                @Override
                                                public void onDownloadTipsDialogDismiss() {

                                                }

                                                @Override
                                                public void onDownloadTipsDialogShow() {

                                                }
                                            };
                                            // The container and click views are registered before
                                            // any video work, so this binding holds even when no
                                            // media view exists or no video view is returned.
                                            ksAdInfo.registerViewForInteraction(container, clickViews, listener);
                                            // The view found under the binder's media id must be a
                                            // FrameLayout because of the cast; when no view has
                                            // that id, no video is placed.
                                            ViewGroup mediaContainer = (FrameLayout) container.findViewById(viewBinder.getMediaViewId());
                                            if (mediaContainer != null) {
                                                KSAdVideoPlayConfigImpl videoPlayConfig = new KSAdVideoPlayConfigImpl();
                                                AdSlot currentAdSlot = KsCustomerBanner.this.adSlot;
                                                IMediationAdSlot mediationAdSlot;
                                                // Sound is on only if a slot was stored, it has a
                                                // mediation slot, and that slot is not muted; e.g. a
                                                // null adSlot leaves the video muted.
                                                if (currentAdSlot != null) {
                                                    mediationAdSlot = currentAdSlot.getMediationAdSlot();
                                                } else {
                                                    mediationAdSlot = null;
                                                }
                                                videoPlayConfig.setVideoSoundEnable(mediationAdSlot != null && !mediationAdSlot.isMuted());
                                                // Built with the context stored by load, not with
                                                // the activity passed to registerView.
                                                View videoView = ksAdInfo.getVideoView(KsCustomerBanner.this.context, videoPlayConfig);
                                                // When the ad supplies no video view, the media
                                                // container is left as it was.
                                                if (videoView == null) {
                                                    return;
                                                }
                                                // Detaches the video view from any earlier parent
                                                // first, since addView throws IllegalStateException
                                                // for a view that still has a parent; the container
                                                // is then cleared so it holds only this video.
                                                removeSelfFromParent(videoView);
                                                mediaContainer.removeAllViews();
                                                // -1 for both width and height is MATCH_PARENT, so
                                                // the video fills the media container.
                                                mediaContainer.addView(videoView, -1, -1);
                                            }
                                        }

                                        @Override
                                        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {

                                        }

                                        @Override
                                        public void setDislikeDialog(TTDislikeDialogAbstract dislikeDialog) {

                                        }
                                    };

                                    // 图片模式只被读取，结果未使用
                                    if (adInfo.getAdImageMode() != 2 && adInfo.getAdImageMode() != 3
                                            && adInfo.getAdImageMode() != 4 && adInfo.getAdImageMode() != 5
                                            && adInfo.getAdImageMode() != 16) {
                                        adInfo.getAdImageMode();
                                    }
                                    // The banner view for native ads is a new FrameLayout created
                                    // with the load context.
                                    adView = new FrameLayout(context);

                                    // Same bidding branch and zero floor for the eCPM as in the
                                    // template path.
                                    if (isClientBidding()) {
                                        // 返回实际竞价
                                        double ecpm = ksAdInfo.getECPM();
                                        if (ecpm < 0) {
                                            ecpm = 0;
                                        }
                                        Log.e("KsCustomerBanner", "ecpm:" + ecpm);
                                        callLoadSuccess(ecpm);// 返回 ecpm 价格
                                    } else {
                                        callLoadSuccess();// 返回广告加载成功回调
                                    }

                                }
                            });
                        }
                    }
                }
            }
        });

    }

    /**
     * The lifecycle hooks only call the parent and log; the Ks ad objects get no pause, resume or
     * release here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("KsCustomerBanner", "onDestroy");

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("KsCustomerBanner", "onPause");

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("KsCustomerBanner", "onResume");

    }

    /**
     * Only logs the auction outcome after the parent has handled it; nothing here reacts to
     * winning or losing.
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        Log.d("KsCustomerBanner", "receiveBidResult: win: " + win + ", winnerPrice: " + winnerPrice + ", loseReason: " + loseReason + ", extra: " + extra);

    }

    /**
     * Detaches a view from its ViewGroup parent; a null view or a view without a parent is left
     * alone, and any exception is printed instead of thrown.
     */
    public void removeSelfFromParent(View view) {
        if (view != null) {
            try {
                ViewParent parent = view.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class LargeAdViewHolder extends AdViewHolder {

        private LargeAdViewHolder() {
        }
    }

    public static class VerticalAdViewHolder extends AdViewHolder {

        private VerticalAdViewHolder() {
        }
    }

    public static class SmallAdViewHolder extends AdViewHolder {

        private SmallAdViewHolder() {
        }
    }

    public static class GroupAdViewHolder extends AdViewHolder {

        private GroupAdViewHolder() {
        }
    }

    public static class VideoAdViewHolder extends AdViewHolder {

        private VideoAdViewHolder() {
        }
    }

    /**
     * Base of the five nested holder classes above; none has fields or methods, and their
     * constructors are private, so only code inside KsCustomerBanner can create them.
     */
    public static class AdViewHolder {

        private AdViewHolder() {
        }
    }
}
