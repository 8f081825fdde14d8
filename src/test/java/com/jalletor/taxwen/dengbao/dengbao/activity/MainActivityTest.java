/*
 * Tests MainActivity's bottom tabs, which swap fragments in the fristmainfragment container by
 * hiding and showing them. open builds the screen and waits for MainFragment. shown finds the
 * fragment in that container that isn't hidden, and icon reads which mipmap resource an
 * ImageView's drawable came from. The tests cover a tab tap marking its icon and text colour, the
 * back key asking in a dialog, and a recreate that shows the home tab alone.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.fragment.MainFragment;
import com.jalletor.taxwen.dengbao.dengbao.fragment.MycenterFragment;
import com.jalletor.taxwen.dengbao.dengbao.fragment.OrderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity open() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Waits for the home fragment so each test starts from a known tab.
        TestSupport.waitFor(() -> shown(main) instanceof MainFragment);
        return main;
    }

    /**
     * Returns the first fragment in the tab container that isn't hidden, or null if there is none.
     * Fragments in other containers are skipped.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fristmainfragment && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private static int icon(MainActivity main, int id) {
        // The shadow gives the resource id the drawable was loaded from, so the test compares
        // mipmap ids and not pixels.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aTapOnATabShowsItsScreenAndMarksIt() {
        MainActivity main = open();
        // Colour of a marked tab's text versus a plain one.
        int marked = main.getResources().getColor(R.color.miantabtextcolor);
        int plain = main.getResources().getColor(R.color.unmiantabtextcolor);

        main.findViewById(R.id.order_L).performClick();
        TestSupport.waitFor(() -> shown(main) instanceof OrderFragment);
        // Only the tapped tab gets its checked icon; the home tab goes back to unchecked.
        assertEquals(R.mipmap.checkordertabimage, icon(main, R.id.ordertabimage));
        assertEquals(R.mipmap.uncheckmaintabimage, icon(main, R.id.miantabimage));
        assertEquals(marked, ((TextView) main.findViewById(R.id.ordertabtext)).getCurrentTextColor());
        assertEquals(plain, ((TextView) main.findViewById(R.id.miantabtext)).getCurrentTextColor());

        main.findViewById(R.id.mycenter_L).performClick();
        TestSupport.waitFor(() -> shown(main) instanceof MycenterFragment);
        assertEquals(R.mipmap.checkmytabimage, icon(main, R.id.myselftabimage));
        // Tapping the my-center tab unmarks the order tab too.
        assertEquals(R.mipmap.uncheckordertabimage, icon(main, R.id.ordertabimage));

        main.findViewById(R.id.homepage_L).performClick();
        TestSupport.waitFor(() -> shown(main) instanceof MainFragment);
        assertEquals(R.mipmap.checkmaintabimage, icon(main, R.id.miantabimage));
        assertEquals(marked, ((TextView) main.findViewById(R.id.miantabtext)).getCurrentTextColor());
    }

    @Test
    public void backAsksBeforeQuitting() {
        MainActivity main = open();
        // Calls onKeyDown with back directly. A confirm dialog is expected in place of finishing.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("退出极速自主登报？", ((TextView) ask.findViewById(R.id.title_text)).getText().toString());

        // Cancel closes the dialog and leaves the activity running.
        ask.findViewById(R.id.cancel_button).performClick();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void afterARecreateOnlyTheHomeTabShows() {
        TestSupport.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // The order tab is chosen before the recreate, so the restored screen could bring it back.
        controller.get().findViewById(R.id.order_L).performClick();
        TestSupport.waitFor(() -> shown(controller.get()) instanceof OrderFragment);

        MainActivity again = controller.recreate().get();
        TestSupport.waitFor(() -> shown(again) != null);
        // Counts the shown fragments in the container. Exactly one must show and it must be
        // MainFragment, so a restored order fragment stays hidden.
        long showing = again.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fristmainfragment && !f.isHidden()).count();
        assertEquals(1, showing);
        assertTrue(shown(again) instanceof MainFragment);
    }
}
