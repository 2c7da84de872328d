// Stand-in for the DJX SDK: a player widget the app hosts (its fragment plays the episodes).
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget {
    Fragment getFragment();

    /** The episode playing (from 1). */
    int getCurrentDramaIndex();

    void setCurrentDramaIndex(int index);

    /** Moves the playing episode to this position (ms). */
    void seekTo(long position);

    void destroy();
}
