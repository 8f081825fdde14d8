package com.jalletor.taxwen.dengbao.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/** The intent by which the WeChat app hands a response back to one of the app's wxapi screens. */
final class WeChatReply {
    private static final String WECHAT = "com.tencent.mm";
    private static final int SDK_VERSION = 638067200;

    private WeChatReply() {
    }

    static Intent to(Context context, Class<?> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        return new Intent(context, entry).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", SDK_VERSION)
                .putExtra("_mmessage_appPackage", WECHAT)
                .putExtra("_mmessage_content", content)
                // The SDK's own checksum of the message, which handleIntent checks.
                .putExtra("_mmessage_checksum", b.a(content, SDK_VERSION, WECHAT));
    }
}
