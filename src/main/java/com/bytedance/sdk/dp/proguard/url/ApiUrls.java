/*
 * Builds endpoint URLs by joining a base URL with fixed paths through MiscUtils.appendTwoStrings.
 * The base is read on every call: the debug host when it is non-empty, otherwise a built-in
 * default, so a changed override applies to the next URL requested. Each getter uses its own new
 * StringBuilder, so no state is shared between calls or threads. appendStartTime adds a
 * current-time query parameter to a URL that lacks one.
 */
package com.bytedance.sdk.dp.proguard.url;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.bytedance.sdk.dp.proguard.debug.DebugHelper.DebugFlags;

import unnamed.MiscUtils;

public class ApiUrls {
    @NonNull
    public static String getStreamUrl() {
        final StringBuilder sb = new StringBuilder();
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/data/stream/v3/");
    }

    /**
     * The check is a case-sensitive substring test on the whole URL, not on parameter names, so
     * any occurrence of "startTime=" counts. For example, a URL with query a=1 comes back with
     * &startTime=<current millis> appended, while one already holding startTime=5 is returned
     * unchanged.
     */
    @NonNull
    public static String appendStartTime(String rawUrl) {
        final Uri uri = Uri.parse(rawUrl);
        final String startTime = uri.toString();
        if (!startTime.contains("startTime=")) {
            final String now = String.valueOf(System.currentTimeMillis());
            final Uri newUri = uri.buildUpon().appendQueryParameter("startTime", now).build();
            return newUri.toString();
        }
        return uri.toString();
    }

    @NonNull
    public static String getUserVideoListUrl() {
        final StringBuilder sb = new StringBuilder();
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/data/stream/user/video/list/v3/");
    }

    @NonNull
    public static String getFollowUrl() {
        final StringBuilder sb = new StringBuilder();
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/article/follow/v3/");
    }

    @NonNull
    public static String getTabUrl() {
        final StringBuilder sb = new StringBuilder();
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/data/stream/user/tab/v3");
    }

    @NonNull
    public static String getArticleInfoUrl() {
        final StringBuilder sb = new StringBuilder();
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/data/stream/article/info/v4/");
    }

    @NonNull
    public static String getItemActionUrl() {
        final StringBuilder sb = new StringBuilder();
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/data/stream/item_action/v1/");
    }

    @NonNull
    public static String getFollowActionUrl() {
        final StringBuilder sb = new StringBuilder();
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/relation/sdk/action/follow/v3/");
    }

    @NonNull
    public static String getUnfollowActionUrl() {
        final StringBuilder sb = new StringBuilder();
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/relation/sdk/action/unfollow/v3/");
    }

    @NonNull
    public static String getRefreshTipUrl() {
        final StringBuilder sb = new StringBuilder();
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/article/refresh_tip/v3/");
    }

    @NonNull
    public static String getCommentWebUrl() {
        // A format template with two %s slots for the caller to fill. It skips getBaseUrl, so the
        // debug host override does not apply to it.
        return "http://open.toutiao.com/a%s/comment/?utm_campaign=open&utm_medium=webview&utm_source=%s";
    }

    @NonNull
    public static String getVideoModelUrl() {
        final StringBuilder sb = new StringBuilder();
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/data/video/model/v1/");
    }


    @NonNull
    public static String getFeedbackReportUrl() {
        final StringBuilder sb = new StringBuilder();
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/feedback/report/commit");
    }

    @NonNull
    public static String getRelatedUrl() {
        final StringBuilder sb = new StringBuilder();
        // The path has two %s slots, so the caller must format the returned string before use.
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/data/stream/related/v1/%s/%s/");
    }

    @NonNull
    public static String getUserActionLogUrl() {
        final StringBuilder sb = new StringBuilder();
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/user/action/log/sdk/v1/");
    }

    public static String getBatchUnlikeUrl() {
        final StringBuilder sb = new StringBuilder();
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/data/stream/sdk/batch_unlike/v3/");
    }

    public static String getLikeListUrl() {
        final StringBuilder sb = new StringBuilder();
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/data/stream/user/sdk/like/list/v3");
    }

    public static String getFollowingListUrl() {
        final StringBuilder sb = new StringBuilder();
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/relation/sdk/list/following/v1/");
    }

    public static String getNickNameUrl() {
        final StringBuilder sb = new StringBuilder();
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/data/stream/user/nick_name");
    }

    public static String getCommentCreateUrl() {
        final StringBuilder sb = new StringBuilder();
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/comment/sdk/create/v1/");
    }

    public static String getCommentDeleteUrl() {
        final StringBuilder sb = new StringBuilder();
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/comment/sdk/delete/v1/");
    }

    public static String getShortenUrl() {
        final StringBuilder sb = new StringBuilder();
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/shorten/");
    }

    public static String getBlockUrl() {
        final StringBuilder sb = new StringBuilder();
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/relation/sdk/action/block/v1/");
    }

    public static String getUnblockUrl() {
        final StringBuilder sb = new StringBuilder();
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/relation/sdk/action/unblock/v1/");
    }

    @NonNull
    public static String getSurveyLogUrl() {
        final StringBuilder sb = new StringBuilder();
        return MiscUtils.appendTwoStrings(sb, getBaseUrl(), "/user/action/log/sdk_survey/v1/");
    }

    @NonNull
    private static String getBaseUrl() {
        String host = DebugFlags.getHost();
        // A null or empty debug host falls through to the built-in default, so setting the host to
        // "" restores normal routing.
        if (host != null && host.length() > 0) {
            return host;
        }
        return "https://stream-sdk.feed.example";
    }
}
