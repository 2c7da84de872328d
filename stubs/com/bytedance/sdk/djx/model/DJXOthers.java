// Stand-in for the DJX SDK: extra data that comes with an answer.
package com.bytedance.sdk.djx.model;

public class DJXOthers {
    public boolean hasMore;
}
