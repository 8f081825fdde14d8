/*
 * Broadcast receiver that, on each broadcast it receives, creates a WeChat API handle without an
 * app ID and then registers this app's ID with WeChat.
 */
package com.jalletor.taxwen.dengbao.dengbao.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

//注册该APP到微信
public class AppRegister extends BroadcastReceiver

{
	@Override
	public void onReceive(Context context, Intent intent)
	{
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

    // 将该app注册到微信
    msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}

}
