/*
 * Tests, with Robolectric, the screen that shows a city's districts in a grid. Picking a district
 * hands it back as the activity result and saves it. The city button starts SelectCityActivity for
 * a result, and its reply replaces the shown city and its districts. setUp saves 杭州 under the
 * selectcity preference, so each screen opens on that city. The later tests feed a new city
 * through receiveResult and then check the grid, the preferences and another screen.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.Activity.Dengbao.SelectCityActivity;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ChangeCityActivityTest {
    /**
     * Application context from Robolectric, used both to seed the preferences before a screen
     * opens and to read back what the screen saved.
     */
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Gives every screen the same starting city, which the first test expects to see in the
        // header as 杭州.
        SharedPreferencesUtil.saveString(app, "selectcity", "selectcity", "杭州");
    }

    private static String district(GridView grid, int position) {
        // Builds the cell at that position with no view to reuse and reads its city-name label, so
        // the text is what the adapter holds for the position, whatever the grid has laid out.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.textView1_pop_city_name)).getText().toString();
    }

    @Test
    public void aDistrictOfTheShownCityIsPickedAndHandedBack() {
        ChangeCityActivity screen = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        assertEquals("杭州", ((TextView) screen.findViewById(R.id.textView1_pop_show_city)).getText().toString());
        GridView grid = screen.findViewById(R.id.gridView1_popwindow);
        // At least two districts are needed because the pick below uses position 1.
        assertTrue(grid.getAdapter().getCount() > 1);
        String picked = district(grid, 1);
        // Fires the grid's item-click listener for position 1, id 1, as a tap on that cell would.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(picked, shadowOf(screen).getResultIntent().getStringExtra("place"));
        // The same name is also saved under the district preference, read back through the context
        // from setUp.
        assertEquals(picked, SharedPreferencesUtil.getString(app, "district", "district"));
    }

    @Test
    public void anotherCityFromTheCityPickerShowsItsDistrictsHereAndOnTheSearchPage() {
        ChangeCityActivity screen = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.gridView1_popwindow);
        // Read before the city changes, so the comparison below can show that the grid was
        // refilled for the new city.
        String hangzhou = district(grid, 0);
        screen.findViewById(R.id.RelativeLayout_Popwindow_botom_select_city).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), picker.intent.getComponent().getClassName());
        // receiveResult below replies under this started intent, so the reply carries request code
        // 107.
        assertEquals(107, picker.requestCode);

        // Delivers the reply as if SelectCityActivity had finished with 宁波 in the place extra.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("place", "宁波"));
        assertEquals("宁波", ((TextView) screen.findViewById(R.id.textView1_pop_show_city)).getText().toString());
        assertTrue(grid.getAdapter().getCount() > 0);
        // Only position 0 is compared: a first district different from Hangzhou's is enough to
        // show that the list was replaced.
        assertTrue(!hangzhou.equals(district(grid, 0)));
        // A search screen built afterwards also shows 宁波, so the picked city outlives this screen.
        DengbaoSearchActivity search = Robolectric.buildActivity(DengbaoSearchActivity.class).setup().get();
        assertEquals("宁波", ((TextView) search.findViewById(R.id.dengbao_dizhiname)).getText().toString());
    }

    @Test
    public void aDistrictOfAPickedCityIsSavedWithThatCitysProvince() {
        ChangeCityActivity screen = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        screen.findViewById(R.id.RelativeLayout_Popwindow_botom_select_city).performClick();
        // Switches the shown city to 南京 through the same picker round trip as the previous test.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("place", "南京"));

        GridView grid = screen.findViewById(R.id.gridView1_popwindow);
        // Taps the first district of 南京, which the next assertion expects to be 玄武区.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("玄武区", shadowOf(screen).getResultIntent().getStringExtra("place"));
        // The saved province is that of the picked city, 江苏, and not one tied to the seeded 杭州.
        assertEquals("江苏", SharedPreferencesUtil.getString(app, "prov", "prov"));
    }
}
