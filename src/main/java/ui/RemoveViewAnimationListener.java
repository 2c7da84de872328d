/*
 * When the remove animation ends, detaches the container from the host, passes key to the title
 * bar's showTitle, and only then clears the host's animating flag.
 */
package ui;

import android.view.animation.Animation;

public final class RemoveViewAnimationListener extends EmptyAnimationListener {

    public final String key;
    public final WebHost host;
    public final WebContainer container;

    public RemoveViewAnimationListener(WebHost host, WebContainer container, String key) {
        this.host = host;
        this.container = container;
        this.key = key;
    }

    public final void onAnimationEnd(Animation animation) {
        WebContainer container = this.container;
        this.host.removeView(container);
        this.host.titleBar.showTitle(this.key);
        this.host.animating = false;
    }
}
