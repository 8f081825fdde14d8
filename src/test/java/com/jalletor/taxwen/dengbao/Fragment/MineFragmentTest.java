/*
 * Robolectric tests of the login by phone code on the "mine" tab, run against the in-process test
 * server. Before each test the saved phone and userid are deleted from Prefer and the tab is
 * opened, so it starts in its logged-out form. askCode types a phone, asks for a code, waits for
 * the toast that says it was sent, then reads the code the server stored for that phone; logIn
 * types a code and taps the login button. A successful login hides the login form and shows the
 * logged-in rows, and each row's tap is then checked against the screen it starts.
 */
package com.jalletor.taxwen.dengbao.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.Activity.AgreementActivity;
import com.jalletor.taxwen.dengbao.Activity.mine.ChangePhoneActivity;
import com.jalletor.taxwen.dengbao.Activity.mine.OrderActivity;
import com.jalletor.taxwen.dengbao.MainActivity;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.Utils.Prefer;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * Kept from setup so the helpers can read the codes and users the server recorded.
     */
    private StandInServer server;
    private MainActivity main;

    @Before
    public void openTheMeTabLoggedOut() {
        server = TestSupport.server();
        // Both keys are removed so that no login left in preferences by another test carries into
        // this one.
        Prefer.getInstance().deleteData("KEY_PHONE");
        Prefer.getInstance().deleteData("KEY_USERID");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbtn_mine).performClick();
    }

    /** Asks for a code for the phone and waits until the server has sent it. */
    private String askCode(String phone) {
        ((EditText) main.findViewById(R.id.et_phonenumber)).setText(phone);
        main.findViewById(R.id.tv_getyzm).performClick();
        // The toast is the sign, on the main thread, that the code request has finished; only then
        // can the code be read from server.store.codes.
        TestSupport.waitFor(() -> "验证码已发送，注意查收".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Returns null if the server kept no code for that phone.
        return server.store.codes.get(phone);
    }

    private void logIn(String code) {
        ((EditText) main.findViewById(R.id.et_yzm)).setText(code);
        main.findViewById(R.id.tv_mine_band).performClick();
    }

    private String next() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void logsInWithTheCodeTheServerSentAndOpensTheRows() {
        String code = askCode("13800001111");
        // After a code is sent, the button's text ends in "s", the countdown it shows before it
        // can be tapped again.
        assertTrue(((TextView) main.findViewById(R.id.tv_getyzm)).getText().toString().endsWith("s"));

        logIn(code);
        // The logged-in rows appear only after the login reply arrives from another thread, so the
        // test waits for them instead of asserting at once.
        TestSupport.waitFor(() -> main.findViewById(R.id.lv_logined).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.ll_login).getVisibility());
        assertEquals("13800001111", Prefer.getInstance().getPhone());
        // The userid saved in Prefer must be the one the server assigned to this phone.
        assertEquals(server.store.user("13800001111").get("userid"), Prefer.getInstance().getUserid());

        main.findViewById(R.id.ll_myorder).performClick();
        assertEquals(OrderActivity.class.getName(), next());
        main.findViewById(R.id.ll_chickphonenumber).performClick();
        Intent change = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangePhoneActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("13800001111", change.getStringExtra("phone"));
        main.findViewById(R.id.ll_xieyi).performClick();
        // The two agreement rows are checked in different ways: the user agreement by its "where"
        // extra, the privacy row by the class of the screen it starts.
        assertEquals("用户协议", shadowOf(main).getNextStartedActivity().getStringExtra("where"));
        main.findViewById(R.id.ll_yinsi).performClick();
        assertEquals(AgreementActivity.class.getName(), next());
    }

    @Test
    public void aWrongCodeDoesNotLogIn() {
        String code = askCode("13800002222");
        // Picks a wrong code that differs from the real one whatever it is: if the server sent
        // 111111 the test types 222222, otherwise it types 111111.
        logIn(code.equals("111111") ? "222222" : "111111");
        // A wrong code changes no view, so the test waits until OkGo has no call in flight instead
        // of waiting for a view.
        TestSupport.waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);

        assertTrue(main.findViewById(R.id.ll_login).isShown());
        // An empty phone in Prefer shows that the failed login saved nothing.
        assertEquals("", Prefer.getInstance().getPhone());
        // The code is still good for a retry.
        logIn(code);
        TestSupport.waitFor(() -> main.findViewById(R.id.lv_logined).isShown());
    }
}
