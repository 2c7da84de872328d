// Stand-in for the DJX SDK: what the drama detail widget plays (drama, episode, position, config).
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

public class DJXWidgetDramaDetailParams {
    public enum DJXDramaEnterFrom { DEFAULT, SKIT_MIXED }

    public final long id;
    public final int index;
    public final DJXDramaDetailConfig config;
    public DJXDramaEnterFrom from = DJXDramaEnterFrom.DEFAULT;
    public int currentDuration;

    private DJXWidgetDramaDetailParams(long id, int index, DJXDramaDetailConfig config) {
        this.id = id;
        this.index = index;
        this.config = config;
    }

    public static DJXWidgetDramaDetailParams obtain(long id, int index, DJXDramaDetailConfig config) {
        return new DJXWidgetDramaDetailParams(id, index, config);
    }

    public DJXWidgetDramaDetailParams from(DJXDramaEnterFrom from) {
        this.from = from;
        return this;
    }

    public DJXWidgetDramaDetailParams currentDuration(int ms) {
        this.currentDuration = ms;
        return this;
    }
}
