/*
 * Listens to express banner ad events for one container: an ad show fades the container up to
 * alpha 1, render results go to the log under the "BannerAd" tag, and clicks trigger nothing.
 */
package app.home;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public final class BannerAdListenerAlt implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final ViewGroup container;

    public BannerAdListenerAlt(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onAdClicked(View view, int type) {
        // 广告点击
    }

    @Override
    public void onAdShow(View view, int type) {
        // 广告展示
        Log.d("BannerAd","onAdShow");
        // The fade targets the container from whatever alpha it has now; a null container skips
        // the animation but the show is still logged.
        if (container != null) {
            container.animate().alpha(1f).setDuration(500).start();
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // 渲染失败
        Log.d("BannerAd","onRenderFail: "+msg+", code: "+code);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // 渲染成功
        Log.d("BannerAd","onRenderSuccess: width: "+width+", height: "+height);
    }
}
