// Stand-in for GroMore's IMediationNativeAdInfo (CSJ/Pangle ad SDK, not served by any registry): a
// native ad's texts, images, dislike and view binding, as a network's banner adapter hands it over.
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.List;
import java.util.Map;

public interface IMediationNativeAdInfo {
    int getAdImageMode();

    String getTitle();

    String getDescription();

    String getActionText();

    String getIconUrl();

    String getImageUrl();

    List<String> getImageList();

    String getSource();

    double getStarRating();

    int getInteractionType();

    MediationNativeAdAppInfo getNativeAdAppInfo();

    boolean hasDislike();

    DislikeInfo getDislikeInfo();

    TTAdDislike getDislikeDialog(TTDislikeDialogAbstract dislikeDialog);

    MediationAdDislike getDislikeDialog(Activity activity, Map<String, Object> extra);

    MediationAdDislike getDislikeDialog(Activity activity);

    TTAdDislike getDislikeDialog2(Activity activity);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void setDislikeDialog(TTDislikeDialogAbstract dislikeDialog);

    void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                      List<View> directDownloadViews, IMediationViewBinder viewBinder);
}
