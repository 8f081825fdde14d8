/*
 * Tests, with Robolectric, the processing-record screen of an order, opened with the pid and name
 * extras. The test waits until the list has an adapter, then checks the title, the number of steps
 * and that the newest step comes first. It also checks which rows show an image and that a
 * recycled view of the newest row loses its highlight colours. Last, the shipment control must
 * start Dengbao_FollowWuliuActivity for the same pid.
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
import com.jalletor.taxwen.dengbao.dengbao.OldOrderFixtures;
import com.jalletor.taxwen.dengbao.dengbao.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The processing record of an order, run from its intent (extras pid and name). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DengBaoJilu_BanliActivityTest {

    @Before
    public void setUp() {
        // The returned server is not used here; the call makes sure it is set up before the
        // activity loads its record.
        TestSupport.server();
        // Prepares image loading for the rows with the application context, before any row with a
        // picture is built.
        OldOrderFixtures.imageLoader(RuntimeEnvironment.getApplication());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStepsNewestFirstAndLeadsToTheShipments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DengBaoJilu_BanliActivity.class);
        intent.putExtra("pid", "DB20240415007");
        intent.putExtra("name", "注销公告");
        DengBaoJilu_BanliActivity activity = Robolectric.buildActivity(DengBaoJilu_BanliActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.denbaobanlijilu_list);
        // The adapter is set only once the record has loaded, so its presence marks the end of the
        // load.
        waitFor(() -> list.getAdapter() != null);

        assertEquals("注销公告", ((TextView) activity.findViewById(R.id.denbaobanlijilu_title)).getText().toString());
        // This order's record has six steps.
        assertEquals(6, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("样报和发票已寄出", text(newest, R.id.dengbaojilu_banliitemcontent));
        // The newest step has no picture, while the next one, the printed notice, does.
        assertEquals(View.GONE, newest.findViewById(R.id.dengbaojilu_banliitemimage).getVisibility());
        View printed = list.getAdapter().getView(1, null, list);
        assertEquals("公告已刊登，见报样张", text(printed, R.id.dengbaojilu_banliitemcontent));
        // The expected time is built with DateUtils.getDateToString from the step's millisecond
        // value, so no formatted date is written into the test.
        assertEquals(DateUtils.getDateToString(1713571200000L), text(printed, R.id.dengbaojilu_banliitemtime));
        assertEquals(View.VISIBLE, printed.findViewById(R.id.dengbaojilu_banliitemimage).getVisibility());
        // the newest step's view, scrolled off and reused for an older step, loses its highlight
        View reused = list.getAdapter().getView(2, newest, list);
        // A fresh view of the same position gives the colours of a row that was never highlighted,
        // which the reused view must match.
        View plain = list.getAdapter().getView(2, null, list);
        assertEquals(((TextView) plain.findViewById(R.id.dengbaojilu_banliitemcontent)).getCurrentTextColor(),
                ((TextView) reused.findViewById(R.id.dengbaojilu_banliitemcontent)).getCurrentTextColor());
        assertEquals(((TextView) plain.findViewById(R.id.dengbaojilu_banliitemtime)).getCurrentTextColor(),
                ((TextView) reused.findViewById(R.id.dengbaojilu_banliitemtime)).getCurrentTextColor());

        activity.findViewById(R.id.denbaobanlijilu_information).performClick();
        // The shipment control starts the follow screen and passes the same pid on.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Dengbao_FollowWuliuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DB20240415007", next.getStringExtra("pid"));
    }
}
