/*
 * Changes the logged-in user's password using a verification code requested from the server. The
 * code is requested by one button, which starts a 90-second countdown thread and calls updatePwd,
 * or through a voice-call link that calls updatePwdbyvoice. MyThread posts ticks to mHandler,
 * which updates the button text and calls closeThread at zero. closeThread and the voice path both
 * write the shared clock field. Submitting checks the form in a fixed order and then calls
 * xiugaipwd. MyHandler handles the server replies and, on success, finishes the activity.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.tools.LoadingDialog;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.tools.SweetAlertDialog;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Utils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码类
 * */
public class UpdatePasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView account;
	private View back;
	private Button ok;
	private EditText newpwd; // 新密码文本框

	private EditText my_new_pwd_queren;

	private String username;
	private Context mContext;

	private LoadingDialog mDialog;
	private Button getyanzhengma;
	private EditText yanzhengma_et;

	/**
	 * clock holds the seconds left in the countdown. MyThread writes it from its own thread, and
	 * closeThread and the callphone branch write it from the UI thread.
	 */
	private int clock = 0;
	private TextView callphone;
	private TextView callphone_textview;

	/**
	 * Putting clock to 0 does not interrupt MyThread; its loop only ends at its next check.
	 * Resetting the text and the enabled state here makes the button usable again.
	 */
	public void closeThread() {
		getyanzhengma.setEnabled(true);
		clock = 0;
		getyanzhengma.setText("获取验证码");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_pwd_layout);

		mContext = this;
		initView();
	}

	private void initView() {
		callphone = (TextView) this.findViewById(R.id.callphone);
		callphone_textview = (TextView) this
				.findViewById(R.id.callphone_textview);
		callphone.setOnClickListener(this);

		getyanzhengma = (Button) this.findViewById(R.id.getyanzhengma);
		back = this.findViewById(R.id.back_lay);
		account = (TextView) this.findViewById(R.id.my_account);
		yanzhengma_et = (EditText) this.findViewById(R.id.yanzhengma_et);
		newpwd = (EditText) this.findViewById(R.id.my_new_pwd);
		my_new_pwd_queren = (EditText) this
				.findViewById(R.id.my_new_pwd_queren);
		ok = (Button) this.findViewById(R.id.update_pwd_btn);
		username = SharedPreferencesUtil
				.getString(mContext, "USERINFO", "username");
		mDialog = new LoadingDialog(this, this.getString(R.string.loading)); // 设置提示语
		account.setText(username);
		account.setEnabled(false);

		back.setOnClickListener(this);
		ok.setOnClickListener(this);
		getyanzhengma.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's ACTION_DOWN finishes the activity and returns true. Every other key
		// returns false without calling super.onKeyDown.
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				this.finish();
				ret = true;
			}
			break;
		default:
			break;
		}
		return ret;
	}

	@Override
	public void onClick(View v) {

		if (v == back) {
			this.finish();
		} else if (v == ok) {
			// All three inputs are trimmed, so " 123456 " counts as the 6-character password
			// "123456".
			String yanzhengma = yanzhengma_et.getText().toString().trim();
			String newPassword = newpwd.getText().toString().trim();
			String newPassword_wueren = my_new_pwd_queren.getText().toString()
					.trim(); // 第二次新密码
			
			// Only the first failing check shows a message, in this order: empty code, empty new
			// password, wrong length, empty confirmation, code equal to the new password, and
			// mismatch. The request is sent only when every check passes.
			if ("".equals(yanzhengma)) {
				ToastUtil
						.showzidingyiToast(
								mContext,
								1,
								mContext.getResources().getString(
										R.string.pls_input_oldpwd));
			} else if ("".equals(newPassword)) {
				ToastUtil.showzidingyiToast(mContext, 1,
						mContext.getResources().getString(R.string.pls_input_newpwd));
			}else if (newPassword.length() < 6 || newPassword.length() >20) {
				ToastUtil.showzidingyiToast(mContext, 1,
						"请输入6-20位的密码");
			}  else if ("".equals(newPassword_wueren)) {
				ToastUtil.showzidingyiToast(mContext, 1,
						mContext.getResources().getString(R.string.pls_input_newpwd_two));
			} else if (yanzhengma.equals(newPassword)) {
				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources()
						.getString(R.string.old_new_pwd));
			} else if (!newPassword.equals(newPassword_wueren)) {
				ToastUtil.showzidingyiToast(mContext, 1,
						mContext.getResources().getString(R.string.mimabuyizhi));
			} else {
				// The loading dialog shown here is dismissed by whichever MyHandler case handles
				// the reply.
				if (mDialog != null) {
					if (!mDialog.isShowing()) {
						mDialog.show();
					}
				}
				Utils.hidejianpan(this);
				HttpInterface.xiugaipwd(mContext, username, yanzhengma,
						newPassword, new MyHandler(this));
			}
		} else if (v == getyanzhengma) {
			// The button is disabled before the countdown starts, so it cannot start a second
			// MyThread until closeThread enables it again.
			if (Utils.isConnect(mContext)) {
				getyanzhengma.setEnabled(false);
				new MyThread().start();
				HttpInterface.updatePwd(username, mContext, "0", new MyHandler(
						this));
			} else {
				ToastUtil.showzidingyiToast(mContext, 1,
						mContext.getResources().getString(R.string.network_error));
			}
		} else if (v == callphone) {
			// Setting clock to 0 makes a running countdown exit at its next check without sending
			// a final 0 tick. The button therefore keeps the disabled get_repwd state set here.
			if (Utils.isConnect(mContext)) {
				clock = 0;
				getyanzhengma.setEnabled(false);
				getyanzhengma.setText(R.string.get_repwd);
				callphone.setVisibility(View.GONE);
				callphone_textview.setText(getResources().getString(
						R.string.call_phone));
				HttpInterface.updatePwdbyvoice(username, mContext, "1",
						new MyHandler(this));
			} else {
				ToastUtil.showzidingyiToast(mContext, 1,
						mContext.getResources().getString(R.string.network_error));
			}
		}
	}

	class MyThread extends Thread {
		@Override
		public void run() {
			// Counts 89 down to 0, one message per second, so the button shows 89s first. Because
			// closeThread also writes clock, the loop can end early; a zero written between the
			// check and the step is kept at 0, never -1, so the loop still ends.
			clock = 90;
			while (clock != 0) {
				try {
					clock = Math.max(clock - 1, 0);
					Message msg = new Message();
					msg.what = 152;
					msg.arg1 = clock;
					mHandler.sendMessage(msg);
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 152:
				if (msg.arg1 == 0) {
					closeThread();
				} else {
					getyanzhengma.setText(msg.arg1 + "s");
				}
				break;
			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("HandlerLeak")
	public class MyHandler extends Handler {
		WeakReference<UpdatePasswordActivity> mActivity;

		MyHandler(UpdatePasswordActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 153, 155 and 154 are the message whats handled in this handler; each reads msg.obj
			// as the response text.
			case 153:
				// In this case, a reply with no "status" key shows nothing beyond dismissing the
				// dialog.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				String res = msg.obj.toString();
				try {
					JSONObject obj = new JSONObject(res);
					if (obj.has("status")) {
						int r = obj.optInt("status", -1);
						if (r != 200) {
							// On failure, closeThread re-enables the code button so the user can
							// ask again, and the alert then explains the failure.
							closeThread();
							new SweetAlertDialog(UpdatePasswordActivity.this,
									R.style.alert_dialog)
									.setTitleText(
											getResources().getString(
													R.string.getpassword_failure))
									.setConfirmText(
											getResources().getString(
													R.string.ok_know))
									.showCancelButton(false)
									.setConfirmClickListener(
											new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(
														SweetAlertDialog sDialog) {
													sDialog.dismiss();
												}
											}).show();
							return;
						}
						ToastUtil
								.showzidingyiToast(
										mContext,
										0,
										mContext.getResources().getString(
												R.string.yanzhengma_success));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 155:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				String res1 = msg.obj.toString();
				try {
					JSONObject obj = new JSONObject(res1);
					if (obj.has("status")) {
						int r = obj.optInt("status", -1);
						// On failure, this case shows the callphone link again with the no_messege
						// text. It does not touch clock or the code button.
						if (r != 200) {
							new SweetAlertDialog(UpdatePasswordActivity.this,
									R.style.alert_dialog)
									.setTitleText(
											getResources().getString(
													R.string.getpassword_failure))
									.setConfirmText(
											getResources().getString(
													R.string.ok_know))
									.showCancelButton(false)
									.setConfirmClickListener(
											new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(
														SweetAlertDialog sDialog) {
													sDialog.dismiss();
												}
											}).show();
							callphone.setVisibility(View.VISIBLE);
							callphone_textview.setText(UpdatePasswordActivity.this
									.getResources().getString(
											R.string.no_messege));
							return;
						}
						ToastUtil
								.showzidingyiToast(
										mContext,
										0,
										mContext.getResources().getString(
												R.string.yanzhengma_success));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 154: {
				// The reply is trimmed first, so a blank response counts as empty and shows
				// result_error.
				String result = msg.obj.toString().trim();
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if ("".equals(result)) {
					ToastUtil.showzidingyiToast(mContext, 1,
							mContext.getResources().getString(R.string.result_error));
					return;
				}
				try {
					JSONObject mRespObject = new JSONObject(result);
					int status = mRespObject.optInt("status", -1);
					// A missing or non-numeric status becomes -1 through optInt and is shown as
					// update_pwd_failed. Only 200 closes the screen.
					if (status == 200) {
						ToastUtil
								.showzidingyiToast(
										mContext,
										0,
										mContext.getResources().getString(
												R.string.update_pwd_success));
						((UpdatePasswordActivity) mContext).finish();
					} else {
						ToastUtil
								.showzidingyiToast(
										mContext,
										1,
										mContext.getResources().getString(
												R.string.update_pwd_failed));
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
				break;

			}
		}
	}

}
