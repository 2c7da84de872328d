/*
 * Chooses enter and exit animation resource id pairs for activity, fade, dialog and fragment
 * transitions, and applies them to an Activity or a FragmentTransaction. Each getter starts from a
 * built-in pair and replaces both entries only when SdkConfig2.headers holds both override keys.
 * The apply methods fetch a pair from a getter and pass index 0 as the enter animation and index 1
 * as the exit animation. A null target makes an apply method return without doing anything.
 */
package com.bytedance.sdk.empay.proguard.util;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.fragment.app.FragmentTransaction;

import app.tracking.SdkConfig2;

import com.alralin.empay.R;

public class PageAnimationUtils {

    public static void applyActivityTransition(Activity activity) {
        if (activity == null) {
            return;
        }
        int[] resIds = getActivityAddRemoveResIds();
        // The add/remove pair is applied as the pending transition, so call this right after
        // starting or finishing an activity.
        activity.overridePendingTransition(resIds[0], resIds[1]);
    }

    public static void applyActivityFadeTransition(Activity activity) {
        if (activity == null) {
            return;
        }
        int[] resIds = getActivityFadeResIds();
        activity.overridePendingTransition(resIds[0], resIds[1]);
    }

    /**
     * Only enter and exit animations are set, so pop animations keep whatever the two-argument
     * setCustomAnimations gives them.
     */
    @SuppressLint({"ResourceType"})
    public static void applyDialogFadeAnimation(FragmentTransaction fragmentTransaction) {
        if (fragmentTransaction == null) {
            return;
        }
        int[] resIds = getDialogFadeResIds();
        fragmentTransaction.setCustomAnimations(resIds[0], resIds[1]);
    }

    @SuppressLint({"ResourceType"})
    public static void applyActivityAnimation(FragmentTransaction fragmentTransaction) {
        if (fragmentTransaction == null) {
            return;
        }
        // The activity add/remove pair is reused on a fragment transaction, so dialogs shown this
        // way slide like activities.
        int[] resIds = getActivityAddRemoveResIds();
        fragmentTransaction.setCustomAnimations(resIds[0], resIds[1]);
    }

    @SuppressLint({"ResourceType"})
    public static void applyFragmentAnimation(FragmentTransaction fragmentTransaction) {
        if (fragmentTransaction == null) {
            return;
        }
        int[] resIds = getFragmentAnimationResIds();
        fragmentTransaction.setCustomAnimations(resIds[0], resIds[1]);
    }

    /**
     * With no headers, or with only one of the two keys present, both built-in fragment ids are
     * returned unchanged.
     */
    public static int[] getFragmentAnimationResIds() {
        int[] resIds = new int[]{
                R.anim.cj_pay_fragment_up_in_animation, R.anim.cj_pay_fragment_down_out_animation};
        if (SdkConfig2.headers != null && SdkConfig2.headers.containsKey(
                "TTCJPayKeyFragmentUpInAnimationResource") && SdkConfig2.headers.containsKey(
                "TTCJPayKeyFragmentDownOutAnimationResource")) {
            // Each header value is cast to Integer, so a value of another type throws
            // ClassCastException and a null value throws on unboxing.
            resIds[0] = (Integer) SdkConfig2.headers.get("TTCJPayKeyFragmentUpInAnimationResource");
            resIds[1] = (Integer) SdkConfig2.headers.get(
                    "TTCJPayKeyFragmentDownOutAnimationResource");
        }
        return resIds;
    }

    public static int[] getActivityAddRemoveResIds() {
        int[] resIds = new int[]{
                R.anim.cj_pay_activity_add_in_animation, R.anim.cj_pay_activity_remove_out_animation};
        // Both keys must be present, so a single override key leaves the whole default pair in
        // place.
        if (SdkConfig2.headers != null && SdkConfig2.headers.containsKey(
                "TTCJPayKeyActivityAddInAnimationResource") && SdkConfig2.headers.containsKey(
                "TTCJPayKeyActivityRemoveOutAnimationResource")) {
            resIds[0] = (Integer) SdkConfig2.headers.get(
                    "TTCJPayKeyActivityAddInAnimationResource");
            resIds[1] = (Integer) SdkConfig2.headers.get(
                    "TTCJPayKeyActivityRemoveOutAnimationResource");
        }
        return resIds;
    }

    public static int[] getActivityFadeResIds() {
        int[] resIds = new int[]{
                R.anim.cj_pay_activity_fade_in_animation, R.anim.cj_pay_activity_fade_out_animation};
        if (SdkConfig2.headers != null && SdkConfig2.headers.containsKey(
                "TTCJPayKeyActivityFadeInAnimationResource") && SdkConfig2.headers.containsKey(
                "TTCJPayKeyActivityFadeOutAnimationResource")) {
            resIds[0] = (Integer) SdkConfig2.headers.get(
                    "TTCJPayKeyActivityFadeInAnimationResource");
            resIds[1] = (Integer) SdkConfig2.headers.get(
                    "TTCJPayKeyActivityFadeOutAnimationResource");
        }
        return resIds;
    }

    /**
     * The dialog fade falls back to its own built-in pair.
     */
    public static int[] getDialogFadeResIds() {
        int[] resIds = new int[]{
                R.anim.cj_pay_dialog_fade_in_animation, R.anim.cj_pay_dialog_fade_out_animation};
        // The override keys are the activity fade keys, so one header pair replaces both activity
        // and dialog fades.
        if (SdkConfig2.headers != null && SdkConfig2.headers.containsKey(
                "TTCJPayKeyActivityFadeInAnimationResource") && SdkConfig2.headers.containsKey(
                "TTCJPayKeyActivityFadeOutAnimationResource")) {
            resIds[0] = (Integer) SdkConfig2.headers.get(
                    "TTCJPayKeyActivityFadeInAnimationResource");
            resIds[1] = (Integer) SdkConfig2.headers.get(
                    "TTCJPayKeyActivityFadeOutAnimationResource");
        }
        return resIds;
    }
}
