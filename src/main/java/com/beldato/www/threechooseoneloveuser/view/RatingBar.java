/*
 * Draws STAR_COUNT stars in equal cells across the padded width, each in line_gray and then in
 * text_yellow clipped to its filled fraction. starCount holds the rating clamped to 0..5 and may
 * be fractional. While the view is clickable, a down or move event maps x to a whole star count,
 * sets it and tells the listener only when it changed.
 */
package com.beldato.www.threechooseoneloveuser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.beldato.www.threechooseoneloveuser.R;

/**
 * Five stars, filled up to the rating set by setStar. While clickable, touching the n-th star sets
 * n stars and reports it to the listener; setClickable(false) makes it display-only.
 */
public class RatingBar extends View {
    private static final int STAR_COUNT = 5;
    private float starCount;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path starPath = new Path();
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch editing is on until setClickable(false).
        setClickable(true);
    }

    public void setStar(float star) {
        starCount = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        onRatingChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 20 dp per star plus padding, unless the parent's spec overrides
        // it.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / STAR_COUNT;
        // The radius is 45% of the smaller of cell width and content height, so each star fits its
        // cell with a margin.
        float r = Math.min(cell, getHeight() - getPaddingTop() - getPaddingBottom()) * 0.45f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2;
            starPath.reset();
            // Ten points 36° apart, starting at the top and alternating between outer radius r and
            // inner radius 0.4r, trace a five-pointed star.
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float radius = p % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (radius * Math.cos(angle));
                float y = cy + (float) (radius * Math.sin(angle));
                if (p == 0) {
                    starPath.moveTo(x, y);
                } else {
                    starPath.lineTo(x, y);
                }
            }
            starPath.close();
            paint.setColor(getResources().getColor(R.color.line_gray));
            canvas.drawPath(starPath, paint);
            // Example: a rating of 3.5 gives fill 1 for stars 0 to 2, 0.5 for star 3 and 0 for
            // star 4.
            float fill = Math.max(0, Math.min(1, starCount - i));
            if (fill > 0) {
                // A part star is filled from the left by its fraction.
                canvas.save();
                // The clip runs from the star's left edge across fill of its width; save and
                // restore keep it from reaching later stars.
                canvas.clipRect(cx - r, cy - r, cx - r + 2 * r * fill, cy + r);
                paint.setColor(getResources().getColor(R.color.text_yellow));
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            // Returning false lets the parent handle the touch.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float cell = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / STAR_COUNT;
            // Example: cell 40 and x 95 past the left padding give 2.375, cut to 2, plus 1 makes
            // star 3; the clamp turns touches beyond either end into 1 or 5.
            int star = Math.max(1, Math.min(STAR_COUNT, (int) ((event.getX() - getPaddingLeft()) / cell) + 1));
            // A fractional rating such as 2.5 never equals a whole touched count, so any touch on
            // it is reported.
            if (star != starCount) {
                setStar(star);
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(star);
                }
            }
        }
        return true;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }
}
