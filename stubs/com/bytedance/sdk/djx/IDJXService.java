// Stand-in for the ByteDance short-drama SDK's service interface (not served by any registry).
package com.bytedance.sdk.djx;

import java.util.List;
import java.util.Map;

public interface IDJXService {
    void requestAllDramaByRecommend(int page, int count, IDJXDramaCallback callback);

    void getFavorList(int page, int count, IDJXDramaCallback callback);

    void getDramaHistory(int page, int count, IDJXDramaCallback callback);

    void searchDrama(String word, boolean isHint, int page, int count, IDJXDramaCallback callback);

    interface IDJXDramaCallback {
        void onError(int code, String msg);

        void onSuccess(List<Object> list, Map<String, Object> map);
    }
}
