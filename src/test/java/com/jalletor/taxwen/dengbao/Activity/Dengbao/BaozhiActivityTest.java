/*
 * Opens BaozhiActivity for type id 101 with a city and province set in Prefer. The test checks
 * that only papers for that place and type are listed, that choosing without a selection is
 * refused, and that choosing a selected paper carries its price, its id, the type id and the text
 * on to MakeOrderActivity.
 */
package com.jalletor.taxwen.dengbao.Activity.Dengbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.dengbao.Activity.Screens;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.Utils.Prefer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaozhiActivityTest {

    /**
     * getChildAt counts laid-out rows, so this matches the adapter position only while the first
     * rows are all on screen.
     */
    private static String name(RecyclerView papers, int row) {
        return ((TextView) papers.getChildAt(row).findViewById(R.id.tv_baozhi_name)).getText().toString();
    }

    @Test
    public void papersOfTheCityAndTypeOnePickedGoesToTheOrder() {
        TestSupport.server();
        // The city and province in Prefer decide which papers are listed.
        Prefer.getInstance().setDengbaoWeiShi("广州市");
        Prefer.getInstance().setDengbaoWeiSheng("广东省");
        BaozhiActivity screen = Robolectric.buildActivity(BaozhiActivity.class,
                BaozhiActivity.createIntent(RuntimeEnvironment.getApplication(), "101", "张三不慎遗失身份证，特此声明。")).setup().get();
        RecyclerView papers = Screens.rows(screen.findViewById(R.id.rv_baozhi_data), 3);
        // national, provincial and city papers of Guangzhou that take this type; not the Beijing one
        assertEquals(3, Screens.count(papers));
        assertEquals("人民日报", name(papers, 0));
        assertEquals("南方日报", name(papers, 1));
        assertEquals("广州日报", name(papers, 2));
        // The price shows with two decimal places.
        assertEquals("120.00", ((TextView) papers.getChildAt(2).findViewById(R.id.tv_baozhi_price)).getText().toString());

        // Without a selection the choose button shows a toast and starts nothing.
        screen.findViewById(R.id.tv_baozhi_choose).performClick();
        assertEquals("请选择报纸", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.next(screen));

        // Tapping the third row's frame selects that paper.
        papers.getChildAt(2).findViewById(R.id.fl_baozhi).performClick();
        screen.findViewById(R.id.tv_baozhi_choose).performClick();
        Intent next = Screens.next(screen);
        assertEquals(MakeOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("120.00", next.getStringExtra("price"));
        // The selected row's id goes out as baozhiid and the type id as ptyprid, with both as
        // strings.
        assertEquals("14", next.getStringExtra("baozhiid"));
        assertEquals("101", next.getStringExtra("ptyprid"));
        assertEquals("张三不慎遗失身份证，特此声明。", next.getStringExtra("content"));
    }
}
