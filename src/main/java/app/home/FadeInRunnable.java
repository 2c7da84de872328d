/*
 * Replaces whatever the container holds with a single view and fades that view in over 500 ms; the
 * container, view and mode are fixed at construction for a later run.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;

public final class FadeInRunnable implements Runnable {
    public final int mode;
    public final ViewGroup container;
    public final View view;
    public FadeInRunnable(ViewGroup container, View view, int mode) {
        this.container = container;
        this.view = view;
        this.mode = mode;
    }
    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                // Clearing first leaves the view as the container's only child.
                container.removeAllViews();
                // Alpha is zeroed before addView so the view never draws at full opacity before
                // the fade to 1 begins.
                view.setAlpha(0f);
                container.addView(view);
                view.animate().alpha(1f).setDuration(500).start();
            }
            default -> {
                container.removeAllViews();
                view.setAlpha(0f);
                container.addView(view);
                view.animate().alpha(1f).setDuration(500).start();
            }
        }
    }
}
