// Stand-in for the Kuaishou ad SDK's KSAdVideoPlayConfigImpl (not served by any registry): how a
// native ad's video view plays.
package com.kwad.components.core.internal.api;

public class KSAdVideoPlayConfigImpl {
    private boolean videoSoundEnable;

    public void setVideoSoundEnable(boolean videoSoundEnable) {
        this.videoSoundEnable = videoSoundEnable;
    }
}
