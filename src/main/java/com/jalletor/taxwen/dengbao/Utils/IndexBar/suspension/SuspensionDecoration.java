/*
 * getItemOffsets reserves mTitleHeight above each row whose tag differs from the row before it.
 * onDraw paints the title in that gap, and onDrawOver paints the tag of the topmost visible row at
 * the list's top padding, over the rows. Adapter positions are shifted by mHeaderViewCount to
 * index mDatas. The data list must therefore stay in the adapter's order and be swapped in with
 * setmDatas when the adapter's list changes.
 */
package com.jalletor.taxwen.dengbao.Utils.IndexBar.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.dengbao.Utils.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * Draws a title bar (the row's suspension tag) above the first row of each group, and keeps the
 * current group's title pinned at the top of the list.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<? extends BaseIndexPinyinBean> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    /**
     * Starts at 0, so no space is reserved and no title shows until setmTitleHeight is called.
     */
    private int mTitleHeight;
    private int mColorTitleBg;
    private int mColorTitleFont;
    private int mHeaderViewCount;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
    }

    public SuspensionDecoration setmTitleHeight(int mTitleHeight) {
        this.mTitleHeight = mTitleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int colorTitleBg) {
        mColorTitleBg = colorTitleBg;
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int titleFontSize) {
        mPaint.setTextSize(titleFontSize);
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int colorTitleFont) {
        mColorTitleFont = colorTitleFont;
        return this;
    }

    /** The list rows above the first data row; they get no title. */
    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    public SuspensionDecoration setmDatas(List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        return this;
    }

    /**
     * Positions outside mDatas, such as header rows giving negative values or rows past the end,
     * get null and so never start a group.
     */
    private String tagAt(int dataPosition) {
        if (mDatas == null || dataPosition < 0 || dataPosition >= mDatas.size()) {
            return null;
        }
        return mDatas.get(dataPosition).getSuspensionTag();
    }

    /** True where a row starts a new group. */
    private boolean startsGroup(int dataPosition) {
        String tag = tagAt(dataPosition);
        // Example: tags A, A, B start groups at positions 0 and 2. Rows with a null or empty tag
        // never get a title.
        return tag != null && !tag.isEmpty() && (dataPosition == 0 || !tag.equals(tagAt(dataPosition - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int dataPosition = parent.getChildAdapterPosition(view) - mHeaderViewCount;
        outRect.set(0, startsGroup(dataPosition) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int dataPosition = parent.getChildAdapterPosition(child) - mHeaderViewCount;
            if (startsGroup(dataPosition)) {
                drawTitle(c, parent, child.getTop() - mTitleHeight, tagAt(dataPosition));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        // The pinned title is drawn at the top padding on every frame; it does not move as the
        // next group's title comes up beneath it.
        String tag = tagAt(parent.getChildAdapterPosition(first) - mHeaderViewCount);
        if (tag == null || tag.isEmpty()) {
            return;
        }
        drawTitle(c, parent, parent.getPaddingTop(), tag);
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        mPaint.setColor(mColorTitleBg);
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight, mPaint);
        mPaint.setColor(mColorTitleFont);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // Text starts a third of the title height from the left. The baseline is the bar's middle
        // plus half the text bounds' height, which centres capitals. With height 30 and text 10
        // tall at top 100, the baseline is 100 + 15 + 5 = 120.
        c.drawText(tag, parent.getPaddingLeft() + mTitleHeight / 3f, top + mTitleHeight / 2f + mBounds.height() / 2f, mPaint);
    }
}
