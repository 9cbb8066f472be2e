/*
 * Runs when a progress animation ends. It passes false to AnimatedProgress.setAnimating, then
 * hands the visibility chosen at construction to AnimatedProgress.updateVisibility for the same
 * progress object.
 */
package app.ui.widget.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ProgressEndListener extends AnimatorListenerAdapter {

    public final AnimatedProgress animatedProgress;
    public final boolean          visible;

    public ProgressEndListener(final AnimatedProgress animatedProgress, final boolean visible) {
        this.animatedProgress = animatedProgress;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        AnimatedProgress.setAnimating(animatedProgress, false);
        AnimatedProgress.updateVisibility(animatedProgress, visible);
    }
}
