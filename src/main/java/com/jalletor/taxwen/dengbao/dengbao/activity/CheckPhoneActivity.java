/*
 * Verifies the signed-in user's current phone number with an SMS or voice code before moving on to
 * UpdatePhoneActivity. onCreate shows the stored username as the phone and routes every tap to one
 * onClick, which starts HttpInterface requests whose replies come back to an MHandler. The SMS
 * request also starts MyThread, a 90-second countdown that posts ticks to mHandler, which rewrites
 * the code button's label and re-enables it at zero. The shared clock field links the thread, the
 * voice-code branch and closeThread, and any of them can zero it to end the countdown. A verify
 * reply with status 200 makes MHandler post message 1 to mHandler, which opens
 * UpdatePhoneActivity.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.tools.LoadingDialog;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.tools.SweetAlertDialog;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPhoneActivity extends BaseActivity implements View.OnClickListener {

    private TextView my_phone;                   //原手机号
    private EditText mLoginPassword;             //密码输入框 (验证码)
    private Button check_button;                 //验证按钮
    private TextView getyzm;                     //获取验证码
    private TextView callphone;                  //语音验证码
    private TextView callphone_textview;         //是否收到验证码
    private ImageView my_password_delete;        //清空密码

    private View back;                           //返回关闭
    private View tip_lay;                        //提示

    private String userPhone;                    //手机号
    private String password;                     //密码

    /**
     * Set to the current instance in onCreate; because it is static, every instance shares it and
     * the most recently created one wins.
     */
    private static Context mContext;

    /**
     * A new dialog is created on each verify tap and replaces this static reference; it is
     * dismissed when MHandler gets any reply, and in onDestroy.
     */
    private static LoadingDialog mDialog;

    /**
     * Used as the owner of the failure dialog in MHandler's verify branch.
     */
    private CheckPhoneActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_pone_layout);

        mContext = this;

        activity = this;

        tip_lay = (View) findViewById(R.id.tip_lay);

        tip_lay.setVisibility(View.GONE);

        my_phone = (TextView) findViewById(R.id.my_phone);

        mLoginPassword = (EditText) findViewById(R.id.my_password);

        getyzm = (TextView) findViewById(R.id.getyzm);

        check_button = (Button) findViewById(R.id.check_button);

        back = findViewById(R.id.back_layout);

        callphone = (TextView) findViewById(R.id.callphone);

        callphone_textview = (TextView) findViewById(R.id.callphone_textview);

        my_password_delete = (ImageView) findViewById(R.id.my_password_delete);

        my_password_delete.setOnClickListener(this);
        callphone.setOnClickListener(this);
        check_button.setOnClickListener(this);
        back.setOnClickListener(this);
        getyzm.setOnClickListener(this);
        // Starts disabled; the text watcher below turns it on only once a code has been typed.
        check_button.setEnabled(false);

        // The stored username is shown as the phone number being checked; only the SMS path later
        // validates it as a mobile number.
        String zh = SharedPreferencesUtil.getString(mContext, "USERINFO", "username");

        my_phone.setText(zh);

        mLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged only disables and afterTextChanged only enables, so together they
                // keep the button enabled exactly while the field has text and a phone is shown.
                if (s.length() == 0) {
                    check_button.setEnabled(false);
                    my_password_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // If my_phone is empty, typing never enables the verify button or shows the clear
                // icon.
                if (s.length() > 0 && !my_phone.getText().toString().equals("")) {
                    check_button.setEnabled(true);
                    my_password_delete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Read again on every click, whatever view was tapped, so each branch sees the current
        // phone and code; the user id comes from the same USERINFO preferences as the phone.
        userPhone = my_phone.getText().toString().trim();
        password = mLoginPassword.getText().toString().trim();
        String uid = SharedPreferencesUtil.getString(mContext, "USERINFO", "userid");

        if (v == check_button) {                           //点击验证按钮验证手机号
            Utils.hidejianpan(this);
            // The shown phone only gates the request; what is sent is the stored uid and the typed
            // code.
            if (!"".equals(userPhone) && userPhone != null) {
                if (password.length() == 0) {
                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.userpwd_is_null));
                } else {
                    mDialog = new LoadingDialog(this, "验证中...");
                    mDialog.show();
                    // The reply arrives on a fresh MHandler, handled in its 164 (verify) case.
                    HttpInterface.checkuser_three(uid, password, mContext, new MHandler(CheckPhoneActivity.this));

                }
            } else {
                ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.userphone_is_null));
            }

        } else if (v == back) {                             //返回按钮
            // Back returns RESULT_OK with an empty resmsg extra to the caller.
            Intent it = new Intent();
            it.putExtra("resmsg", "");
            ((Activity) mContext).setResult(RESULT_OK, it);
            ((Activity) mContext).finish();
        } else if (v == getyzm) {                           //获取验证码
            if (Utils.isConnect(mContext)) {
                // The tip is shown once a code is requested and is hidden again by a successful
                // verification.
                tip_lay.setVisibility(View.VISIBLE);
                mLoginPassword.setHint(getResources().getString(R.string.pls_input_repwd));
                // With no phone shown, the user gets a toast and focus moves to the phone view; no
                // request is sent.
                if ("".equals(userPhone)) {
                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.input_account_hint));
                    if ("".equals(userPhone)) {
                        my_phone.requestFocus();
                    }
                } else {
                    if (!Utils.isMobileNO(userPhone)) {
                        ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.mobile_error));
                    } else {
                        // The button is disabled and the countdown starts before the request, so
                        // it cannot be tapped again while counting; only closeThread, reached on
                        // the final tick, re-enables it.
                        getyzm.setEnabled(false);
                        new MyThread().start();
                        // Uses "0" here against "1" on the voice path; the reply is handled in
                        // MHandler's 162 case.
                        HttpInterface.checkuser_second(uid, "0", mContext, new MHandler(CheckPhoneActivity.this));
                    }
                }
            } else {
                ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.network_error));
            }

        } else if (v == callphone) {    //语音验证码
            if (Utils.isConnect(mContext)) {
                if ("".equals(userPhone)) {
                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.input_account_hint));
                    if ("".equals(userPhone)) {
                        my_phone.requestFocus();
                    }
                } else {
                    // Zeroing clock makes a running MyThread leave its loop at the next check
                    // without posting a final 0 tick, so the label is reset directly below and the
                    // SMS button stays disabled.
                    clock = 0;
                    getyzm.setEnabled(false);
                    getyzm.setText(R.string.get_repwd);
                    // The voice link stays hidden until a 503 voice reply or a successful
                    // verification shows it again.
                    callphone.setVisibility(View.GONE);
                    callphone_textview.setText(getResources().getString(R.string.call_phone));
                    HttpInterface.checkuser_second_byvoice(uid, "1", mContext, new MHandler(CheckPhoneActivity.this));
                }
            } else {
                ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.network_error));
            }

        } else if (v == my_password_delete) {   //清空密码
            mLoginPassword.setText("");
        }
    }

    /**
     * Seconds left in the SMS countdown, where 0 means none is running. MyThread writes it on its
     * own thread, and the UI thread writes it in the voice branch and closeThread.
     */
    private int clock = 0;

    /**
     * Counts 90 down to 0 with one message per second: the first pass posts 89 at once, and the
     * pass posting 0 comes about 89 seconds later, after which the loop exits. A zero written by
     * the UI thread between the check and the step stays 0, never -1, so the loop still ends.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            clock = 90;
            while (clock != 0) {
                try {
                    clock = Math.max(clock - 1, 0);
                    Message msg = new Message();
                    msg.what = 152;   //计时器的标记
                    msg.arg1 = clock;
                    // The tick goes through mHandler because views may only be changed on the UI
                    // thread.
                    mHandler.sendMessage(msg);
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on the main thread for two internal messages: 1, posted by MHandler after the verify
     * reply, opens UpdatePhoneActivity, and 152 carries the countdown value in arg1.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(CheckPhoneActivity.this, UpdatePhoneActivity.class);
                    startActivity(intent);
                    break;
                case 152:
                    // The 0 tick ends the countdown through closeThread; any other value is shown
                    // as, for example, "45s".
                    if (msg.arg1 == 0) {
                        closeThread();
                    } else {
                        getyzm.setText(msg.arg1 + "s");
                    }
                    break;
            }
        }
    };

    /**
     * Puts the SMS button back to idle. It is called on the final tick and after a successful
     * verification, where the caller disables the button again right after.
     */
    public void closeThread() {
        getyzm.setEnabled(true);
        clock = 0;
        getyzm.setText(R.string.get_repwd);
    }

    @Override     //按键监听
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike back_layout, the back key finishes without setting a result before the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static dialog may still be showing if the activity ends before a reply arrives.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking; the onResume and onPause calls must come in pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Handles HttpInterface replies, with msg.obj holding the reply text. Per the case comments,
     * 162 and 163 are the SMS and voice code replies and 164 is the verify reply, and each case
     * first dismisses the loading dialog if it is showing.
     */
    public class MHandler extends Handler {
        WeakReference<CheckPhoneActivity> mActivity;

        MHandler(CheckPhoneActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 162:    //手机验证码
                    if (null != mDialog && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    String res = msg.obj.toString();
                    try {
                        // A reply without a status field shows nothing, and JSON that does not
                        // parse is only logged.
                        JSONObject obj = new JSONObject(res);
                        if (obj.has("status")) {
                            int r = obj.optInt("status");
                            String mess;
                            if (obj.has("statusMessage")) {
                                mess = obj.getString("statusMessage");
                            } else {
                                mess = "获取验证码失败";
                            }
                            // Only a 503 shows statusMessage (or the fallback text), in a dialog,
                            // and keeps the SMS button disabled; 200 shows the success toast and
                            // any other status shows the fixed failure toast.
                            if (r == 503) {
                                getyzm.setEnabled(false);
                                new SweetAlertDialog(CheckPhoneActivity.this, R.style.alert_dialog)
                                        .setTitleText(mess)
                                        .setConfirmText(getResources().getString(R.string.ok_know))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        }).show();
                            } else if (r == 200) {   //获取验证码成功
                                ToastUtil.showzidingyiToast(mContext, 0, mContext.getResources().getString(R.string.yanzhengma_success));
                            } else {   //获取验证码失败
                                ToastUtil.showzidingyiToast(mContext, 0, "获取验证码失败");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 163:   //语音验证码
                    if (null != mDialog && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    String vioceres = msg.obj.toString();
                    try {
                        JSONObject obj = new JSONObject(vioceres);
                        if (obj.has("status")) {
                            int r = obj.optInt("status");
                            String mess;
                            if (obj.has("statusMessage")) {
                                mess = obj.getString("statusMessage");
                            } else {
                                mess = "获取验证码失败";
                            }
                            // Same as the SMS case, except that a 503 also brings back the voice
                            // link with the no-message prompt and clears the typed code.
                            if (r == 503) {
                                getyzm.setEnabled(false);
                                new SweetAlertDialog(CheckPhoneActivity.this, R.style.alert_dialog)
                                        .setTitleText(mess)
                                        .setConfirmText(getResources().getString(R.string.ok_know))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        }).show();
                                callphone.setVisibility(View.VISIBLE);
                                callphone_textview.setText(getResources().getString(R.string.no_messege));
                                mLoginPassword.setText("");
                            } else if (r == 200) {   //获取验证码成功
                                ToastUtil.showzidingyiToast(mContext, 0, mContext.getResources().getString(R.string.yanzhengma_success));
                            } else {   //获取验证码失败
                                ToastUtil.showzidingyiToast(mContext, 0, "获取验证码失败");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 164:       //验证原手机号
                    if (null != mDialog && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    String rest = msg.obj.toString().trim();
                    // An empty reply does nothing beyond closing the dialog.
                    if (!"".equals(rest)) {
                        try {
                            JSONObject object = new JSONObject(rest);
                            if (object.has("status")) {
                                int r = object.optInt("status");
                                // On 200 the screen is reset: tip hidden, countdown stopped, SMS
                                // button disabled, voice link shown and code cleared; control then
                                // falls through to message 1 below.
                                if (r == 200) {//验证成功
                                    tip_lay.setVisibility(View.GONE);
                                    closeThread();
                                    getyzm.setEnabled(false);
                                    callphone.setVisibility(View.VISIBLE);
                                    callphone_textview.setText(mContext.getResources().getString(R.string.no_messege));
                                    mLoginPassword.setText("");
                                } else {
                                    new SweetAlertDialog(activity, R.style.alert_dialog)
                                            .setTitleText(object.optString("statusMessage"))
                                            .setConfirmText("确定")
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                }
                                            }).show();
                                    // This return is what keeps a rejected code from reaching
                                    // UpdatePhoneActivity.
                                    return;
                                }
                            } else {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // Reached for status 200 alone: a reply without a status field or one that
                        // does not parse returns above. It opens UpdatePhoneActivity through
                        // mHandler.
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                    break;
            }
        }
    }
}
