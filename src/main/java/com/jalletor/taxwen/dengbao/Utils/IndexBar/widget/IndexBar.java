/*
 * Draws its letters in equal slots down its height and turns touches into a letter. Down and move
 * events pick the slot under the finger and show that letter in the optional hint view. They then
 * scroll the layout manager to the first row in mSourceDatas with that tag, shifted by
 * mHeaderViewCount. Any other action hides the hint.
 */
package com.jalletor.taxwen.dengbao.Utils.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalletor.taxwen.dengbao.Utils.IndexBar.bean.BaseIndexPinyinBean;
import com.jalletor.taxwen.dengbao.Utils.IndexBar.helper.IndexBarDataHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The letter column beside an indexed list: touching a letter shows it in the hint view and
 * scrolls the list to the first row of that letter.
 */
public class IndexBar extends View {
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Replaced as a whole by setmSourceDatas when real indexes are wanted; it is never edited in
     * place.
     */
    private List<String> mIndexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
    private boolean isNeedRealIndex;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private int mHeaderViewCount;
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private final IndexBarDataHelper mDataHelper = new IndexBarDataHelper();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public IndexBar setmPressedShowTextView(TextView mPressedShowTextView) {
        this.mPressedShowTextView = mPressedShowTextView;
        return this;
    }

    /** true: show only the letters the data has, instead of A to Z and #. */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
        return this;
    }

    /** The list rows above the first data row, skipped when scrolling to a letter. */
    public IndexBar setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    /** The rows in list order, their index tags already filled in. */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> mSourceDatas) {
        this.mSourceDatas = mSourceDatas;
        // setNeedRealIndex must be called first. Nothing is invalidated here, so a bar already on
        // screen keeps its old letters until it is next redrawn.
        if (isNeedRealIndex) {
            mIndexDatas = mDataHelper.getSortedIndexDatas(mSourceDatas);
        }
        return this;
    }

    public IndexBarDataHelper getDataHelper() {
        return mDataHelper;
    }

    private float gapHeight() {
        // Math.max(1, ...) keeps an empty letter list from dividing by zero. Example: 540 px of
        // content over 27 letters gives slots of 20 px.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) Math.max(1, mIndexDatas.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = gapHeight();
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            // Subtracting half of ascent plus descent from the slot's centre puts the middle of
            // the text on that centre.
            float baseline = getPaddingTop() + gap * i + gap / 2 - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(mIndexDatas.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mIndexDatas.isEmpty()) {
                    break;
                }
                // Example: with 20 px slots and no padding, y = 65 gives slot 3, "D". The clamp
                // below maps touches above or below the letters to the first or last one.
                int i = (int) ((event.getY() - getPaddingTop()) / gapHeight());
                String letter = mIndexDatas.get(Math.max(0, Math.min(mIndexDatas.size() - 1, i)));
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(VISIBLE);
                    mPressedShowTextView.setText(letter);
                }
                scrollTo(letter);
                break;
            default:
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(GONE);
                }
                break;
        }
        // Returning true for every event keeps the bar receiving the whole gesture, including the
        // up or cancel that hides the hint.
        return true;
    }

    private void scrollTo(String letter) {
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        // Linear search for the first row with the letter; a letter no row has leaves the list
        // where it is.
        for (int position = 0; position < mSourceDatas.size(); position++) {
            if (letter.equals(mSourceDatas.get(position).getBaseIndexTag())) {
                mLayoutManager.scrollToPositionWithOffset(position + mHeaderViewCount, 0);
                return;
            }
        }
    }
}
