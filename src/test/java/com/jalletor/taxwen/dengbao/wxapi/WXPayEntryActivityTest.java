/*
 * Robolectric tests that start WXPayEntryActivity with a WeChat PayResp wrapped by WeChatReply,
 * then check its toast, the StoreWebviewActivity it opens with a page URL carrying the order id,
 * and that it finishes. payResult saves order id P1001 before the activity is built, and
 * pageOpened takes the activity the entry started.
 */
package com.jalletor.taxwen.dengbao.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.activity.StoreWebviewActivity;
import com.jalletor.taxwen.dengbao.dengbao.entity.GzhMsgItem;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** Starts the entry as WeChat does after a payment of order P1001 with this outcome. */
    private WXPayEntryActivity payResult(int errCode) {
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // Saved before the activity is built because the entry reads the id while it handles the
        // response during setup; the expected URLs end with oid=P1001.
        SharedPreferencesUtil.saveString(app, "PID", "pid", "P1001");
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return Robolectric.buildActivity(WXPayEntryActivity.class, WeChatReply.to(app, WXPayEntryActivity.class, resp)).setup().get();
    }

    private static String pageOpened() {
        // Robolectric's getNextStartedActivity consumes the most recently started intent and gives
        // null when none was started, which would fail here with a NullPointerException.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoreWebviewActivity.class.getName(), next.getComponent().getClassName());
        return ((GzhMsgItem) next.getSerializableExtra("gzhitem")).getUrl();
    }

    @Test
    public void aPaidOrderOpensItsSuccessPage() {
        WXPayEntryActivity entry = payResult(0);
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("https://pay.example/web/shop/pay/paysuccess?oid=P1001", pageOpened());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aCancelledPaymentOpensTheFailPage() {
        // -2 is the WeChat SDK's user-cancel code; 0, used in the test above, means success.
        WXPayEntryActivity entry = payResult(-2);
        assertEquals("您取消了支付！", ShadowToast.getTextOfLatestToast());
        assertEquals("https://pay.example/web/shop/pay/payfail?oid=P1001", pageOpened());
        assertTrue(entry.isFinishing());
    }
}
