/*
 * Opens the tracking screen for a courier code and a parcel number, and checks the list it fills
 * from the server. The seeded parcel shows its four traces newest first and an unknown number
 * shows none. A trace without its time leads to the network error toast, and an unreachable server
 * leads to an empty list. The traces helper finds a parcel's trace list in the server store, so a
 * test can change it and put it back.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static com.jalletor.taxwen.dengbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One parcel's tracking record, newest on top. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WuLiuJiluActivityTest {

    @Before
    public void setUp() {
        // Starts the server before any screen is built.
        TestSupport.server();
    }

    private static ListView open(String company, String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WuLiuJiluActivity.class);
        intent.putExtra("expCompany", company);
        intent.putExtra("expCompanyNo", number);
        WuLiuJiluActivity activity = Robolectric.buildActivity(WuLiuJiluActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.wuliujilu_list);
        // The adapter is set only once the reply is handled, so every path, failures included, has
        // to set one for this wait to end.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheParcelsTracesNewestOnTop() {
        ListView list = open("SF", "SF1234567890");
        // Row 0 is the newest trace and row 3 the oldest.
        assertEquals(4, list.getAdapter().getCount());
        View top = list.getAdapter().getView(0, null, list);
        assertEquals("【杭州市】已签收，签收人：张三", text(top, R.id.wuliuxinxiitem_title));
        assertEquals("2024-04-22 11:30:00", text(top, R.id.wuliuxinxiitem_time));
        assertEquals("【杭州市】顺丰速运 已收取快件", text(list.getAdapter().getView(3, null, list), R.id.wuliuxinxiitem_title));
    }

    @Test
    public void anUnknownParcelShowsNoTraces() {
        // An unknown number still gets an adapter, just an empty one.
        assertEquals(0, open("SF", "SF0000000000").getAdapter().getCount());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> traces(String number) {
        // Copied orders carry the same shipment; the server answers with the last one.
        List<Map<String, Object>> traces = null;
        for (Map<String, Object> order : TestSupport.server().store.oldOrders) {
            for (Map<String, Object> shipment : (List<Map<String, Object>>) order.getOrDefault("shipments", new ArrayList<>())) {
                if (number.equals(shipment.get("expCompanyNo"))) {
                    // Later matches overwrite earlier ones, so the returned list is the last match
                    // in store order.
                    traces = (List<Map<String, Object>>) shipment.get("traces");
                }
            }
        }
        if (traces == null) {
            // No shipment has this number, so the test fails and names it.
            throw new AssertionError(number);
        }
        return traces;
    }

    @Test
    public void aTraceWithoutItsTimeOrNoAnswerStillEndsTheWait() {
        Map<String, Object> untimed = new LinkedHashMap<>();
        untimed.put("AcceptStation", "【杭州市】快件派送中");
        // The added trace has an AcceptStation but no time. It is appended to the store's own
        // list, so the server sends it.
        traces("ZT9876543210").add(untimed);
        try {
            open("ZTO", "ZT9876543210");
        } finally {
            // It is removed in finally, so the seeded traces are whole again for later tests even
            // if opening fails.
            traces("ZT9876543210").remove(untimed);
        }
        // The missing time ends in the network error toast, and open returned only because the
        // list still got an adapter.
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

        String server = System.getProperty("dengbao.server");
        // Points the app at a port nothing listens on; the old property is put back in finally.
        System.setProperty("dengbao.server", "http://127.0.0.1:1");
        try {
            assertEquals(0, open("SF", "SF1234567890").getAdapter().getCount());
        } finally {
            System.setProperty("dengbao.server", server);
        }
    }
}
