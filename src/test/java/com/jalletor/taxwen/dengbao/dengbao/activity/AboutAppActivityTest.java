/*
 * Checks that each of the three rows on the about screen starts AboutAppDetailActivity, and that
 * the detail screen built from that intent shows the row's title and a text beginning with the
 * expected words. The rows, titles and beginnings arrays are matched by index, so they must keep
 * the same order and length.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutAppActivityTest {

    @Test
    public void eachRowOpensItsTextUnderItsTitle() {
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        int[] rows = {R.id.aboutdetailinfo_R, R.id.aboutnozheinfo_R, R.id.aboutsecretinfo_R};
        String[] titles = {"详细说明", "免责声明", "隐私政策"};
        String[] beginnings = {"极速自助登报是综合性全国登报APP", "极速自助登报尊重一切知识产权", "总则"};
        for (int i = 0; i < rows.length; i++) {
            // Each click is followed by taking its intent off the queue, so in the next pass
            // getNextStartedActivity sees only the next row's start.
            about.findViewById(rows[i]).performClick();
            Intent next = shadowOf(about).getNextStartedActivity();
            assertEquals(AboutAppDetailActivity.class.getName(), next.getComponent().getClassName());

            AboutAppDetailActivity detail = Robolectric.buildActivity(AboutAppDetailActivity.class, next).setup().get();
            assertEquals(titles[i], ((TextView) detail.findViewById(R.id.subdengbao_title)).getText().toString());
            assertTrue(((TextView) detail.findViewById(R.id.nomalquestionatext)).getText().toString().startsWith(beginnings[i]));
        }
    }
}
