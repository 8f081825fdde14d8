/*
 * Opens MainActivity's personal-center tab against the test server and checks both of its panels.
 * Logged out, the unlogged panel shows and rows lead to LoginActivity; a real login through
 * LoginActivity then switches to the logged-in panel with the user's nickname and phone. Logged
 * in, each row opens its own screen, and after a detach and attach the rebuilt view's rows are
 * wired again. Login state is the USERINFO shared preferences that LoginActivity or the test
 * writes.
 */
package com.jalletor.taxwen.dengbao.dengbao.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.activity.AdviseActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.FindCustomActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.HelpCenterActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.LoginActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.MainActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.ShareActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.ShezhiActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.ZiliaoActivity;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MycenterFragmentTest {

    /**
     * The center tab is built after the tap, so the test polls until myunlogincenter_R exists;
     * that view is found in both login states.
     */
    private MainActivity openMe() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.mycenter_L).performClick();
        TestSupport.waitFor(() -> main.findViewById(R.id.myunlogincenter_R) != null);
        return main;
    }

    /**
     * Takes the next recorded start and returns its class name; it consumes the start, so each
     * call sees the following one.
     */
    private static String next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedOutTheLoginFillsThePanel() {
        MainActivity main = openMe();
        assertEquals(View.VISIBLE, main.findViewById(R.id.myunlogincenter_R).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.mylogincenter_R).getVisibility());
        // Logged out, even the advice row routes to LoginActivity.
        main.findViewById(R.id.advicecenter_R).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));

        main.findViewById(R.id.myselflogintext).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        // The recorded intent is replayed in a real LoginActivity; login_switch changes to
        // password login before the password is typed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000001");
        login.findViewById(R.id.login_switch).performClick();
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        // The login request is asynchronous, so the test waits for the activity to finish; its
        // result is then handed back through receiveResult, the same way the system would.
        TestSupport.waitFor(login::isFinishing);
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        assertEquals(View.VISIBLE, main.findViewById(R.id.mylogincenter_R).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.myunlogincenter_R).getVisibility());
        // my_loginphone shows the nickname and my_loginpassword the phone number, whatever their
        // ids suggest.
        assertEquals("老用户", ((TextView) main.findViewById(R.id.my_loginphone)).getText().toString());
        assertEquals("13800000001", ((TextView) main.findViewById(R.id.my_loginpassword)).getText().toString());
    }

    @Test
    public void loggedInEachRowOpensItsScreen() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The three USERINFO values are written before the tab is opened, so it starts in the
        // logged-in panel.
        SharedPreferencesUtil.saveString(app, "USERINFO", "userid", "900001");
        SharedPreferencesUtil.saveString(app, "USERINFO", "username", "13800000001");
        SharedPreferencesUtil.saveString(app, "USERINFO", "nickname", "老用户");
        MainActivity main = openMe();
        assertEquals(View.VISIBLE, main.findViewById(R.id.mylogincenter_R).getVisibility());
        assertEquals("老用户", ((TextView) main.findViewById(R.id.my_loginphone)).getText().toString());

        main.findViewById(R.id.mylogincenter_R).performClick();
        assertEquals(ZiliaoActivity.class.getName(), next(main));
        main.findViewById(R.id.mylogincentersetting).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(ShezhiActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen gets the saved username, the phone number, as its "name" extra.
        assertEquals("13800000001", settings.getStringExtra("name"));
        main.findViewById(R.id.advicecenter_R).performClick();
        assertEquals(AdviseActivity.class.getName(), next(main));
        main.findViewById(R.id.tuijiancenter_R).performClick();
        assertEquals(ShareActivity.class.getName(), next(main));
        main.findViewById(R.id.kefucenter_R).performClick();
        assertEquals(FindCustomActivity.class.getName(), next(main));
        main.findViewById(R.id.helpcenter_R).performClick();
        assertEquals(HelpCenterActivity.class.getName(), next(main));
    }

    @Test
    public void aNewViewOfThePanelIsWiredAgain() {
        MainActivity main = openMe();
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment me = null;
        for (Fragment f : fm.getFragments()) {
            if (f instanceof MycenterFragment) {
                me = f;
            }
        }
        // Detach and attach replace the fragment's view, so the click listeners must be set again
        // on the new views for the help row to work.
        fm.beginTransaction().detach(me).commitNow();
        fm.beginTransaction().attach(me).commitNow();
        main.findViewById(R.id.helpcenter_R).performClick();
        assertEquals(HelpCenterActivity.class.getName(), next(main));
    }
}
