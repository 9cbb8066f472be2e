// A view with a progress value (0 to max) that can move to a new value by animation; base of the wheel pickers.
package app.ui.widget.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AnimatedProgress extends View {

    /**
     * Milliseconds, passed to ValueAnimator.setDuration for every animated move.
     */
    public static final long ANIMATION_DURATION = 600;

    /**
     * The drawn value. setProgress keeps it in 0..max, but the field is public, so a direct write
     * skips that clamp.
     */
    public int progress;
    /**
     * onDraw divides by this, so the bar fills width times progress over max: 25 of 100 fills a
     * quarter of the width.
     */
    public int max = 100;
    /**
     * setProgress sets this to true through setAnimating just before each animation starts.
     */
    public boolean animating;
    public OnProgressChangedListener listener;
    /**
     * The most recent animation. The next setProgress cancels it, so two animations never drive
     * progress at once.
     */
    public ValueAnimator animator;
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnimatedProgress(Context context) {
        this(context, null);
    }

    public AnimatedProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressPaint.setColor(0xFF4CD964);
    }

    /** Told each progress change. */
    public interface OnProgressChangedListener {
        void onProgressChanged(AnimatedProgress progressView, int progress);
    }

    /** Told the position a picker settles on. */
    public interface OnPickerSelectedListener {
        void onPickerSelected(AnimatedProgress picker, int position);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the progress to target, by animation when animate is set. The view is shown while it
     * moves and hidden once it reaches max.
     */
    public void setProgress(int target, boolean animate) {
        // Clamps the target: with max 100, a target of 150 becomes 100 and -5 becomes 0.
        target = Math.max(0, Math.min(max, target));
        // Stops any running move first, so its updates cannot overwrite the new value.
        if (animator != null) {
            animator.cancel();
        }
        // Reaching max hides the view. With max 100, a target of 100 gives false and a target of
        // 99 gives true.
        boolean visible = target < max;
        if (!animate) {
            // A fraction of 1 makes updateProgress take the target itself.
            updateProgress(this, target, target, 1f);
            updateVisibility(this, visible);
            return;
        }
        // The view is shown for the whole move, even when the move ends at max. The visible flag
        // goes to the end listener instead.
        setVisibility(VISIBLE);
        // Starts from the current progress, so a cancelled move carries on from wherever it
        // stopped.
        animator = ValueAnimator.ofInt(progress, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ProgressUpdateListener(this, target));
        animator.addListener(new ProgressEndListener(this, visible));
        setAnimating(this, true);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The float cast avoids integer division: a width of 300 with progress 40 of 100 gives a
        // right edge of 120.
        float right = getWidth() * (progress / (float) max);
        canvas.drawRect(0, 0, right, getHeight(), progressPaint);
    }

    public static void setAnimating(AnimatedProgress view, boolean animating) {
        view.animating = animating;
    }

    public static void updateVisibility(AnimatedProgress view, boolean visible) {
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    public static OnProgressChangedListener getListener(AnimatedProgress view) {
        return view.listener;
    }

    public static int getProgress(AnimatedProgress view) {
        return view.progress;
    }

    /** Takes the animated value; at the end of the animation (fraction 1) the target itself. */
    public static void updateProgress(AnimatedProgress view, Integer value, int target, float fraction) {
        view.progress = fraction >= 1f ? target : value;
        view.invalidate();
        if (view.listener != null) {
            // The listener is not called here. A ProgressTask is posted to run later on the UI
            // thread, and only when a listener is set.
            view.post(new ProgressTask(view));
        }
    }
}
