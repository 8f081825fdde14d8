package com.jalletor.taxwen.dengbao.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 高度不受限制，展开全部条目（用于嵌套在滚动布局中）
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The incoming height spec is discarded. Integer.MAX_VALUE >> 2 still fits in the size
        // bits of a MeasureSpec, whose top two bits hold the mode, so AT_MOST with it lets the
        // list take the height of all its items.
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
