/*
 * Checks FindCustomActivity, reached from MainActivity's service button, against the server from
 * TestSupport.server(). MainActivity fetches the service phone into the static
 * Constant.customphone, and the screen then shows that number. Tapping the phone row asks first,
 * and confirming starts an ACTION_DIAL intent with a tel: URI.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FindCustomActivityTest {

    @Test
    public void showsTheServicePhoneAndOffersToDialIt() {
        TestSupport.server();
        // The home page fetches the service phone first; its service button opens this screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Waits for the static to be filled before the button is pressed, since the service screen
        // is expected to show that same number.
        TestSupport.waitFor(() -> "400-800-1234".equals(Constant.customphone));
        main.findViewById(R.id.home_customer).performClick();
        // Builds the screen from the intent MainActivity actually started, so its extras match a
        // real tap.
        FindCustomActivity custom = Robolectric.buildActivity(FindCustomActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView phone = (TextView) custom.findViewById(R.id.mycenter_customphonetext);
        TestSupport.waitFor(() -> phone.getText().toString().equals("客服热线:400-800-1234"));

        custom.findViewById(R.id.findcustomphone).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // The positive button leads to the dial intent. The wait lets the dialog close before the
        // started activity is read.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> !ask.isShowing());
        Intent dial = shadowOf(custom).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }
}
