/*
 * Extends GridView so that each added header view fills one full grid row above the adapter's
 * items. addHeaderView wraps each header in a FrameLayout measured to the grid's inner width.
 * setAdapter then wraps the caller's adapter in HeaderAdapter, which puts headers × columns cells
 * in front of the wrapped items and shifts every other position down by that count. HeaderAdapter
 * reads the header list and column count on each call, so both are live.
 */
package com.jalletor.taxwen.dengbao.dengbao.tools;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its items. Each header takes a whole row: its first cell
 * holds the header at the grid's full width and the other cells of that row stay empty. Positions
 * passed to the listeners count the header cells too.
 */
public class HeaderGridView extends GridView {
    private final List<FrameLayout> headers = new ArrayList<>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Adds a header; call it before setAdapter. */
    public void addHeaderView(View v) {
        FrameLayout holder = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The grid's measured width minus its horizontal padding, so the header spans all
                // columns although it sits in the first column's cell.
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        holder.addView(v);
        headers.add(holder);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers yet the caller's adapter is set unwrapped, and headers added later never
        // appear.
        super.setAdapter(headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter wrapped;

        HeaderAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
            // Forwards the wrapped adapter's change notices so the grid refreshes when the
            // caller's data changes.
            wrapped.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            // Every header takes a full row of cells, and Math.max keeps a column count below 1
            // from giving zero or negative cells. Example: 2 headers on a 3-column grid give 6
            // header cells, so wrapped item 0 is position 6.
            return headers.size() * Math.max(1, getNumColumns());
        }

        @Override
        public int getCount() {
            return headerCells() + wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : wrapped.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : wrapped.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Some positions, the header cells, are disabled, so this must be false; isEnabled
            // then keeps those cells from taking clicks or selection.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && wrapped.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return wrapped.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // ITEM_VIEW_TYPE_IGNORE keeps the header cells out of view recycling, so they are
            // never handed back as convertView to the wrapped adapter.
            return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_IGNORE : wrapped.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return wrapped.getView(position - headerCells(), convertView, parent);
            }
            int columns = Math.max(1, getNumColumns());
            // position / columns gives the header's row and position % columns its column. With 3
            // columns, position 4 is header 1, column 1, so it gets an empty filler.
            final FrameLayout header = headers.get(position / columns);
            if (position % columns == 0) {
                return header;
            }
            // The other cells of a header row: empty, as tall as the header.
            return new View(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Takes the header's measured height so the filler cells are as tall as the
                    // header beside them.
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                }
            };
        }
    }
}
