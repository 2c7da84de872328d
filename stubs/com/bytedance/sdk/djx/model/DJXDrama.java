// Stand-in for the ByteDance short-drama SDK (DJX; no registry serves it): a drama of the
// platform's catalogue.
package com.bytedance.sdk.djx.model;

public class DJXDrama implements java.io.Serializable {
    public long id;
    public String title;
    public String desc;
    /** Cover and icon pictures (URLs). */
    public String coverImage;
    public String img;
    /** Category. */
    public String type;
    /** Episodes, and the one the user is at (from 1). */
    public int total;
    public int index = 1;
    /** 0: all episodes are out; 1: more to come. */
    public int status;
    /** The drama's licence (filing) number. */
    public String icpNumber;

    /** An episode of a drama. */
    public static class DJXEpisode {
        public int index;
    }

    @Override
    public String toString() {
        return "DJXDrama{id=" + id + ", title=" + title + "}";
    }
}
