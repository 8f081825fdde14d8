/*
 * Tests LoginActivity against the server from TestSupport.server(). A fresh screen is built before
 * each test, and the helper type fills its EditTexts. An SMS code taken from the server's store,
 * or the seeded password, logs in: the screen finishes with RESULT_OK and saves the user in the
 * USERINFO prefs. A wrong code or password leaves the screen open with an error toast and no
 * userid saved.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Kept so tests can read the codes and users the server stores.
     */
    private StandInServer server;
    private LoginActivity login;

    @Before
    public void open() {
        server = TestSupport.server();
        login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void smsCodeLogsInSavesTheUserAndHandsItBack() {
        String phone = "13900000042";
        type(R.id.login_phone, phone);
        login.findViewById(R.id.login_getcode).performClick();
        // Waits until the request has reached the server, then types the code read straight from
        // its store.
        TestSupport.waitFor(() -> server.store.codes.containsKey(phone));
        type(R.id.login_code, server.store.codes.get(phone));
        login.findViewById(R.id.login_button).performClick();
        // The screen starting to finish marks the end of the login.
        TestSupport.waitFor(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        assertEquals(phone, result.getStringExtra("phone"));
        assertEquals(phone, SharedPreferencesUtil.getString(login, "USERINFO", "username"));
        // The saved userid must equal the one the server keeps for this phone.
        assertEquals(server.store.users.get(phone).get("userid"), SharedPreferencesUtil.getString(login, "USERINFO", "userid"));
    }

    @Test
    public void passwordLogsInTheSeededUser() {
        type(R.id.login_phone, "13800000001");
        // login_switch moves the screen to password entry. 13800000001 with 123456 is the seeded
        // account.
        login.findViewById(R.id.login_switch).performClick();
        type(R.id.login_password, "123456");
        login.findViewById(R.id.login_button).performClick();
        TestSupport.waitFor(login::isFinishing);

        assertEquals("900001", SharedPreferencesUtil.getString(login, "USERINFO", "userid"));
        assertEquals("老用户", shadowOf(login).getResultIntent().getStringExtra("nickname"));
        // A password login also writes "1" under passwd in the PASSWD prefs.
        assertEquals("1", SharedPreferencesUtil.getString(login, "PASSWD", "passwd"));
    }

    @Test
    public void aWrongCodeOrPasswordIsRefused() {
        String phone = "13900000043";
        type(R.id.login_phone, phone);
        login.findViewById(R.id.login_voicecode).performClick();
        TestSupport.waitFor(() -> server.store.codes.containsKey(phone));
        // Types a code sure to differ from the stored one: 111111 if the store holds 000000, else
        // 000000.
        type(R.id.login_code, "000000".equals(server.store.codes.get(phone)) ? "111111" : "000000");
        login.findViewById(R.id.login_button).performClick();
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The same screen is reused, now in password mode, with a wrong password for the seeded
        // user.
        login.findViewById(R.id.login_switch).performClick();
        type(R.id.login_phone, "13800000001");
        type(R.id.login_password, "654321");
        login.findViewById(R.id.login_button).performClick();
        TestSupport.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        // The test expects an empty userid, so neither failed attempt saved a login.
        assertEquals("", SharedPreferencesUtil.getString(login, "USERINFO", "userid"));
    }
}
