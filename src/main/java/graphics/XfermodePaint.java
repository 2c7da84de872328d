/*
 * A Paint with anti-aliasing that draws with a given Porter-Duff transfer mode. It clamps alpha to
 * 0–255 and ignores text locale changes.
 */
package graphics;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

public final class XfermodePaint extends Paint {

    public XfermodePaint(PorterDuff.Mode mode) {
        super(Paint.ANTI_ALIAS_FLAG);
        setXfermode(new PorterDuffXfermode(mode));
    }

    /**
     * Example: alpha 300 clamps to 255, so colour 0x80112233 becomes 0xFF112233; alpha -5 clamps
     * to 0.
     */
    @Override
    public final void setAlpha(int alpha) {
        if (Build.VERSION.SDK_INT < 30) {
            // below API 30 the clamped alpha is written into the color's top byte
            int color = getColor();
            setColor(Math.max(0, Math.min(255, alpha)) << 24 | color & 0xffffff);
        } else {
            super.setAlpha(Math.max(0, Math.min(255, alpha)));
        }
    }

    @Override
    public final void setTextLocales(LocaleList locales) {}

    /**
     * Unlike the mode constructor, these leave the transfer mode unset.
     */
    public XfermodePaint() {}

    public XfermodePaint(int flags) {
        super(flags);
    }
}
