/*
 * Generic RecyclerView adapter in which every row is inflated from the one layout given at
 * construction through ViewHolder.get, and a subclass fills each row in convert from the item at
 * its position. An optional OnItemClickListener gets taps and long taps together with the row's
 * item and position.
 */
package com.jalletor.taxwen.dengbao.Utils.city;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list of rows of one layout; convert fills a row from its data.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    /**
     * The list is held as given, so a caller that changes it or calls setDatas must notify the
     * adapter itself.
     */
    protected List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public abstract void convert(ViewHolder holder, T t);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setDatas(List<T> datas) {
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.get(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Listeners are only attached while a listener is set at bind time, so one set later
        // reaches only rows bound after that.
        convert(holder, mDatas.get(position));
        if (mOnItemClickListener != null) {
            final ViewGroup parent = (ViewGroup) holder.itemView.getParent();
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
                }
            });
            holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mOnItemClickListener.onItemLongClick(parent, v, mDatas.get(position), position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view can be shown before any data arrives.
        return mDatas == null ? 0 : mDatas.size();
    }
}
