/*
 * Tests, with Robolectric, the notice search screen. Typing a word and pressing the keyboard's
 * search key shows grouped results for the city saved in the selectcity preference. Each entry
 * opens SubDengbaoActivity with its ids, and each typed search word is kept as a tag in an
 * XCFlowLayout that a newly opened screen shows again. Searches finish asynchronously, so every
 * test waits for the result list or the no-result text to become visible before reading it. Within
 * a test the order of searches matters: searchTwice leaves exactly two tags, 注销 then 结婚, and the
 * later assertions rely on that.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static com.jalletor.taxwen.dengbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.tools.XCFlowLayout;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DengbaoSearchActivityTest {

    @Before
    public void setUp() {
        // Makes sure the server is set up before any screen searches; the returned value is not
        // needed.
        TestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        // Every screen opens on 杭州, which the first test reads back in the header.
        SharedPreferencesUtil.saveString(app, "selectcity", "selectcity", "杭州");
    }

    private DengbaoSearchActivity open() {
        // Builds, creates, starts and resumes a new screen on each call, so opening twice in one
        // test shows what the first screen saved.
        return Robolectric.buildActivity(DengbaoSearchActivity.class).setup().get();
    }

    private void search(DengbaoSearchActivity screen, String text) {
        EditText box = screen.findViewById(R.id.et_searchtext_edit);
        // the cursor is in the box when the keyboard's search key is pressed
        box.requestFocus();
        // Also sets the activity's current focus through the shadow, so code that asks the
        // activity for its focused view gets the box.
        shadowOf(screen).setCurrentFocus(box);
        box.setText(text);
        // Fires the editor action that the keyboard's search key sends, which starts the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Searches 注销, which finds results, then 结婚, which finds none; both are kept as history. */
    private void searchTwice(DengbaoSearchActivity screen) {
        search(screen, "注销");
        // 注销 has results, so the visible list shows that the first search finished before the
        // second one starts.
        waitFor(() -> screen.findViewById(R.id.search_result).getVisibility() == View.VISIBLE);
        search(screen, "结婚");
        // 结婚 has no results, so the no-result text is what becomes visible.
        waitFor(() -> screen.findViewById(R.id.search_resulttext).getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchesTheShownCityAndOpensTheFormOfAResult() {
        DengbaoSearchActivity screen = open();
        assertEquals("杭州", ((TextView) screen.findViewById(R.id.dengbao_dizhiname)).getText().toString());
        search(screen, "遗失");
        ListView results = screen.findViewById(R.id.search_result);
        waitFor(() -> results.getVisibility() == View.VISIBLE);

        // Each adapter item is a heading whose entries are laid out as children of S_L.
        View group = results.getAdapter().getView(0, null, results);
        assertEquals("证照遗失", ((TextView) group.findViewById(R.id.Wtext)).getText().toString());
        LinearLayout categories = group.findViewById(R.id.S_L);
        // Two entries sit under the first heading, and there are two headings in all.
        assertEquals(2, categories.getChildCount());
        assertEquals(2, results.getAdapter().getCount());
        // The search also sets the shared city id of the shown city, and the form intent below
        // carries the same value.
        assertEquals(330100, Constant.cityid);

        // Cleared to 0 first, so the final assertion proves that the click itself sets it to 1.
        Constant.Dengbao_type = 0;
        // Taps the Ltext label of the second entry, 身份证遗失.
        categories.getChildAt(1).findViewById(R.id.Ltext).performClick();
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(SubDengbaoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("身份证遗失", form.getStringExtra("name"));
        // sheetId 102 and cateId 112 are the ids of this entry as the server serves them.
        assertEquals(102, form.getIntExtra("sheetId", 0));
        assertEquals(112, form.getIntExtra("cateId", 0));
        assertEquals(330100, form.getIntExtra("cityid", 0));
        // the form is for a new order, as from the home page
        assertEquals(1, Constant.Dengbao_type);
    }

    @Test
    public void pastSearchesShowAsTagsThatSearchAgainAndCanBeCleared() {
        DengbaoSearchActivity first = open();
        searchTwice(first);

        DengbaoSearchActivity again = open();
        XCFlowLayout tags = again.findViewById(R.id.flowlayout);
        // A newly opened screen shows both earlier searches, oldest first.
        assertEquals(2, tags.getChildCount());
        assertEquals("注销", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("结婚", ((TextView) tags.getChildAt(1)).getText().toString());

        // Tapping a tag runs that search again, here 注销, whose first heading is 公司注销.
        tags.getChildAt(0).performClick();
        ListView results = again.findViewById(R.id.search_result);
        waitFor(() -> results.getVisibility() == View.VISIBLE);
        View group = results.getAdapter().getView(0, null, results);
        assertEquals("公司注销", ((TextView) group.findViewById(R.id.Wtext)).getText().toString());

        again.findViewById(R.id.dsccdelateimage).performClick();
        // Clearing empties the tags on this screen and, as the next newly opened screen shows, the
        // saved history as well.
        assertEquals(0, tags.getChildCount());
        assertEquals(0, ((XCFlowLayout) open().findViewById(R.id.flowlayout)).getChildCount());
    }

    @Test
    public void aRecycledResultRowShowsTheEntriesOfItsOwnHeading() {
        DengbaoSearchActivity screen = open();
        search(screen, "遗失");
        ListView results = screen.findViewById(R.id.search_result);
        waitFor(() -> results.getVisibility() == View.VISIBLE);
        // The entries of the second heading, built in a fresh view, serve as the reference.
        LinearLayout own = results.getAdapter().getView(1, null, results).findViewById(R.id.S_L);

        View recycled = results.getAdapter().getView(0, null, results);
        // Draws the second heading into the view last used for the first heading, as a scrolling
        // list does, so it must show only its own entries and not the first heading's entries with
        // them.
        LinearLayout shown = results.getAdapter().getView(1, recycled, results).findViewById(R.id.S_L);
        assertEquals(own.getChildCount(), shown.getChildCount());
        for (int i = 0; i < own.getChildCount(); i++) {
            assertEquals(((TextView) own.getChildAt(i).findViewById(R.id.Ltext)).getText().toString(),
                    ((TextView) shown.getChildAt(i).findViewById(R.id.Ltext)).getText().toString());
        }
        // A tap in the recycled row must open the second heading's first entry.
        shown.getChildAt(0).findViewById(R.id.Ltext).performClick();
        assertEquals(((TextView) own.getChildAt(0).findViewById(R.id.Ltext)).getText().toString(),
                shadowOf(screen).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void aTagAsLongAsTheTextInTheBoxSearchesAndTheNextTypedSearchIsSaved() {
        DengbaoSearchActivity screen = open();
        searchTwice(screen);

        XCFlowLayout tags = screen.findViewById(R.id.flowlayout);
        // Runs 注销 again from its tag. Only three tags exist after one more typed search, and the
        // third is 遗失, so a tag search is not saved a second time.
        tags.getChildAt(0).performClick();
        waitFor(() -> screen.findViewById(R.id.search_result).getVisibility() == View.VISIBLE);
        search(screen, "遗失");
        // The typed search is added at the end of the tags, after the two earlier ones.
        waitFor(() -> tags.getChildCount() == 3);
        assertEquals("遗失", ((TextView) tags.getChildAt(2)).getText().toString());
    }
}
