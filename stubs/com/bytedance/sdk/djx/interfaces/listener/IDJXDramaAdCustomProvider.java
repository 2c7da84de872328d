// Stand-in for the DJX SDK: the app's own ads in the detail player (banner, draw ad and where
// the draw ads go). Nothing by default.
package com.bytedance.sdk.djx.interfaces.listener;

import android.view.View;
import com.bytedance.sdk.djx.IDJXCustomView;
import java.util.List;

public abstract class IDJXDramaAdCustomProvider {
    public View getDetailAdBannerView() { return null; }
    public IDJXCustomView getDetailAdDrawView() { return null; }
    public List<Integer> getDetailDrawAdPositions() { return null; }
    public View getDrawBoxAdBannerView() { return null; }
}
