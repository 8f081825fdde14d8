/*
 * Checks the city picker screen. It lists cities after three header rows, sorted by pinyin.
 * Picking a city from the list, from the hot-city grid or through the letter index bar finishes
 * the screen with RESULT_OK. The result extra "place" and the static EXTRA.CITYC then both hold
 * that city. EXTRA.CITY is set before the screen opens because the current-location header shows
 * it.
 */
package com.jalletor.taxwen.dengbao.Activity.Dengbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.dengbao.Constants.EXTRA;
import com.jalletor.taxwen.dengbao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    /** Opens the picker with the current city set, past its one-second fill of the headers. */
    private ActivityController<SelectCityActivity> open() {
        // These are static fields shared by all tests. Resetting both before every open keeps one
        // test's pick from making the next test's assertPicked pass on stale data.
        EXTRA.CITY = "杭州";
        EXTRA.CITYC = null;
        ActivityController<SelectCityActivity> controller = Robolectric.buildActivity(SelectCityActivity.class).setup();
        // Robolectric's paused main looper does not advance time by itself. Idling it for one
        // second lets the screen's delayed header fill run before any row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    /**
     * RecyclerView binds only rows near the visible window, and findViewHolderForAdapterPosition
     * returns null for an unbound position. So the list is scrolled to the position and the looper
     * idled to run that layout first.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * All three pick paths must end the same way, so the outcome is checked here once: city in
     * EXTRA.CITYC, RESULT_OK, the "place" extra, and a finishing screen.
     */
    private static void assertPicked(Activity picker, String city) {
        assertEquals(city, EXTRA.CITYC);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(city, shadowOf(picker).getResultIntent().getStringExtra("place"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aTapOnTheListPicksThatCity() {
        SelectCityActivity picker = open().get();
        assertEquals("当前位置：杭州", ((TextView) picker.findViewById(R.id.tvCurrent)).getText().toString());
        RecyclerView list = picker.findViewById(R.id.rv);
        // Three header rows, then the cities in pinyin order: 北京 (B) first, 郑州 (Z) last.
        assertEquals("北京", ((TextView) row(list, 3)).getText().toString());
        // getItemCount() - 1 is the last city, which under the pinyin sort is the Z entry.
        View last = row(list, list.getAdapter().getItemCount() - 1);
        assertEquals("郑州", ((TextView) last).getText().toString());

        last.performClick();
        assertPicked(picker, "郑州");
    }

    @Test
    public void aTapOnAHotCityPicksIt() {
        SelectCityActivity picker = open().get();
        // Header row 2 holds a nested grid of hot cities; position 1 in it is the second hot city.
        RecyclerView hot = row(picker.findViewById(R.id.rv), 2).findViewById(R.id.rvCity);
        View shanghai = hot.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("上海", ((TextView) shanghai.findViewById(R.id.tvName)).getText().toString());

        shanghai.performClick();
        assertPicked(picker, "上海");
    }

    @Test
    public void theIndexBarJumpsToTheFirstCityOfALetter() {
        SelectCityActivity picker = open().get();
        View indexBar = picker.findViewById(R.id.indexBar);
        // The bar shows the letters the cities have: B C F G H J K N S T W X Z; S is the ninth.
        float gap = (indexBar.getHeight() - indexBar.getPaddingTop() - indexBar.getPaddingBottom()) / 13f;
        long now = SystemClock.uptimeMillis();
        // y = paddingTop + 8.5 gaps is the middle of slot 8, the ninth letter, S. With a gap of
        // 100 that is y = 850, inside the slot spanning 800 to 900. x = 5 only needs to fall
        // inside the bar.
        indexBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, indexBar.getPaddingTop() + gap * 8.5f, 0));
        // A single down event is enough; idling the looper lets the hint update and the list jump
        // run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("S", ((TextView) picker.findViewById(R.id.tvSideBarHint)).getText().toString());
        RecyclerView list = picker.findViewById(R.id.rv);
        // After the jump, the first visible row is the first city under S, which is 上海.
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        assertEquals("上海", ((TextView) list.findViewHolderForAdapterPosition(first).itemView).getText().toString());
    }
}
