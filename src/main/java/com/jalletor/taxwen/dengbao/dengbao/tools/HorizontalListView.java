/*
 * An AdapterView that creates a view for every adapter row, places them left to right at their
 * natural widths across its full height, and shifts them by a scroll offset. A GestureDetector
 * turns drags into changes of mScrollX followed by requestLayout. onLayout clamps the offset and
 * repositions the children. Taps are matched to a child by x and passed to performItemClick. A
 * data change only sets a flag, and the children are rebuilt on the next layout.
 */
package com.jalletor.taxwen.dengbao.dengbao.tools;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's rows side by side in one row and scrolls them sideways with a
 * drag; a tap on a row reaches the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Set whenever the adapter or its data changes; onLayout rebuilds the children only while it
     * is true.
     */
    private boolean mDataChanged = true;
    /**
     * Pixels scrolled from the left edge; onLayout keeps it between 0 and the rows' total width
     * minus the view's width.
     */
    private int mScrollX;
    private final GestureDetector mGesture;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture, so the detector keeps receiving the following
                // move and up events.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so a drag to the left is
                // positive and moves the content left.
                mScrollX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Children are added in adapter order, one per row, so child index i is
                    // adapter position i.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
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
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts at the left edge; calling onChanged sets the rebuild flag and
        // requests a layout.
        mScrollX = 0;
        mObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        if (mDataChanged) {
            mDataChanged = false;
            // Every child is dropped and rebuilt with no convertView, so each change creates one
            // view per row.
            removeAllViewsInLayout();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Rows without layout params take their own width and the view's full height.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        int height = bottom - top;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Width is left unspecified so each row takes its natural width, while its height is
            // forced to the view's.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            width += child.getMeasuredWidth();
        }
        // With 500 px of rows in a 300 px view, the offset stays between 0 and 200. When the rows
        // are narrower than the view, the upper bound is negative, so max(0, …) wins and the rows
        // sit at the left.
        mScrollX = Math.max(0, Math.min(mScrollX, width - (right - left)));
        int x = -mScrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector reports as not handled fall back to the AdapterView's own handling.
        return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
