/*
 * Stand-in for Umeng's Weibo share callback screen (com.umeng.socialize.media.WBShareCallBackActivity),
 * which is not served. Weibo starts it with a share's outcome; no share is pending in the stand-in
 * (see com.umeng.socialize.ShareAction), so it closes.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
