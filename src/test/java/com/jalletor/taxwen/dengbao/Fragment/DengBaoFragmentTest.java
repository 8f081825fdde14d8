/*
 * Robolectric tests of the first tab of MainActivity: the parent categories it loads from the test
 * server, where a tap on a row or on the search bar leads, and the city shown in the tab's header.
 * Each test starts the server through TestSupport.server() before building the activity, because
 * the tab fetches its rows over the network and TestSupport.waitFor must run the main looper until
 * the replies land. The city test clears the static EXTRA.CITYC and saves a city in Prefer before
 * the activity is built, so the header starts from a known value.
 */
package com.jalletor.taxwen.dengbao.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.dengbao.Activity.Dengbao.ChooseTypeActivity;
import com.jalletor.taxwen.dengbao.Activity.Dengbao.SeachActivity;
import com.jalletor.taxwen.dengbao.Activity.Dengbao.SelectCityActivity;
import com.jalletor.taxwen.dengbao.Constants.EXTRA;
import com.jalletor.taxwen.dengbao.MainActivity;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.Utils.Prefer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DengBaoFragmentTest {

    /**
     * Reads the name label of the row bound at an adapter position;
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so call this
     * only for positions the list has already drawn.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_dengbao_name)).getText().toString();
    }

    @Test
    public void showsTheParentCategoriesAndOneOpensItsTypes() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_dengbao_data);
        // Waits for both the adapter and exactly three laid-out children, so the three name checks
        // below read bound rows and not an empty list.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
        assertEquals("遗失声明", name(list, 0));
        assertEquals("公司公告", name(list, 1));
        assertEquals("其他声明", name(list, 2));

        // a drag down at the top of the list pulls nothing away: the first row is back at the top
        int top = list.getChildAt(0).getTop();
        // Drags along the vertical centre line, from 10 px below the list's top edge down to its
        // middle; TestSupport.drag then idles for a second so any overscroll has settled before
        // the row position is compared.
        TestSupport.drag(list, list.getWidth() / 2f, 10, list.getWidth() / 2f, list.getHeight() / 2f);
        assertEquals(top, list.getChildAt(0).getTop());

        // Tapping the second category must start ChooseTypeActivity with that row's id and label
        // as the "id" and "type" extras; getNextStartedActivity takes the intent off the queue, so
        // each later check sees only the next start.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChooseTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));
        assertEquals("公司公告", next.getStringExtra("type"));

        // The search bar is checked after the row's intent has been taken off the queue, so the
        // next started activity is the search screen's.
        main.findViewById(R.id.ll_dengbao_search).performClick();
        assertEquals(SeachActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCityPickedInThePickerIsShownAndKeptWithItsProvince() {
        TestSupport.server();
        EXTRA.CITYC = null;
        // With the static cleared and this city saved in Prefer, the header must show the saved
        // city, as the next assertion checks.
        Prefer.getInstance().setDengbaoWeiShi("杭州");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TextView city = main.findViewById(R.id.tv_dengbao_city);
        assertEquals("杭州", city.getText().toString());

        city.performClick();
        Intent toPicker = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), toPicker.getComponent().getClassName());
        // The picker is built from the exact intent the tab sent, then the main looper is idled
        // for a second so its lists are laid out before their view holders are looked up.
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, toPicker).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The picker offers the tab's city as the current one; 广州 is the fourth hot city.
        assertEquals("当前位置：杭州", ((TextView) picker.findViewById(R.id.tvCurrent)).getText().toString());
        RecyclerView list = picker.findViewById(R.id.rv);
        // Position 2 of the picker's outer list holds the nested list of hot cities; its position
        // 3 is the one tapped.
        RecyclerView hot = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rvCity);
        hot.findViewHolderForAdapterPosition(3).itemView.performClick();

        // The pick is checked only after a pause and resume of the main activity; after that step
        // the header, the saved city and the saved province in Prefer must all hold the picked
        // values.
        controller.pause().resume();
        assertEquals("广州", city.getText().toString());
        assertEquals("广州", Prefer.getInstance().getDengbaoWeiShi());
        assertEquals("广东", Prefer.getInstance().getDengbaoWeiSheng());
    }
}
