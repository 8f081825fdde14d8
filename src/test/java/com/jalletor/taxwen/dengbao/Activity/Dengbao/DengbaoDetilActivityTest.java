/*
 * Opens DengbaoDetilActivity for type 101 with a city and province set in Prefer, then waits for
 * the template to fill the editor. Choose is refused while any XXX is left in the text, and
 * accepted once all are replaced, when it carries the type id and the edited text to
 * BaozhiActivity.
 */
package com.jalletor.taxwen.dengbao.Activity.Dengbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
public class DengbaoDetilActivityTest {

    @Test
    public void templateOfTheCityMustLoseEveryXxxBeforeThePapers() {
        TestSupport.server();
        // The expected template names the same city that is set here.
        Prefer.getInstance().setDengbaoWeiShi("广州市");
        Prefer.getInstance().setDengbaoWeiSheng("广东省");
        DengbaoDetilActivity screen = Robolectric.buildActivity(DengbaoDetilActivity.class,
                DengbaoDetilActivity.createIntent(RuntimeEnvironment.getApplication(), "101", "遗失声明")).setup().get();
        EditText text = screen.findViewById(R.id.et_content);
        // The template arrives after setup, so the test polls until the editor is no longer empty.
        TestSupport.waitFor(() -> text.getText().length() > 0);
        assertEquals("XXX不慎遗失广州市居民身份证一张，证号XXX，特此声明作废。", text.getText().toString());
        assertEquals("身份证遗失声明", ((TextView) screen.findViewById(R.id.tv_dengbaoyewu)).getText().toString());
        assertEquals("遗失声明", ((TextView) screen.findViewById(R.id.tv_dengbaotype)).getText().toString());

        // One XXX is replaced and one is left.
        text.setText("张三不慎遗失广州市居民身份证一张，证号XXX，特此声明作废。");
        screen.findViewById(R.id.tv_choose).performClick();
        // A single remaining XXX is enough to block going on.
        assertEquals("请将XXX替换成您的信息", ShadowToast.getTextOfLatestToast());
        // No screen is started while the check fails.
        assertNull(Screens.next(screen));

        // With no XXX left, going on is allowed.
        text.setText("张三不慎遗失广州市居民身份证一张，证号440101199001010000，特此声明作废。");
        screen.findViewById(R.id.tv_choose).performClick();
        Intent next = Screens.next(screen);
        assertEquals(BaozhiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("typeId"));
        // The content extra is the edited text exactly as the user left it.
        assertEquals(text.getText().toString(), next.getStringExtra("content"));
    }
}
