/*
 * Tests NichengActivity editing a nickname. With flag 1 and the current text under content, the
 * field starts filled, and delete clears it. Sure sends the new name to the server and saves it
 * with the spaces around it dropped: the server's user map and the USERINFO prefs both hold the
 * trimmed name, and the result code is 1.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static com.jalletor.taxwen.dengbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.jalletor.taxwen.dengbao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NichengActivityTest {

    @Test
    public void theNewNicknameIsKeptByTheServerAndTheApp() {
        // The returned map is the server's own user entry, so the later assert on it sees the
        // server's update.
        Map<String, Object> user = Login.as("13700000101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NichengActivity.class)
                .putExtra("flag", 1).putExtra("content", "13700000101");
        NichengActivity screen = Robolectric.buildActivity(NichengActivity.class, intent).setup().get();
        assertEquals("13700000101", ((EditText) screen.findViewById(R.id.edit)).getText().toString());
        screen.findViewById(R.id.delete).performClick();
        assertEquals("", ((EditText) screen.findViewById(R.id.edit)).getText().toString());

        ((EditText) screen.findViewById(R.id.edit)).setText(" 小王 ");
        // The text typed before this had spaces on both sides, and the saved value is expected
        // trimmed.
        screen.findViewById(R.id.sure_lay).performClick();
        waitFor(screen::isFinishing);

        assertEquals("小王", user.get("nickname"));
        assertEquals("小王", Login.pref("USERINFO", "nickname"));
        // The screen finishes with result code 1, not RESULT_OK.
        assertEquals(1, shadowOf(screen).getResultCode());
    }
}
