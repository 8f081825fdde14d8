/*
 * Dialog that shows a frame-by-frame animation from a drawable resource in its layout and starts
 * it when the dialog is created. start() and stop() switch that same animation, checking whether
 * it is running first.
 */
package com.jalletor.taxwen.dengbao.dengbao.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.jalletor.taxwen.dengbao.R;

public class Loading extends AlertDialog{

	private Context context;
	
	private ImageView iv_frame;
	private AnimationDrawable frameAnim;
	
	public Loading(Context context,int theme) {
		super(context, theme);
		
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.view_tips_loading);
		
		iv_frame = (ImageView)findViewById(R.id.iv_frame);
		frameAnim = (AnimationDrawable) context.getResources().getDrawable(R.drawable.bullet_anim);
		iv_frame.setBackgroundDrawable(frameAnim);
		frameAnim = (AnimationDrawable) context.getResources().getDrawable(R.drawable.bullet_anim);
		iv_frame.setBackgroundDrawable(frameAnim);
		// Starting here makes the animation run as soon as the dialog is first shown.
		if(frameAnim != null && !frameAnim.isRunning())
			frameAnim.start();
	}
	/**
	 * Does nothing before onCreate has run, because frameAnim stays null until then. The same
	 * holds for stop().
	 */
	public void start(){
	
		if(frameAnim != null && !frameAnim.isRunning())
			frameAnim.start();
	}
	public void stop(){
		
		if(frameAnim != null && frameAnim.isRunning())
			frameAnim.stop();
	}
}
