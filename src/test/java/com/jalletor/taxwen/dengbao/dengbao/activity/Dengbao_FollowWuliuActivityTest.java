/*
 * Tests, with Robolectric, the delivery screen opened with the name and pid extras. For an order
 * with shipments, the list shows each shipment's tracking number and courier. Tapping a row starts
 * WuLiuJiluActivity with the courier's code and the tracking number. For an order without
 * shipments, the tishitext notice is shown instead. Each test waits until the list has an adapter,
 * which marks the server's reply as handled.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static com.jalletor.taxwen.dengbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

/** Following an order's delivery: its shipments, one opening its tracking record. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Dengbao_FollowWuliuActivityTest {

    @Before
    public void setUp() {
        // Makes sure the server is set up before a screen loads its shipments; the returned value
        // is not used.
        TestSupport.server();
    }

    /**
     * The name extra is fixed, so only pid decides which order's shipments load.
     */
    private static Dengbao_FollowWuliuActivity open(String pid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dengbao_FollowWuliuActivity.class);
        intent.putExtra("name", "已完成");
        intent.putExtra("pid", pid);
        return Robolectric.buildActivity(Dengbao_FollowWuliuActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheShipmentsAndOpensOnesTracking() {
        Dengbao_FollowWuliuActivity activity = open("DB20240415007");
        ListView list = activity.findViewById(R.id.followwuliu_list);
        waitFor(() -> list.getAdapter() != null);
        // Order DB20240415007 has two shipments; the first one is SF1234567890 with 顺丰速运.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("SF1234567890", ((TextView) row.findViewById(R.id.followwuliu_listitemid)).getText().toString());
        assertEquals("顺丰速运", ((TextView) row.findViewById(R.id.followwuliu_listitemcompety)).getText().toString());
        // While rows are present, the empty notice stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tishitext).getVisibility());

        // Fires the list's item-click listener for position 0, as a tap on that row would.
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WuLiuJiluActivity.class.getName(), next.getComponent().getClassName());
        // The courier is passed as the code SF, not as the shown name 顺丰速运.
        assertEquals("SF", next.getStringExtra("expCompany"));
        assertEquals("SF1234567890", next.getStringExtra("expCompanyNo"));
    }

    @Test
    public void saysSoWhenNothingIsShipped() {
        // This order has no shipments, so the notice is visible once the empty adapter is set.
        Dengbao_FollowWuliuActivity activity = open("DB20240501001");
        waitFor(() -> ((ListView) activity.findViewById(R.id.followwuliu_list)).getAdapter() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tishitext).getVisibility());
    }
}
