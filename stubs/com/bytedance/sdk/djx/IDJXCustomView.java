// Stand-in for the DJX SDK: a view of the app's own (a draw ad) that the detail player shows between episodes.
package com.bytedance.sdk.djx;

import android.view.View;

public interface IDJXCustomView {
    interface IDJXNotifyListener {
        void onNotify(int event);
    }

    void createHolder(int viewType, int holderType);

    View bindHolder(int viewType, int holderType);

    void selectHolder(int viewType, int holderType);

    void notifyListener(IDJXNotifyListener listener);

    void onDestroy();
}
