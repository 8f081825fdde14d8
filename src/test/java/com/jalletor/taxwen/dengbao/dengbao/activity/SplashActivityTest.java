/*
 * Checks the splash screen against the server from TestSupport. The countdown takes its length
 * from the seed's bootimg staytime and falls back to five seconds when that value or the network
 * is missing. A tap on the skip area opens the main screen early. Each normal test goes through
 * open(), which starts the server before building the activity. The last test holds all AsyncTask
 * work until after Back and destroy, to show that a late reply starts nothing.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity open() {
        // The server is started before build, so the request made during setup has somewhere to
        // go.
        TestSupport.server();
        return Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
    }

    @Test
    public void countsDownTheServersTimeThenOpensTheMainScreen() {
        SplashActivity splash = open();
        TextView count = (TextView) splash.findViewById(R.id.splashtext);
        // The seed's stay time is 3 seconds: the label counts 3, 2, 1, then the main screen opens.
        TestSupport.waitFor(() -> count.getText().toString().equals("3秒 跳过"));
        // Waiting for finishing rather than a fixed time lets the countdown run on its own timer.
        // Afterwards the label is left at its last value, 1, not 0.
        TestSupport.waitFor(splash::isFinishing);
        assertEquals("1秒 跳过", count.getText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTapOpensTheMainScreenAtOnce() {
        SplashActivity splash = open();
        // The test waits until the skip area has a click listener, because that listener is set
        // some time after setup returns.
        TestSupport.waitFor(() -> splash.findViewById(R.id.splash_R).hasOnClickListeners());
        splash.findViewById(R.id.splash_R).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Without a usable reply the default five seconds count down and a tap still opens the main screen. */
    private static void movesOnWithTheDefaultTime(SplashActivity splash) {
        TextView count = (TextView) splash.findViewById(R.id.splashtext);
        TestSupport.waitFor(() -> count.getText().toString().equals("5秒 跳过"));
        splash.findViewById(R.id.splash_R).performClick();
        // Cancels the activity's timer field directly, so no further ticks run after this check.
        splash.timer.cancel();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAStayTimeOrOfflineItStillMovesOn() {
        JsonObject bootimg = TestSupport.server().store.seed.getAsJsonObject("bootimg");
        // The seed is shared server state, so the removed staytime is put back in the finally
        // block. Without that, later tests would also get the default time.
        JsonElement staytime = bootimg.remove("staytime");
        try {
            movesOnWithTheDefaultTime(open());
        } finally {
            bootimg.add("staytime", staytime);
        }

        // A null active network makes the device look offline, which is the second way to reach
        // the five-second default.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        movesOnWithTheDefaultTime(open());
    }

    @Test
    public void anAnswerAfterBackIsDropped() {
        // The request is held until the user has pressed Back and the splash is gone.
        List<Runnable> held = new ArrayList<>();
        // From here on, each submitted AsyncTask is only collected into held and does not run
        // until the forEach below.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        TestSupport.server();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup();
        // Back is pressed and the activity torn down before any held task runs, so the reply
        // arrives at a destroyed activity.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        held.forEach(Runnable::run);
        // Idling the main looper delivers whatever the tasks posted back to the UI thread. After
        // that, no Intent may have been started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
