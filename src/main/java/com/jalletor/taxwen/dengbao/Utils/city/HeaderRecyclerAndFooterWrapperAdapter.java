/*
 * Wraps another RecyclerView adapter and shows header rows before its rows. Positions below the
 * header count are headers; the rest are shifted down by that count and passed to the inner
 * adapter, so with 2 headers position 5 is inner row 3. A header's layout id is also its view
 * type, which is how onCreateViewHolder tells a header from an inner row. Subclasses bind each
 * header in onBindHeaderHolder with its stored data object.
 */
package com.jalletor.taxwen.dengbao.Utils.city;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts header rows above another adapter's rows. Each header has its own layout, which is also
 * its view type, and a data object that onBindHeaderHolder fills it from.
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter mInnerAdapter;
    /**
     * Kept in step with mHeaderDatas, where the same index in both lists describes one header.
     */
    private final List<Integer> mHeaderLayouts = new ArrayList<>();
    private final List<Object> mHeaderDatas = new ArrayList<>();

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
    }

    protected abstract void onBindHeaderHolder(ViewHolder holder, int position, int layoutId, Object o);

    /** Sets the header at index (0 is the top one), replacing one already there. */
    public void setHeaderView(int index, int layoutId, Object data) {
        if (index < mHeaderLayouts.size()) {
            mHeaderLayouts.set(index, layoutId);
            mHeaderDatas.set(index, data);
        } else {
            // List.add throws IndexOutOfBoundsException past the end, so headers must be set in
            // order from 0: with two headers, index 2 appends and index 3 fails.
            mHeaderLayouts.add(index, layoutId);
            mHeaderDatas.add(index, data);
        }
    }

    public int getHeaderViewCount() {
        return mHeaderLayouts.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderViewCount()) {
            return mHeaderLayouts.get(position);
        }
        return mInnerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inner view types must differ from every header layout id, or their rows would be
        // inflated as headers.
        if (mHeaderLayouts.contains(viewType)) {
            return ViewHolder.get(parent.getContext(), parent, viewType);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < getHeaderViewCount()) {
            onBindHeaderHolder((ViewHolder) holder, position, mHeaderLayouts.get(position), mHeaderDatas.get(position));
        } else {
            mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderViewCount() + mInnerAdapter.getItemCount();
    }
}
