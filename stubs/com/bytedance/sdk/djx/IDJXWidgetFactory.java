// Stand-in for the DJX SDK: makes its widgets.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

public interface IDJXWidgetFactory {
    IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams params);

    /** The vertical feed of the published dramas. */
    IDJXWidget createDraw(DJXWidgetDrawParams params);
}
