/*
 * Debug switches are read by reflection from a debug tools class, with a fixed default whenever
 * the class or field can't be read, so the same code runs whether or not that class is present.
 * Those switches control a yellow overlay TextView, the API host override used by ApiUrls, and a
 * few other boolean flags. A separate helper encrypts text under a freshly generated key.
 */
package com.bytedance.sdk.dp.proguard.debug;

import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.utils.CipherUtils;
import com.bytedance.sdk.dp.utils.Reflector;
import com.bytedance.sdk.dp.utils.SignUtils;
import com.bytedance.sdk.dp.utils.DimenUtils;

public class DebugHelper {

    /**
     * The key is the hex form of a new salt on every call, so the same text gives different output
     * each time. The Base64 of the cipher bytes uses DEFAULT flags, which insert line breaks, and
     * is appended after the value a_2.t produces from the key.
     */
    public static String encrypt(String text) {
        String randomKey = SignUtils.toHexString(SignUtils.generateSalt());
        byte[] text2 = CipherUtils.encrypt(text, randomKey);
        return androidx.core.content.a_2.t(randomKey)
                .append(Base64.encodeToString(text2, Base64.DEFAULT))
                .toString();
    }

    /**
     * Returns null when the parent is null or the draw-debug switch is off. Otherwise it adds a
     * yellow, size-20, centred TextView placed horizontally centred, 50dp below the parent's top,
     * and returns it so callers can set its text.
     */
    public static TextView createDebugView(ViewGroup parent) {
        boolean enabled = parent != null && DebugFlags.isDrawDebugInfo();
        if (enabled) {
            TextView textView = new TextView(parent.getContext());
            textView.setTextSize(20);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.YELLOW);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = DimenUtils.dpToPx(50);
            parent.addView(textView, params);

            return textView;

        }
        return null;
    }

    /**
     * Uses the same test as createDebugView, so callers can check the condition without adding a
     * view.
     */
    public static boolean isDebugViewEnabled(ViewGroup parent) {
        return parent != null && DebugFlags.isDrawDebugInfo();
    }

    public static class DebugFlags {
        /**
         * Any failure falls back to true: a missing class, a missing field, a wrong type, or a
         * null value, which throws on Boolean unboxing and is caught.
         */
        public static boolean isApiEncrypt() {
            try {
                Reflector reflector = Reflector.on("com.bytedance.sdk.dp.DPDebugTools");
                return (Boolean) reflector.field("sApiEncrypt").get();
            } catch (Throwable ignored) {
            }
            return true;
        }

        /**
         * Returns null when the field can't be read. ApiUrls treats null or an empty string as no
         * override.
         */
        public static String getHost() {
            try {
                Reflector reflector = Reflector.on("com.bytedance.sdk.dp.DPDebugTools");
                return (String) reflector.field("sHost").get();
            } catch (Throwable ignored) {
            }
            return null;
        }

        /**
         * Falls back to false, so the overlay stays off unless the debug field is readable and
         * true.
         */
        public static boolean isDrawDebugInfo() {
            try {
                Reflector reflector = Reflector.on("com.bytedance.sdk.dp.DPDebugTools");
                return (Boolean) reflector.field("sDrawDebugInfo").get();
            } catch (Throwable ignored) {
            }
            return false;
        }

        public static boolean isApplogPrint() {
            try {
                Reflector reflector = Reflector.on("com.bytedance.sdk.dp.DPDebugTools");
                return (Boolean) reflector.field("sApplogPrint").get();
            } catch (Throwable ignored) {
            }
            return false;
        }
    }
}
