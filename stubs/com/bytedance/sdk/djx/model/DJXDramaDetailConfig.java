// Stand-in for the DJX SDK: how the detail widget plays: free episodes, episodes one unlock
// opens, and the app's listeners (play events, unlock by the app's ad, custom ads).
package com.bytedance.sdk.djx.model;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaAdCustomProvider;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;

public class DJXDramaDetailConfig {
    public final int freeSet;
    public final int lockSet;
    public final IDJXDramaUnlockListener unlockListener;
    public IDJXDramaListener listener;
    public IDJXDramaAdCustomProvider adCustomProvider;

    private DJXDramaDetailConfig(int freeSet, int lockSet, IDJXDramaUnlockListener unlockListener) {
        this.freeSet = freeSet;
        this.lockSet = lockSet;
        this.unlockListener = unlockListener;
    }

    public static DJXDramaDetailConfig obtain(int freeSet, int lockSet, IDJXDramaUnlockListener unlockListener) {
        return new DJXDramaDetailConfig(freeSet, lockSet, unlockListener);
    }

    public DJXDramaDetailConfig listener(IDJXDramaListener listener) {
        this.listener = listener;
        return this;
    }

    public DJXDramaDetailConfig adCustomProvider(IDJXDramaAdCustomProvider provider) {
        this.adCustomProvider = provider;
        return this;
    }
}
