/*
 * On each animation frame, passes the current animated integer, the target value and the elapsed
 * fraction to AnimatedProgress.updateProgress.
 */
package app.ui.widget.animation;

import android.animation.ValueAnimator;

public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final AnimatedProgress animatedProgress;
    public final int              target;

    public ProgressUpdateListener(final AnimatedProgress animatedProgress, final int target) {
        this.animatedProgress = animatedProgress;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // The elapsed fraction comes from play time; for example, 150 ms into a 300 ms run gives
        // 0.5.
        final float fraction = animation.getCurrentPlayTime() * 1.f / animation.getDuration();
        // This cast requires an animator built from int values.
        final Integer animatedValue = (Integer) animation.getAnimatedValue();

        AnimatedProgress.updateProgress(animatedProgress, animatedValue, target, fraction);
    }
}
