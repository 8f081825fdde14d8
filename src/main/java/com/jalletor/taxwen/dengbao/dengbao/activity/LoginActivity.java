/*
 * Log in with the phone and a code sent by SMS or voice (replies 102 and 104, login 103), or with
 * the phone and the password (reply 165). On success the user is saved in the USERINFO, IMGURL and
 * PASSWD preferences and the screen returns RESULT_OK with the extras nickname, phone and image.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Utils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two forms share the phone field: code mode shows the code row and the voice link, password
 * mode shows the password field, and bypwd picks which fields the login button reads and which
 * request it sends.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout back_layout;
    private EditText login_phone, login_code, login_password;
    private LinearLayout login_code_L;
    private TextView login_getcode, login_voicecode, login_switch;
    private Button login_button;
    /** true while the password form shows. */
    private boolean bypwd = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginlayout);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        login_phone = (EditText) findViewById(R.id.login_phone);
        login_code_L = (LinearLayout) findViewById(R.id.login_code_L);
        login_code = (EditText) findViewById(R.id.login_code);
        login_getcode = (TextView) findViewById(R.id.login_getcode);
        login_voicecode = (TextView) findViewById(R.id.login_voicecode);
        login_password = (EditText) findViewById(R.id.login_password);
        login_switch = (TextView) findViewById(R.id.login_switch);
        login_button = (Button) findViewById(R.id.login_button);
        back_layout.setOnClickListener(this);
        login_getcode.setOnClickListener(this);
        login_voicecode.setOnClickListener(this);
        login_switch.setOnClickListener(this);
        login_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Read before the switch on every click, including back and mode switch, so each branch
        // sees the same trimmed phone.
        String phone = login_phone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.login_switch:
                bypwd = !bypwd;
                // Each tap flips the mode and all three rows together; the switch label shows the
                // by-code string in password mode and the by-password string in code mode.
                login_code_L.setVisibility(bypwd ? View.GONE : View.VISIBLE);
                login_voicecode.setVisibility(bypwd ? View.GONE : View.VISIBLE);
                login_password.setVisibility(bypwd ? View.VISIBLE : View.GONE);
                login_switch.setText(bypwd ? R.string.oldhome_login_bycode : R.string.oldhome_login_bypwd);
                break;
            case R.id.login_getcode:
                // A phone that fails Utils.isMobileNO gets a toast and no request; a valid one
                // triggers an SMS code request whose reply comes to MHandler as 102.
                if (Utils.isMobileNO(phone)) {
                    HttpInterface.getLoginCode(phone, this, "0", new MHandler(this));
                } else {
                    ToastUtil.showzidingyiToast(this, 1, "请输入正确的手机号码");
                }
                break;
            case R.id.login_voicecode:
                if (Utils.isMobileNO(phone)) {
                    HttpInterface.getLoginCodebyvoice(phone, this, "1", new MHandler(this));
                } else {
                    ToastUtil.showzidingyiToast(this, 1, "请输入正确的手机号码");
                }
                break;
            case R.id.login_button:
                // Hides the soft keyboard on every login attempt, even one that then fails
                // validation.
                Utils.hidejianpan(this);
                // Per-device id from Settings.Secure, passed to both login requests as their imei
                // argument.
                String imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                if (!Utils.isMobileNO(phone)) {
                    ToastUtil.showzidingyiToast(this, 1, "请输入正确的手机号码");
                } else if (bypwd) {
                    // The password is checked and sent untrimmed, so one made of spaces passes
                    // here; the code is trimmed both for its empty check and when sent.
                    if ("".equals(login_password.getText().toString())) {
                        ToastUtil.showzidingyiToast(this, 1, "请输入密码");
                    } else {
                        HttpInterface.loginbypwd(login_password.getText().toString(), phone, imei, this, new MHandler(this));
                    }
                } else {
                    if ("".equals(login_code.getText().toString().trim())) {
                        ToastUtil.showzidingyiToast(this, 1, "请输入验证码");
                    } else {
                        HttpInterface.login(login_code.getText().toString().trim(), phone, imei, this, new MHandler(this));
                    }
                }
                break;
        }
    }

    /**
     * Saves the user of a login reply's data and hands it back to the caller.
     */
    private void saveUser(JSONObject data) throws JSONException {
        // userid and username are required, since getString throws when they are absent; nickname,
        // imgurl and passwd default to "" and gender to 0.
        String phone = data.getString("username");
        String nickname = data.optString("nickname");
        String imgurl = data.optString("imgurl");
        SharedPreferencesUtil.saveString(this, "USERINFO", "userid", data.getString("userid"));
        SharedPreferencesUtil.saveString(this, "USERINFO", "username", phone);
        SharedPreferencesUtil.saveString(this, "USERINFO", "nickname", nickname);
        SharedPreferencesUtil.saveInteger(this, "USERINFO", "gender", data.optInt("gender"));
        SharedPreferencesUtil.saveString(this, "IMGURL", "imgurl", imgurl);
        SharedPreferencesUtil.saveString(this, "PASSWD", "passwd", data.optString("passwd"));
        Intent intent = new Intent();
        intent.putExtra("nickname", nickname);
        intent.putExtra("phone", phone);
        intent.putExtra("image", imgurl);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Each request gets a new handler, and all of them dispatch on msg.what, so a late reply to an
     * earlier request is still handled by its code.
     */
    public class MHandler extends Handler {
        WeakReference<LoginActivity> mActivity;

        MHandler(LoginActivity activity) {
            mActivity = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply must carry a non-null obj; a blank body is shown as a network failure
            // before any parsing.
            String res = msg.obj.toString().trim();
            if ("".equals(res)) {
                ToastUtil.showzidingyiToast(LoginActivity.this, 1, getResources().getString(R.string.network_error));
                return;
            }
            try {
                JSONObject object = new JSONObject(res);
                // A reply without a status counts as failure through the default -1.
                boolean ok = object.optInt("status", -1) == 200;
                // Any other what code is parsed and then ignored.
                switch (msg.what) {
                    case 102:// 短信验证码
                    case 104:// 语音验证码
                        // Success shows toast type 0 with a fixed text chosen by the code (102 for
                        // SMS, 104 for voice); failure shows type 1 with the server's
                        // statusMessage.
                        ToastUtil.showzidingyiToast(LoginActivity.this, ok ? 0 : 1,
                                ok ? (msg.what == 102 ? "验证码已发送" : "请注意接听语音验证码电话") : object.optString("statusMessage"));
                        break;
                    case 103:// 验证码登录
                    case 165:// 密码登录
                        // Only a 200 login reply reaches saveUser; a missing data object or
                        // missing required field throws JSONException and shows the result error.
                        if (ok) {
                            saveUser(object.getJSONObject("data"));
                        } else {
                            ToastUtil.showzidingyiToast(LoginActivity.this, 1, object.optString("statusMessage"));
                        }
                        break;
                }
            } catch (JSONException e) {
                // A body that is not a JSON object, or a failure inside saveUser, is logged and
                // shown as the result error.
                e.printStackTrace();
                ToastUtil.showzidingyiToast(LoginActivity.this, 1, getResources().getString(R.string.result_error));
            }
        }
    }
}
