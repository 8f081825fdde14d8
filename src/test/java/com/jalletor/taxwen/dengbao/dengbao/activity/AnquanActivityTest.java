/*
 * Robolectric tests of the account security screen. Changing the phone first checks the old phone
 * by code, then binds the new phone by code; the password row opens the change password screen.
 * started waits until the next activity start is queued, because some starts follow a server
 * reply, and codeFor waits until the test server has stored a code for the phone. The phone change
 * test builds each next screen from the intent the screen before it sent.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static com.jalletor.taxwen.dengbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnquanActivityTest {

    private static Intent started(Activity from, Class<?> screen) {
        // A one-element array lets the lambda store the intent it takes off the queue, since a
        // lambda can capture only effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static String codeFor(String phone) {
        waitFor(() -> TestSupport.server().store.codes.containsKey(phone));
        return TestSupport.server().store.codes.get(phone);
    }

    @Test
    public void changesThePhoneAfterTheOldPhoneIsVerified() {
        Map<String, Object> user = Login.as("13700000701");
        Activity security = Robolectric.buildActivity(AnquanActivity.class).setup().get();
        // The account row masks the middle four digits of the logged-in phone.
        assertEquals("137****0701", ((TextView) security.findViewById(R.id.zhanghao_tv)).getText().toString());

        // Not verified yet: the old phone is checked first.
        security.findViewById(R.id.update_phone).performClick();
        Activity check = Robolectric.buildActivity(CheckPhoneActivity.class, started(security, CheckPhoneActivity.class)).setup().get();
        assertEquals("13700000701", ((TextView) check.findViewById(R.id.my_phone)).getText().toString());
        check.findViewById(R.id.getyzm).performClick();
        ((EditText) check.findViewById(R.id.my_password)).setText(codeFor("13700000701"));
        check.findViewById(R.id.check_button).performClick();
        // A correct code on the check screen moves on to UpdatePhoneActivity; that screen is only
        // checked here, not built.
        started(check, UpdatePhoneActivity.class);

        // Verified: the security screen now goes straight to the new phone.
        security.findViewById(R.id.update_phone).performClick();
        Activity bind = Robolectric.buildActivity(UpdatePhoneActivity.class, started(security, UpdatePhoneActivity.class)).setup().get();
        ((EditText) bind.findViewById(R.id.my_phone)).setText("13700000799");
        bind.findViewById(R.id.getyzm).performClick();
        ((EditText) bind.findViewById(R.id.my_password)).setText(codeFor("13700000799"));
        bind.findViewById(R.id.login).performClick();
        // The bind screen finishes once the server has accepted the new phone.
        waitFor(bind::isFinishing);

        assertEquals("13700000799", Login.pref("USERINFO", "username"));
        // The server moves the same user map to the new phone's key and drops the old key, and the
        // app saves the new phone as username under USERINFO.
        assertSame(user, TestSupport.server().store.users.get("13700000799"));
        assertFalse(TestSupport.server().store.users.containsKey("13700000701"));
    }

    @Test
    public void thePasswordRowOpensTheChangePassword() {
        Login.as("13700000702");
        Activity security = Robolectric.buildActivity(AnquanActivity.class).setup().get();
        security.findViewById(R.id.gaimilayout).performClick();
        // This row starts its screen at once, with no server call, so the test reads the intent
        // without waiting.
        assertEquals(UpdatePasswordActivity.class.getName(), shadowOf(security).getNextStartedActivity().getComponent().getClassName());
    }
}
