// Stand-in for the DJX SDK: how episodes get unlocked.
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockMethod { METHOD_AD, METHOD_CUSTOM }
