/*
 * Reaches the order detail the way a user does. A seeded order is copied to a freshly logged-in
 * user, MainActivity's orders tab lists it, and the Intent started by tapping its row is used to
 * build SubDengbao_DetailActivity. The tests then read the labels filled from the server's order
 * and follow its controls to the picture viewer, delivery tracking, payment, cancellation and the
 * notice form. OldOrderFixtures handles login, copying, the orders tab and the image loader, and
 * the server is started before every test so both screens get replies.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static com.jalletor.taxwen.dengbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.OldOrderFixtures;
import com.jalletor.taxwen.dengbao.dengbao.fragment.OrderFragment;
import com.jalletor.taxwen.dengbao.dengbao.tools.XListView;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An order's detail, opened from its row in the orders tab, and what can be done from there. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SubDengbao_DetailActivityTest {
    @Before
    public void setUp() {
        TestSupport.server();
        // Prepares the image loader for the app before any screen binds picture rows.
        OldOrderFixtures.imageLoader(RuntimeEnvironment.getApplication());
    }

    /** Opens the orders tab, taps the user's only order and starts the screen the tap asks for. */
    private SubDengbao_DetailActivity openFromTheList(String seedPid, String phone) {
        String userid = OldOrderFixtures.login(RuntimeEnvironment.getApplication(), phone);
        // Each test copies a different seed order under its own phone number, so the user has
        // exactly one order.
        OldOrderFixtures.copyOrder(seedPid, userid, 1000);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        OrderFragment fragment = OldOrderFixtures.ordersTab(host);
        XListView list = (XListView) fragment.getView().findViewById(R.id.dengbao_jilu_listview);
        // The list wraps its data with header views, so the order count is read from the wrapped
        // adapter and must be exactly one.
        waitFor(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        // Position 1 is that single order, because position 0 of the list adapter is the header.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        SubDengbao_DetailActivity activity = Robolectric.buildActivity(SubDengbao_DetailActivity.class, intent).setup().get();
        // The subupdate listener is the signal that the detail reply has been handled and the
        // labels are filled.
        waitFor(() -> activity.findViewById(R.id.subupdate).hasOnClickListeners());
        return activity;
    }

    private static String text(SubDengbao_DetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOrderWithItsPicturesDeliveryAndInvoice() {
        SubDengbao_DetailActivity activity = openFromTheList("DB20240415007", "13900000611");
        assertEquals("已完成", text(activity, R.id.new_dengbaoorderstute));
        // The amount is shown as a double with one decimal after the ¥ sign, for example 308.0.
        assertEquals("金额：¥308.0", text(activity, R.id.new_dengbaoorderprice));
        assertEquals("浙江日报", text(activity, R.id.new_dengbaopagername));
        assertEquals("有限公司注销", text(activity, R.id.new_dengbaocatename));
        assertTrue(text(activity, R.id.new_dengbaopagercontext).startsWith(" 杭州某某服务有限公司 （统一社会信用代码 91330106MA2XXXXXXX ）"));
        assertEquals("请尽快安排刊登", text(activity, R.id.new_dengbaorderremark));
        assertEquals("张三", text(activity, R.id.dingdan_username));
        assertEquals("浙江省杭州市西湖区文三路100号", text(activity, R.id.dingdan_useradress));
        assertEquals("2", text(activity, R.id.dingdan_baozhicount));
        assertEquals("2024-04-20", text(activity, R.id.dingdan_Ftime));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fapiaoLin).getVisibility());
        assertEquals("杭州某某服务有限公司", text(activity, R.id.dingdanfapiao2content));
        assertEquals("finance@example.com", text(activity, R.id.dingdanfapiao4content));
        // The subdengbao_jie section is hidden for this completed order.
        assertEquals(View.GONE, activity.findViewById(R.id.subdengbao_jie).getVisibility());

        AdapterView<?> pictures = activity.findViewById(R.id.Hlist);
        // The horizontal list holds one picture. Tapping it starts the image viewer with the
        // picture's URL.
        assertEquals(1, pictures.getAdapter().getCount());
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(DengbaoImageDetailActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringExtra("imageurl").endsWith("licence.jpg"));

        activity.findViewById(R.id.dengbao_detailwuliuL).performClick();
        Intent follow = shadowOf(activity).getNextStartedActivity();
        assertEquals(Dengbao_FollowWuliuActivity.class.getName(), follow.getComponent().getClassName());
        // Tracking is opened with the order number shown on the screen as the pid extra.
        assertEquals(text(activity, R.id.dingdannum1cpntent), follow.getStringExtra("pid"));
    }

    @Test
    public void anUnpaidOrderIsPaidOrCancelled() {
        SubDengbao_DetailActivity activity = openFromTheList("DB20240501001", "13900000612");
        String pid = text(activity, R.id.dingdannum1cpntent);
        assertEquals("等待付款", text(activity, R.id.new_dengbaoorderstute));
        // An unpaid order has no publication date yet, and its two buttons are labelled for paying
        // and cancelling.
        assertEquals("待确定", text(activity, R.id.dingdan_Ftime));
        assertEquals("支付", text(activity, R.id.submore));
        assertEquals("取消订单", text(activity, R.id.subupdate));

        activity.findViewById(R.id.submore).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Dengbao_PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(pid, pay.getStringExtra("pid"));
        // The pay screen receives the price as a string with one decimal, for example 120.0.
        assertEquals("120.0", pay.getStringExtra("payPrice"));

        activity.findViewById(R.id.subupdate).performClick();
        // Cancelling goes through the server and finishes the screen. The stored order's status
        // then reads 2006.
        waitFor(activity::isFinishing);
        assertEquals("2006", OldOrderFixtures.order(pid).get("status"));
    }

    @Test
    public void aPaidOrderIsChangedThroughTheNoticeForm() {
        SubDengbao_DetailActivity activity = openFromTheList("DB20240503003", "13900000613");
        assertEquals("正在处理", text(activity, R.id.new_dengbaoorderstute));
        // An order in processing shows only submore, and that button leads to the form.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.submore).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.subupdate).getVisibility());

        activity.findViewById(R.id.submore).performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubDengbaoActivity.class.getName(), form.getComponent().getClassName());
        // Opening the form sets the static Dengbao_type to 2, which is why SubDengbaoActivityTest
        // resets it to 1 before each test.
        assertEquals(2, Constant.Dengbao_type);
        assertEquals(text(activity, R.id.dingdannum1cpntent), form.getStringExtra("pid"));
        // The form is opened for the order's own sheet and category, 102 and 112, the same ones
        // the form tests use for the ID-card notice.
        assertEquals(102, form.getIntExtra("sheetId", 0));
        assertEquals(112, form.getIntExtra("cateId", 0));
        assertEquals("身份证遗失", form.getStringExtra("name"));
    }
}
