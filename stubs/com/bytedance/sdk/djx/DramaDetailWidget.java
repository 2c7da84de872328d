// Stand-in for the DJX SDK's drama detail player (a device part: no video is decoded). Its
// fragment shows the drama's title and episode; "playing" an episode records it in the user's
// history (DJXCatalog) and reports the app's listener callbacks; locked episodes (past the
// config's free ones, not yet unlocked) go through the app's unlock listener first.
package com.bytedance.sdk.djx;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import java.util.HashMap;
import java.util.Map;

final class DramaDetailWidget implements IDJXWidget {
    /** Length of an episode, ms. */
    static final long EPISODE_MS = 60_000;

    private final DJXDrama drama;
    private final DJXDramaDetailConfig config;
    private final IDJXDramaListener listener;
    private int index;
    private final PlayerFragment fragment = new PlayerFragment();

    DramaDetailWidget(DJXWidgetDramaDetailParams params) {
        drama = DJXCatalog.get(params.id);
        config = params.config;
        listener = config != null && config.listener != null ? config.listener : new IDJXDramaListener() {};
        index = drama == null ? 1 : Math.max(1, Math.min(params.index, drama.total));
        fragment.widget = this;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public int getCurrentDramaIndex() {
        return index;
    }

    @Override
    public void setCurrentDramaIndex(int i) {
        if (drama == null || i < 1 || i > drama.total) return;
        index = i;
        listener.onDJXPageChange(i, map());
        play();
    }

    @Override
    public void seekTo(long position) {
        listener.onDJXSeekTo(index, position);
        if (position < EPISODE_MS || drama == null) return;
        listener.onDJXVideoCompletion(map());
        if (index < drama.total) setCurrentDramaIndex(index + 1);
        else listener.onDJXVideoOver(map());
    }

    @Override
    public void destroy() {
        listener.onDJXClose();
    }

    boolean locked(int i) {
        return config != null && config.unlockListener != null && i > config.freeSet && !DJXCatalog.unlocked(drama.id, i);
    }

    void play() {
        if (drama == null) {
            listener.onDJXRequestFail(-1, "no such drama", null);
            return;
        }
        fragment.show();
        if (locked(index)) {
            unlock();
            return;
        }
        DJXCatalog.watched(drama.id, index);
        listener.onDurationChange(EPISODE_MS);
        listener.onDJXVideoPlay(map());
    }

    private void unlock() {
        IDJXDramaUnlockListener unlocker = config.unlockListener;
        final int at = index;
        unlocker.unlockFlowStart(drama, info -> {
            if (info.isCancel()) {
                unlocker.unlockFlowEnd(drama, IDJXDramaUnlockListener.UnlockErrorStatus.CANCEL, map());
            } else if (info.getMethod() == DJXDramaUnlockMethod.METHOD_AD) {
                unlocker.showCustomAd(drama, new IDJXDramaUnlockListener.CustomAdCallback() {
                    @Override
                    public void onShow(String ecpm) {
                    }

                    @Override
                    public void onRewardVerify(DJXRewardAdResult result) {
                        if (!result.success) {
                            unlocker.unlockFlowEnd(drama, IDJXDramaUnlockListener.UnlockErrorStatus.REWARD_FAILED, map());
                            return;
                        }
                        DJXCatalog.unlock(drama.id, at, info.getLockSet());
                        unlocker.unlockFlowEnd(drama, null, map());
                        if (index == at) play();
                    }
                });
            }
        }, map());
    }

    Map<String, Object> map() {
        return map(drama, index);
    }

    /** What the SDK's listeners get of a drama at an episode: its id, texts, episode and total. */
    static Map<String, Object> map(DJXDrama d, int index) {
        Map<String, Object> m = new HashMap<>();
        if (d == null) return m;
        m.put("drama_id", d.id);
        m.put("title", d.title == null ? "" : d.title);
        m.put("cover_image", d.coverImage == null ? "" : d.coverImage);
        m.put("index", index);
        m.put("total", d.total);
        m.put("desc", d.desc == null ? "" : d.desc);
        m.put("type", d.type == null ? "" : d.type);
        return m;
    }

    /** The player's screen: the drama's title and the episode (or that it is locked). */
    public static class PlayerFragment extends Fragment {
        DramaDetailWidget widget;
        private TextView text;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            text = new TextView(inflater.getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextColor(0xFFFFFFFF);
            text.setBackgroundColor(0xFF000000);
            return text;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (widget != null) widget.play();
        }

        @Override
        public void onPause() {
            super.onPause();
            if (widget != null) widget.listener.onDJXVideoPause(widget.map());
        }

        void show() {
            if (text == null || widget.drama == null) return;
            String state = widget.locked(widget.index) ? " 🔒" : "";
            text.setText(widget.drama.title + " · 第" + widget.index + "/" + widget.drama.total + "集" + state);
        }
    }
}
