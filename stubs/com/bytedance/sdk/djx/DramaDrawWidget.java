// Stand-in for the DJX SDK's draw widget: the vertical feed of the platform's published dramas
// (DJXCatalog), a device part (no video is decoded). Its fragment shows the drama at the feed's
// position and its episode; a vertical fling moves the feed; "playing" records the episode in the
// user's history and reports the app's listener callbacks; an episode's end moves to the next drama.
package com.bytedance.sdk.djx;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DramaDrawWidget implements IDJXWidget {
    private final IDJXDrawListener listener;
    private List<DJXDrama> feed;
    private int position;
    private final FeedFragment fragment = new FeedFragment();

    DramaDrawWidget(DJXWidgetDrawParams params) {
        listener = params.listener != null ? params.listener : new IDJXDrawListener() {};
        fragment.widget = this;
    }

    private DJXDrama current() {
        return feed == null || feed.isEmpty() ? null : feed.get(position);
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public int getCurrentDramaIndex() {
        DJXDrama d = current();
        return d == null ? 1 : Math.max(1, d.index);
    }

    @Override
    public void setCurrentDramaIndex(int i) {
        DJXDrama d = current();
        if (d == null || i < 1 || i > d.total) return;
        d.index = i;
        play();
    }

    @Override
    public void seekTo(long time) {
        listener.onDJXSeekTo(position, time);
        if (time < DramaDetailWidget.EPISODE_MS || current() == null) return;
        listener.onDJXVideoCompletion(map());
        move(1);
    }

    @Override
    public void destroy() {
        listener.onDJXClose();
    }

    /** The feed moves by [step] dramas (at its ends it stays). */
    void move(int step) {
        if (feed == null || position + step < 0 || position + step >= feed.size()) {
            if (feed != null && step > 0) listener.onDJXVideoOver(map());
            return;
        }
        position += step;
        listener.onDJXPageChange(position, map());
        play();
    }

    void play() {
        if (feed == null) {
            listener.onDJXRequestStart(null);
            feed = DJXCatalog.all();
            if (feed.isEmpty()) {
                listener.onDJXRequestFail(-1, "no dramas published", null);
                return;
            }
            listener.onDJXRequestSuccess(new ArrayList<>(feed));
        }
        DJXDrama d = current();
        if (d == null) return;
        DJXCatalog.watched(d.id, getCurrentDramaIndex());
        fragment.show();
        listener.onDurationChange(DramaDetailWidget.EPISODE_MS);
        listener.onDJXVideoPlay(map());
    }

    Map<String, Object> map() {
        return DramaDetailWidget.map(current(), getCurrentDramaIndex());
    }

    /** The feed's screen: the drama at its position and the episode; flinging up or down moves it. */
    public static class FeedFragment extends Fragment {
        DramaDrawWidget widget;
        private TextView text;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            text = new TextView(inflater.getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextColor(0xFFFFFFFF);
            text.setBackgroundColor(0xFF000000);
            text.setOnTouchListener(DramaDetailWidget.flings(inflater.getContext(), step -> widget.move(step)));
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
            DJXDrama d = widget.current();
            if (text == null || d == null) return;
            text.setText(d.title + " · 第" + widget.getCurrentDramaIndex() + "/" + d.total + "集");
        }
    }
}
