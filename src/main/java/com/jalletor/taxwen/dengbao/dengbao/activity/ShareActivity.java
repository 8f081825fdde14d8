/*
 * Shows a share panel that posts one fixed promotional text to WeChat, WeChat Moments or Sina
 * Weibo through the Umeng ShareAction API. initview connects every option to onClick and builds
 * one UMShareListener that all three shares report to. That listener turns success, failure and
 * cancel into toasts. onActivityResult hands results back to UMShareAPI so the SDK can finish the
 * round trip through the platform app and fire that listener. The close view and the Back key both
 * finish the panel with the same fade-out animation.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享
 */

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    private View back_layout;  //返回键
    private LinearLayout share_weixin;  //分享到微信
    private LinearLayout pengyouquan;
    private LinearLayout share_sina;
    /**
     * Shared by every share action; it is assigned in initview during onCreate, so it always
     * exists before any click can reach onClick.
     */
    private UMShareListener mainmUMShareListener;  //分享的
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fenxianglayout);
        mContext=this;
        // Touching outside the window does not close the panel, so it closes only through the
        // close view or the Back key.
        setFinishOnTouchOutside(false);
        initview();
    }

    /**
     * Looks up the four option views from fenxianglayout and routes all their clicks to this
     * activity's onClick, which tells them apart by reference.
     */
    private void initview() {
        back_layout = findViewById(R.id.closelay);
        share_weixin = (LinearLayout) findViewById(R.id.share_wx);
        pengyouquan= (LinearLayout) findViewById(R.id.share_pyq);
        share_sina= (LinearLayout) findViewById(R.id.share_sl);

        share_weixin.setOnClickListener(this);
        share_sina.setOnClickListener(this);
        pengyouquan.setOnClickListener(this);
        back_layout.setOnClickListener(this);
        mainmUMShareListener = new UMShareListener() {
            /**
             * @descrption 分享开始的回调
             * @param platform 平台类型
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            /**
             * @descrption 分享成功的回调
             * @param platform 平台类型
             */
            @Override
            public void onResult(SHARE_MEDIA platform) {
                // mContext is assigned in onCreate before initview builds this listener, so the
                // toast is always shown against this activity.
                ToastUtil.showzidingyiToast(mContext,0,"分享成功");
            }

            /**
             * @descrption 分享失败的回调
             * @param platform 平台类型
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtil.showzidingyiToast(mContext,0,"分享失败");
            }

            /**
             * @descrption 分享取消的回调
             * @param platform 平台类型
             */
            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtil.showzidingyiToast(mContext,0,"分享取消");
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Each branch builds a new ShareAction; the text and the callback are identical in all
        // three, and only the SHARE_MEDIA constant changes.
        if (v == share_weixin) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                    .withText("我正在用“极速自助登报-遗失声明注销公告”APP。最专业、最及时、最全面的刊登服务，立志为大家打造一个最优质的登报平台，足不出户，在线刊登。http://t.cn/RE5IuWM")
                    .setCallback(mainmUMShareListener).share();
        }else  if (v == share_sina) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                    .withText("我正在用“极速自助登报-遗失声明注销公告”APP。最专业、最及时、最全面的刊登服务，立志为大家打造一个最优质的登报平台，足不出户，在线刊登。http://t.cn/RE5IuWM")
                    .setCallback(mainmUMShareListener).share();
        }else if(v == pengyouquan) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withText("我正在用“极速自助登报-遗失声明注销公告”APP。最专业、最及时、最全面的刊登服务，立志为大家打造一个最优质的登报平台，足不出户，在线刊登。http://t.cn/RE5IuWM")
                    .setCallback(mainmUMShareListener).share();
        }else if (v==back_layout){
            finish();
            // Called right after finish so it sets the closing transition: 0 means no enter
            // animation for the screen below, and out_alpha fades this panel out.
            overridePendingTransition(0, R.anim.out_alpha);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Umeng SDK never receives the reply from the platform app, so
        // mainmUMShareListener would not get its result, error or cancel callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the ACTION_DOWN of Back is consumed, and it closes with the same fade as the close
        // view; every other key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            overridePendingTransition(0, R.anim.out_alpha);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
