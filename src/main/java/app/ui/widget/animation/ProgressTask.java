/*
 * A runnable that, when run, reports the progress object's current value to that object's listener
 * through onProgressChanged.
 */
package app.ui.widget.animation;

public class ProgressTask implements Runnable {
    public final AnimatedProgress animatedProgress;

    public ProgressTask(final AnimatedProgress animatedProgress) {
        this.animatedProgress = animatedProgress;
    }

    @Override
    public void run() {
        AnimatedProgress.getListener(animatedProgress).onProgressChanged(animatedProgress, AnimatedProgress.getProgress(animatedProgress));
    }
}
