/*
 * Fragment that pages through caller-built ImageViews, lights the dot of the shown picture, and
 * reports taps with that picture's ADInfo. In cycle mode the view list is expected to hold one
 * extra copy at each end, so n pictures give n + 2 views. onPageSelected maps a landing on a copy
 * to the matching real page, and onPageScrollStateChanged jumps there without animation once
 * scrolling stops. The wheel runnable advances one page every time ms through the Handler until
 * setWheel(false) or onDestroy. onCreateView must run before setData, which fills the views it
 * inflated.
 */
package com.jalletor.taxwen.dengbao.dengbao.tools;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalletor.taxwen.dengbao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's banner: a pager of pictures with a dot for each. In cycle mode the views hold a
 * copy of the last picture first and of the first picture last, and the pager jumps over them, so
 * it runs round; with the wheel on it turns every time ms by itself.
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    /**
     * Starts empty so setIndicator does nothing before setData.
     */
    private ImageView[] indicators = new ImageView[0];
    private LinearLayout indicatorLayout;
    private ViewPager viewPager;
    private ImageCycleViewListener mImageCycleViewListener;
    private int time = 5000;
    /**
     * A pager index, not a picture index: in cycle mode picture i sits at page i + 1.
     */
    private int currentPosition = 0;
    private boolean isCycle = false;
    private boolean isWheel = false;
    private final Handler handler = new Handler();
    private final Runnable wheel = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself when the wheel is off or there are fewer than two views;
            // only setWheel(true) restarts it.
            if (isWheel && imageViews.size() > 1) {
                // Stepping onto the end copy is expected: with 3 pictures and 5 views, page 3
                // steps to 4, which onPageSelected maps back to 1.
                viewPager.setCurrentItem(currentPosition + 1, true);
                handler.postDelayed(this, time);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_cycle_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
        return view;
    }

    /** Call before setData. */
    public void setCycle(boolean cycle) {
        isCycle = cycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
        imageViews = views;
        infos = list;
        mImageCycleViewListener = listener;
        indicatorLayout.removeAllViews();
        // One dot per ADInfo, not per view, so in cycle mode the two end copies get no dot.
        indicators = new ImageView[infos.size()];
        for (int i = 0; i < indicators.length; i++) {
            indicators[i] = new ImageView(getActivity());
            indicators[i].setPadding(4, 4, 4, 4);
            indicatorLayout.addView(indicators[i]);
        }
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageCycleViewListener != null) {
                        // Drops the leading copy in cycle mode, so a tap on page 3 reports
                        // infos.get(2); the position passed along is still the pager index.
                        mImageCycleViewListener.onImageClick(infos.get(currentPosition - (isCycle ? 1 : 0)), currentPosition, v);
                    }
                }
            });
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The view itself is added, and a view can have only one parent, so the copies at
                // the ends must be separate ImageView objects.
                container.addView(imageViews.get(position));
                return imageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(this);
        // Cycle mode starts on page 1, the first real picture, when there is more than one view;
        // dot 0 lights either way.
        currentPosition = isCycle && imageViews.size() > 1 ? 1 : 0;
        viewPager.setCurrentItem(currentPosition, false);
        setIndicator(0);
    }

    public void setWheel(boolean wheel) {
        isWheel = wheel;
        // Removing first keeps a second setWheel(true) from queueing two runnables, which would
        // double the pace.
        handler.removeCallbacks(this.wheel);
        if (wheel) {
            handler.postDelayed(this.wheel, time);
        }
    }

    public void setTime(int time) {
        // A runnable already queued keeps its old delay; the new time applies from its next
        // scheduling.
        this.time = time;
    }

    public void setIndicatorCenter() {
        indicatorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private void setIndicator(int selected) {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setImageResource(i == selected ? R.drawable.cycle_indicator_on : R.drawable.cycle_indicator_off);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int max = imageViews.size() - 1;
        currentPosition = position;
        // Remaps only when there are at least three views. With 5 views (max 4), landing on page
        // 0, the copy of the last picture, maps to 3, and landing on 4 maps to 1.
        if (isCycle && max > 1) {
            if (position == 0) {
                currentPosition = max - 1;
            } else if (position == max) {
                currentPosition = 1;
            }
        }
        // In cycle mode the dot is the page minus the leading copy, so page 1 lights dot 0.
        setIndicator(isCycle ? currentPosition - 1 : currentPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Waits for the scroll to settle so the swipe onto a copy finishes, then jumps without
        // animation to the matching real page.
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager.getCurrentItem() != currentPosition) {
            viewPager.setCurrentItem(currentPosition, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onDestroy() {
        // Drops the pending step so the wheel stops touching the pager once the fragment is
        // destroyed.
        handler.removeCallbacks(wheel);
        super.onDestroy();
    }

    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);
    }
}
