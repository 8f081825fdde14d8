/*
 * Empty subclass that only inherits Umeng's Weibo share callback handling.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
