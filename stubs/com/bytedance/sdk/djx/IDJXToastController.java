// Stand-in for the DJX SDK: lets the app show the SDK's toasts itself (true: handled).
package com.bytedance.sdk.djx;

import android.content.Context;

public abstract class IDJXToastController {
    public boolean onToast(Context context, String msg, DJXToastType type) {
        return false;
    }
}
