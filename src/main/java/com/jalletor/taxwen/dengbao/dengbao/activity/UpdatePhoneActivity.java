/*
 * Lets the user move the account to a new phone number: the user enters the number, asks for a
 * text or voice verification code, and submits that number together with the second field's text.
 * Taps go through onClick, which reads the stored user id and starts server calls whose replies
 * arrive in MHandler as messages 156, 157 and 158. A background countdown thread shares the clock
 * field with the text watchers and posts its ticks to mHandler. mHandler also closes the screen
 * once MHandler has saved a successful change.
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

//修改手机号
public class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener {
	private EditText mLoginPhone;
	private EditText mLoginPassword;
	private Button mLoginButton;
	private Context mContext;
	private String userPhone;
	private String password;
	private View back;
	private TextView getyzm;
	/**
	 * Seconds left on the code-request countdown. MyThread writes it, and closeThread and the
	 * voice-code click reset it. A value of 0 means no countdown is running, and it is the only
	 * state in which the phone watcher re-enables getyzm.
	 */
	private int clock = 0;
	private TextView callphone;
	private TextView callphone_textview;
	private View tip_lay;
	private LoadingDialog mDialog;
	private ImageView my_phone_delete;
	private ImageView my_password_delete;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 152:
				if (msg.arg1 == 0) {
					closeThread();
				} else {
					getyzm.setText(msg.arg1 + "s");
				}
				break;
			case 1:
				UpdatePhoneActivity.this.finish();
				break;
			default:
				break;
			}
		}

	};
	private UpdatePhoneActivity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_phone_layout);
		mContext = this;
		activity = this;
		tip_lay = findViewById(R.id.tip_lay);
		tip_lay.setVisibility(View.GONE);
		mLoginPhone = (EditText) this.findViewById(R.id.my_phone);
		mLoginPassword = (EditText) this.findViewById(R.id.my_password);
		getyzm = (TextView) this.findViewById(R.id.getyzm);
		mLoginButton = (Button) this.findViewById(R.id.login);
		back = findViewById(R.id.back_layout);
		callphone = (TextView) findViewById(R.id.callphone);
		callphone_textview = (TextView) findViewById(R.id.callphone_textview);
		my_phone_delete = (ImageView) findViewById(R.id.my_phone_delete);
		my_password_delete = (ImageView) findViewById(R.id.my_password_delete);
		my_phone_delete.setOnClickListener(this);
		my_password_delete.setOnClickListener(this);
		callphone.setOnClickListener(this);
		mLoginButton.setOnClickListener(this);
		back.setOnClickListener(this);
		getyzm.setOnClickListener(this);
		// Both actions start disabled, and the text watchers below turn them on once the fields
		// hold text.
		getyzm.setEnabled(false);
		mLoginButton.setEnabled(false);
		// Keeps the buttons and clear icons in step with the phone field.
		mLoginPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Emptying the phone field disables both actions and hides its clear icon. It also
				// shows the voice-code option again with its default label.
				if (s.length() == 0) {
					getyzm.setEnabled(false);
					mLoginButton.setEnabled(false);
					my_phone_delete.setVisibility(View.GONE);
					callphone.setVisibility(View.VISIBLE);
					callphone_textview.setText(getResources().getString(R.string.no_messege));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Submit is enabled only when both fields have text. getyzm is re-enabled only
				// while clock is 0, so typing during a countdown cannot start a second one.
				if (s.length() > 0
						&& !mLoginPassword.getText().toString().equals("")) {
					mLoginButton.setEnabled(true);
					if (clock == 0) {
						getyzm.setEnabled(true);
					}
					my_phone_delete.setVisibility(View.VISIBLE);
					my_password_delete.setVisibility(View.VISIBLE);
				} else if (s.length() > 0
						&& mLoginPassword.getText().toString().equals("")) {
					if (clock == 0) {
						getyzm.setEnabled(true);
					}
					my_phone_delete.setVisibility(View.VISIBLE);
					my_password_delete.setVisibility(View.GONE);
				}

			}
		});
		mLoginPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clearing the second field disables submit whatever the phone field holds.
				if (s.length() == 0) {
					mLoginButton.setEnabled(false);
					my_password_delete.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// This path only enables; the empty case is handled in onTextChanged above.
				if (s.length() > 0
						&& !mLoginPhone.getText().toString().equals("")) {
					mLoginButton.setEnabled(true);
					my_password_delete.setVisibility(View.VISIBLE);
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		// Every click re-reads both fields (trimmed) and the stored user id from the USERINFO
		// preferences, so each branch acts on the current input.
		userPhone = mLoginPhone.getText().toString().trim();
		password = mLoginPassword.getText().toString().trim();
		String uid = SharedPreferencesUtil.getString(mContext, "USERINFO",
				"userid");
		if (v == mLoginButton) {
			//收起键盘
			Utils.hidejianpan(this);
			// A blank phone number stops here with a toast; the empty if-body means a filled field
			// simply continues.
			if (!"".equals(userPhone) && userPhone != null) {
			} else {
				ToastUtil.showzidingyiToast(mContext, 1,
						mContext.getResources().getString(R.string.userphone_is_null));
				return;
			}
			if (password.length() == 0) {
				ToastUtil.showzidingyiToast(mContext, 1,
						mContext.getResources().getString(R.string.userpwd_is_null));
				return;
			}
			//发送验证
			mDialog = new LoadingDialog(this, "验证中...");
			mDialog.show();
			HttpInterface.update_phone(uid, password, userPhone, mContext,
					new MHandler(this));
		} else if (v == back) {
			// The on-screen back control reports RESULT_OK with an empty resmsg extra to the
			// caller. The hardware back key, by contrast, just finishes.
			Intent it=new Intent();
			it.putExtra("resmsg", "");
			((Activity) mContext).setResult(RESULT_OK, it);
			((Activity) mContext).finish();
		} else if (v == getyzm) {
			if (Utils.isConnect(mContext)) {
				// The tip and the new hint on the second field appear as soon as the network check
				// passes, even if the phone checks below then fail.
				tip_lay.setVisibility(View.VISIBLE);
				mLoginPassword.setHint(getResources().getString(R.string.pls_input_repwd));
				if ("".equals(userPhone)) {
					ToastUtil.showzidingyiToast(mContext,
							1, mContext.getResources().getString(R.string.input_account_hint));
					if ("".equals(userPhone)) {
						mLoginPhone.requestFocus();
					}
				} else if (!Utils.isMobileNO(userPhone)) {
					ToastUtil.showzidingyiToast(mContext,
							1, mContext.getResources().getString(R.string.mobile_error));
				} else {
					// Disabling the button and starting the 90-second countdown before the request
					// means a second tap cannot send another code. The request uses type "0", and
					// its reply comes back as 157.
					getyzm.setEnabled(false);
					new MyThread().start();
					HttpInterface.update_phone_code(uid, userPhone, "0", mContext, new MHandler(this));
				}
			} else {
				ToastUtil.showzidingyiToast(mContext,
						1, mContext.getResources().getString(R.string.network_error));
			}
		} else if (v == callphone) {
			if (Utils.isConnect(mContext)) {
				if ("".equals(userPhone)) {
					ToastUtil.showzidingyiToast(mContext,
							1, mContext.getResources().getString(R.string.input_account_hint));
					if ("".equals(userPhone)) {
						mLoginPhone.requestFocus();
					}

				}else{
					// Switching to a voice code resets the countdown state: clock 0 makes
					// MyThread's loop stop at its next check. getyzm gets its default text back
					// but stays disabled until the phone field is edited.
					clock = 0;
					getyzm.setEnabled(false);
					getyzm.setText(R.string.get_repwd);
					callphone.setVisibility(View.GONE);
					callphone_textview.setText(getResources().getString(R.string.call_phone));
					// The voice request uses type "1", and its reply comes back as 158.
					HttpInterface.update_phone_code_byvoice(uid, userPhone, "1", mContext, new MHandler(this));
				}
				
			} else {
				ToastUtil.showzidingyiToast(mContext,
						1, mContext.getResources().getString(R.string.network_error));
			}
		} else if(v == my_phone_delete){//清除输入框中的内容
			// Setting empty text fires the watcher, which disables the related buttons and hides
			// this icon.
			mLoginPhone.setText("");
		} else if(v == my_password_delete){
			mLoginPassword.setText("");
		}

	}

	/**
	 * Counts clock down from 90 once per second on a background thread and posts each new value to
	 * mHandler instead of touching views. For example, the first tick shows 89s, and the ninetieth
	 * posts 0, which makes mHandler call closeThread. An interrupt is only logged and the loop
	 * carries on. A zero written by the UI thread between the check and the step stays 0, never
	 * -1, so the loop still ends.
	 */
	class MyThread extends Thread {// 获取验证码过程中开始计时的线程

		@Override
		public void run() {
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

	/**
	 * Ends the countdown state: it re-enables getyzm, zeroes clock so the watchers may enable it
	 * again, and restores the default label. It is called on the final tick and after a successful
	 * change.
	 */
	public void closeThread() {
		getyzm.setEnabled(true);
		clock = 0;
		getyzm.setText(R.string.get_repwd);
	}

	/*
	 * 后退捕获
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes without setting a result, then still passes the event on to the
		// superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the loading dialog from outliving its window when the screen
		// closes mid-request.
		if (mDialog != null) {
			mDialog.dismiss();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// umeng数据
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// umeng数据
		MobclickAgent.onPause(this);
	}

	/**
	 * Receives the server replies: 156 for the change itself, 157 for a text code and 158 for a
	 * voice code. Each reply's obj is turned into a string and parsed as JSON carrying status and
	 * statusMessage.
	 */
	public class MHandler extends Handler {
		WeakReference<UpdatePhoneActivity> mActivity;

		MHandler(UpdatePhoneActivity activity) {
			mActivity = new WeakReference<UpdatePhoneActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 156:// 修改手机号
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// An empty reply only closes the dialog; nothing else happens.
				String res = msg.obj.toString().trim();
				if (!"".equals(res)) {
					try {
						JSONObject object = new JSONObject(res);
						if (object.has("status")) {
							int r = object.optInt("status");
							// Success resets the code UI: the tip is hidden, the countdown is
							// stopped, and getyzm is disabled after closeThread had enabled it.
							// The voice option is restored and the second field is cleared.
							if (r == 200) {
								tip_lay.setVisibility(View.GONE);
								closeThread();
								getyzm.setEnabled(false);
								callphone.setVisibility(View.VISIBLE);
								callphone_textview.setText(mContext.getResources().getString(R.string.no_messege));
								mLoginPassword.setText("");
								
								
								
							} else {
								// Any other status shows statusMessage in an alert and returns, so
								// the new number is not saved and the screen stays open.
								new SweetAlertDialog(activity,
										R.style.alert_dialog)
										.setTitleText(object
												.optString("statusMessage"))
										.setConfirmText("确定")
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

						} else {
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					// Reached after status 200 alone; a reply with no status key or one that fails
					// to parse returns above. The new number is stored as username in USERINFO, and
					// message 1 makes mHandler close the screen.
					SharedPreferencesUtil.saveString(mContext, "USERINFO",
							"username", userPhone);
					Message message=new Message();
					message.what=1;
					mHandler.sendMessage(message);
				}

				break;
			case 157:// 修改手机号发送验证码
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				String res157 = msg.obj.toString();
				try {
					JSONObject obj = new JSONObject(res157);
					int r;
					if (obj.has("status")) {
						r = obj.optInt("status");
						String mess;
						if(obj.has("statusMessage")){
							mess = obj.getString("statusMessage");
						}else{
							mess="获取验证码失败";
						}
						// For 503, getyzm is disabled and an alert shows the message, or the
						// default text when statusMessage is absent. The countdown thread keeps
						// running, and its final tick re-enables the button.
						if (r == 503) {
							getyzm.setEnabled(false);
							new SweetAlertDialog(
									UpdatePhoneActivity.this,
									R.style.alert_dialog)
									.setTitleText(
											mess)
									.setConfirmText(
											getResources()
													.getString(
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
						} else {
							// Other statuses only show a toast: a fixed success text for 200,
							// otherwise the server's statusMessage.
							if (r == 200) {
								ToastUtil
										.showzidingyiToast(
												mContext,
												0,
												mContext.getResources()
														.getString(
																R.string.yanzhengma_success));
							} else {
								ToastUtil
										.showzidingyiToast(
												mContext,
												0,
												obj.getString("statusMessage"));
							}
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 158:// 修改手机号获取语音验证码
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				String res158 = msg.obj.toString();
				try {
					JSONObject obj = new JSONObject(res158);
					int r;
					if (obj.has("status")) {
						r = obj.optInt("status");
						
						String mess;
						if(obj.has("statusMessage")){
							mess = obj.getString("statusMessage");
						}else{
							mess="获取验证码失败";
						}
						// Handles 503 the same way as 157, but also brings back the voice option
						// and clears the second field.
						if (r == 503) {
							getyzm.setEnabled(false);
							new SweetAlertDialog(
									UpdatePhoneActivity.this,
									R.style.alert_dialog)
									.setTitleText(
											mess)
									.setConfirmText(
											getResources()
													.getString(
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
							callphone_textview.setText(getResources().getString(R.string.no_messege));
							mLoginPassword.setText("");
						} else {
							// Non-503 failures show a fixed failure text instead of the server
							// message.
							if (r == 200) {
								ToastUtil
										.showzidingyiToast(
												mContext,
												0,
												mContext.getResources()
														.getString(
																R.string.yanzhengma_success));
							} else {
								ToastUtil
										.showzidingyiToast(
												mContext,
												0,
												"获取验证码失败");
							}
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
