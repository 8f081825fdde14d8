/*
 * Tests, with Robolectric, the paper-choice screen of a notice. Its grid puts a header with sort
 * tabs at the first position, followed by rows of papers and a bar row. Picking a paper sets the
 * total price, and dates picked through Dengbao_ChiocetimeActivity multiply it by the number of
 * dates. A title and a certificate count are priced by the server, and the go button starts
 * SubdengbaoDingdanActivity with the totals. The screen keeps its state in static fields and in
 * Constant, so setUp resets them, and open() waits until the static list holds the city's three
 * papers. Prices are checked as the text of subdengbaoprice after each step.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static com.jalletor.taxwen.dengbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.entity.DengbaoChiocebaozhi;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Dengbao_XuanzebaozhiActivityTest {
    /**
     * The filled-in notice text passed as content1; content holds the same text, with braces
     * around the parts that were filled in.
     */
    private static final String NOTICE = " 杭州某某科技有限公司 遗失营业执照正本，统一社会信用代码 91330100MA2B3C4D5E ，特此声明作废。";
    private Context app;

    @Before
    public void setUp() {
        StandInServer server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // Saves the id of user 13900000002 under the USERINFO preference with the key userid
        // before any screen opens.
        SharedPreferencesUtil.saveString(app, "USERINFO", "userid", String.valueOf(server.store.user("13900000002").get("userid")));
        // the home page sets up the image loader
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        // Dengbao_type 1 is the new-order mode, the value that the search test expects to be set
        // before a form opens.
        Constant.Dengbao_type = 1;
        // what the back control clears when a user leaves this screen
        Dengbao_XuanzebaozhiActivity.cityentitylist.clear();
        Dengbao_XuanzebaozhiActivity.timecut = "";
        Dengbao_XuanzebaozhiActivity.money = "";
        Dengbao_XuanzebaozhiActivity.baozhicount = 1;
    }

    private Dengbao_XuanzebaozhiActivity open() {
        Intent intent = new Intent(app, Dengbao_XuanzebaozhiActivity.class)
                .putExtra("content", "{杭州某某科技有限公司}遗失营业执照正本，统一社会信用代码{91330100MA2B3C4D5E}，特此声明作废。")
                .putExtra("content1", NOTICE).putExtra("title", "营业执照遗失")
                .putExtra("cateId", 111).putExtra("cityid", 330100).putExtra("imageurl", "");
        Dengbao_XuanzebaozhiActivity screen = Robolectric.buildActivity(Dengbao_XuanzebaozhiActivity.class, intent).setup().get();
        // Waits for the bar row's price view and for three papers in the static list; the size
        // check depends on the list being cleared in setUp.
        waitFor(() -> screen.findViewById(R.id.subdengbaoprice) != null && Dengbao_XuanzebaozhiActivity.cityentitylist.size() == 3);
        return screen;
    }

    /** The view of a row of papers (the header takes the grid's first position). */
    private static View row(Dengbao_XuanzebaozhiActivity screen, int index) {
        GridView grid = screen.findViewById(R.id.dengbao_xuanzebaozhigridview);
        // Row index 0 is grid position 1, just after the header.
        return grid.getAdapter().getView(index + 1, null, grid);
    }

    private static List<String> papers() {
        List<String> names = new ArrayList<>();
        // Copies the names from the screen's static paper list in its current order, which the
        // sort assertions compare.
        for (DengbaoChiocebaozhi paper : Dengbao_XuanzebaozhiActivity.cityentitylist) {
            names.add(paper.getName());
        }
        return names;
    }

    /** Picks 8 and 9 May 2030 in the date screen that the row opens, and gives them back to the screen. */
    private static ShadowActivity.IntentForResult pickTwoDates(Dengbao_XuanzebaozhiActivity screen, View row) {
        row.findViewById(R.id.chiocejumpview).performClick();
        // The row's jump view starts the date picker for a result, and its intent is reused to
        // build the picker so that the picker gets the same extras.
        ShadowActivity.IntentForResult dates = shadowOf(screen).getNextStartedActivityForResult();
        Dengbao_ChiocetimeActivity picker = Robolectric.buildActivity(Dengbao_ChiocetimeActivity.class, dates.intent).setup().get();
        DatePicker day = picker.findViewById(R.id.chiocetime_datepicker);
        // Month 4 is May, because DatePicker months start at 0.
        day.updateDate(2030, 4, 8);
        picker.findViewById(R.id.chiocetime_add).performClick();
        day.updateDate(2030, 4, 9);
        picker.findViewById(R.id.chiocetime_add).performClick();
        picker.findViewById(R.id.chiocetime_submit).performClick();
        // Hands the picker's own result code and intent back as the reply to the request, which
        // completes the round trip without switching activities.
        shadowOf(screen).receiveResult(dates.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return dates;
    }

    @Test
    public void pricesThePickedPaperForItsDatesAndTitleAndGoesOnToConfirm() {
        Dengbao_XuanzebaozhiActivity screen = open();
        View row = row(screen, 0);
        assertEquals("杭州日报", ((TextView) row.findViewById(R.id.xuanzebaozhi_itemname)).getText().toString());
        assertEquals("钱江晚报", ((TextView) row.findViewById(R.id.xuanzebaozhi_itemname2)).getText().toString());
        // itemname12 is the price of the second paper, ¥80.0 before any date is chosen.
        assertEquals("¥80.0", ((TextView) row.findViewById(R.id.xuanzebaozhi_itemname12)).getText().toString());

        // Picks the second paper in the row, 钱江晚报, the paper name that the confirm intent carries
        // later.
        row.findViewById(R.id.Ldengbao_choicebaozhi2).performClick();
        TextView price = screen.findViewById(R.id.subdengbaoprice);
        assertEquals("¥80.0", price.getText().toString());

        ShadowActivity.IntentForResult dates = pickTwoDates(screen, row);
        // The picker is started under request code 1000 and is given the picked paper's schedule
        // text.
        assertEquals(1000, dates.requestCode);
        assertEquals("每日出版，提前2个工作日截稿", dates.intent.getStringExtra("dengbao_time"));
        // Two dates double the 80.0, and the total no longer shows the ¥ sign once dates are set.
        assertEquals("160.0", price.getText().toString());

        // a title is priced by the server for this paper's rule
        ((EditText) row(screen, 0).findViewById(R.id.baozhititle)).setText("遗失声明");
        // With a title of 40 per date the total becomes (80 + 40) × 2 = 240.0; the server answers
        // asynchronously, so the test waits for that text.
        waitFor(() -> "240.0".equals(price.getText().toString()));

        screen.findViewById(R.id.subdengbaogop).performClick();
        Intent confirm = shadowOf(screen).getNextStartedActivity();
        assertEquals(SubdengbaoDingdanActivity.class.getName(), confirm.getComponent().getClassName());
        // The confirm intent carries the same total, the two dates as one comma-joined string and
        // their count.
        assertEquals("240.0", confirm.getStringExtra("dengbaoprice"));
        assertEquals("2030-05-08,2030-05-09", confirm.getStringExtra("dengbaotime"));
        assertEquals(2, confirm.getIntExtra("timecut", 0));
        assertEquals("钱江晚报", confirm.getStringExtra("pagername"));
        assertEquals("遗失声明", confirm.getStringExtra("dengbaotitle"));
        assertEquals("500", confirm.getStringExtra("everprice"));
        assertEquals("1200", confirm.getStringExtra("postprice"));
        // The picked paper's id, 102, and rule 2 are also left in Constant.
        assertEquals(102, Constant.paperid);
        assertEquals(2, Constant.ruleid);

        // the next notice, with no Back in between, lists each paper once
        GridView next = open().findViewById(R.id.dengbao_xuanzebaozhigridview);
        waitFor(() -> next.getAdapter() != null);
        // A second screen opened without the static list being cleared still holds three papers,
        // not six.
        assertEquals(3, papers().size());
    }

    @Test
    public void theSortTabsReorderThePapersWithoutRepeatingThem() {
        Dengbao_XuanzebaozhiActivity screen = open();
        GridView grid = screen.findViewById(R.id.dengbao_xuanzebaozhigridview);
        // Position 0 is the header with the sort tabs; the same view is clicked again after each
        // sort.
        View header = grid.getAdapter().getView(0, null, grid);

        ListAdapter shown = grid.getAdapter();
        boolean[] redrawn = {false};
        // A sort may either notify the same adapter or set a new one, and the flag together with
        // the identity check catches both cases.
        shown.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redrawn[0] = true;
            }
        });
        header.findViewById(R.id.zuijishi).performClick();
        waitFor(() -> redrawn[0] || grid.getAdapter() != shown);
        // still one header, one row of three papers and the bar row
        assertEquals(3, grid.getAdapter().getCount());
        // The zuijishi tab keeps the order 杭州日报, 钱江晚报, 浙江日报, with no paper repeated.
        assertEquals(List.of("杭州日报", "钱江晚报", "浙江日报"), papers());

        header.findViewById(R.id.zuiyouhui).performClick();
        // zuiyouhui swaps the last two papers, and pressing zuijishi again restores the first
        // order, so repeated sorts add no duplicates.
        waitFor(() -> papers().equals(List.of("杭州日报", "浙江日报", "钱江晚报")));
        header.findViewById(R.id.zuijishi).performClick();
        waitFor(() -> papers().equals(List.of("杭州日报", "钱江晚报", "浙江日报")));

        row(screen, 1).findViewById(R.id.dengbao_xuanzebaolastitem).performClick();
        // The bar row's lastitem control adds 法治日报 as a fourth paper.
        assertEquals(List.of("杭州日报", "钱江晚报", "浙江日报", "法治日报"), papers());
    }

    @Test
    public void twoCertificatesAndATitleArePricedAlikeBeforeAndAfterTheDates() {
        JsonObject paper = null;
        // Finds paper 102 in the server's seed data so that this test can make it a certificate
        // paper.
        for (JsonElement e : TestSupport.server().store.seed.getAsJsonArray("noticePapers")) {
            if (e.getAsJsonObject().get("id").getAsInt() == 102) {
                paper = e.getAsJsonObject();
            }
        }
        // Changes seed data shared by all tests, so the finally block sets the flag back to false
        // even when an assertion fails.
        paper.addProperty("isCert", true);
        try {
            Dengbao_XuanzebaozhiActivity screen = open();
            row(screen, 0).findViewById(R.id.Ldengbao_choicebaozhi2).performClick();
            View row = row(screen, 0);
            // With isCert set, the picked row shows the certificate-count field.
            assertEquals(View.VISIBLE, row.findViewById(R.id.iscertL).getVisibility());
            TextView price = screen.findViewById(R.id.subdengbaoprice);
            ((EditText) row.findViewById(R.id.baozhititle)).setText("遗失声明");
            ((EditText) row.findViewById(R.id.baozhicount)).setText("2");
            // two certificates of 80 and a title of 40
            waitFor(() -> "200.0".equals(price.getText().toString()));

            // Two dates double the single-date total: (80 × 2 + 40) × 2 = 400.0.
            pickTwoDates(screen, row);
            // the same on each of the two dates, as the server charges it
            assertEquals("400.0", price.getText().toString());
        } finally {
            paper.addProperty("isCert", false);
        }
    }

    @Test
    public void aPickedPaperKeepsItsPriceWhenTheListRedrawsItsRowInARecycledView() {
        Dengbao_XuanzebaozhiActivity screen = open();
        // Adds the nationwide paper, so the grid gains a second paper row whose view can be
        // reused.
        row(screen, 1).findViewById(R.id.dengbao_xuanzebaolastitem).performClick();
        GridView grid = screen.findViewById(R.id.dengbao_xuanzebaozhigridview);
        // a view that last showed the second row (the nationwide paper)
        View recycled = grid.getAdapter().getView(2, null, grid);

        View first = row(screen, 0);
        // itemname1 is the first paper's price, which must become the total once that paper is
        // picked.
        String price = ((TextView) first.findViewById(R.id.xuanzebaozhi_itemname1)).getText().toString();
        first.findViewById(R.id.Ldengbao_choicebaozhi).performClick();
        // the list scrolls and draws the first row in that view
        grid.getAdapter().getView(1, recycled, grid);

        // After the redraw, the total, papername and the row's checkbox must still show the first
        // paper as the one picked.
        assertEquals(price, ((TextView) screen.findViewById(R.id.subdengbaoprice)).getText().toString());
        assertEquals("杭州日报", Dengbao_XuanzebaozhiActivity.papername);
        assertTrue(((CheckBox) row(screen, 0).findViewById(R.id.check_image)).isChecked());
    }
}
