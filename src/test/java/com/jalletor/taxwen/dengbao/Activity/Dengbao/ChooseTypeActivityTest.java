/*
 * Opens ChooseTypeActivity for category 1 and checks that its three types are listed. Tapping one
 * opens DengbaoDetilActivity for that type, and the search field opens SeachActivity.
 */
package com.jalletor.taxwen.dengbao.Activity.Dengbao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.dengbao.Activity.Screens;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChooseTypeActivityTest {

    @Test
    public void listsTheCategorysTypesAndOneOpensItsText() {
        TestSupport.server();
        // The category id and name passed here are what the screen lists types for.
        ChooseTypeActivity screen = Robolectric.buildActivity(ChooseTypeActivity.class,
                ChooseTypeActivity.createIntent(RuntimeEnvironment.getApplication(), "1", "遗失声明")).setup().get();
        RecyclerView grid = Screens.rows(screen.findViewById(R.id.recyclerView), 3);
        assertEquals(3, Screens.count(grid));
        // Row 1 is the second type.
        assertEquals("营业执照遗失声明", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_dengbaochild_name)).getText().toString());

        grid.getChildAt(1).findViewById(R.id.ll_dengbaochild_all).performClick();
        Intent next = Screens.next(screen);
        assertEquals(DengbaoDetilActivity.class.getName(), next.getComponent().getClassName());
        // typeId is the id of the tapped row.
        assertEquals("102", next.getStringExtra("typeId"));
        // The type extra is the category name given to createIntent, not the row's own name.
        assertEquals("遗失声明", next.getStringExtra("type"));

        // The search field starts SeachActivity.
        screen.findViewById(R.id.tv_seach).performClick();
        assertEquals(SeachActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
    }
}
