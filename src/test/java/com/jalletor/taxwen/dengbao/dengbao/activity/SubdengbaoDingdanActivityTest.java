/*
 * Drives the order confirmation screen against the server held by TestSupport. Each test logs a
 * user in with an optional address book, opens the screen with the extras the paper screen sends,
 * and waits for the total to appear. The invoice and coupon pickers run as real child activities
 * whose results are fed back through giveBack; the address result is built by hand and fed back
 * through receiveResult. Submitting starts the payment screen with the order's pid, and the tests
 * look that pid up in the store's oldOrders to check what was created or changed.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static com.jalletor.taxwen.dengbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.entity.DizhiItem;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SubdengbaoDingdanActivityTest {
    /**
     * Sent as both content extras, dengbaocontent and dengbaocontent1.
     */
    private static final String NOTICE = "杭州某某科技有限公司 遗失营业执照正本，统一社会信用代码 91330100MA2B3C4D5E ，特此声明作废";
    private StandInServer server;
    private Context app;
    private String userid;

    @Before
    public void setUp() {
        // The server is obtained first so that its store is ready for login.
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // The screen reads these static fields when it builds the order. Every test resets them
        // here, so the type 2 set by the change test does not carry into later tests; paperid 102
        // is what the created order reports as paperId.
        Constant.Dengbao_type = 1;
        Constant.ruleid = 2;
        Constant.paperid = 102;
        Constant.sheetid = 101;
        Constant.CertNumber = 1;
    }

    /** Logs in a new user of this phone; with an address when accepter is given. */
    private void login(String phone, String accepter) {
        // The userid is saved under USERINFO, where the screen looks up the logged-in user.
        userid = String.valueOf(server.store.user(phone).get("userid"));
        SharedPreferencesUtil.saveString(app, "USERINFO", "userid", userid);
        List<Map<String, Object>> book = new ArrayList<>();
        if (accepter != null) {
            Map<String, Object> address = new LinkedHashMap<>();
            address.put("id", String.valueOf(server.store.nextId()));
            address.put("accepter", accepter);
            address.put("phone", phone);
            address.put("provinceId", "浙江省");
            address.put("cityId", "杭州市");
            address.put("distrectId", "西湖区");
            address.put("address", "文三路1号");
            // master 1 marks the entry as the default address, which is the one the screen shows
            // in subdingdanusername.
            address.put("master", 1);
            book.add(address);
        }
        // put replaces any earlier book for this userid, so a null accepter leaves the user with
        // an empty book.
        server.store.addresses.put(userid, book);
    }

    /** The confirm screen as the paper screen opens it: 钱江晚报 on two dates, 80 yuan a date. */
    private SubdengbaoDingdanActivity open(String pid) {
        // dengbaoprice gives the notice price in yuan, while postprice 1200 and everprice 500 show
        // up in the totals as 12 and 5, so they are in hundredths. pid is null for a new order and
        // an existing pid when changing one.
        Intent intent = new Intent(app, SubdengbaoDingdanActivity.class)
                .putExtra("dengbaoflag", "营业执照遗失").putExtra("dengbaotitle", "")
                .putExtra("dengbaocontent", NOTICE).putExtra("dengbaocontent1", NOTICE)
                .putExtra("dengbaotime", "2030-05-08,2030-05-09").putExtra("dengbaoprice", "160.0")
                .putExtra("postprice", "1200").putExtra("everprice", "500").putExtra("everrealprice", 80f)
                .putExtra("cid", 330100).putExtra("fid", 111).putExtra("timecut", 2)
                .putExtra("imageurl", "1001_front.png,").putExtra("tip", "请在截稿前提交").putExtra("pagername", "钱江晚报")
                .putExtra("pid", pid);
        SubdengbaoDingdanActivity screen = Robolectric.buildActivity(SubdengbaoDingdanActivity.class, intent).setup().get();
        // The total is not yet shown when setup returns; waiting for it keeps tests from reading
        // an empty price.
        waitFor(() -> !((TextView) screen.findViewById(R.id.subdengbaoprice1)).getText().toString().isEmpty());
        return screen;
    }

    private static String total(SubdengbaoDingdanActivity screen) {
        return ((TextView) screen.findViewById(R.id.subdengbaoprice1)).getText().toString();
    }

    /**
     * Launches the child from the exact intent the screen started for a result, so the child sees
     * the same extras.
     */
    private static <T extends Activity> T run(Class<T> type, ShadowActivity.IntentForResult started) {
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /**
     * Hands the child's result code and intent back to the screen as the answer to that request,
     * which runs the screen's onActivityResult.
     */
    private static void giveBack(SubdengbaoDingdanActivity screen, ShadowActivity.IntentForResult started, Activity from) {
        shadowOf(screen).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Opens the invoice screen, takes this option (invoice or none) and confirms it. */
    private static void invoice(SubdengbaoDingdanActivity screen, int option) {
        // Taking the request off the shadow's queue consumes it, so each call of this helper
        // handles its own invoice request.
        screen.findViewById(R.id.jumpchoicefapiao).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        SubdenbaoKaipiao_Activity invoice = run(SubdenbaoKaipiao_Activity.class, started);
        invoice.findViewById(option).performClick();
        invoice.findViewById(R.id.subdengbao_kaipianaddsubmit).performClick();
        giveBack(screen, started, invoice);
    }

    /**
     * Linear search of oldOrders by pid. It returns null when no order has that pid, and the
     * caller's field checks then fail with a NullPointerException.
     */
    private Map<String, Object> order(String pid) {
        for (Map<String, Object> order : server.store.oldOrders) {
            if (order.get("pid").equals(pid)) {
                return order;
            }
        }
        return null;
    }

    @Test
    public void anOrderWithCopiesAnInvoiceAndACouponIsCreatedAndGoesToPayment() {
        login("13900000003", "张三");
        SubdengbaoDingdanActivity screen = open(null);
        assertEquals("张三", ((TextView) screen.findViewById(R.id.subdingdanusername)).getText().toString());
        // 160 for the notice, 2 dates x 5 for the copy, 12 postage
        assertEquals("182.0", total(screen));
        // add raises the copy count from 1 to 2, which adds another 2 dates x 5: 182 + 10 = 192.
        screen.findViewById(R.id.add).performClick();
        assertEquals("192.0", total(screen));

        screen.findViewById(R.id.jumpchoicefapiao).performClick();
        ShadowActivity.IntentForResult invoiceStarted = shadowOf(screen).getNextStartedActivityForResult();
        SubdenbaoKaipiao_Activity invoice = run(SubdenbaoKaipiao_Activity.class, invoiceStarted);
        invoice.findViewById(R.id.subdengbaokaipiao_kai).performClick();
        ((EditText) invoice.findViewById(R.id.kaipiao_title)).setText("杭州某某科技有限公司");
        ((EditText) invoice.findViewById(R.id.kaipiao_daimaedit)).setText("91330100MA2B3C4D5E");
        ((EditText) invoice.findViewById(R.id.kaipiao_email)).setText("caiwu@example.com");
        invoice.findViewById(R.id.subdengbao_kaipianaddsubmit).performClick();
        giveBack(screen, invoiceStarted, invoice);
        assertEquals("开票", ((TextView) screen.findViewById(R.id.suredingdanfapiao)).getText().toString());

        // of the seed's coupons only the 5 yuan one fits a 160 yuan notice
        assertEquals("1张可用", ((TextView) screen.findViewById(R.id.suredingdanyouhuiquancount)).getText().toString());
        screen.findViewById(R.id.jumpchoiceyouhuiquan).performClick();
        ShadowActivity.IntentForResult couponStarted = shadowOf(screen).getNextStartedActivityForResult();
        SubDengbao_youhuiquanActivity coupons = run(SubDengbao_youhuiquanActivity.class, couponStarted);
        ListView usable = coupons.findViewById(R.id.youhuiquanlist);
        assertEquals("新用户立减券", ((TextView) usable.getAdapter().getView(0, null, usable).findViewById(R.id.title_tv)).getText().toString());
        // The unusable tab lists the two coupons that do not fit. Switching back before the item
        // click makes row 0 the usable coupon again.
        coupons.findViewById(R.id.unuseryouhuiquan).performClick();
        assertEquals(2, coupons.<ListView>findViewById(R.id.youhuiquanlist).getAdapter().getCount());
        coupons.findViewById(R.id.useryouhuiquan).performClick();
        // This picks the coupon checked in row 0 above; its id C1 later appears as the order's
        // couponId.
        usable.performItemClick(usable.getAdapter().getView(0, null, usable), 0, 0);
        giveBack(screen, couponStarted, coupons);
        // 192 minus the 5 yuan coupon gives 187.
        assertEquals("187.0", total(screen));

        // Clears the starts queued so far, so the next started activity can only be the one the
        // submit launches.
        shadowOf(screen).clearNextStartedActivities();

        screen.findViewById(R.id.subdengbaogop).performClick();
        // The order is created on the server before the payment screen starts, so the test waits
        // for that start.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(Dengbao_PayActivity.class.getName(), pay.getComponent().getClassName());
        // payPrice has two decimals, while the on-screen total has one.
        assertEquals("187.00", pay.getStringExtra("payPrice"));
        assertEquals("钱江晚报", pay.getStringExtra("papername"));

        // The pid the payment screen receives is the key under which the server stored the order.
        Map<String, Object> order = order(pay.getStringExtra("pid"));
        assertEquals(userid, order.get("userId"));
        assertEquals(102, order.get("paperId"));
        assertEquals(2, order.get("paperNum"));
        assertEquals("C1", order.get("couponId"));
        assertEquals("2030-05-08,2030-05-09", order.get("expectDate"));
        // The trailing comma of the imageurl extra is not kept.
        assertEquals("1001_front.png", order.get("infoImg"));
        assertEquals("杭州某某科技有限公司", ((Map<?, ?>) order.get("receiptInfo")).get("title"));
        assertEquals("张三", ((Map<?, ?>) order.get("paperOrderAddr")).get("expAccepter"));
        // realPrice is the total in hundredths: 187 x 100 = 18700.
        assertEquals(18700, order.get("realPrice"));
        assertEquals("2001", order.get("status"));
        assertEquals(0, order.get("payStatus"));
        assertEquals("营业执照遗失", order.get("cateName"));
    }

    @Test
    public void comingBackToChangeAnOrderModifiesIt() {
        login("13900000004", "李四");
        // A first order is created without a pid, so there is one to change.
        SubdengbaoDingdanActivity first = open(null);
        shadowOf(first).clearNextStartedActivities();
        first.findViewById(R.id.subdengbaogop).performClick();
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        String pid = shadowOf(first).getNextStartedActivity().getStringExtra("pid");
        // The count is kept to prove that the change adds no order.
        int orders = server.store.oldOrders.size();

        // Type 2 together with the existing pid makes the screen change that order instead of
        // creating a new one.
        Constant.Dengbao_type = 2;
        SubdengbaoDingdanActivity change = open(pid);
        // cut drops the single copy, leaving 0 copies and the 160 notice price.
        change.findViewById(R.id.cut).performClick();
        shadowOf(change).clearNextStartedActivities();
        change.findViewById(R.id.subdengbaogop).performClick();
        waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
        Intent pay = shadowOf(change).getNextStartedActivity();
        assertEquals(pid, pay.getStringExtra("pid"));
        // no copies now: the notice alone
        assertEquals("160.00", pay.getStringExtra("payPrice"));
        // The order count is unchanged, and the same order now carries paperNum 0.
        assertEquals(orders, server.store.oldOrders.size());
        assertEquals(0, order(pid).get("paperNum"));
    }

    @Test
    public void withoutAnAddressNothingIsSubmittedUntilOneIsPicked() {
        login("13900000005", null);
        SubdengbaoDingdanActivity screen = open(null);
        // With an empty address book, the name field shows 无.
        assertEquals("无", ((TextView) screen.findViewById(R.id.subdingdanusername)).getText().toString());
        int orders = server.store.oldOrders.size();
        // The submit is refused: no activity starts and no order is stored.
        screen.findViewById(R.id.subdengbaogop).performClick();
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertEquals(orders, server.store.oldOrders.size());

        screen.findViewById(R.id.userinformation).performClick();
        ShadowActivity.IntentForResult book = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DizhiActivity.class.getName(), book.intent.getComponent().getClassName());
        // 3000 is the request code for the address book. receiveResult below must send back this
        // same intent so that the result reaches that request.
        assertEquals(3000, book.requestCode);
        DizhiItem picked = new DizhiItem();
        picked.setAccepter("王五");
        picked.setPhone("13900000005");
        picked.setProvinceId("浙江");
        picked.setCityId("宁波市");
        picked.setDistrectId("海曙区");
        picked.setAddress("中山西路2号");
        // A DizhiItem under "entity" becomes the order's address without running DizhiActivity.
        shadowOf(screen).receiveResult(book.intent, Activity.RESULT_OK, new Intent().putExtra("entity", picked));
        shadowOf(screen).clearNextStartedActivities();
        screen.findViewById(R.id.subdengbaogop).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Map<String, Object> order = order(shadowOf(screen).getNextStartedActivity().getStringExtra("pid"));
        assertEquals("王五", ((Map<?, ?>) order.get("paperOrderAddr")).get("expAccepter"));
        // The address sent is the province, city, district and street joined by single spaces.
        assertEquals("浙江 宁波市 海曙区 中山西路2号", ((Map<?, ?>) order.get("paperOrderAddr")).get("expAddress"));
    }

    @Test
    public void withoutCopiesThePostageComesWithTheInvoiceOnce() {
        login("13900000006", "赵六");
        SubdengbaoDingdanActivity screen = open(null);
        // With no copies, the total is the notice price alone.
        screen.findViewById(R.id.cut).performClick();
        assertEquals("160.0", total(screen));
        invoice(screen, R.id.subdengbaokaipiao_bukai);
        assertEquals("160.0", total(screen));
        // Choosing an invoice adds the 12 postage once, giving 160 + 12 = 172. Choosing it again
        // below does not add postage a second time, and going back to no invoice takes it off
        // again.
        invoice(screen, R.id.subdengbaokaipiao_kai);
        assertEquals("172.0", total(screen));
        invoice(screen, R.id.subdengbaokaipiao_kai);
        assertEquals("172.0", total(screen));
        invoice(screen, R.id.subdengbaokaipiao_bukai);
        assertEquals("160.0", total(screen));
    }
}
