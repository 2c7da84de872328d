// Stand-in for the ByteDance short-drama SDK's entry point (not served by any registry).
// init reads the app's settings file from its assets; start then hands out the service, which
// answers from the platform's catalogue (DJXCatalog) on the main thread, page by page from 1.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXEpisodeStatus;
import com.bytedance.sdk.djx.model.DJXOthers;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class DJXSdk {
    public interface StartListener {
        void onStartComplete(boolean success, String msg);
    }

    private static IDJXService service;
    private static JSONObject settings;
    private static DJXSdkConfig config;
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static IDJXService service() {
        return service;
    }

    public static IDJXWidgetFactory factory() {
        return new IDJXWidgetFactory() {
            @Override
            public IDJXWidget createDramaDetail(com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams params) {
                return new DramaDetailWidget(params);
            }

            @Override
            public IDJXWidget createDraw(com.bytedance.sdk.djx.params.DJXWidgetDrawParams params) {
                return new DramaDrawWidget(params);
            }
        };
    }

    public static void init(Context context, String settingsFile, DJXSdkConfig sdkConfig) {
        config = sdkConfig;
        try (InputStream in = context.getAssets().open(settingsFile)) {
            settings = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        } catch (Exception e) {
            settings = null;
        }
    }

    public static void start(StartListener listener) {
        if (settings == null || !settings.has("site_id")) {
            main.post(() -> listener.onStartComplete(false, "settings file missing or unreadable"));
            return;
        }
        service = new Service();
        main.post(() -> listener.onStartComplete(true, null));
    }

    private static final class Service implements IDJXService {
        private static void page(List<DJXDrama> all, int page, int count, IDJXDramaCallback callback) {
            int from = Math.max(0, (page - 1) * count);
            List<DJXDrama> items = from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
            Map<String, Object> extra = new HashMap<>();
            extra.put("has_more", from + count < all.size());
            main.post(() -> callback.onSuccess(items, extra));
        }

        @Override
        public void requestAllDramaByRecommend(int page, int count, IDJXDramaCallback callback) {
            page(DJXCatalog.all(), page, count, callback);
        }

        @Override
        public void requestDrama(List<Long> ids, IDJXDramaCallback callback) {
            List<DJXDrama> found = DJXCatalog.byIds(ids);
            main.post(() -> callback.onSuccess(found, new HashMap<>()));
        }

        @Override
        public void requestDramaByCategory(String category, int page, int count, IDJXDramaCallback callback) {
            List<DJXDrama> inCategory = new ArrayList<>();
            for (DJXDrama d : DJXCatalog.all()) if (category.equals(d.type)) inCategory.add(d);
            page(inCategory, page, count, callback);
        }

        @Override
        public void requestDramaCategoryList(IDJXDramaCategoryCallback callback) {
            LinkedHashSet<String> categories = new LinkedHashSet<>();
            for (DJXDrama d : DJXCatalog.all()) if (d.type != null) categories.add(d.type);
            List<String> list = new ArrayList<>(categories);
            main.post(() -> callback.onSuccess(list));
        }

        @Override
        public void getFavorList(int page, int count, IDJXDramaCallback callback) {
            page(DJXCatalog.favorites(), page, count, callback);
        }

        @Override
        public void getDramaHistory(int page, int count, IDJXDramaCallback callback) {
            page(DJXCatalog.history(), page, count, callback);
        }

        @Override
        public void getEpisodesStatus(long id, int freeSet, IDJXCallback<List<DJXEpisodeStatus>> callback) {
            DJXDrama drama = DJXCatalog.get(id);
            if (drama == null) {
                main.post(() -> callback.onError(-1, "no such drama"));
                return;
            }
            List<DJXEpisodeStatus> list = new ArrayList<>();
            for (int i = 1; i <= drama.total; i++) list.add(new DJXEpisodeStatus(i, i > freeSet && !DJXCatalog.unlocked(id, i)));
            main.post(() -> callback.onSuccess(list, new DJXOthers()));
        }

        @Override
        public void searchDrama(String word, boolean isHint, int page, int count, IDJXDramaCallback callback) {
            List<DJXDrama> hits = new ArrayList<>();
            String w = word.trim();
            for (DJXDrama d : DJXCatalog.all()) {
                if (!w.isEmpty() && ((d.title != null && d.title.contains(w)) || (d.desc != null && d.desc.contains(w)))) hits.add(d);
            }
            page(hits, page, count, callback);
        }
    }
}
