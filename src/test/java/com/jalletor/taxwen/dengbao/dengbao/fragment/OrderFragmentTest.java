/*
 * Runs the orders tab of the older screen tree, which OldOrderFixtures opens and seeds, against
 * the test server. Orders are copied from fixture orders to a logged-in user; the list is read
 * through the adapter XListView wraps, creating each row view fresh. The tests cover the state
 * tabs, ten-per-page paging through the footer, pull-down refresh, cancelling through a confirm
 * dialog, the logged-out case, failed requests, and replies that arrive late.
 */
package com.jalletor.taxwen.dengbao.dengbao.fragment;

import static com.jalletor.taxwen.dengbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.OldOrderFixtures;
import com.jalletor.taxwen.dengbao.dengbao.activity.MainActivity;
import com.jalletor.taxwen.dengbao.dengbao.tools.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The orders tab: the user's orders by state, paging, refresh, cancelling from the list, logged out. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OrderFragmentTest {
    /**
     * The application context serves as the context for logins, the image loader and the order
     * fixtures.
     */
    private final android.content.Context activity = RuntimeEnvironment.getApplication();
    private OrderFragment fragment;

    @Before
    public void setUp() {
        // Each test starts against a live test server with the image loader set up before any row
        // is drawn.
        TestSupport.server();
        OldOrderFixtures.imageLoader(activity);
    }

    /**
     * Points the app back at the test server, undoing a serverDown the test may have left in
     * place.
     */
    @After
    public void serverUp() {
        TestSupport.server();
    }

    /** Points the app at a port where nothing answers: each request fails with an empty reply. */
    private static void serverDown() {
        System.setProperty("dengbao.server", "http://127.0.0.1:1");
    }

    /** Opens the older tree's main screen and taps its orders tab. */
    private XListView open() {
        // Stores the tab's fragment in the field, so tab() and the failure tests click its
        // buttons.
        fragment = OldOrderFixtures.ordersTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        return (XListView) fragment.getView().findViewById(R.id.dengbao_jilu_listview);
    }

    /** Logs the user of this phone in, with this many orders of their own on the server; returns the userid. */
    private String loginWithOrders(String phone, int count) {
        // The third argument of copyOrder orders the list: larger values come first, as 4000 comes
        // before 1000 in the state test and 99000 heads the list after refresh.
        String userid = OldOrderFixtures.login(activity, phone);
        for (int i = 1; i <= count; i++) {
            OldOrderFixtures.copyOrder("DB20240422006", userid, i * 1000L);
        }
        return userid;
    }

    /**
     * XListView wraps its adapter in a HeaderViewListAdapter for its header and footer; this
     * returns the inner order adapter, or null until the first reply has set an adapter.
     */
    private static ListAdapter rows(XListView list) {
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * getView with no convertView inflates each row fresh from the adapter's current data, so the
     * ids read are what the adapter holds now.
     */
    private static List<String> pids(XListView list) {
        List<String> pids = new ArrayList<>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            pids.add(text(rows(list).getView(i, null, list), R.id.order_id));
        }
        return pids;
    }

    /**
     * Taps a state tab and waits until the list holds exactly the expected order ids in that
     * order.
     */
    private void tab(int id, XListView list, List<String> expectedPids) {
        fragment.getView().findViewById(id).performClick();
        waitFor(() -> pids(list).equals(expectedPids));
    }

    @Test
    public void showsTheUsersOrdersByState() {
        String userid = OldOrderFixtures.login(activity, "13900000601");
        String unpaid = OldOrderFixtures.copyOrder("DB20240501001", userid, 4000);
        String paid = OldOrderFixtures.copyOrder("DB20240503003", userid, 3000);
        String done = OldOrderFixtures.copyOrder("DB20240415007", userid, 2000);
        String cancelled = OldOrderFixtures.copyOrder("DB20240410008", userid, 1000);
        XListView list = open();
        // With all four orders loaded the list is visible and sorted by copy value, newest first.
        waitFor(() -> rows(list) != null && rows(list).getCount() == 4);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(List.of(unpaid, paid, done, cancelled), pids(list));
        View first = rows(list).getView(0, null, list);
        assertEquals("待付款", text(first, R.id.dengbao_jilu_itemstate));
        // Only the unpaid row shows the pay bar with its price; the paid row shows 待处理 and hides
        // it.
        assertEquals("待付款：¥ 120.0", text(first, R.id.order_paperprice));
        assertEquals(View.VISIBLE, first.findViewById(R.id.order_paper_L).getVisibility());
        View second = rows(list).getView(1, null, list);
        assertEquals("待处理", text(second, R.id.order_state));
        assertEquals(View.GONE, second.findViewById(R.id.order_paper_L).getVisibility());
        assertEquals("实际刊登日期:", text(rows(list).getView(2, null, list), R.id.timetext));

        // Each state tab narrows the list to its single order.
        tab(R.id.no_pay, list, List.of(unpaid));
        tab(R.id.have_pay, list, List.of(paid));
        tab(R.id.have_finish, list, List.of(done));
        assertEquals("已完成", text(rows(list).getView(0, null, list), R.id.dengbao_jilu_itemstate));
    }

    @Test
    public void tenAPageMoreOnTheFooterAndPullDownRefreshes() {
        String userid = loginWithOrders("13900000602", 12);
        XListView list = open();
        // Twelve orders, but a page holds ten.
        waitFor(() -> rows(list) != null && rows(list).getCount() == 10);

        // The footer is the last item of the wrapping adapter; clicking it asks for the next page,
        // adding the remaining two.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        waitFor(() -> rows(list).getCount() == 12);

        String newest = OldOrderFixtures.copyOrder("DB20240422006", userid, 99000L);
        long now = SystemClock.uptimeMillis();
        // Down, a 390 px drag downward, then up is a pull-down past the threshold; the refresh
        // reloads the first page of ten, now headed by the order just added.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        waitFor(() -> rows(list).getCount() == 10 && pids(list).get(0).equals(newest));
    }

    @Test
    public void cancelsAnUnpaidOrderAfterTheConfirm() {
        String userid = OldOrderFixtures.login(activity, "13900000603");
        String pid = OldOrderFixtures.copyOrder("DB20240501001", userid, 1000);
        XListView list = open();
        waitFor(() -> rows(list) != null && rows(list).getCount() == 1);

        // The row's cancel button opens a confirm dialog; its cancel_button closes without a
        // request, so the server status stays 2001.
        rows(list).getView(0, null, list).findViewById(R.id.dengbaoorderpager_cancelid).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否取消订单？", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        dialog.findViewById(R.id.cancel_button).performClick();
        assertEquals("2001", OldOrderFixtures.order(pid).get("status"));

        rows(list).getView(0, null, list).findViewById(R.id.dengbaoorderpager_cancelid).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming sends the cancel; the server status becomes 2006, and the row shows 已取消 with
        // its pay bar hidden.
        confirm.findViewById(R.id.confirm_button).performClick();
        waitFor(() -> !confirm.isShowing());
        assertEquals("2006", OldOrderFixtures.order(pid).get("status"));
        View row = rows(list).getView(0, null, list);
        assertEquals("已取消", text(row, R.id.dengbao_jilu_itemstate));
        assertEquals(View.GONE, row.findViewById(R.id.order_paper_L).getVisibility());
    }

    @Test
    public void showsNoOrdersWhenLoggedOut() {
        // Logged out, an adapter is still set but it is empty, and the list itself is gone.
        XListView list = open();
        waitFor(() -> rows(list) != null);
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(rows(list).isEmpty());
    }

    @Test
    public void aFailedRequestLeavesTheListUsableAndIsAskedAgain() {
        loginWithOrders("13900000604", 12);
        // The first load fails, yet an adapter is set; tapping the "all" tab with the server back
        // asks again and loads ten.
        serverDown();
        XListView list = open();
        waitFor(() -> rows(list) != null);
        TestSupport.server();
        fragment.getView().findViewById(R.id.all).performClick();
        waitFor(() -> rows(list).getCount() == 10);

        // The footer text is read while a load fails: it must return to "查看更多" so the next tap can
        // load the last two.
        TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        serverDown();
        footer.performClick();
        waitFor(() -> "查看更多".equals(footer.getText().toString()));
        TestSupport.server();
        footer.performClick();
        waitFor(() -> rows(list).getCount() == 12);
    }

    @Test
    public void aScrollWhileAPullDownWaitsForItsReply() {
        loginWithOrders("13900000605", 10);
        XListView list = open();
        waitFor(() -> rows(list) != null && rows(list).getCount() == 10);
        // the server answers only after the finger has pulled down and then scrolled the list up
        synchronized (TestSupport.server().store) {
            TestSupport.drag(list, 100, 10, 100, 400);
            TestSupport.drag(list, 100, 300, 100, 10);
        }
        // The held reply must still fill the list with all ten orders once the lock is released.
        waitFor(() -> rows(list).getCount() == 10);
    }

    @Test
    public void aReplyAfterTheScreenClosedIsDropped() {
        String userid = OldOrderFixtures.login(activity, "13900000606");
        String pid = OldOrderFixtures.copyOrder("DB20240501001", userid, 1000);
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        OrderFragment first = OldOrderFixtures.ordersTab(closed.get());
        waitFor(() -> rows(first.getView().findViewById(R.id.dengbao_jilu_listview)) != null);
        // The unpaid tab is asked for, then the screen is closed, so that reply may arrive for a
        // destroyed fragment.
        first.getView().findViewById(R.id.no_pay).performClick();
        closed.pause().stop().destroy();
        XListView list = open();
        // A new screen must still show the user's one order.
        waitFor(() -> rows(list) != null && pids(list).equals(List.of(pid)));
    }
}
