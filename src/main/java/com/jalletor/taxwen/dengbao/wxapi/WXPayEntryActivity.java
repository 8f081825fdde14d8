/*
 * Receives WeChat payment results and maps each result code to a toast message and to a success or
 * failure page for the stored order ID. It then closes any open store web view, starts a new one
 * that loads that page, records the visit and finishes itself. Both onCreate and onNewIntent hand
 * the incoming intent to the WeChat API, which calls back into onResp on this handler.
 */
package com.jalletor.taxwen.dengbao.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.StoreWebviewActivity;
import com.jalletor.taxwen.dengbao.dengbao.entity.GzhMsgItem;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	/**
	 * Static context set in onCreate; onResp reads the stored order ID through it, so it has to be
	 * assigned before any response arrives.
	 */
	private static Context mContext;
	private String resultjiami;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payresult);
        mContext = this;
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent keeps getIntent returning the latest one when this activity
		// instance is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only payment responses are handled here; any other response type leaves the activity
		// open without showing anything.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			int nCode = resp.errCode;
			String resultjiami = null;
			String oid = null;
			oid= SharedPreferencesUtil.getString(mContext, "PID","pid");
			String result = null;
		      // Code 0 leads to the paysuccess page, while -1, -2 (cancelled) and every other code
		      // all lead to the payfail page and differ only in the toast text.
		      switch (nCode) {

		            case 0:
		                result = "支付成功！";
		                resultjiami = "https://pay.example/web/shop/pay/paysuccess?oid="+oid;
		                break;

		            case -1:
		            	result = "支付失败！";
		            	resultjiami = "https://pay.example/web/shop/pay/payfail?oid="+oid;
		            	break;

		            case -2:
		            	result = "您取消了支付！";
		            	resultjiami = "https://pay.example/web/shop/pay/payfail?oid="+oid;
		            	break;

		            default:
		            	result = "支付失败！";
		            	resultjiami = "https://pay.example/web/shop/pay/payfail?oid="+oid;
		            	break;

		    }
		    ToastUtil.showzidingyiToast(WXPayEntryActivity.this, nCode,
		                result );
		    // Closes any store page still held in the static field before a new one is started to
		    // show the result URL.
		    if(StoreWebviewActivity.mallWebviewActivity!=null){
                 StoreWebviewActivity.mallWebviewActivity.finish();
             }
		    System.out.println("支付结果通知==============="+resultjiami);
			Intent intent = new Intent(getApplicationContext(), StoreWebviewActivity.class);
			GzhMsgItem map = new GzhMsgItem();
			map.setUrl(resultjiami);
			intent.putExtra("gzhitem", map);
			startActivity(intent);
            BaseActivity.recordActivity(SharedPreferencesUtil.getString(WXPayEntryActivity.this, "USERINFO", "userid"), "18", "19", Constant.cityid + "", "");
			finish();
		}
	}
}
