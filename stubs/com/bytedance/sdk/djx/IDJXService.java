// Stand-in for the ByteDance short-drama SDK's service interface (not served by any registry):
// the platform's catalogue (DJXCatalog), and the user's history and favourites.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXEpisodeStatus;
import com.bytedance.sdk.djx.model.DJXOthers;
import java.util.List;
import java.util.Map;

public interface IDJXService {
    void requestAllDramaByRecommend(int page, int count, IDJXDramaCallback callback);

    void requestDrama(List<Long> ids, IDJXDramaCallback callback);

    void requestDramaByCategory(String category, int page, int count, IDJXDramaCallback callback);

    void requestDramaCategoryList(IDJXDramaCategoryCallback callback);

    void getFavorList(int page, int count, IDJXDramaCallback callback);

    void getDramaHistory(int page, int count, IDJXDramaCallback callback);

    /** Which episodes of the drama are locked for the user (past [freeSet], not unlocked). */
    void getEpisodesStatus(long id, int freeSet, IDJXCallback<List<DJXEpisodeStatus>> callback);

    void searchDrama(String word, boolean isHint, int page, int count, IDJXDramaCallback callback);

    interface IDJXDramaCallback {
        void onError(int code, String msg);

        void onSuccess(List<DJXDrama> list, Map<String, Object> map);
    }

    interface IDJXCallback<T> {
        void onError(int code, String msg);

        void onSuccess(T data, DJXOthers others);
    }

    interface IDJXDramaCategoryCallback {
        void onError(int code, String message);

        void onSuccess(List<String> categories);
    }
}
