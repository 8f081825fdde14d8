/*
 * Checks the phone-change screen. Binding a new number before the old one is verified shows a
 * SweetAlertDialog and leaves the screen, the stored username and the server's users as they were.
 * A change reply that has no status also keeps the old number.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static com.jalletor.taxwen.dengbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.tools.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdatePhoneActivityTest {

    @Test
    public void withoutVerifyingTheOldPhoneTheNewOneIsNotBound() {
        Login.as("13700000901");
        UpdatePhoneActivity bind = Robolectric.buildActivity(UpdatePhoneActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.my_phone)).setText("13700000999");
        // The code is requested for the new number, so the server store files it under that phone.
        bind.findViewById(R.id.getyzm).performClick();
        waitFor(() -> TestSupport.server().store.codes.containsKey("13700000999"));
        ((EditText) bind.findViewById(R.id.my_password)).setText(TestSupport.server().store.codes.get("13700000999"));

        bind.findViewById(R.id.login).performClick();
        // The dialog appears after a server round trip, so the wait checks both its type and that
        // it is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());

        assertEquals("请先验证原手机号", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text)).getText().toString());
        assertFalse(bind.isFinishing());
        // The logged-in username in USERINFO is still the old phone.
        assertEquals("13700000901", Login.pref("USERINFO", "username"));
        assertTrue(TestSupport.server().store.users.containsKey("13700000901"));
        assertFalse(TestSupport.server().store.users.containsKey("13700000999"));
        // ends the 90 s countdown, whose ticks would otherwise reach the tests that follow
        bind.closeThread();
    }

    @Test
    public void aChangeReplyWithoutAStatusKeepsTheOldNumber() {
        Login.as("13700000902");
        UpdatePhoneActivity bind = Robolectric.buildActivity(UpdatePhoneActivity.class).setup().get();
        // Builds this instance's own handler and has Login feed it a reply without a status,
        // passing 156 unchanged; the screen must stay open.
        Login.repliesWithoutStatus(bind.new MHandler(bind), 156);
        assertFalse(bind.isFinishing());
        assertEquals("13700000902", Login.pref("USERINFO", "username"));
    }
}
