/*
 * Handles dislike-dialog callbacks for the container it was built with: selecting a reason removes
 * every child view, and the cancel and show events are left empty.
 */
package app.home;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public final class AdDislikeListenerAlt implements TTAdDislike.DislikeInteractionCallback {
    public final ViewGroup container;

    public AdDislikeListenerAlt(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        // With no container the callback does nothing, whichever option position, text or enforce
        // flag arrives.
        if (container != null) {
            container.removeAllViews();
        }
    }

    @Override
    public void onCancel() {
        // 取消事件
    }

    @Override
    public void onShow() {
        // 展示事件
    }
}
