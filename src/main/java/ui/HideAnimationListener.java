/*
 * When a hide animation ends, tells the container it is hidden and only then clears the host's
 * animating flag, so the host still counts as animating while onHidden runs.
 */
package ui;

import android.view.animation.Animation;

public final class HideAnimationListener extends EmptyAnimationListener {
    public final WebHost host;
    public final WebContainer container;

    public HideAnimationListener(WebHost host, WebContainer container) {
        this.host = host;
        this.container = container;
    }

    public final void onAnimationEnd(Animation animation) {
        this.container.onHidden();
        this.host.animating = false;
    }
}
