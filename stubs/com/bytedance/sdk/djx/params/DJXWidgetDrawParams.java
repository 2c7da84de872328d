// Stand-in for the DJX SDK: what the draw widget (the vertical drama feed) reports to.
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;

public class DJXWidgetDrawParams {
    public IDJXDrawListener listener;

    public static DJXWidgetDrawParams obtain() {
        return new DJXWidgetDrawParams();
    }

    public DJXWidgetDrawParams listener(IDJXDrawListener listener) {
        this.listener = listener;
        return this;
    }
}
