/*
 * Checks the order detail screen. It is opened with an order's server id, its order number and a
 * third argument of "2", using orders from the server store. A seeded paid order must show all its
 * fields and a progress list, newest step first. An unpaid order must show its pay button, and
 * paying fails with the order left at status 1. The detail presenter must report error type 0 when
 * the server is unreachable. Fields fill asynchronously, so each screen test waits for the price
 * text to be non-empty before reading.
 */
package com.jalletor.taxwen.dengbao.Activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.dengbao.Activity.Orders;
import com.jalletor.taxwen.dengbao.Activity.Screens;
import com.jalletor.taxwen.dengbao.Base.BasemvpActivity;
import com.jalletor.taxwen.dengbao.Model.DengbaoOrderDetailBeanCopy;
import com.jalletor.taxwen.dengbao.Presenter.OrderDetailPresenter;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.View.OrderDetailView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    private static OrderDetailActivity open(Map<String, Object> order) {
        // Both id and pid come from the server's order map and are turned to strings, the form the
        // intent extras take.
        return Robolectric.buildActivity(OrderDetailActivity.class, OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(),
                String.valueOf(order.get("id")), String.valueOf(order.get("pid")), "2")).setup().get();
    }

    private static String text(OrderDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAPaidOrderWithItsProgressNewestFirst() {
        Map<String, Object> order = null;
        // Finds the seeded order whose paper name is 人民日报; if several matched, the last one would
        // be used.
        for (Map<String, Object> kept : TestSupport.server().store.rootOrders) {
            if ("人民日报".equals(kept.get("paName"))) {
                order = kept;
            }
        }
        OrderDetailActivity screen = open(order);
        TestSupport.waitFor(() -> !text(screen, R.id.tv_orderd_price).isEmpty());
        // A paid order shows its price with two decimals, status 已付款, and no pay button.
        assertEquals("600.00", text(screen, R.id.tv_orderd_price));
        assertEquals("已付款", text(screen, R.id.tv_orderd_statute));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_orderd_topay).getVisibility());
        assertEquals("人民日报", text(screen, R.id.tv_orderd_baozhi));
        assertEquals("营业执照遗失声明", text(screen, R.id.tv_orderd_type));
        assertTrue(text(screen, R.id.tv_orderd_content).startsWith("广州某某贸易有限公司不慎遗失"));
        assertEquals("2", text(screen, R.id.tv_orderd_baozhinumber));
        assertEquals("13912345678", text(screen, R.id.tv_orderd_phonenumber));
        assertEquals("张三", text(screen, R.id.tv_orderd_people));
        assertEquals("广州市天河区体育西路1号", text(screen, R.id.tv_orderd_address));

        // Four progress entries. Child 0 is the latest step, and child 3 is the first, the order's
        // submission.
        RecyclerView progress = Screens.rows(screen.findViewById(R.id.rv_orderd_wuliu), 4);
        assertEquals(4, Screens.count(progress));
        assertEquals("已见报，报样已寄出", ((TextView) progress.getChildAt(0).findViewById(R.id.wuliuxinxiitem_title)).getText().toString());
        assertEquals("订单已提交，等待付款", ((TextView) progress.getChildAt(3).findViewById(R.id.wuliuxinxiitem_title)).getText().toString());
    }

    @Test
    @Config(qualifiers = "de-rDE") // a locale that writes a decimal comma: the amount shown, and paid, keeps its point
    public void anUnpaidOrderPaysFromTheDetailAndStaysUnpaidWhenAlipayRefuses() {
        // A new user's single one-copy order costs 120.00 and starts unpaid, 待付款, with the pay
        // button visible.
        String pid = Orders.place(Orders.user("13600000020"), 1);
        OrderDetailActivity screen = open(Orders.kept(pid));
        TestSupport.waitFor(() -> !text(screen, R.id.tv_orderd_price).isEmpty());
        assertEquals("120.00", text(screen, R.id.tv_orderd_price));
        assertEquals("待付款", text(screen, R.id.tv_orderd_statute));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_orderd_topay).getVisibility());

        // The pay attempt fails: the screen finishes, a 支付失败 toast shows, and the server's status
        // stays at 1.
        screen.findViewById(R.id.tv_orderd_topay).performClick();
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Orders.kept(pid).get("status"));
    }

    @Test
    public void aDetailThatCannotReachTheServerIsReportedAsFailed() {
        List<Integer> errors = new ArrayList<>();
        // No activity is built in this test, so the static header setup is called directly before
        // the presenter sends its request.
        BasemvpActivity.setHeader();
        // The property points requests at a port with no listener. finally calls
        // TestSupport.server() to put the server address back for later tests.
        System.setProperty("dengbao.server", "http://127.0.0.1:1"); // nothing listens there
        try {
            new OrderDetailPresenter(new OrderDetailView() {
                public void onSuccess(int type) {
                }

                public void onError(int type) {
                    errors.add(type);
                }

                public void setdatasc(DengbaoOrderDetailBeanCopy bean) {
                }
            }).getOrderDetail("1", "DB1", "2");
            // A failed detail request must reach onError once with type 0.
            TestSupport.waitFor(() -> errors.equals(Arrays.asList(0)));
        } finally {
            TestSupport.server();
        }
    }
}
