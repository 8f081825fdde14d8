package com.jalletor.taxwen.dengbao.Activity.Dengbao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.dengbao.Activity.Rows;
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
        ChooseTypeActivity screen = Robolectric.buildActivity(ChooseTypeActivity.class,
                ChooseTypeActivity.createIntent(RuntimeEnvironment.getApplication(), "1", "遗失声明")).setup().get();
        RecyclerView grid = Rows.atLeast(screen.findViewById(R.id.recyclerView), 3);
        assertEquals(3, Rows.count(grid));
        assertEquals("营业执照遗失声明", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_dengbaochild_name)).getText().toString());

        grid.getChildAt(1).findViewById(R.id.ll_dengbaochild_all).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DengbaoDetilActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("typeId"));
        assertEquals("遗失声明", next.getStringExtra("type"));

        screen.findViewById(R.id.tv_seach).performClick();
        assertEquals(SeachActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
