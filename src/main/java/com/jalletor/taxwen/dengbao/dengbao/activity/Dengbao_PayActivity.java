/*
 * Runs one payment. Submit disables the button and asks the server through HttpInterface to
 * prepare payment for pid with the chosen type. MainHanlder reads the reply and either launches
 * the WeChat request or runs Alipay's PayTask on a worker thread, whose raw answer comes back
 * through myhandler. showResult re-enables the button, so a WeChat launch that succeeds leaves it
 * disabled here.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays a notice order. Shows the order (extras papername, catename, time, dengbaotitle,
 * dengbaocontext) and its price (payPrice, in yuan); the user picks Alipay or WeChat, the server
 * prepares the payment for order pid (payOrder, what 123) and the app hands it to that payment
 * service. Alipay's answer is shown here; WeChat's comes to WXPayEntryActivity, which reads the
 * order id from prefs PID.pid.
 */
public class Dengbao_PayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message code for the Alipay answer posted to myhandler; it is separate from the server reply
     * code 123 that MainHanlder handles.
     */
    private static final int SDK_PAY_FLAG = 1;
    private String pid;
    private RadioGroup pay_way;
    private TextView pay_result;
    private Button pay_submit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dengbao_pay);
        pid = getIntent().getStringExtra("pid");
        ((TextView) findViewById(R.id.pay_papername)).setText(getIntent().getStringExtra("papername"));
        ((TextView) findViewById(R.id.pay_catename)).setText(getIntent().getStringExtra("catename"));
        ((TextView) findViewById(R.id.pay_time)).setText(getIntent().getStringExtra("time"));
        ((TextView) findViewById(R.id.pay_title)).setText(getIntent().getStringExtra("dengbaotitle"));
        ((TextView) findViewById(R.id.pay_content)).setText(getIntent().getStringExtra("dengbaocontext"));
        ((TextView) findViewById(R.id.pay_price)).setText("¥" + getIntent().getStringExtra("payPrice"));
        ((TextView) findViewById(R.id.pay_pid)).setText(pid);
        pay_way = (RadioGroup) findViewById(R.id.pay_way);
        pay_result = (TextView) findViewById(R.id.pay_result);
        pay_submit = (Button) findViewById(R.id.pay_submit);
        pay_submit.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.back_layout)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.pay_submit:
                // The button stays disabled until a result is shown, so repeated taps cannot start
                // a second request.
                pay_submit.setEnabled(false);
                // payType 1 is Alipay, 2 is WeChat.
                String payType = pay_way.getCheckedRadioButtonId() == R.id.pay_wechat ? "2" : "1";
                HttpInterface.Dengbao_messageapplpay(pid, payType, this, new MainHanlder(this));
                break;
        }
    }

    private void showResult(String text) {
        pay_submit.setEnabled(true);
        pay_result.setText(text);
        ToastUtil.showzidingyiToast(this, 1, text);
    }

    private void alipay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the user leaves the Alipay flow, so it runs off the
                // main thread; true asks the SDK to show its loading view.
                String result = new PayTask(Dengbao_PayActivity.this).pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // myhandler was created with the activity on the main thread, so showResult runs
                // there.
                myhandler.sendMessage(msg);
            }
        }).start();
    }

    private void wechatpay(JSONObject data) {
        // Saved before WeChat opens, so the separate result screen can tell which order the answer
        // belongs to.
        SharedPreferencesUtil.saveString(this, "PID", "pid", pid);
        // The app id and every PayReq field come from the server's data, and optString gives ""
        // for any missing key.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(data.optString("appid"));
        PayReq req = new PayReq();
        req.appId = data.optString("appid");
        req.partnerId = data.optString("partnerid");
        req.prepayId = data.optString("prepayid");
        req.packageValue = data.optString("package");
        req.nonceStr = data.optString("noncestr");
        req.timeStamp = data.optString("timestamp");
        req.sign = data.optString("sign");
        // false means the request never reached WeChat, so the button is re-enabled; on true the
        // outcome arrives elsewhere.
        if (!api.sendReq(req)) {
            showResult("未能打开微信支付，订单尚未支付");
        }
    }

    public class MainHanlder extends Handler {
        WeakReference<Dengbao_PayActivity> mactivity;

        public MainHanlder(Dengbao_PayActivity activity) {
            mactivity = new WeakReference<Dengbao_PayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the prepare-payment reply (123) is handled; any other message is ignored and
            // leaves the button disabled.
            if (msg.what != 123) {
                return;
            }
            try {
                JSONObject obj = new JSONObject(msg.obj.toString());
                // A non-200 status shows the server's message or a default failure text; a body
                // that is not JSON, or a 200 reply without data or orderInfo, lands in the catch
                // and shows the network error.
                if (obj.optInt("status") != 200) {
                    showResult(obj.optString("statusMessage", "支付失败"));
                } else if ("2".equals(obj.getJSONObject("data").optString("payType"))) {
                    wechatpay(obj.getJSONObject("data"));
                } else {
                    alipay(obj.getJSONObject("data").getString("orderInfo"));
                }
            } catch (JSONException e) {
                showResult(getResources().getString(R.string.network_error));
            }
        }
    }

    /** Alipay's answer: resultStatus 9000 is paid, anything else is not. */
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                String result = String.valueOf(msg.obj);
                // Matches the braced status inside the raw string instead of parsing it with
                // PayResult; any other or missing status counts as unpaid.
                if (result.contains("resultStatus={9000}")) {
                    showResult("支付成功");
                } else {
                    showResult("支付未完成，订单尚未支付");
                }
            }
            // Returning false also lets the Handler's own handleMessage run, which does nothing
            // for a plain Handler.
            return false;
        }
    });
}
