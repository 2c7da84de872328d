/*
 * Base animation listener whose start and repeat callbacks do nothing, so subclasses only
 * implement onAnimationEnd.
 */
package ui;

import android.view.animation.Animation;

public abstract class EmptyAnimationListener implements Animation.AnimationListener {
    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
