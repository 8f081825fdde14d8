package com.jalletor.taxwen.dengbao.Activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import static com.jalletor.taxwen.dengbao.TestSupport.waitFor;

/** The rows a list shows, laid out as on a phone screen, once the app has given it at least n. */
public final class Rows {
    private Rows() {
    }

    public static RecyclerView atLeast(RecyclerView list, int n) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
