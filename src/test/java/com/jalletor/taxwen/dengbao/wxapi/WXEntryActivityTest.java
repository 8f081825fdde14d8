/*
 * Starts WXEntryActivity with the intent WeChatReply builds around a share response with errCode
 * 0, shaped as the WeChat app sends it, and expects the screen to be finishing once setup has run
 * it to resumed.
 */
package com.jalletor.taxwen.dengbao.wxapi;

import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void takesAShareResultFromWeChatAndCloses() {
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = 0;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                WeChatReply.to(RuntimeEnvironment.getApplication(), WXEntryActivity.class, shared)).setup().get();
        assertTrue(entry.isFinishing());
    }
}
