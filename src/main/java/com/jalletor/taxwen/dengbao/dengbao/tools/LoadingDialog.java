/*
 * Dialog that shows one text message in a loading layout. The message is kept in a field and
 * pushed to the text view in onCreate and on each setText call.
 */
package com.jalletor.taxwen.dengbao.dengbao.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;

public class LoadingDialog extends AlertDialog {

	private String message = null;
	private Context mContext;
	private TextView tips_loading_msg;

	/**
	 * This constructor leaves cancelability at the AlertDialog default, while the other two set it
	 * to true.
	 */
	public LoadingDialog(Context context) {
		super(context);
		message = "登录中";
		mContext = context;
	}

	public LoadingDialog(Context context, int theme, String message) {
		super(context, theme);
		this.message = message;
		this.setCancelable(true);
		mContext = context;
	}

	public LoadingDialog(Context context, String message) {
		super(context);
		this.message = message;
		this.setCancelable(true);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(mContext)
				.inflate(R.layout.view_loading, null);
		setContentView(view);
		tips_loading_msg = (TextView) findViewById(R.id.tips_loading_msg);
		tips_loading_msg.setText(message);
	}

	/**
	 * Call only after onCreate, because tips_loading_msg is looked up there and is null before.
	 */
	public void setText(String message) {
		this.message = message;
		tips_loading_msg.setText(this.message);
	}

	/**
	 * Resolves the string resource and delegates to setText(String), so the same after-onCreate
	 * rule applies.
	 */
	public void setText(int resId) {
		this.setText(this.getContext().getResources().getString(resId));
	}

}
