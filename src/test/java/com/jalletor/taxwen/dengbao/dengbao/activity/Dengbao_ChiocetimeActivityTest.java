/*
 * Tests, with Robolectric, the publication-date picker, opened with the paper's schedule text in
 * the dengbao_time extra. Each add takes the DatePicker's date into the list once, a row's delete
 * button removes its date, and confirming returns RESULT_OK with the remaining dates and their
 * count. Confirming with an empty list must leave the screen open.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Dengbao_ChiocetimeActivityTest {

    private Dengbao_ChiocetimeActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dengbao_ChiocetimeActivity.class)
                .putExtra("dengbao_time", "周一至周五出版，提前3个工作日截稿");
        return Robolectric.buildActivity(Dengbao_ChiocetimeActivity.class, intent).setup().get();
    }

    /**
     * Takes a month from 1 and subtracts one because DatePicker months start at 0, so 2030, 5, 8
     * sets 8 May 2030.
     */
    private static void add(Dengbao_ChiocetimeActivity picker, int year, int month, int day) {
        ((DatePicker) picker.findViewById(R.id.chiocetime_datepicker)).updateDate(year, month - 1, day);
        picker.findViewById(R.id.chiocetime_add).performClick();
    }

    @Test
    public void datesAreAddedOnceCanBeDeletedAndTheRestGoBack() {
        Dengbao_ChiocetimeActivity picker = open();
        assertEquals("周一至周五出版，提前3个工作日截稿", ((TextView) picker.findViewById(R.id.chiocetime_papertime)).getText().toString());
        add(picker, 2030, 5, 8);
        add(picker, 2030, 6, 12);
        // Adding the same day a second time is ignored, so two rows remain.
        add(picker, 2030, 5, 8);
        ListView list = picker.findViewById(R.id.chiocetime_list);
        assertEquals(2, list.getAdapter().getCount());
        // The first row shows the month of 8 May as two digits, 05.
        assertEquals("05", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.chiocemouth)).getText().toString());

        // Deletes the first row, 8 May, which leaves only 12 June.
        list.getAdapter().getView(0, null, list).findViewById(R.id.chiocedelete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        picker.findViewById(R.id.chiocetime_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The dates go back in timecut as year-month-day text, and timecutcount gives how many
        // there are, here 1.
        assertEquals("2030-06-12", shadowOf(picker).getResultIntent().getStringExtra("timecut"));
        assertEquals(1, shadowOf(picker).getResultIntent().getIntExtra("timecutcount", 0));
    }

    @Test
    public void confirmWithoutADateStaysOpen() {
        Dengbao_ChiocetimeActivity picker = open();
        picker.findViewById(R.id.chiocetime_submit).performClick();
        // With no date chosen, submit does not finish the screen.
        assertFalse(picker.isFinishing());
    }
}
