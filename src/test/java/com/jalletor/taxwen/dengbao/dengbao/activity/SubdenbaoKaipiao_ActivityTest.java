/*
 * Checks both exits of the invoice screen. A typed invoice is returned to the caller as a
 * serialized Kaipiaoentity under a 开票 title, and it is kept so that a later opening lists it and a
 * tap on it refills the form. Submitting without picking the invoice option returns 不开票 with no
 * entity and keeps nothing.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.entity.Kaipiaoentity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubdenbaoKaipiao_ActivityTest {

    /**
     * Builds and fully sets up the screen with kaipiaoflag 0; a second call in the same test opens
     * a separate instance that can only see what the first one stored.
     */
    private SubdenbaoKaipiao_Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubdenbaoKaipiao_Activity.class).putExtra("kaipiaoflag", 0);
        return Robolectric.buildActivity(SubdenbaoKaipiao_Activity.class, intent).setup().get();
    }

    private static String text(SubdenbaoKaipiao_Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aTypedInvoiceGoesBackAndIsOfferedNextTime() {
        SubdenbaoKaipiao_Activity first = open();
        // The form fields are filled only after the invoice option is picked; the no-invoice test
        // skips this click.
        first.findViewById(R.id.subdengbaokaipiao_kai).performClick();
        ((EditText) first.findViewById(R.id.kaipiao_title)).setText("杭州某某科技有限公司");
        ((EditText) first.findViewById(R.id.kaipiao_daimaedit)).setText("91330100MA2B3C4D5E");
        ((EditText) first.findViewById(R.id.kaipiao_phone)).setText("057188888888");
        first.findViewById(R.id.subdengbao_kaipianaddsubmit).performClick();
        // The screen sets its answer for the caller rather than showing it, so the result intent
        // is read from the shadow.
        Intent result = shadowOf(first).getResultIntent();
        assertEquals("开票", result.getStringExtra("title"));
        Kaipiaoentity invoice = (Kaipiaoentity) result.getSerializableExtra("kaipiao");
        assertEquals("杭州某某科技有限公司", invoice.getReceiptTitle());
        assertEquals("91330100MA2B3C4D5E", invoice.getDuty());

        // Robolectric gives each test fresh app storage, so the single saved row here can only
        // come from the submit above.
        SubdenbaoKaipiao_Activity next = open();
        ListView saved = next.findViewById(R.id.kaipiao_list);
        assertEquals(1, saved.getAdapter().getCount());
        // performItemClick runs the list's item listener, which copies the saved title, tax code
        // and phone back into the edit fields.
        saved.performItemClick(saved.getAdapter().getView(0, null, saved), 0, 0);
        assertEquals("杭州某某科技有限公司", text(next, R.id.kaipiao_title));
        assertEquals("91330100MA2B3C4D5E", text(next, R.id.kaipiao_daimaedit));
        assertEquals("057188888888", text(next, R.id.kaipiao_phone));
    }

    @Test
    public void noInvoiceGoesBackAsSuchAndSavesNothing() {
        SubdenbaoKaipiao_Activity first = open();
        // Submitting at once, with no option clicked, takes the no-invoice path.
        first.findViewById(R.id.subdengbao_kaipianaddsubmit).performClick();
        assertEquals("不开票", shadowOf(first).getResultIntent().getStringExtra("title"));
        assertNull(shadowOf(first).getResultIntent().getSerializableExtra("kaipiao"));
        // A fresh opening lists nothing, which shows that the no-invoice submit stored no entry.
        assertEquals(0, ((ListView) open().findViewById(R.id.kaipiao_list)).getAdapter().getCount());
    }
}
