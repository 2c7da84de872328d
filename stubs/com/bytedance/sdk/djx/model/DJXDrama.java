// Stand-in for the ByteDance short-drama SDK's drama model (not served by any registry):
// one drama as the SDK hands it to the app (id, title, cover, episode the user reached, episode count).
package com.bytedance.sdk.djx.model;

public class DJXDrama implements java.io.Serializable {
    public long id;
    public String title;
    public String coverImage;
    public String img;
    public String desc;
    public String type;
    /** the episode reached, 1-based */
    public int index;
    /** episodes in all */
    public int total;
    /** 0: finished, else still running */
    public int status;
}
