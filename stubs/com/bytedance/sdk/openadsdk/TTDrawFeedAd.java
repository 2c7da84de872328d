// Stand-in for the CSJ/Pangle ad SDK's TTDrawFeedAd (not served by any registry): a feed ad shown
// full screen between short-drama episodes.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(Context context, AdSlot slot) {
        super(context, slot);
    }
}
