/*
 * Item decoration for vertical lists: it reserves mSize pixels of space below each item and paints
 * that strip with mPaint.
 */
package com.beldato.www.threechooseoneloveuser.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line of the set colour and size (px) under each row of a vertical list.
 */
public class DividerLine extends RecyclerView.ItemDecoration {
    private Paint mPaint = new Paint();
    /**
     * Sizes are raw pixels with no density conversion; the setters only change fields, so a list
     * already on screen needs a redraw to use them.
     */
    private int mSize = 1;

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setSize(int size) {
        mSize = size;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, mSize);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Only attached children are walked, and each strip starts below the child's bottom
            // margin, where getItemOffsets reserved it.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + mSize, mPaint);
        }
    }
}
