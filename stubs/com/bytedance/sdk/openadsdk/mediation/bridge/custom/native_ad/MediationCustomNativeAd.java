// Stand-in for GroMore's MediationCustomNativeAd (CSJ/Pangle ad SDK, not served by any registry):
// a custom network's feed ad as its native loader hands it to the SDK (texts, images, its view and
// its render, show and click reports). The stand-in's waterfall wires no custom feed or draw
// loader (the app holds none), so nothing hears these reports.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;

import java.util.List;

public abstract class MediationCustomNativeAd {
    private MediationNativeAdAppInfo appInfo;
    private String actionText, description, iconUrl, source, title, imageUrl, packageName;
    private List<String> imageList;
    private boolean express;
    private double starRating;
    private int interactionType, adImageMode, imageWidth, imageHeight;

    public void setNativeAdAppInfo(MediationNativeAdAppInfo appInfo) { this.appInfo = appInfo; }

    public void setActionText(String actionText) { this.actionText = actionText; }

    public void setDescription(String description) { this.description = description; }

    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }

    public void setSource(String source) { this.source = source; }

    public void setTitle(String title) { this.title = title; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public void setImageList(List<String> imageList) { this.imageList = imageList; }

    public void setPackageName(String packageName) { this.packageName = packageName; }

    public void setExpressAd(boolean express) { this.express = express; }

    public void setStarRating(double starRating) { this.starRating = starRating; }

    public void setInteractionType(int interactionType) { this.interactionType = interactionType; }

    public void setAdImageMode(int adImageMode) { this.adImageMode = adImageMode; }

    public void setImageWidth(int imageWidth) { this.imageWidth = imageWidth; }

    public void setImageHeight(int imageHeight) { this.imageHeight = imageHeight; }

    /** Whether the app plays the ad's video itself; the stand-in's slots never ask for that. */
    public boolean isUseCustomVideo() {
        return false;
    }

    public TTFeedAd.CustomizeVideo getNativeCustomVideoReporter() {
        return null;
    }

    public String getVideoUrl() {
        return null;
    }

    public boolean hasDislike() {
        return false;
    }

    public View getExpressView() {
        return null;
    }

    public void render() {
    }

    public void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             List<View> directDownloadViews, MediationViewBinder viewBinder) {
    }

    public void callRenderSuccess(float width, float height) {
    }

    public void callRenderFail(View view, int code, String msg) {
    }

    public void callAdShow() {
    }

    public void callAdClick() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
