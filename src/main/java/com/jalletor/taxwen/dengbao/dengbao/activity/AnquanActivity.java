/*
 * A security-settings screen that shows the saved username, passed through Utils.getjiamiString,
 * in two text views and shows whether a password flag is stored. It routes taps to the
 * password-change page or to a server check for the phone row. That check calls
 * HttpInterface.checkuser_one with an MHandler. MHandler parses the JSON reply and forwards status
 * 200 as message 1 and status 201 as message 2 to the inner handler, which opens
 * UpdatePhoneActivity or CheckPhoneActivity. The type field is set before the request and read
 * when the reply arrives, so it links each reply to the request that caused it.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Utils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class AnquanActivity extends BaseActivity implements View.OnClickListener {
    private View back_lay;
    private TextView youxiang_tv;
    private TextView nicheng_tv;
    private View update_phone,gaimilayout;
    private View youxiang_layout;
    private View shouji_layout;
    private TextView zhanghao_tv;
    /**
     * Both statics are set in onCreate to this instance; mContext is the context used for every
     * preference read, for the request and for the toast in MHandler.
     */
    private static AnquanActivity activity;
    private static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anquanlayout);
        // Must run before initview and onResume, because both read preferences through mContext.
        mContext = AnquanActivity.this;
        activity = (AnquanActivity) mContext;
        initview();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once, so the views show the current username when the
        // user returns from another page.
        String zh = SharedPreferencesUtil.getString(mContext, "USERINFO","username");
        // An empty value or the literal text "null" leaves both views with whatever the layout
        // set.
        if(zh.length()!=0&&zh!=null && !zh.equals("null")){
            zhanghao_tv.setText(Utils.getjiamiString(zh));
            youxiang_tv.setText(Utils.getjiamiString(zh));
        }

    }

    private void initview() {
        youxiang_tv = (TextView) findViewById(R.id.youxiang_tv);
        nicheng_tv = (TextView) findViewById(R.id.nicheng_tv);
        // Only a stored "1" under PASSWD/passwd shows the set label; any other value, including an
        // empty one, shows the unset label.
        if (SharedPreferencesUtil.getString(AnquanActivity.this, "PASSWD",
                "passwd").equals("1")) {
            nicheng_tv.setText("已设置");

        } else {
            nicheng_tv.setText("未设置");
        }
        update_phone = (RelativeLayout) findViewById(R.id.update_phone);
        update_phone.setOnClickListener(this);
        youxiang_tv = (TextView) findViewById(R.id.youxiang_tv);
        youxiang_layout = findViewById(R.id.youxiang_layout);
        shouji_layout = findViewById(R.id.shouji_layout);
        back_lay = findViewById(R.id.back_lay);
        zhanghao_tv = (TextView) findViewById(R.id.zhanghao_tv);
        gaimilayout=findViewById(R.id.gaimilayout);
        gaimilayout.setOnClickListener(this);

        shouji_layout.setOnClickListener(this);
        back_lay.setOnClickListener(this);
        youxiang_layout.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back-key press is consumed and closes the screen; every other key returns false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == back_lay) {
            finish();
        } else if(v==gaimilayout){
            Intent intent=new Intent(this,UpdatePasswordActivity.class);
            // Logs the visit with the user id, the codes "35" and "38" and the current
            // Constant.cityid before opening the page; the phone outcomes use "39" and "310" in
            // the same slot.
            recordActivity(SharedPreferencesUtil.getString(this, "USERINFO", "userid"),
                    "35", "38", Constant.cityid+"", "");
            startActivity(intent);

        } else if (v == shouji_layout) {

        } else if (v == youxiang_layout) {

        } else if (v == update_phone) {
            String uid = SharedPreferencesUtil.getString(mContext,
                    "USERINFO", "userid");
            // Type 0 marks this as the phone-update check; the inner handler acts on both outcomes
            // only when type is 0.
            type=0;
            HttpInterface.checkuser_one(uid, type, mContext, new MHandler(this));

        }

    }
    private int type;
    /**
     * Built with the no-arg constructor while the activity is constructed, so it runs on the
     * looper of the thread that created the activity.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Message 1 comes from a status 200 reply.
                case 1:
                    if (type == 0) {
                        Intent intent = new Intent(AnquanActivity.this, UpdatePhoneActivity.class);
                        recordActivity(SharedPreferencesUtil.getString(AnquanActivity.this, "USERINFO",
                                "userid"), "35", "39", Constant.cityid+"", "");
                        startActivity(intent);
                    } else if (type == 1) {

                    }
                    break;
                // Message 2 comes from a status 201 reply.
                case 2:
                    if (type == 0) {
                        Intent intent = new Intent(AnquanActivity.this, CheckPhoneActivity.class);
                        recordActivity(SharedPreferencesUtil.getString(AnquanActivity.this, "USERINFO",
                                "userid"), "35", "310", Constant.cityid+"", "");
                        startActivity(intent);
                    }
                    break;

            }

        }
    };
    /**
     * Receives the raw server reply under what 151 and turns it into message 1 or 2 for the
     * handler field.
     */
    public class MHandler extends Handler {
        WeakReference<AnquanActivity> mActivity;

        MHandler(AnquanActivity activity) {
            mActivity = new WeakReference<AnquanActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 151:
                    // A reply without "status" does nothing, and malformed JSON is caught and
                    // printed without any message to the user.
                    String response = msg.obj.toString();
                    try {
                        JSONObject jsobj = new JSONObject(response);

                        if (jsobj.has("status")) {
                            int status = jsobj.getInt("status");
                            // For example, {"status":200} opens UpdatePhoneActivity and
                            // {"status":201} opens CheckPhoneActivity. Any other status, such as
                            // 500, shows statusMessage in a toast, or an empty string when that
                            // field is absent.
                            if (status == 200) {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                                System.out
                                        .println("-------------------验证通过-----------------");
                            } else if (status == 201) {
                                Message message = new Message();
                                message.what = 2;
                                handler.sendMessage(message);
                                System.out
                                        .println("-------------------验证不通过-----------------");
                            } else {
                                ToastUtil.showzidingyiToast(mContext,
                                        1,
                                        jsobj.optString("statusMessage"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
