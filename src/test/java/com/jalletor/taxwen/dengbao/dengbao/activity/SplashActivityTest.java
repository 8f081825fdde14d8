package com.jalletor.taxwen.dengbao.dengbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity open() {
        TestSupport.server();
        return Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
    }

    @Test
    public void countsDownTheServersTimeThenOpensTheMainScreen() {
        SplashActivity splash = open();
        TextView count = (TextView) splash.findViewById(R.id.splashtext);
        // The seed's stay time is 3 seconds: the label counts 3, 2, 1, then the main screen opens.
        TestSupport.waitFor(() -> count.getText().toString().equals("3秒 跳过"));
        TestSupport.waitFor(splash::isFinishing);
        assertEquals("1秒 跳过", count.getText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTapOpensTheMainScreenAtOnce() {
        SplashActivity splash = open();
        TestSupport.waitFor(() -> splash.findViewById(R.id.splash_R).hasOnClickListeners());
        splash.findViewById(R.id.splash_R).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
