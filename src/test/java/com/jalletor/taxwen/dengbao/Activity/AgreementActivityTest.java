/*
 * Drives AgreementActivity under Robolectric, opened through its createIntent with a title. The
 * tests check that each title brings its own text resource, that the back icon finishes the
 * screen, and that the screens still open when every listed permission is granted but phone-state
 * access is refused.
 */
package com.jalletor.taxwen.dengbao.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.Activity.Dengbao.SeachActivity;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    /**
     * setup() runs the activity through its lifecycle to a resumed screen before the checks.
     */
    private Activity open(String where) {
        return Robolectric.buildActivity(AgreementActivity.class,
                AgreementActivity.createIntent(RuntimeEnvironment.getApplication(), where)).setup().get();
    }

    @Test
    public void showsEachTextUnderItsTitle() {
        // The string passed to createIntent comes back as the title, and this title pairs with
        // hint424.
        Activity agreement = open("用户协议");
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tv_agreement_title)).getText().toString());
        assertEquals(agreement.getString(R.string.hint424), ((TextView) agreement.findViewById(R.id.tv_agreement_context)).getText().toString());

        // The other title pairs with hint423, so swapping the two resources fails this test.
        Activity privacy = open("隐私条款");
        assertEquals("隐私条款", ((TextView) privacy.findViewById(R.id.tv_agreement_title)).getText().toString());
        assertEquals(privacy.getString(R.string.hint423), ((TextView) privacy.findViewById(R.id.tv_agreement_context)).getText().toString());
    }

    @Test
    public void backIconClosesTheScreen() {
        Activity agreement = open("用户协议");
        // The back icon on the left of the action bar must call finish.
        agreement.findViewById(R.id.iv_actionbar_left).performClick();
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void screensOpenOnAndroid10OnceEveryPermissionIsGranted() {
        // Every permission in the list is granted, so only the telephony shadow's phone-state flag
        // differs from a normal grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // From Android 10 on, an ordinary app that asks for the device id gets a SecurityException.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        // The agreement screen must still show its title with phone-state access refused.
        assertEquals("用户协议", ((TextView) open("用户协议").findViewById(R.id.tv_agreement_title)).getText().toString());
        TestSupport.server();
        // There is no assertion here; the test fails only if building SeachActivity throws after
        // TestSupport.server() has run.
        Robolectric.buildActivity(SeachActivity.class).setup();
    }
}
