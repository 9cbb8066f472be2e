// A vertical wheel of strings: dragged or flung, it settles on one item and reports that position.
package com.spark.reac.timatrix.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import app.ui.widget.animation.AnimatedProgress;

public class StringScrollPicker extends AnimatedProgress {

    /**
     * IDLE means no scroll is running and computeScroll does nothing. FLING settles on the nearest
     * item when it stops. SETTLE selects the item when it ends.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_FLING = 1;
    public static final int STATE_SETTLE = 2;

    /** Items shown at once; the middle one is the selected one. */
    public int visibleItemCount = 5;
    /**
     * Used for any item less than half an item away from the middle. normalColor is used for the
     * rest.
     */
    public int selectedColor = 0xFF333333;
    public int normalColor = 0xFFAAAAAA;
    public float selectedTextSize;
    public float normalTextSize;

    /**
     * A copy made in setData, so later changes to the caller's list do not show.
     */
    public List<CharSequence> data = new ArrayList<>();
    /**
     * The last item settled on, always within clamp's range, and 0 for an empty list.
     */
    public int selectedPosition;
    /** The scroll position in items: the item at this (fractional) index is in the middle. */
    public float offset;
    public int state = STATE_IDLE;
    /**
     * Separate from the inherited progress listener. Only select calls it.
     */
    public OnPickerSelectedListener onSelectedListener;

    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Scroller scroller;
    /**
     * Obtained on the first touch event and recycled on up or cancel.
     */
    public VelocityTracker velocityTracker;
    /**
     * downY tells a tap from a drag. lastY gives each move's delta.
     */
    public float downY, lastY;
    /**
     * Moves shorter than touchSlop count as taps. Flings below minFlingVelocity, in pixels per
     * second, just settle.
     */
    public final int touchSlop, minFlingVelocity;

    public StringScrollPicker(Context context) {
        this(context, null);
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StringScrollPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        // 22sp and 15sp, converted to pixels with the font scale.
        selectedTextSize = 22 * scaledDensity;
        normalTextSize = 15 * scaledDensity;
        textPaint.setTextAlign(Paint.Align.CENTER);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setData(List<? extends CharSequence> list) {
        data = new ArrayList<CharSequence>(list);
        scroller.forceFinished(true);
        state = STATE_IDLE;
        // Keeps the old position if the new list still has it, else the nearest end: position 7
        // with a new 5-item list becomes 4. The listener is not told.
        selectedPosition = clamp(selectedPosition);
        offset = selectedPosition;
        invalidate();
    }

    public List<CharSequence> getData() {
        return data;
    }

    /** Shows the item at position in the middle; the listener is not told. */
    public void setSelectedPosition(int position) {
        scroller.forceFinished(true);
        state = STATE_IDLE;
        selectedPosition = clamp(position);
        offset = selectedPosition;
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public CharSequence getSelectedItem() {
        if (data.isEmpty()) {
            return null;
        }
        // In range, because every write of selectedPosition goes through clamp.
        return data.get(selectedPosition);
    }

    public void setOnSelectedListener(OnPickerSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    /**
     * An empty list gives 0. With 10 items, 12 becomes 9 and -3 becomes 0.
     */
    public int clamp(int position) {
        if (data.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(data.size() - 1, position));
    }

    public float getItemHeight() {
        // A height of 200 with 5 items gives 40. Before layout the height is 0, and the floor of 1
        // keeps the offset maths from dividing by zero.
        return Math.max(1f, getHeight() / (float) visibleItemCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (80 * density), widthMeasureSpec);
        // The default is 80dp wide and 40dp per item: at density 2 that is 160 by 400 pixels.
        int height = resolveSize((int) (visibleItemCount * 40 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to other views when disabled or empty.
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling or settle where it is.
                scroller.forceFinished(true);
                state = STATE_IDLE;
                downY = lastY = y;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging down brings the earlier items into the middle.
                offset = Math.max(0, Math.min(data.size() - 1, offset - (y - lastY) / getItemHeight()));
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // 1000 gives the velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                if (Math.abs(y - downY) < touchSlop) {
                    // A tap: the tapped item moves to the middle.
                    smoothScrollTo(Math.round(offset + (y - getHeight() / 2f) / getItemHeight()));
                } else if (Math.abs(velocity) > minFlingVelocity) {
                    int itemHeight = (int) getItemHeight();
                    // The fling runs in pixels (offset times item height). The velocity is negated
                    // because moving down lowers the offset, and the range is capped at the last
                    // item.
                    scroller.fling(0, (int) (offset * itemHeight), 0, (int) -velocity,
                            0, 0, 0, (data.size() - 1) * itemHeight);
                    state = STATE_FLING;
                    invalidate();
                } else {
                    // A slow release settles on the nearest whole item.
                    smoothScrollTo(Math.round(offset));
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture also settles, so the wheel never rests between items.
                smoothScrollTo(Math.round(offset));
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    /** Scrolls so that the item at position ends in the middle, then selects it. */
    public void smoothScrollTo(int position) {
        position = clamp(position);
        int itemHeight = (int) getItemHeight();
        // Item height is truncated to whole pixels, and the start rounds the current offset to
        // pixels.
        int startY = Math.round(offset * itemHeight);
        int dy = position * itemHeight - startY;
        // Already on the item: select at once, with no scroll.
        if (dy == 0) {
            select(position);
            return;
        }
        // A 250 ms scroll. computeScroll moves the offset as it runs and selects when it ends.
        scroller.startScroll(0, startY, 0, dy, 250);
        state = STATE_SETTLE;
        invalidate();
    }

    @Override
    public void computeScroll() {
        // The framework calls computeScroll on draws, so idle must return without touching the
        // offset.
        if (state == STATE_IDLE) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            // Converts the scroller's pixels back into items.
            offset = scroller.getCurrY() / getItemHeight();
            invalidate();
        } else if (state == STATE_FLING) {
            // A finished fling usually stops between items, so a short settle to the nearest one
            // follows.
            smoothScrollTo(Math.round(offset));
        } else {
            select(Math.round(offset));
        }
    }

    /** Ends a scroll on position; the listener is told when the position changed. */
    public void select(int position) {
        state = STATE_IDLE;
        position = clamp(position);
        offset = position;
        // Compared before overwriting, so re-selecting the same item does not call the listener.
        boolean changed = position != selectedPosition;
        selectedPosition = position;
        invalidate();
        if (changed && onSelectedListener != null) {
            onSelectedListener.onPickerSelected(this, position);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        float itemHeight = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        int half = visibleItemCount / 2;
        // One extra item on each side draws rows cut off at the edges: offset 2.5 with half 2
        // draws items 0 to 6, each end clamped to the list.
        int first = Math.max(0, (int) Math.floor(offset) - half - 1);
        int last = Math.min(data.size() - 1, (int) Math.ceil(offset) + half + 1);
        for (int i = first; i <= last; i++) {
            float distance = i - offset;
            // 0 for the middle item, 1 for its neighbours and beyond.
            float away = Math.min(1f, Math.abs(distance));
            // Size moves from 22sp at the middle to 15sp one item away: at 0.5 away it is 18.5sp.
            textPaint.setTextSize(selectedTextSize + (normalTextSize - selectedTextSize) * away);
            textPaint.setColor(away < 0.5f ? selectedColor : normalColor);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // ascent is negative, so subtracting half of ascent plus descent puts the text's
            // visual centre on the row's centre.
            float baseline = centerY + distance * itemHeight - (metrics.ascent + metrics.descent) / 2f;
            CharSequence text = data.get(i);
            canvas.drawText(text, 0, text.length(), centerX, baseline, textPaint);
        }
    }
}
