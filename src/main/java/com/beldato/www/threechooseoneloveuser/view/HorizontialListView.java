/*
 * Lays out every adapter item in one row, each at its natural width and the content height,
 * shifted left by mOffsetX pixels. A GestureDetector handles touches: a drag changes mOffsetX and
 * requests layout, and a tap finds the child under its x. Each layout rebuilds all children and
 * clamps the offset to the scrollable range, which is also how a data change reaches the end.
 */
package com.beldato.www.threechooseoneloveuser.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A one-row list: the adapter's views side by side, dragged sideways when they don't fit, a tap
 * reported to the OnItemClickListener with the item's position. A data change scrolls to the end.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Pixels scrolled from the start; between layouts it may hold any value, and onLayout clamps
     * it to 0..(content width - visible width).
     */
    private int mOffsetX;
    private GestureDetector mGesture;
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // onLayout clamps MAX_VALUE to the largest offset, which shows the last items.
            mOffsetX = Integer.MAX_VALUE;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming ACTION_DOWN makes onTouchEvent return true, so the view goes on
                // receiving the move and up events.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so dragging left grows the
                // offset and moves the items left.
                mOffsetX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child index equals adapter position because onLayout adds every item in order;
                // only x is tested.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        return performItemClick(child, i, mAdapter.getItemId(i));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // The adapter must be non-null, since it is registered at once; the scroll goes back to
        // the start.
        mAdapter.registerDataSetObserver(mObserver);
        mOffsetX = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without an exact height the row is as high as its first item.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            View first = mAdapter.getView(0, null, this);
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = resolveSize(first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout drops all children and asks the adapter again with a null convertView, so
        // item views are never reused.
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        int childHeight = bottom - top - getPaddingTop() - getPaddingBottom();
        int totalWidth = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            // An unspecified width yields each item's natural width; the exact height makes every
            // item fill the row.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            totalWidth += child.getMeasuredWidth();
        }
        int visibleWidth = right - left - getPaddingLeft() - getPaddingRight();
        // Example: 500 px of items in a 300 px viewport allow offsets 0..200. When the items are
        // narrower than the viewport, min goes negative and max pins the offset at 0.
        mOffsetX = Math.max(0, Math.min(mOffsetX, totalWidth - visibleWidth));
        int x = getPaddingLeft() - mOffsetX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + childHeight);
            x += child.getMeasuredWidth();
        }
    }
}
