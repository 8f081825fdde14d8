/*
 * Drives the search screen under Robolectric. Typing a word and pressing the keyboard's Done key
 * runs a search, fills the result list and appends the word to the search history that Prefer
 * keeps as a JSON array string. Tapping a result opens the detail screen. Tapping a history entry
 * reuses or removes it. The @Before method deletes the saved history, so every test starts empty
 * and can assert exact history strings. The static BasemvpActivity.addChild is checked directly
 * for how it wraps keywords in a coloured font tag.
 */
package com.jalletor.taxwen.dengbao.Activity.Dengbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.dengbao.Activity.Screens;
import com.jalletor.taxwen.dengbao.Base.BasemvpActivity;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.Utils.Prefer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SeachActivityTest {

    @Before
    public void noHistory() {
        // Makes sure TestSupport's server is up before any screen sends a request; the returned
        // object is not needed here.
        TestSupport.server();
        // Removes the stored history under this key so the first search below yields exactly the
        // one-entry array. Without this, an earlier test's words would be prepended to it.
        Prefer.getInstance().deleteData("KEY_INFORHISTORYLIST");
    }

    @Test
    public void searchesOnDoneKeepsTheWordAndAResultOpensItsText() {
        SeachActivity screen = Robolectric.buildActivity(SeachActivity.class).setup().get();
        EditText box = screen.findViewById(R.id.et_dengbao_search);
        box.setText("遗失");
        // Done triggers the search. Screens.rows then waits until the result adapter has at least
        // three rows and lays the list out, so getChildAt returns real row views.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        RecyclerView results = Screens.rows(screen.findViewById(R.id.rl_dengbao_data), 3);
        assertEquals(3, Screens.count(results));
        // The word is saved as soon as the search runs, stored as a JSON array string.
        assertEquals("[\"遗失\"]", Prefer.getInstance().getInforHistoryList());

        // Child 1 is the second laid-out result. Tapping its title must start the detail screen
        // with the result's type id and type name as extras.
        TextView second = results.getChildAt(1).findViewById(R.id.tv_dengbaoseach_name);
        assertEquals("营业执照遗失声明", second.getText().toString());
        second.performClick();
        // Screens.next skips started intents with no component, such as permission requests, and
        // returns the first real screen start.
        Intent next = Screens.next(screen);
        assertEquals(DengbaoDetilActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("typeId"));
        assertEquals("遗失声明", next.getStringExtra("type"));

        box.setText("减资");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A second search appends: the new word goes after the old one, giving a two-entry array
        // in search order.
        assertEquals("[\"遗失\",\"减资\"]", Prefer.getInstance().getInforHistoryList());
    }

    @Test
    public void keywordsAreColouredWhereTheyStandAndAnEmptyOneIsPassedOver() {
        // The empty keyword in the list must be passed over rather than matching everywhere. Only
        // 遗失 is wrapped, where it stands, in a font tag with colour #F65858.
        assertEquals("身份证<font color='#F65858'>遗失</font>声明",
                BasemvpActivity.addChild("身份证遗失声明", new ArrayList<>(Arrays.asList("", "遗失")), new StringBuffer()).toString());
    }

    @Test
    public void historyEntryIsRemovedTappedIntoTheBoxOrAllCleared() {
        // History is stored before the screen is built, so the screen shows these three words as
        // soon as it is created.
        Prefer.getInstance().setInforHistoryList(Arrays.asList("身份证", "减资", "公章"));
        SeachActivity screen = Robolectric.buildActivity(SeachActivity.class).setup().get();
        RecyclerView history = Screens.rows(screen.findViewById(R.id.rl_dengbao_history), 3);
        // The delete icon of child 0 removes 身份证 from the stored list at once. Screens.rows then
        // re-lays out the list so child 0 becomes the next word, 减资.
        history.getChildAt(0).findViewById(R.id.iv_history_item).performClick();
        assertEquals("[\"减资\",\"公章\"]", Prefer.getInstance().getInforHistoryList());
        Screens.rows(history, 2);
        assertEquals(2, Screens.count(history));
        assertEquals("减资", ((TextView) history.getChildAt(0).findViewById(R.id.tv_history_item)).getText().toString());

        // Tapping a history word copies it into the search box and hides the history panel.
        history.getChildAt(1).findViewById(R.id.tv_history_item).performClick();
        assertEquals("公章", ((EditText) screen.findViewById(R.id.et_dengbao_search)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_dengbao_history).getVisibility());

        // A fresh screen reads the remaining two-entry history and shows the panel again. The icon
        // clicked next clears all history, which hides the panel and leaves an empty stored
        // string.
        SeachActivity again = Robolectric.buildActivity(SeachActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_dengbao_history).getVisibility());
        again.findViewById(R.id.iv_dengbao_search).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.ll_dengbao_history).getVisibility());
        assertTrue(Prefer.getInstance().getInforHistoryList().isEmpty());
    }
}
