/*
 * Drives the share panel under Robolectric: a tap on the WeChat target has to end in the latest
 * toast reading 分享失败, and a tap on the close area has to leave the activity finishing.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalletor.taxwen.dengbao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void sharingShowsTheOutcomeAndCloseEndsThePanel() {
        // An empty Intent is enough here. setup() runs create, start and resume, so the click
        // listeners are bound before performClick.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent()).setup().get();
        share.findViewById(R.id.share_wx).performClick();
        // The share service's stand-in finds no WeChat app, as on a device without it.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        share.findViewById(R.id.closelay).performClick();
        assertTrue(share.isFinishing());
    }
}
