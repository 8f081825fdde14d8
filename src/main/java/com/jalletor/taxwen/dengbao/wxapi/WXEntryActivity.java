/*
 * Entry activity for WeChat callbacks; its onCreate adds nothing to the inherited Umeng callback
 * activity's handling.
 */
package com.jalletor.taxwen.dengbao.wxapi;

import android.os.Bundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
