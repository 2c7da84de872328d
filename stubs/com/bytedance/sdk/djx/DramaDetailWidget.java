// Stand-in for the DJX SDK's drama detail player (a device part: no video is decoded). Its
// fragment, a dark video surface filling its container, shows the drama's title and episode; a
// vertical fling moves to the next or previous episode; "playing" an episode records it in the
// user's history (DJXCatalog) and reports the app's listener callbacks; locked episodes (past the
// config's free ones, not yet unlocked) go through the app's unlock listener first. Past a draw-ad
// position the config's ad provider's draw view comes between the episodes.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaAdCustomProvider;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;

final class DramaDetailWidget implements IDJXWidget {
    /** Length of an episode, ms. */
    static final long EPISODE_MS = 60_000;
    /** Where draw ads go when the app's provider names no positions: after every second episode (2, 4, 6, …). */
    static final int DRAW_AD_EVERY = 2;

    private final DJXDrama drama;
    private final DJXDramaDetailConfig config;
    private final IDJXDramaListener listener;
    private int index;
    /** The app's draw ad on the page after the episode playing, while it shows. */
    private IDJXCustomView drawAd;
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
        move(1);
    }

    /** The next ([step] 1) or previous (-1) page: past a draw-ad position the app's draw ad comes first. */
    void move(int step) {
        if (drama == null) return;
        if (drawAd != null) {
            fragment.showAd(null);
            drawAd.onDestroy();
            drawAd = null;
            setCurrentDramaIndex(step > 0 ? index + 1 : index);
        } else if (step < 0) {
            setCurrentDramaIndex(index - 1);
        } else if (index >= drama.total) {
            listener.onDJXVideoOver(map());
        } else if (!showDrawAd()) {
            setCurrentDramaIndex(index + 1);
        }
    }

    /** Asks the config's ad provider for its draw view after this episode; false when none is there to show. */
    private boolean showDrawAd() {
        IDJXDramaAdCustomProvider ads = config == null ? null : config.adCustomProvider;
        if (ads == null) return false;
        List<Integer> positions = ads.getDetailDrawAdPositions();
        if (positions == null ? index % DRAW_AD_EVERY != 0 : !positions.contains(index)) return false;
        IDJXCustomView ad = ads.getDetailAdDrawView();
        if (ad == null) return false;
        ad.createHolder(0, 0);
        View view = ad.bindHolder(0, 0);
        if (view == null) {
            ad.onDestroy();
            return false;
        }
        drawAd = ad;
        fragment.showAd(view);
        ad.selectHolder(0, 0);
        return true;
    }

    @Override
    public void destroy() {
        if (drawAd != null) drawAd.onDestroy();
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

    /** Touches that move a page: a fling up moves on (1), a fling down back (-1). */
    static View.OnTouchListener flings(Context context, IntConsumer move) {
        GestureDetector flings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                move.accept(vy < 0 ? 1 : -1);
                return true;
            }
        });
        return (v, e) -> flings.onTouchEvent(e);
    }

    /**
     * The player's screen: a dark video surface taking all the room its container gives, the drama's
     * title and the episode (or that it is locked) in its middle, or a draw ad; flinging up or down moves it.
     */
    public static class PlayerFragment extends Fragment {
        DramaDetailWidget widget;
        private FrameLayout surface;
        private TextView text;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            surface = new FrameLayout(inflater.getContext()) {
                @Override
                protected void onMeasure(int width, int height) {
                    super.onMeasure(fill(width), fill(height));
                }
            };
            surface.setBackgroundColor(0xFF000000);
            text = new TextView(inflater.getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextColor(0xFFFFFFFF);
            surface.addView(text, new FrameLayout.LayoutParams(-1, -1));
            surface.setOnTouchListener(flings(inflater.getContext(), step -> widget.move(step)));
            return surface;
        }

        /** A surface takes the most its container allows, not its label's size. */
        private static int fill(int spec) {
            return View.MeasureSpec.getMode(spec) == View.MeasureSpec.AT_MOST
                    ? View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(spec), View.MeasureSpec.EXACTLY) : spec;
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

        /** The draw ad's view over the episode's page (null: the ad's page is left). */
        void showAd(View ad) {
            if (surface == null) return;
            if (surface.getChildCount() > 1) surface.removeViewAt(1);
            if (ad != null) surface.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        }
    }
}
