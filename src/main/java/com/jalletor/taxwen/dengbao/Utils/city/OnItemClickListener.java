package com.jalletor.taxwen.dengbao.Utils.city;

import android.view.View;
import android.view.ViewGroup;

/**
 * Taps on a row of a CommonAdapter: the row's data and its position in that adapter.
 */
public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, View view, Object o, int position);

    boolean onItemLongClick(ViewGroup parent, View view, Object o, int position);
}
