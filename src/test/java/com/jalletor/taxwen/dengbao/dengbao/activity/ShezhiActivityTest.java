/*
 * Exercises the settings screen under Robolectric: the cache size label and its
 * clear-through-dialog flow, the three navigation rows, and log-out. The cache tests write a file
 * into the external image folder before building the activity, because the label is checked
 * straight after setup. The last test puts the activity through a stop-and-return cycle after
 * clearing, so a refresh on resume cannot bring back the old size. Where a row or log-out depends
 * on a saved user, Login.as seeds one first.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShezhiActivityTest {

    /** The image cache folder, holding one file of the given size. */
    private static File cachedImage(int bytes) throws Exception {
        // This is the folder named image under external storage, the one whose size the screen
        // reports. mkdirs covers a fresh sandbox where it does not exist yet.
        File cache = new File(Environment.getExternalStorageDirectory(), "image");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "a.jpg"))) {
            // Only the length counts. For example, 2048 bytes must show as 2.00KB, which is 2048 /
            // 1024 with two decimals.
            out.write(new byte[bytes]);
        }
        return cache;
    }

    @Test
    public void showsTheCacheSizeAndClearsTheCache() throws Exception {
        File cache = cachedImage(2048);
        ShezhiActivity settings = Robolectric.buildActivity(ShezhiActivity.class).setup().get();
        assertEquals("2.00KB", ((TextView) settings.findViewById(R.id.cache)).getText().toString());

        settings.findViewById(R.id.clearcachelayout).performClick();
        // The row only opens a dialog. The clear happens on that dialog's confirm button, taken
        // from the latest shown dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();

        assertEquals(0, cache.listFiles().length);
        // An empty folder is shown in a different format from the KB case, with one decimal and
        // the Byte unit.
        assertEquals("0.0Byte", ((TextView) settings.findViewById(R.id.cache)).getText().toString());
    }

    @Test
    public void theRowsOpenTheAddressBookSecurityAndAbout() {
        Login.as("13700000301");
        ShezhiActivity settings = Robolectric.buildActivity(ShezhiActivity.class).setup().get();
        int[] rows = {R.id.dizhilay, R.id.anquanlay, R.id.check_layout};
        Class<?>[] screens = {DizhiActivity.class, AnquanActivity.class, AboutAppActivity.class};
        // Rows and expected screens are paired by index. Each click's started Intent is taken off
        // the queue before the next click, so both arrays must stay in the same order.
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logOutClearsTheSavedUser() {
        Login.as("13700000302");
        ShezhiActivity settings = Robolectric.buildActivity(ShezhiActivity.class).setup().get();

        settings.findViewById(R.id.bt).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.sure_lay).performClick();

        // Log-out is checked through stored preferences: both USERINFO keys read back as the empty
        // string.
        assertEquals("", Login.pref("USERINFO", "userid"));
        assertEquals("", Login.pref("USERINFO", "username"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aClearedCacheStillShowsZeroWhenTheUserComesBack() throws Exception {
        cachedImage(4096);
        ActivityController<ShezhiActivity> controller = Robolectric.buildActivity(ShezhiActivity.class).setup();
        controller.get().findViewById(R.id.clearcachelayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();

        // Takes the activity through pause, stop, restart and resume. Any size refresh done on the
        // way back must then read the now-empty folder.
        controller.pause().stop().restart().start().resume();
        assertEquals("0.0Byte", ((TextView) controller.get().findViewById(R.id.cache)).getText().toString());
    }
}
