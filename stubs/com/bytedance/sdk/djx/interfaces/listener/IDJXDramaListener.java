// Stand-in for the DJX SDK: the app's listener to the detail player (requests, episode play,
// pause, completion, page changes, the unlock dialog). Every callback does nothing by default.
package com.bytedance.sdk.djx.interfaces.listener;

import android.view.View;
import android.view.ViewGroup;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public abstract class IDJXDramaListener {
    public View createCustomView(ViewGroup container, Map map) { return null; }
    public void onDJXClose() {}
    public void onDJXPageChange(int position, Map map) {}
    public void onDJXRequestFail(int code, String msg, Map map) {}
    public void onDJXRequestStart(Map map) {}
    public void onDJXRequestSuccess(List list) {}
    public void onDJXSeekTo(int position, long time) {}
    public void onDJXVideoCompletion(Map map) {}
    public void onDJXVideoContinue(Map map) {}
    public void onDJXVideoOver(Map map) {}
    public void onDJXVideoPause(Map map) {}
    public void onDJXVideoPlay(Map map) {}
    public void onDramaGalleryClick(Map map) {}
    public void onDramaGalleryShow(Map map) {}
    public void onDramaSwitch(Map map) {}
    public void onDurationChange(long duration) {}
    public void onRewardDialogShow(Map map) {}
    public void onUnlockDialogAction(String action, Map map) {}
}
