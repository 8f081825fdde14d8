/*
 * Drives DizhiActivity under Robolectric against the server from TestSupport.server(), whose store
 * keeps each user's addresses. Login.as saves a user in the app's prefs before each screen is
 * built, so the activity loads that user's list, and waitFor polls until the ListView adapter
 * reflects the reply. The tests check three things: a tapped address is handed back as the result;
 * a default can be set and an address deleted after a confirm dialog; and a reload that gets no
 * reply leaves an empty list that takes no taps.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static com.jalletor.taxwen.dengbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.entity.DizhiItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DizhiActivityTest {

    /**
     * Reads the adapter's item rather than a child view, so it works on rows that are not laid out
     * yet; the cast holds only while the adapter's items are DizhiItem.
     */
    private static DizhiItem row(ListView list, int position) {
        return (DizhiItem) list.getAdapter().getItem(position);
    }

    @Test
    public void listsTheUsersAddressesAndHandsThePickedOneBack() {
        Login.as("13800000001");
        DizhiActivity book = Robolectric.buildActivity(DizhiActivity.class).setup().get();
        ListView list = book.findViewById(R.id.listview);
        // The seeded user of this phone has two addresses. The wait checks both the count and the
        // first accepter, so the asserts run after the load and not on an empty adapter.
        waitFor(() -> list.getAdapter().getCount() == 2 && "张三".equals(row(list, 0).getAccepter()));
        // The row's address line joins province, city, district and street with single spaces. It
        // is read from a freshly inflated row view.
        assertEquals("浙江 杭州市 西湖区 文三路1号", ((android.widget.TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.adress)).getText().toString());

        // Clicking position 1 picks the second address. The activity is expected to set RESULT_OK
        // and put that DizhiItem under the "entity" extra.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        DizhiItem picked = (DizhiItem) shadowOf(book).getResultIntent().getSerializableExtra("entity");
        assertEquals("李四", picked.getAccepter());
        assertEquals("13900139000", picked.getPhone());
    }

    @Test
    public void setsTheDefaultAndDeletesAnAddressAfterTheConfirm() {
        // A phone of its own keeps the addresses put into the store below separate from other
        // tests. The userid is read from the server's user map.
        String userid = String.valueOf(Login.as("13700000401").get("userid"));
        List<Map<String, Object>> kept = new ArrayList<>();
        for (String accepter : new String[]{"甲", "乙"}) {
            Map<String, Object> address = new LinkedHashMap<>();
            address.put("id", String.valueOf(TestSupport.server().store.nextId()));
            address.put("accepter", accepter);
            address.put("phone", "13700000401");
            address.put("provinceId", "浙江");
            address.put("cityId", "杭州市");
            address.put("distrectId", "西湖区");
            address.put("address", "1号");
            // Only the first address gets master 1, so before any tap row 0 is the default and row
            // 1 is not.
            address.put("master", kept.isEmpty() ? 1 : 0);
            kept.add(address);
        }
        // The store keeps this same list object, so the later asserts on kept see the server's own
        // changes to the master flag and to the list's length.
        TestSupport.server().store.addresses.put(userid, kept);
        DizhiActivity book = Robolectric.buildActivity(DizhiActivity.class).setup().get();
        ListView list = book.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2 && "甲".equals(row(list, 0).getAccepter()));

        // Taps the set-default area of the second row. The wait then expects the reloaded list to
        // mark row 1, and row 0 to have lost its mark.
        list.getAdapter().getView(1, null, list).findViewById(R.id.setmoren_layout).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2 && row(list, 1).getMaster() == 1);
        assertEquals(0, row(list, 0).getMaster());
        assertEquals(1, kept.get(1).get("master"));

        // Deleting the first row only opens a dialog. Nothing is removed until its confirm button
        // is clicked; then both the adapter and the server's list drop to one entry.
        list.getAdapter().getView(0, null, list).findViewById(R.id.shanchu_lay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("乙", row(list, 0).getAccepter());
        assertEquals(1, kept.size());
    }

    @Test
    public void aReloadThatFailsLeavesNoRowToTapThatIsGone() {
        Login.as("13800000001");
        DizhiActivity book = Robolectric.buildActivity(DizhiActivity.class).setup().get();
        ListView list = book.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Lets layout run on the main looper so the ListView has child views. firstRow is a y five
        // pixels inside the top row, used later for the touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, list.getChildCount());
        int firstRow = list.getChildAt(0).getTop() + 5;

        // back from the add form while the network is gone: the reload gets no reply
        book.findViewById(R.id.adddizhi).performClick();
        // With no active network, the reload that follows the result gets no reply.
        shadowOf((ConnectivityManager) book.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Delivers result code 2 for the add form's intent, which makes the activity reload its
        // list; the wait expects the list to end up empty.
        shadowOf(book).receiveResult(shadowOf(book).getNextStartedActivityForResult().intent, 2, null);
        waitFor(() -> list.getAdapter().getCount() == 0);

        long now = SystemClock.uptimeMillis();
        // A press where the first row used to be. After the tap timeout has passed, the list still
        // has no child view, so no gone row is there to take the tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, firstRow, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 50));
        assertEquals(0, list.getChildCount());
    }
}
