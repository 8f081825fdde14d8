/*
 * Caches each child view of a RecyclerView row by id, so findViewById runs once per id per holder,
 * and offers typed getters and setters over that cache. The cache is also stored as the item
 * view's tag.
 */
package com.jalletor.taxwen.dengbao.Base;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews = new SparseArray<View>();
    private View mConvertView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<View>();
        mConvertView = itemView;
        mConvertView.setTag(mViews);
    }

    /**
     * An id that isn't found caches null and is looked up again on the next call. Because the cast
     * is unchecked, asking for the wrong type fails at the caller with ClassCastException.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public Button getButton(int viewId) {
        return getView(viewId);
    }

    public void setImageResource(int viewId, int drawableId) {
        ImageView view = getImageView(viewId);
        view.setImageResource(drawableId);
    }

    public void setImageResource(int viewId, Bitmap bitmap) {
        ImageView view = getImageView(viewId);
        view.setImageBitmap(bitmap);
    }

    public void setTextView(int viewId, CharSequence text) {
        TextView view = getTextView(viewId);
        view.setText(text);
    }

    public void setVisibility(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hidden means GONE, so the view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCheckStats(int viewId, boolean stats) {
        // Only CheckBox and RadioButton are handled; any other view is left untouched.
        if (getView(viewId) instanceof CheckBox) {
            ((CheckBox) getView(viewId)).setChecked(stats);
        } else if (getView(viewId) instanceof RadioButton) {
            ((RadioButton) getView(viewId)).setChecked(stats);
        }
    }

}
