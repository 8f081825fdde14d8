/*
 * Subclasses supply a layout id per view type and fill each row in onBind. The base inflates that
 * layout into a BaseViewHolder and sizes the list from mList, which is the caller's own list, held
 * without a copy.
 */
package com.jalletor.taxwen.dengbao.Base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter whose subclasses give the row layout and bind each row through a BaseViewHolder.
 */
public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected List<T> mList;

    public BaseRVAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void onBind(BaseViewHolder holder, int position);

    public void setSelectedPosition(int selectedPosition) {
    }

    /** Appends a page of rows. */
    public void addDataLs(List<T> list) {
        // The old size is where the new rows begin: with 10 rows, appending 5 notifies an insert
        // of 5 rows at position 10.
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBind(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return mList == null ? 0 : mList.size();
    }
}
