/*
 * SeekBar shown vertically: measurement and size callbacks swap width and height, and drawing
 * rotates the canvas a quarter turn. Touch height maps to progress, with the top as maximum. A
 * custom thumb read from attributes is drawn before the base drawing.
 */
package com.elneren.player.video.VideoEditorUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.elneren.player.video.R;

/**
 * You can use the {@code android:mirrorForRtl} attribute to mirror the
 * thumb position in RTL layouts.
 */
public class VerticalSeekBar extends SeekBar {
    private Drawable thumb;
    private boolean mirrored = false;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * The one-argument constructor skips this, leaving no custom thumb and mirroring off.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // get styleable attrs
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.VerticalSeekBar, defStyle, 0);
        setCustomThumb(a.getDrawable(0));

        // get other attrs that aren't supported by styleable
        TypedArray b = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.mirrorForRtl});
        mirrored = b.getBoolean(0, false);

        // recycle
        a.recycle();
        b.recycle();
    }

    private void drawThumb(Canvas canvas) {
        Drawable d = getCustomThumb();

        // draw it.
        if (d != null) {

            int tw;
            int th;
            int thumbOffset;
            int left, right;

            th = getHeight() - getPaddingTop() - getPaddingBottom();
            tw = d.getIntrinsicWidth();
            thumbOffset = getThumbOffset();

            // Travel length, e.g. height 300, padding 10 and 10, offset 5 and thumb width 20 gives
            // 280 + 10 - 20 = 270.
            th += thumbOffset * 2 - tw;

            // Rounded position, e.g. progress 50 of 100 over a travel of 270 gives 135.
            left = (int) ((getScale() * th) + 0.5f);

            int top, bottom;
            // With this offset value the drawable keeps its current top and bottom; otherwise it
            // spans 0 to its intrinsic height.
            if (thumbOffset == Integer.MIN_VALUE) {
                Rect bounds = d.getBounds();
                top = bounds.top;
                bottom = bounds.bottom;
            } else {
                top = 0;
                bottom = d.getIntrinsicHeight();
            }

            // Needs both an RTL layout and mirrorForRtl; a left of 30 over a travel of 270 becomes
            // 240.
            if (isLayoutRtl() && mirrored) {
                left = th - left;
            }

            right = left + tw;

            Rect bounds = d.getBounds();
            d.setBounds(left, top, right, bottom);

            // Save and restore confine the 90-degree turn to the thumb.
            canvas.save();
            canvas.rotate(90f, bounds.exactCenterX(), bounds.exactCenterY());

            // draw thumb
            d.draw(canvas);

            canvas.restore();
        }
    }

    public boolean isLayoutRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    private float getScale() {
        int max = getMax();
        // A max of 0 or less gives 0 instead of dividing by zero.
        return max > 0 ? (float) getProgress() / (float) max : 0;
    }

    public Drawable getCustomThumb() {
        return thumb;
    }

    @Override
    protected void onDraw(Canvas c) {
        // rotate canvas, add move horizontally to it's default position
        c.rotate(-90);
        // After the -90 turn, shifting by the height moves the drawing back inside the view.
        c.translate(-getHeight(), 0);

        drawThumb(c);
        super.onDraw(c);
    }


    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with swapped specs, then swapping the result, lets the horizontal logic use
        // the height as its length.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes swapped sizes so the base class lays out along the height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The top is max: with max 100 and height 400, y 100 gives val 25 and progress 75.
                int val = (int) (getMax() * event.getY() / getHeight());
                setProgress(getMax() - val);
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        return true;
    }

    public void setCustomThumb(Drawable thumb) {
        this.thumb = thumb;
        invalidate();
    }
}
