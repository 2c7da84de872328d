/*
 * Makes TextView text look heavier by stroking the glyph outlines on top of the normal fill.
 */
package com.bytedance.sdk.empay.proguard.util;

import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.TextView;

public class TextViewUtils {

    public static void applyBoldStyle(TextView textView) {
        applyStroke(textView, 0.5f);
    }

    public static void applyStroke(TextView textView, float width) {
        if (textView == null) {
            return;
        }
        TextPaint tp = textView.getPaint();
        // FILL_AND_STROKE widens each glyph by the stroke width, and the change lasts on this
        // view's paint until it is reset.
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        tp.setStrokeWidth(width);
    }
}
