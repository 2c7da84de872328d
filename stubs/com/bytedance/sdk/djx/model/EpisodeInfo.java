// Stand-in for the DJX SDK's internal episode summary of a drama.
package com.bytedance.sdk.djx.model;

public class EpisodeInfo {
    public int total;
}
