/*
 * Tests, with Robolectric, two ways the phone-check screen must refuse to go on: a typed code that
 * differs from the one the server issued, and a verify reply with no status. In both cases no next
 * activity may start. The first test reads the issued code from the server store so that it can
 * type a different one.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static com.jalletor.taxwen.dengbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
public class CheckPhoneActivityTest {

    @Test
    public void aWrongCodeIsRefusedAndTheNewPhoneScreenDoesNotOpen() {
        Login.as("13700000801");
        CheckPhoneActivity check = Robolectric.buildActivity(CheckPhoneActivity.class).setup().get();
        check.findViewById(R.id.getyzm).performClick();
        // Pressing getyzm makes the screen ask for a code, which arrives asynchronously, so the
        // test polls the store until it holds a code for this number.
        waitFor(() -> TestSupport.server().store.codes.containsKey("13700000801"));
        // Takes whichever of the two six-digit codes differs from the issued one, so the typed
        // code is never the right one.
        String wrong = TestSupport.server().store.codes.get("13700000801").equals("111111") ? "222222" : "111111";

        ((EditText) check.findViewById(R.id.my_password)).setText(wrong);
        check.findViewById(R.id.check_button).performClick();
        // The refusal shows as a SweetAlertDialog, so once it is showing the verify round trip is
        // over and the check for a started activity is meaningful.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());

        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("验证码错误", ((TextView) refused.findViewById(R.id.title_text)).getText().toString());
        assertNull(shadowOf(check).getNextStartedActivity());
        // ends the 90 s countdown, whose ticks would otherwise reach the tests that follow
        check.closeThread();
    }

    @Test
    public void aVerifyReplyWithoutAStatusDoesNotOpenTheNewPhoneScreen() {
        Login.as("13700000802");
        CheckPhoneActivity check = Robolectric.buildActivity(CheckPhoneActivity.class).setup().get();
        // Feeds a reply lacking a status, with 164 as given, straight to a new inner MHandler of
        // this screen, so no request is made.
        Login.repliesWithoutStatus(check.new MHandler(check), 164);
        assertNull(shadowOf(check).getNextStartedActivity());
    }
}
