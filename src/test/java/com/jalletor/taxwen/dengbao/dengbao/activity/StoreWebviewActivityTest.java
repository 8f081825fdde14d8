/*
 * Opens the store web page for a GzhMsgItem passed as the gzhitem extra and checks three things:
 * the WebView loads that item's URL, the activity holds itself in the static mallWebviewActivity
 * while alive, and back followed by destroy empties that field again.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.entity.GzhMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StoreWebviewActivityTest {

    @Test
    public void showsThePageOfTheItemAndCloses() {
        GzhMsgItem item = new GzhMsgItem();
        item.setUrl("https://pay.example/web/shop/pay/payfail?oid=42");
        // The item goes in as a serializable or parcelable extra under gzhitem, and the activity
        // reads its URL from there.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreWebviewActivity.class).putExtra("gzhitem", item);
        ActivityController<StoreWebviewActivity> controller = Robolectric.buildActivity(StoreWebviewActivity.class, intent).setup();
        StoreWebviewActivity page = controller.get();

        assertEquals("https://pay.example/web/shop/pay/payfail?oid=42",
                shadowOf((WebView) page.findViewById(R.id.store_webview)).getLastLoadedUrl());
        // The static reference is set to this exact instance by the time setup returns. It is only
        // checked for null after destroy() has run.
        assertSame(page, StoreWebviewActivity.mallWebviewActivity);

        page.findViewById(R.id.back_layout).performClick();
        assertTrue(page.isFinishing());
        controller.destroy();
        assertNull(StoreWebviewActivity.mallWebviewActivity);
    }
}
