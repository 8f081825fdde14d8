/*
 * Exercises HelpCenterActivity, which keeps two fragments in its support FragmentManager:
 * DengbaoLiuchengFragment with the process text and NomalQuestionFragment with questions from the
 * server. The process tab shows on open. Tapping the questions tab hides it and fills a ListView
 * from the server, and tapping a question opens NomalQuestionDetailActivity with its answer. Two
 * more tests check that after a recreate only the process tab shows, and that detaching and
 * reattaching the question fragment fills its new list once.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.entity.Nomalquestion;
import com.jalletor.taxwen.dengbao.dengbao.fragment.DengbaoLiuchengFragment;
import com.jalletor.taxwen.dengbao.dengbao.fragment.NomalQuestionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest {

    @Test
    public void processTabThenQuestionsFromTheServerAndAnAnswer() {
        TestSupport.server();
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class, new Intent()).setup().get();
        TestSupport.waitFor(() -> true);
        // Index 0 is expected to be the process fragment, and it must be visible on open.
        Fragment process = help.getSupportFragmentManager().getFragments().get(0);
        assertTrue(process instanceof DengbaoLiuchengFragment && process.isVisible());
        // The process fragment's first child view is a TextView holding the string resource's
        // text.
        assertEquals(help.getString(R.string.oldhome_help_liucheng_text),
                ((TextView) ((ViewGroup) process.getView()).getChildAt(0)).getText().toString());

        help.findViewById(R.id.dengbao_nomalquestion_l).performClick();
        // Polls until the list exists and has an adapter. The view appears when the question
        // fragment is shown, and the adapter only after the server's reply.
        TestSupport.waitFor(() -> {
            ListView shown = (ListView) help.findViewById(R.id.nomalquestionlist);
            return shown != null && shown.getAdapter() != null;
        });
        assertTrue(process.isHidden());
        ListView list = (ListView) help.findViewById(R.id.nomalquestionlist);
        // The server gives three questions; item 1 is the second.
        assertEquals(3, list.getAdapter().getCount());
        Nomalquestion second = (Nomalquestion) list.getAdapter().getItem(1);
        assertEquals("遗失声明需要提供哪些材料？", second.getName());
        // The chosen tab's text takes the miantabtextcolor colour.
        assertEquals(help.getResources().getColor(R.color.miantabtextcolor), ((TextView) help.findViewById(R.id.nomalquestion)).getCurrentTextColor());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent opened = shadowOf(help).getNextStartedActivity();
        assertEquals(NomalQuestionDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail screen is built from the intent the list tap started, and the answer text
        // fills in only after a wait.
        NomalQuestionDetailActivity detail = Robolectric.buildActivity(NomalQuestionDetailActivity.class, opened).setup().get();
        TextView answer = (TextView) detail.findViewById(R.id.nomalquestionatext);
        TestSupport.waitFor(() -> answer.getText().length() > 0);
        assertEquals("遗失声明需要提供哪些材料？", ((TextView) detail.findViewById(R.id.nomalquestionqtext)).getText().toString());
        assertTrue(answer.getText().toString().startsWith("填写遗失物品的名称"));
    }

    @Test
    public void afterTheScreenIsRecreatedOnlyTheProcessTabShows() {
        TestSupport.server();
        ActivityController<HelpCenterActivity> screen = Robolectric.buildActivity(HelpCenterActivity.class, new Intent()).setup();
        // The question tab is chosen before the recreate, so the restored state holds both
        // fragments.
        screen.get().findViewById(R.id.dengbao_nomalquestion_l).performClick();
        TestSupport.waitFor(() -> true);

        HelpCenterActivity help = screen.recreate().get();
        TestSupport.waitFor(() -> true);
        // After the recreate the manager holds just the two restored fragments. The loop requires
        // the process fragment to be shown and every other fragment to be hidden.
        assertEquals(2, help.getSupportFragmentManager().getFragments().size());
        for (Fragment fragment : help.getSupportFragmentManager().getFragments()) {
            assertEquals(fragment instanceof DengbaoLiuchengFragment, !fragment.isHidden());
        }
    }

    @Test
    public void theQuestionsShowOnceWhenTheirViewIsMadeAgain() {
        TestSupport.server();
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class, new Intent()).setup().get();
        help.findViewById(R.id.dengbao_nomalquestion_l).performClick();
        TestSupport.waitFor(() -> help.findViewById(R.id.nomalquestionlist) != null
                && ((ListView) help.findViewById(R.id.nomalquestionlist)).getAdapter() != null);
        ListView first = (ListView) help.findViewById(R.id.nomalquestionlist);
        FragmentManager fm = help.getSupportFragmentManager();
        // Index 1 is the question fragment, added after the process one.
        Fragment questions = fm.getFragments().get(1);
        assertTrue(questions instanceof NomalQuestionFragment);
        // Detach and then attach with commitNow destroy and remake the fragment's view at once,
        // giving a new ListView.
        fm.beginTransaction().detach(questions).commitNow();
        fm.beginTransaction().attach(questions).commitNow();
        TestSupport.waitFor(() -> ((ListView) help.findViewById(R.id.nomalquestionlist)).getAdapter() != null);
        // The new list must be another view, and its count must still be three, so the reload does
        // not add the questions again.
        assertTrue(first != help.findViewById(R.id.nomalquestionlist));
        assertEquals(3, ((ListView) help.findViewById(R.id.nomalquestionlist)).getAdapter().getCount());
    }
}
