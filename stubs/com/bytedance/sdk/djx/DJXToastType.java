// Stand-in for the DJX SDK: kinds of toast the SDK shows.
package com.bytedance.sdk.djx;

public enum DJXToastType {
    INFO, ERROR
}
