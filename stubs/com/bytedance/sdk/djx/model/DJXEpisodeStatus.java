// Stand-in for the DJX SDK: whether an episode of a drama is locked.
package com.bytedance.sdk.djx.model;

public class DJXEpisodeStatus {
    public int index;
    public boolean isLocked;

    public DJXEpisodeStatus(int index, boolean isLocked) {
        this.index = index;
        this.isLocked = isLocked;
    }
}
