/*
 * onTouchEvent tracks the raw y of each move and, while atTop holds, feeds the change into
 * setHeaderHeight. A release either collapses the header or pins it at mRefreshHeight and calls
 * onRefresh. The header's height lives only in mHeaderText's layout params. mPullRefreshing and
 * mPullLoading keep each other out: a refresh cannot start during a load, and a load cannot start
 * during a refresh. Each flag stays set until the owner calls stopRefresh or stopLoadMore.
 */
package com.jalletor.taxwen.dengbao.dengbao.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh and load-more. Its header row (position 0) grows while the list,
 * scrolled to the top, is pulled down; released far enough, it asks the listener to refresh. Its
 * footer row asks the listener for the next page when tapped.
 */
public class XListView extends ListView {
    /**
     * Finger travel is divided by this value, so a 90 px drag grows the header by 50 px.
     */
    private static final float PULL_RATE = 1.8f;
    private IXListViewListener mListViewListener;
    private LinearLayout mHeaderView;
    private TextView mHeaderText;
    private TextView mFooterView;
    /**
     * 60 dp in pixels (180 px at density 3). It is the pull distance needed to trigger a refresh
     * and the height the header is pinned at while refreshing.
     */
    private final int mRefreshHeight;
    /**
     * -1 means no y is being tracked.
     */
    private float mLastY = -1;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeaderView = new LinearLayout(context);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        // Height 0 keeps the header out of sight until it is pulled.
        mHeaderView.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Passing false makes the header row not selectable.
        addHeaderView(mHeaderView, null, false);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        // Vertical padding is a quarter of the refresh height, 15 dp.
        mFooterView.setPadding(0, mRefreshHeight / 4, 0, mRefreshHeight / 4);
        mFooterView.setText("查看更多");
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooterView, null, false);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Disabling collapses any header already showing.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // The enable flag is also checked in startLoadMore, so hiding the footer is not the only
        // thing that blocks loading.
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public void stopRefresh() {
        // Only acts during a refresh, so an extra call does nothing.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setText("查看更多");
        }
    }

    private void startLoadMore() {
        // Ignored while a page or a refresh is already running, so repeated taps call onLoadMore
        // only once.
        if (mEnablePullLoad && !mPullLoading && !mPullRefreshing) {
            mPullLoading = true;
            mFooterView.setText("正在加载…");
            if (mListViewListener != null) {
                mListViewListener.onLoadMore();
            }
        }
    }

    private int getHeaderHeight() {
        return mHeaderText.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // Negative heights clamp to 0. The text shows the refreshing label first; otherwise it
        // shows the release prompt once the height passes mRefreshHeight, else the pull prompt.
        mHeaderText.getLayoutParams().height = Math.max(0, height);
        mHeaderText.setText(mPullRefreshing ? "正在刷新…" : height > mRefreshHeight ? "松开刷新" : "下拉刷新");
        mHeaderText.requestLayout();
    }

    /** The list shows its first row from the top (the header row, being flat, may be laid out of sight). */
    private boolean atTop() {
        // With the single header, positions 0 and 1 count. The top child must not be scrolled
        // above the list padding, and an empty list counts as at the top.
        return getFirstVisiblePosition() <= getHeaderViewsCount()
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    // A move with no preceding down, such as after a reset, only sets the baseline
                    // and gives a delta of 0.
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && !mPullRefreshing && atTop()
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATE));
                    // Consuming the move keeps the list from scrolling while the header changes
                    // size.
                    return true;
                }
                break;
            default:
                // Up, cancel and every other action end the gesture.
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > 0) {
                    // At density 3, releasing at 200 px starts a refresh and pins the header at
                    // 180; releasing at 150 collapses it. A running load blocks the refresh.
                    if (getHeaderHeight() > mRefreshHeight && !mPullLoading) {
                        mPullRefreshing = true;
                        setHeaderHeight(mRefreshHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                    // The release is consumed so super does not turn it into a click.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * What the owner does when the list is pulled down (refresh) or its footer tapped (next page).
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
