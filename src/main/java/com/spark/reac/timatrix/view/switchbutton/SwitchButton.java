// An on/off switch: a rounded track with a round slider that SwitchSlider slides to the tapped side.
package com.spark.reac.timatrix.view.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import app.ui.widget.toggle.SwitchSlider;

public class SwitchButton extends CompoundButton {

    /**
     * onDraw picks the track colour from the slider's position, not from isChecked, so the colour
     * flips halfway through a slide.
     */
    public static final int TRACK_ON_COLOR = 0xFF4CD964;
    public static final int TRACK_OFF_COLOR = 0xFFD5D5D5;

    /** Default size in dp when the layout gives none. */
    public static final int DEFAULT_WIDTH_DP = 50;
    public static final int DEFAULT_HEIGHT_DP = 30;

    /**
     * The view area minus padding, set in onSizeChanged. It stays empty until the first layout.
     */
    public final Rect trackRect = new Rect();
    /**
     * A square whose side is the smaller of the track's height and width, at one end of the track
     * or in between during a slide.
     */
    public final Rect sliderRect = new Rect();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * toggle drives its position, speed, running and handler fields.
     */
    public final SwitchSlider slider = new SwitchSlider();
    public final SlideCallback slideCallback = new SlideCallback();
    /**
     * True from toggle until the slide ends. While set, taps are ignored and setChecked leaves the
     * slider where it is.
     */
    public boolean sliding;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable lets a tap reach CompoundButton's click handling, which calls toggle.
        setClickable(true);
        // Lets the slider reach this button again through getButton.
        slider.listener = slideCallback;
    }

    /** The slider's link back to this button, handed to SwitchSlider as its listener. */
    public class SlideCallback implements SwitchSlider.SwitchStateListener {
        public SwitchButton getButton() {
            return SwitchButton.this;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec);
        int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        trackRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        // Re-places the slider after each resize so it sits at the end that matches the checked
        // state.
        placeSlider(isChecked());
    }

    /** Puts the slider at the right end of the track when checked, else at the left end. */
    public void placeSlider(boolean checked) {
        // A 100 by 60 track gives a 60-pixel slider, with left 40 when checked and 0 when not.
        int size = Math.min(trackRect.height(), trackRect.width());
        int left = checked ? trackRect.right - size : trackRect.left;
        sliderRect.set(left, trackRect.top, left + size, trackRect.top + size);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Called by the CompoundButton constructor before the fields are set.
        if (sliderRect != null && !sliding) {
            placeSlider(checked);
            invalidate();
        }
    }

    /** A tap slides the slider to the other end; the new state is set when it gets there. */
    @Override
    public void toggle() {
        if (sliding) {
            return;
        }
        // When the slider fills the track there is no room to move, so the state just flips.
        if (trackRect.width() <= sliderRect.width()) {
            // Not laid out yet: nothing to slide.
            setChecked(!isChecked());
            return;
        }
        sliding = true;
        // The sign of the first step gives the direction: minus speed when checked, toward the
        // left (off) end, and plus speed otherwise.
        slider.position = isChecked() ? -slider.speed : slider.speed;
        slider.running = true;
        // The slide is queued on the slider's handler rather than run here, so toggle returns at
        // once.
        Message msg = slider.handler.obtainMessage();
        msg.what = SwitchSlider.MSG_SLIDE;
        msg.obj = slider.new SlideRunnable();
        slider.handler.sendMessage(msg);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A slide cut off by detaching is stopped. The checked state is then set from the half the
        // slider reached, and setChecked snaps the slider to that end.
        if (sliding) {
            slider.running = false;
            sliding = false;
            setChecked(getPositionState(this));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = trackRect.height() / 2f;
        paint.setColor(getPositionState(this) ? TRACK_ON_COLOR : TRACK_OFF_COLOR);
        canvas.drawRoundRect(new RectF(trackRect), radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The white knob is inset by at least 1 pixel: a 60-pixel slider gets a 4-pixel inset and
        // a radius of 26.
        float inset = Math.max(1f, sliderRect.height() / 15f);
        canvas.drawCircle(sliderRect.exactCenterX(), sliderRect.exactCenterY(),
                sliderRect.height() / 2f - inset, paint);
    }

    /** Moves the slider by delta pixels, kept inside the track. */
    public static void moveSlider(SwitchButton button, int delta) {
        Rect slider = button.sliderRect;
        Rect track = button.trackRect;
        // Clamps the slider inside the track: with a track from 0 to 100 and a 60-wide slider at
        // left 0, a delta of 50 stops at left 40.
        int left = Math.max(track.left, Math.min(track.right - slider.width(), slider.left + delta));
        slider.offsetTo(left, slider.top);
    }

    public static Rect getSliderRect(SwitchButton button) {
        return button.sliderRect;
    }

    public static Rect getTrackRect(SwitchButton button) {
        return button.trackRect;
    }

    public static void setCheckedState(SwitchButton button, boolean checked) {
        button.setChecked(checked);
    }

    /** True when the slider is in the right (on) half of the track. */
    public static boolean getPositionState(SwitchButton button) {
        // Before layout there is no position to read, so the checked flag answers instead.
        if (button.trackRect.width() <= button.sliderRect.width()) {
            return button.isChecked();
        }
        // Track centre 50 with a 60-wide slider at left 20 gives a centre of 50. That is not
        // greater, so the answer is off.
        return button.sliderRect.centerX() > button.trackRect.centerX();
    }

    public static void setSliding(SwitchButton button, boolean sliding) {
        button.sliding = sliding;
        // Redraws so the track colour and slider show the state reached.
        button.invalidate();
    }
}
