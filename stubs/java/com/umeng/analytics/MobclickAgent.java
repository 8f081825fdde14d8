/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which is not served: the page
 * visits it would count go nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
