/*
 * Opens MakeOrderActivity with a text, a logo URL, a unit price of 120.00, paper id 14 and type id
 * 101. The tests cover repricing as the copy count changes, paying with a logged-in user, which
 * stores an order and then reports a failed payment, a locale that writes decimal commas, the
 * one-copy minimum, and the login check. Orders are read back from
 * TestSupport.server().store.rootOrders.
 */
package com.jalletor.taxwen.dengbao.Activity.Dengbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jalletor.taxwen.dengbao.Activity.Orders;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.Utils.Prefer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MakeOrderActivityTest {

    private MakeOrderActivity open() {
        // TestSupport.server() is called before the activity is built.
        TestSupport.server();
        return Robolectric.buildActivity(MakeOrderActivity.class, MakeOrderActivity.createIntent(RuntimeEnvironment.getApplication(),
                "张三不慎遗失身份证，特此声明。", "https://api.newsapp.example/newspaper/paperlogo/guangzhouribao.png", "120.00", "14", "101")).setup().get();
    }

    private static String text(MakeOrderActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void copiesArePricedByTheServerAndPayKeepsTheOrderThenSaysUnpaid() {
        // The id returned here is saved as the logged-in user, and the stored order's userid must
        // equal it.
        String userid = Orders.user("13600000001");
        Prefer.getInstance().setUserid(userid);
        MakeOrderActivity screen = open();
        assertEquals("总价:¥ 120.00", text(screen, R.id.tv_makeorder_price));
        screen.findViewById(R.id.tv_makeorder_jia).performClick();
        // Repricing completes later, so the test polls: 120.00 × 2 = 240.00, × 3 = 360.00, then
        // back to 240.00 after one minus.
        TestSupport.waitFor(() -> text(screen, R.id.tv_makeorder_price).equals("总价:¥ 240.00"));
        screen.findViewById(R.id.tv_makeorder_jia).performClick();
        TestSupport.waitFor(() -> text(screen, R.id.tv_makeorder_price).equals("总价:¥ 360.00"));
        screen.findViewById(R.id.tv_makeorder_jian).performClick();
        TestSupport.waitFor(() -> text(screen, R.id.tv_makeorder_price).equals("总价:¥ 240.00"));
        assertEquals("2", text(screen, R.id.tv_makeorder_number));

        ((TextView) screen.findViewById(R.id.tv_makeorder_phonenum)).setText("13600000001");
        ((TextView) screen.findViewById(R.id.tv_makeorder_people)).setText("李四");
        ((TextView) screen.findViewById(R.id.et_makeorder_address)).setText("广州市越秀区");
        // The size before paying is the index the new order will take in the list.
        int before = TestSupport.server().store.rootOrders.size();
        screen.findViewById(R.id.tv_makeorder_topay).performClick();
        // After the order is kept the screen closes and its last toast reports the payment
        // failure.
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        Map<String, Object> kept = TestSupport.server().store.rootOrders.get(before);
        assertEquals(Long.parseLong(userid), kept.get("userid"));
        // The total is kept in hundredths: 2 copies × 120.00 = 240.00, stored as 24000.
        assertEquals(24000, kept.get("endpayPrice"));
        assertEquals(2, kept.get("postnum"));
        assertEquals("李四", kept.get("postaccepter"));
        assertEquals("广州日报", kept.get("paName"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void opensAndRepricesWhereTheLocaleWritesADecimalComma() {
        MakeOrderActivity screen = open();
        assertEquals("总价:¥ 120.00", text(screen, R.id.tv_makeorder_price));
        screen.findViewById(R.id.tv_makeorder_jia).performClick();
        TestSupport.waitFor(() -> text(screen, R.id.tv_makeorder_price).equals("总价:¥ 240.00"));
    }

    @Test
    public void noFewerThanOneCopyAndNoOrderWithoutALogin() {
        // An empty user id counts as not logged in.
        Prefer.getInstance().setUserid("");
        MakeOrderActivity screen = open();
        // Minus at one copy shows a toast and leaves the count at 1.
        screen.findViewById(R.id.tv_makeorder_jian).performClick();
        assertEquals("已到最小数量", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(screen, R.id.tv_makeorder_number));

        int before = TestSupport.server().store.rootOrders.size();
        // Without a login, paying shows a toast, adds no order and leaves the screen open.
        screen.findViewById(R.id.tv_makeorder_topay).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(before, TestSupport.server().store.rootOrders.size());
        assertTrue(!screen.isFinishing());
    }
}
