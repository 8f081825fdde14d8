/*
 * Checks the password reset screen. Requesting a text or voice code makes the server store a code
 * for the logged-in phone. Submitting that code with a new password typed twice stores the
 * password's MD5 on the user record. A wrong code shows the failure toast and leaves the screen
 * open and the password unchanged.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static com.jalletor.taxwen.dengbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordActivityTest {

    /**
     * Opens a fresh screen and types the same password into both new-password fields, so only the
     * code decides the outcome.
     */
    private static UpdatePasswordActivity fill(String code, String password) {
        UpdatePasswordActivity screen = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.yanzhengma_et)).setText(code);
        ((EditText) screen.findViewById(R.id.my_new_pwd)).setText(password);
        ((EditText) screen.findViewById(R.id.my_new_pwd_queren)).setText(password);
        return screen;
    }

    @Test
    public void theSmsCodeLetsTheUserSetANewPassword() {
        Map<String, Object> user = Login.as("13700001001");
        // The account field shows the phone of the user logged in by Login.as.
        UpdatePasswordActivity screen = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        assertEquals("13700001001", ((TextView) screen.findViewById(R.id.my_account)).getText().toString());
        screen.findViewById(R.id.getyanzhengma).performClick();
        waitFor(() -> TestSupport.server().store.codes.containsKey("13700001001"));

        // A second instance does the submit; the code is read from the server store, where the
        // request above put it.
        UpdatePasswordActivity form = fill(TestSupport.server().store.codes.get("13700001001"), "abc12345");
        form.findViewById(R.id.update_pwd_btn).performClick();
        waitFor(form::isFinishing);

        // The server keeps the MD5 hash, not the typed password.
        assertEquals(MD5Utils.GetMD5Code("abc12345"), user.get("password"));
        // ends the 90 s countdown, whose ticks would otherwise reach the tests that follow
        screen.closeThread();
    }

    @Test
    public void theVoiceCodeReplyIsShown() {
        Login.as("13700001002");
        UpdatePasswordActivity screen = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();

        screen.findViewById(R.id.callphone).performClick();

        // The toast is compared with the app string, so the wait ends only on the success message.
        waitFor(() -> screen.getString(R.string.yanzhengma_success).equals(ShadowToast.getTextOfLatestToast()));
        assertCodeSent("13700001002");
    }

    private static void assertCodeSent(String phone) {
        // Only the code's length is checked: six characters.
        assertEquals(6, TestSupport.server().store.codes.get(phone).length());
    }

    @Test
    public void aWrongCodeLeavesThePasswordAsItWas() {
        Map<String, Object> user = Login.as("13700001003");
        // No code was requested for this phone, so the one typed here matches nothing the server
        // sent.
        UpdatePasswordActivity form = fill("000000", "abc12345");

        form.findViewById(R.id.update_pwd_btn).performClick();

        waitFor(() -> form.getString(R.string.update_pwd_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // The password is still the value Login.as created the user with.
        assertEquals("", user.get("password"));
    }
}
