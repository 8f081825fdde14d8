package com.jalletor.taxwen.dengbao.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    private Activity open(String where) {
        return Robolectric.buildActivity(AgreementActivity.class,
                AgreementActivity.createIntent(RuntimeEnvironment.getApplication(), where)).setup().get();
    }

    @Test
    public void showsEachTextUnderItsTitle() {
        Activity agreement = open("用户协议");
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tv_agreement_title)).getText().toString());
        assertEquals(agreement.getString(R.string.hint424), ((TextView) agreement.findViewById(R.id.tv_agreement_context)).getText().toString());

        Activity privacy = open("隐私条款");
        assertEquals("隐私条款", ((TextView) privacy.findViewById(R.id.tv_agreement_title)).getText().toString());
        assertEquals(privacy.getString(R.string.hint423), ((TextView) privacy.findViewById(R.id.tv_agreement_context)).getText().toString());
    }

    @Test
    public void backIconClosesTheScreen() {
        Activity agreement = open("用户协议");
        agreement.findViewById(R.id.iv_actionbar_left).performClick();
        assertTrue(agreement.isFinishing());
    }
}
