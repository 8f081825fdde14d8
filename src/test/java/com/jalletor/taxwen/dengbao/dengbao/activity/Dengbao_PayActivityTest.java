/*
 * Tests, with Robolectric, the payment screen for an order that order() places in the server
 * store. The intent carries the price, the pid and the notice details, and pressing submit pays by
 * the checked method. The outcome text is set only after the server round trip and the payment
 * attempt, so every test waits for pay_result to be non-empty before reading it. The tests check
 * that the chosen method is written to the stored order as payType, that the order stays unpaid
 * when the payment does not complete, that WeChat keeps the pid in preferences, and that an
 * already-paid order is reported as paid.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static com.jalletor.taxwen.dengbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Dengbao_PayActivityTest {
    /**
     * Its store holds the orders that the screen reads and updates, so the tests can inspect them
     * after submit.
     */
    private StandInServer server;
    private Context app;

    @Before
    public void setUp() {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** An unpaid order of 187 yuan kept by the server, as the confirm screen leaves it. */
    private Map<String, Object> order(int payStatus) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("pid", "DB" + server.store.nextId());
        // Ties the order to the id of user 13900000006 from the store.
        order.put("userId", String.valueOf(server.store.user("13900000006").get("userid")));
        order.put("status", "2001");
        order.put("payStatus", payStatus);
        order.put("paperName", "钱江晚报");
        // Counted in hundredths of a yuan, 18700 is the 187.00 passed to the screen as payPrice.
        order.put("realPrice", 18700);
        order.put("steps", new ArrayList<>());
        order.put("shipments", new ArrayList<>());
        // Added to the store so the screen's calls find it by pid. The same map is returned, so
        // the assertions see the changes the server makes to it.
        server.store.oldOrders.add(order);
        return order;
    }

    private Dengbao_PayActivity open(Map<String, Object> order) {
        // Besides the shown details, the pid extra links the screen to the stored order.
        Intent intent = new Intent(app, Dengbao_PayActivity.class).putExtra("payPrice", "187.00")
                .putExtra("pid", (String) order.get("pid")).putExtra("papername", "钱江晚报")
                .putExtra("catename", "营业执照遗失").putExtra("time", "2030-05-08,2030-05-09")
                .putExtra("dengbaotitle", "").putExtra("dengbaocontext", "杭州某某科技有限公司遗失营业执照正本");
        return Robolectric.buildActivity(Dengbao_PayActivity.class, intent).setup().get();
    }

    private static String outcome(Dengbao_PayActivity screen) {
        return ((TextView) screen.findViewById(R.id.pay_result)).getText().toString();
    }

    @Test
    public void alipayShowsTheUnpaidOutcomeAndTheOrderStaysUnpaid() {
        Map<String, Object> order = order(0);
        Dengbao_PayActivity screen = open(order);
        // The price is shown as the payPrice extra with a ¥ sign in front.
        assertEquals("¥187.00", ((TextView) screen.findViewById(R.id.pay_price)).getText().toString());
        assertEquals("钱江晚报", ((TextView) screen.findViewById(R.id.pay_papername)).getText().toString());
        // No method is checked here and the outcome is Alipay's, so Alipay is the method used when
        // nothing else is chosen.
        screen.findViewById(R.id.pay_submit).performClick();
        waitFor(() -> !outcome(screen).isEmpty());
        assertEquals("支付未完成，订单尚未支付", outcome(screen));
        // Alipay is recorded as payType 1, and WeChat in the next test as 2, while payStatus stays
        // 0.
        assertEquals("1", order.get("payType"));
        assertEquals(0, order.get("payStatus"));
    }

    @Test
    public void wechatKeepsTheOrderIdForItsResultPage() {
        Map<String, Object> order = order(0);
        Dengbao_PayActivity screen = open(order);
        ((RadioButton) screen.findViewById(R.id.pay_wechat)).setChecked(true);
        screen.findViewById(R.id.pay_submit).performClick();
        waitFor(() -> !outcome(screen).isEmpty());
        // The pid is saved under the PID preference with the key pid, where the WeChat result page
        // can read it.
        assertEquals(order.get("pid"), SharedPreferencesUtil.getString(app, "PID", "pid"));
        assertEquals("未能打开微信支付，订单尚未支付", outcome(screen));
        assertEquals("2", order.get("payType"));
    }

    @Test
    public void aPaidOrderIsNotPaidAgain() {
        // payStatus 1 marks the order as paid, so submit reports 订单已支付 instead of paying again.
        Dengbao_PayActivity screen = open(order(1));
        screen.findViewById(R.id.pay_submit).performClick();
        waitFor(() -> !outcome(screen).isEmpty());
        assertEquals("订单已支付", outcome(screen));
    }
}
