// Stand-in for the DJX SDK's internal episode entry.
package com.bytedance.sdk.djx.model;

public class EpisodeItem {
    public int index;
    public boolean locked;
}
