// Stand-in for the DJX SDK: the app's listener to the vertical drama feed (draw widget).
// Every callback does nothing by default.
package com.bytedance.sdk.djx.interfaces.listener;

import android.view.View;
import android.view.ViewGroup;
import java.util.List;
import java.util.Map;

public abstract class IDJXDrawListener {
    public View createCustomView(ViewGroup container, Map<String, Object> map) { return null; }
    public void onChannelTabChange(int channel) {}
    public void onDJXClose() {}
    public void onDJXPageChange(int position, Map<String, Object> map) {}
    public void onDJXRefreshFinish() {}
    public void onDJXReportResult(boolean success, Map<String, Object> map) {}
    public void onDJXRequestFail(int code, String msg, Map<String, Object> map) {}
    public void onDJXRequestStart(Map<String, Object> map) {}
    public void onDJXRequestSuccess(List<Object> list) {}
    public void onDJXSeekTo(int position, long time) {}
    public void onDJXVideoCompletion(Map<String, Object> map) {}
    public void onDJXVideoContinue(Map<String, Object> map) {}
    public void onDJXVideoOver(Map<String, Object> map) {}
    public void onDJXVideoPause(Map<String, Object> map) {}
    public void onDJXVideoPlay(Map<String, Object> map) {}
    public void onDurationChange(long duration) {}
}
