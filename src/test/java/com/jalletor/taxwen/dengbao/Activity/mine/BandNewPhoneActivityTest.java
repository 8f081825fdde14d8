/*
 * Walks the change-phone flow. The change screen shows the bound number and starts the binding
 * screen. That screen has the server send a code to the old number and verifies it. It then
 * reveals the new-number section and binds the new number with that number's own code. Codes are
 * read from the server's store.codes map, keyed by phone, once waitFor sees them appear. On
 * success, the store moves the same user map from the old key to the new one, and Prefer's saved
 * phone changes. A wrong code, or a number already held by another user, leaves both unchanged.
 */
package com.jalletor.taxwen.dengbao.Activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.Activity.Orders;
import com.jalletor.taxwen.dengbao.Activity.Screens;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.Utils.Prefer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class BandNewPhoneActivityTest {

    /**
     * The screen shows Prefer's phone in its old-number box, as the first test asserts. So the
     * phone, and a server user's id, are stored before the activity is built.
     */
    private static BandNewPhoneActivity open(String phone) {
        Prefer.getInstance().setPhone(phone);
        Prefer.getInstance().setUserid(Orders.user(phone));
        return Robolectric.buildActivity(BandNewPhoneActivity.class).setup().get();
    }

    private static void type(BandNewPhoneActivity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Lets a reply that shows nothing arrive. */
    private static void settle() throws InterruptedException {
        // A refusal gives nothing visible to wait for. The looper is instead idled 25 times with
        // 40 ms sleeps, about one second, so the reply from the network thread can arrive and be
        // handled.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    @Test
    public void verifiesTheOldPhoneThenBindsTheNewOneWhichTheAppThenShows() {
        Store store = TestSupport.server().store;
        // Creates a server account for the number so the old-phone code can be verified against
        // it.
        Orders.user("13700000001");
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class,
                ChangePhoneActivity.createIntent(RuntimeEnvironment.getApplication(), "13700000001")).setup().get();
        assertEquals("您绑定的手机号：13700000001", ((TextView) change.findViewById(R.id.tv_band_num)).getText().toString());
        change.findViewById(R.id.tv_band_change).performClick();
        // Robolectric records started activities but does not launch them. Only the start is
        // checked here; the binding screen is built separately below.
        assertEquals(BandNewPhoneActivity.class.getName(), Screens.next(change).getComponent().getClassName());

        BandNewPhoneActivity screen = open("13700000001");
        Map<String, Object> user = store.users.get("13700000001");
        assertEquals("13700000001", ((TextView) screen.findViewById(R.id.et_bandphone_oldnumber)).getText().toString());
        screen.findViewById(R.id.tv_bandhone_oldgetyzm).performClick();
        // The code request is asynchronous. The server stores the sent code under the phone, which
        // is how the test learns what to type.
        TestSupport.waitFor(() -> store.codes.containsKey("13700000001"));
        type(screen, R.id.et_bandphone_oldyzm, store.codes.get("13700000001"));
        screen.findViewById(R.id.tv_bandphone_makesure1).performClick();
        // A correct old code reveals the new-number section and retitles the screen.
        TestSupport.waitFor(() -> screen.findViewById(R.id.ll_bandphone_new).getVisibility() == View.VISIBLE);
        assertEquals("绑定新手机号", ((TextView) screen.findViewById(R.id.tv_statute_title)).getText().toString());

        type(screen, R.id.et_bandphone_newnumber, "13700000002");
        screen.findViewById(R.id.tv_bandhone_newgetyzm).performClick();
        TestSupport.waitFor(() -> store.codes.containsKey("13700000002"));
        type(screen, R.id.et_bandphone_newyzm, store.codes.get("13700000002"));
        screen.findViewById(R.id.tv_bandphone_makesure2).performClick();
        // The bind is done once the screen finishes; only then are Prefer and the store checked.
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("13700000002", Prefer.getInstance().getPhone());
        // assertSame: the store re-keys the very same user object instead of creating a new user.
        assertSame(user, store.users.get("13700000002"));
        assertFalse(store.users.containsKey("13700000001"));
    }

    @Test
    public void aWrongOldCodeOrAPhoneOfAnotherUserIsRefused() throws InterruptedException {
        Store store = TestSupport.server().store;
        // This number is given to a different user, so binding it in step two must be refused.
        Orders.user("13700000004");
        BandNewPhoneActivity screen = open("13700000003");
        screen.findViewById(R.id.tv_bandhone_oldgetyzm).performClick();
        TestSupport.waitFor(() -> store.codes.containsKey("13700000003"));
        // A code guaranteed to differ from the issued one: 111111 if the issued code happens to be
        // 000000, otherwise 000000.
        type(screen, R.id.et_bandphone_oldyzm, "000000".equals(store.codes.get("13700000003")) ? "111111" : "000000");
        screen.findViewById(R.id.tv_bandphone_makesure1).performClick();
        settle();
        // A wrong code keeps the new-number section hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_bandphone_new).getVisibility());

        // The real code then gets past step one, so the refusal below can only come from the taken
        // number.
        type(screen, R.id.et_bandphone_oldyzm, store.codes.get("13700000003"));
        screen.findViewById(R.id.tv_bandphone_makesure1).performClick();
        TestSupport.waitFor(() -> screen.findViewById(R.id.ll_bandphone_new).getVisibility() == View.VISIBLE);
        type(screen, R.id.et_bandphone_newnumber, "13700000004");
        screen.findViewById(R.id.tv_bandhone_newgetyzm).performClick();
        TestSupport.waitFor(() -> store.codes.containsKey("13700000004"));
        type(screen, R.id.et_bandphone_newyzm, store.codes.get("13700000004"));
        screen.findViewById(R.id.tv_bandphone_makesure2).performClick();
        settle();
        // The number belongs to someone else, so the screen stays open, and neither Prefer nor the
        // store moves the old number.
        assertFalse(screen.isFinishing());
        assertEquals("13700000003", Prefer.getInstance().getPhone());
        assertTrue(store.users.containsKey("13700000003"));
    }
}
