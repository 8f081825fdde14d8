/*
 * Exercises the order list screen against the server's order store. It covers the seeded user's
 * orders by tab, paging, cancelling, pull-to-refresh, the empty view, price display and starting
 * payment. It also checks the presenter's error callbacks when the server cannot be reached. The
 * screen lists the orders of the phone saved in Prefer. Orders creates users and places orders on
 * the server, and Orders.kept returns the order maps the server holds, so status changes are
 * checked on the server side. Status is asserted as 1 for an order left unpaid and 3 for a
 * cancelled one.
 */
package com.jalletor.taxwen.dengbao.Activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.jalletor.taxwen.dengbao.Activity.Orders;
import com.jalletor.taxwen.dengbao.Activity.Screens;
import com.jalletor.taxwen.dengbao.Model.OrderListBean;
import com.jalletor.taxwen.dengbao.Presenter.OrderPresenter;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.Utils.Prefer;
import com.jalletor.taxwen.dengbao.View.OrderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    /**
     * Calls TestSupport.server() first so the server is available before the screen loads its
     * first page. The phone goes into Prefer before build because the loaded list is that phone's
     * orders.
     */
    private static OrderActivity open(String phone) {
        TestSupport.server();
        Prefer.getInstance().setPhone(phone);
        return Robolectric.buildActivity(OrderActivity.class).setup().get();
    }

    /**
     * Reads laid-out children, so Screens.rows must have run on the current data first. row is a
     * child index, not an adapter position.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Whether the list's refresh layout has been told that there is no more to load. */
    private static boolean noMoreData(OrderActivity screen) {
        try {
            Field noMore = SmartRefreshLayout.class.getDeclaredField("noMoreData");
            noMore.setAccessible(true);
            return noMore.getBoolean(screen.findViewById(R.id.smartrefreshlayout));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theSeededUsersOrdersByTabOneOpensItsDetailAndPays() {
        OrderActivity screen = open("13912345678");
        // User 13912345678 has three orders on the first tab. Row 0 is unpaid and shows a pay
        // button; row 1 is paid and hides cancel.
        RecyclerView list = Screens.rows(screen.findViewById(R.id.rv_orderdata), 3);
        assertEquals(3, Screens.count(list));
        assertEquals("刊登报纸:广州日报", text(list, 0, R.id.orderlist_baozhiname));
        assertEquals("刊登类型:身份证遗失声明", text(list, 0, R.id.orderlist_baozhitype));
        // The price shows in yuan with one decimal: 120.0.
        assertEquals("¥120.0", text(list, 0, R.id.orderlist_price));
        assertEquals("未支付", text(list, 0, R.id.orderlist_statute));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.orderlist_topay).getVisibility());
        assertEquals("已支付", text(list, 1, R.id.orderlist_statute));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.orderlist_cancel).getVisibility());

        TabLayout tabs = screen.findViewById(R.id.tablayout);
        // Each tab change reloads from the server asynchronously, so waitFor checks the count
        // before Screens.rows re-lays out the children. Tab 2 holds two orders, and tab 1 holds
        // the one unpaid order.
        tabs.getTabAt(2).select();
        TestSupport.waitFor(() -> Screens.count(list) == 2);
        Screens.rows(list, 2);
        assertEquals("刊登报纸:人民日报", text(list, 0, R.id.orderlist_baozhiname));
        assertEquals("已支付", text(list, 1, R.id.orderlist_statute));
        tabs.getTabAt(1).select();
        TestSupport.waitFor(() -> Screens.count(list) == 1);
        Screens.rows(list, 1);
        assertEquals("未支付", text(list, 0, R.id.orderlist_statute));

        list.getChildAt(0).findViewById(R.id.ll_tiles).performClick();
        Intent detail = Screens.next(screen);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The order number is the row text after its 订单编号: prefix. The detail intent must carry it
        // as orderNo, plus the server's numeric id as orderid.
        String pid = text(list, 0, R.id.orderlist_ordernum).substring("订单编号:".length());
        assertEquals(pid, detail.getStringExtra("orderNo"));
        assertEquals(String.valueOf(Orders.kept(pid).get("id")), detail.getStringExtra("orderid"));

        // The pay attempt fails here. The screen finishes with a 支付失败 toast, and the server still
        // has the order at status 1.
        list.getChildAt(0).findViewById(R.id.orderlist_topay).performClick();
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Orders.kept(pid).get("status"));
    }

    @Test
    public void aUserWithoutOrdersSeesTheEmptyView() {
        // A fresh user with no orders: the empty view shows and the refresh layout is hidden.
        Orders.user("13600000010");
        OrderActivity screen = open("13600000010");
        TestSupport.waitFor(() -> screen.findViewById(R.id.rel_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.smartrefreshlayout).getVisibility());
    }

    @Test
    public void loadsMoreAtTheEndUntilAPageIsEmptyACancelThenReloadsTheFirstPageAsPullingDoes() throws Exception {
        String userid = Orders.user("13600000011");
        // Twelve orders need two pages of ten. The first scroll loads a second page of two. The
        // second scroll fetches an empty page, which sets noMoreData.
        for (int i = 0; i < 12; i++) {
            Orders.place(userid, 1);
        }
        OrderActivity screen = open("13600000011");
        RecyclerView list = Screens.rows(screen.findViewById(R.id.rv_orderdata), 10);
        assertEquals(10, Screens.count(list));
        // Scrolling far past the end triggers the refresh layout's load-more.
        list.scrollBy(0, 100000);
        TestSupport.waitFor(() -> Screens.count(list) == 12);
        Screens.rows(list, 12).scrollBy(0, 100000);
        TestSupport.waitFor(() -> noMoreData(screen));
        // Back to the top, so child 0 is laid out and its cancel button can be clicked.
        list.scrollToPosition(0);
        Screens.rows(list, 12);
        list.getChildAt(0).findViewById(R.id.orderlist_cancel).performClick();
        // A cancel reloads page one, so 11 remaining orders show as 10 rows and noMoreData is
        // cleared.
        TestSupport.waitFor(() -> Screens.count(list) == 10 && "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(noMoreData(screen));

        // A three-copy order is placed after the list loaded. The pull listener is then invoked
        // directly through reflection, as a swipe would. The reload must put this newest order
        // first, priced 3 × 120.00 = 360.0.
        String newest = Orders.place(userid, 3);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.smartrefreshlayout))).onRefresh();
        TestSupport.waitFor(() -> text(Screens.rows(list, 10), 0, R.id.orderlist_ordernum).equals("订单编号:" + newest));
        assertEquals("¥360.0", text(list, 0, R.id.orderlist_price));
    }

    @Test
    public void aPriceOfAnyFenShowsAndPaysAsItsYuan() {
        String pid = Orders.place(Orders.user("13600000014"), 1);
        // endpayPrice is in fen. 10010 fen is 100.10 yuan, shown as ¥100.1 and handed to payment
        // as the string "100.1" in the screen's private price field.
        Orders.kept(pid).put("endpayPrice", 10010);
        OrderActivity screen = open("13600000014");
        RecyclerView list = Screens.rows(screen.findViewById(R.id.rv_orderdata), 1);
        assertEquals("¥100.1", text(list, 0, R.id.orderlist_price));
        list.getChildAt(0).findViewById(R.id.orderlist_topay).performClick();
        assertEquals("100.1", ReflectionHelpers.getField(screen, "price"));
        TestSupport.waitFor(screen::isFinishing);
    }

    @Test
    public void aListOrCancelThatCannotReachTheServerIsReportedAsFailed() {
        List<Integer> errors = new ArrayList<>();
        // Pointing the dengbao.server property at a port with no listener makes every request
        // fail. The finally block calls TestSupport.server() again so later tests get the server
        // address back.
        System.setProperty("dengbao.server", "http://127.0.0.1:1"); // nothing listens there
        try {
            OrderPresenter presenter = new OrderPresenter(new OrderView() {
                public void onSuccess(int type) {
                }

                public void onError(int type) {
                    errors.add(type);
                }

                public void setlistdata(List<OrderListBean.DataBean> listData) {
                }
            });
            // A failed list load reports type 0 to onError, and a failed cancel reports type 1, in
            // that order.
            presenter.getdata("1", "13912345678", "0");
            TestSupport.waitFor(() -> errors.equals(Arrays.asList(0)));
            presenter.cancelorder("DB1");
            TestSupport.waitFor(() -> errors.equals(Arrays.asList(0, 1)));
        } finally {
            TestSupport.server();
        }
    }

    @Test
    public void cancelledOrdersLeaveTheListUntilItIsEmpty() {
        String userid = Orders.user("13600000012");
        String first = Orders.place(userid, 1);
        String second = Orders.place(userid, 2);
        OrderActivity screen = open("13600000012");
        RecyclerView list = Screens.rows(screen.findViewById(R.id.rv_orderdata), 2);
        // Child 0 is the later order, second, so the list is newest first. Cancelling sets that
        // order to status 3 on the server and drops it from the list.
        list.getChildAt(0).findViewById(R.id.orderlist_cancel).performClick();
        TestSupport.waitFor(() -> Screens.count(list) == 1);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, Orders.kept(second).get("status"));
        Screens.rows(list, 1);
        assertEquals("订单编号:" + first, text(list, 0, R.id.orderlist_ordernum));

        // Cancelling the last remaining order empties the list, so the empty view replaces it.
        list.getChildAt(0).findViewById(R.id.orderlist_cancel).performClick();
        TestSupport.waitFor(() -> screen.findViewById(R.id.rel_empty).getVisibility() == View.VISIBLE);
        assertEquals(3, Orders.kept(first).get("status"));
    }
}
