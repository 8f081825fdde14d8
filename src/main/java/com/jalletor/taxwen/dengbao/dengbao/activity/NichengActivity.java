/*
 * Edits one text value, a nickname or an account name, chosen by the integer "flag" extra, and
 * submits nickname changes to the server. initview sets the title, label, hint and prefilled text
 * from the extras. The confirm button checks the trimmed input and, for flag 1 only, calls
 * HttpInterface.updateNick with a MyHandler. The handler receives the reply as message 150; on
 * success it stores the nickname in the USERINFO preferences, sets result code 1 and closes the
 * screen.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.tools.LoadingDialog;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Utils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目：极速登报
 * 功能：昵称编辑页面
 */
public class NichengActivity extends BaseActivity implements View.OnClickListener {

	private TextView ib_searchtext;

	private Context mContext;

	private TextView list_title;

    private View back_lay;

    /**
     * 确认
     */
    private View sure_lay;
    /**
     * 昵称
     */
    private String nick;
    
    private LoadingDialog mDialog;
    
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nichenglayout);
        mContext=this;
        initview();
    }

    private EditText edit;

	private ImageView delete;
    
    private void initview(){
    	ib_searchtext = (TextView) findViewById(R.id.ib_searchtext);
    	list_title = (TextView) findViewById(R.id.list_title);
    	edit=(EditText) findViewById(R.id.edit);
    	// The intent must carry an extras bundle: flag 1 means nickname, 2 account setup, and any
    	// other value account editing.
    	if(getIntent().getExtras().getInt("flag")==1){
			list_title.setText("昵称设置");
	    	ib_searchtext.setText("昵称");
	    	edit.setHint("请输入昵称");
		}else if(getIntent().getExtras().getInt("flag")==2){
			list_title.setText("账号设置");
			ib_searchtext.setText("账号");
			edit.setHint("请输入账号");
		}else{
			list_title.setText("账号修改");
	    	ib_searchtext.setText("账号");
	    	edit.setHint("请输入账号");
		}
    	uid = SharedPreferencesUtil.getString(mContext,"USERINFO", "userid");
    	back_lay=(View) findViewById(R.id.back_lay);
   	 	sure_lay=(View) findViewById(R.id.sure_lay);
   	 	// Only flag 3 prefills from the "phone" extra and flag 1 from "content"; flag 2 starts
   	 	// empty. The cursor is then moved to the end of whatever text was set.
   	 	if(getIntent().getExtras().getInt("flag")==3){
   	 		edit.setText(getIntent().getExtras().getString("phone"));
		}else if(getIntent().getExtras().getInt("flag")==1){
			edit.setText(getIntent().getExtras().getString("content"));
		}
   	 	edit.setSelection(edit.getText().length());
   	 	delete=(ImageView) findViewById(R.id.delete);
   	 	back_lay.setOnClickListener(this);
   	 	sure_lay.setOnClickListener(this);
   	 	delete.setOnClickListener(this);
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back finishes the screen; all other keys return false without reaching the superclass
		// handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			flag = true;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		if(v == back_lay){
			 finish();
		}else if(v == delete){
			edit.setText("");
		}else if(v == sure_lay){
			nick=edit.getText().toString().trim();
			// Input is trimmed first, so whitespace-only text counts as empty and only produces a
			// prompt that names nickname or account by flag.
			if("".equals(nick)){
				if(getIntent().getExtras().getInt("flag")==1){
					ToastUtil.showzidingyiToast(mContext, 1, "请输入昵称");
				}else{
					ToastUtil.showzidingyiToast(mContext, 1, "请输入账号");
				}
			}else{
				// The loading dialog is shown only when one exists and is not already showing.
				if(mDialog != null && !mDialog.isShowing()){
					mDialog.show();
				}
				Utils.hidejianpan(this);
				// Only flag 1 sends a request; for flag 2 or any other value the keyboard is
				// hidden and nothing else happens.
				switch (getIntent().getExtras().getInt("flag")) {
				case 1:
					HttpInterface.updateNick(mContext, uid, nick, new MyHandler(this));
					break;
				case 2:
					
					break;
				default:
					break;
				}
				
			}
		}
	}
    
    @SuppressLint("HandlerLeak")
	public class MyHandler extends Handler{
        WeakReference<NichengActivity> mActivity;
        MyHandler(NichengActivity activity) {
            mActivity = new WeakReference<NichengActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // Reply to updateNick. An empty body shows the generic error string. Success needs
            // both status 200 and statusMessage "0". Status 200 with any other message is reported
            // as no such user, and any other status shows the server's statusMessage as the toast.
            case 150://修改昵称
            	String res = msg.obj.toString().trim();
    			if ("".equals(res)) {
    				if (mDialog != null && mDialog.isShowing()) {
    					mDialog.dismiss();
    				}
    				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
    			} else {
    				try {
    					JSONObject obj = new JSONObject(res);
    					if (obj.optInt("status", -1) == 200) {
    						if (obj.optString("statusMessage").equals("0")) {
    							ToastUtil.showzidingyiToast(mContext, 0, "成功修改昵称");
    							// Saves the value nick held at submit time; result code 1 tells
    							// the caller the nickname changed.
    							SharedPreferencesUtil.saveString(mContext, "USERINFO", "nickname", nick);
    							NichengActivity.this.setResult(1);
    							finish();
    						}else{
    							ToastUtil.showzidingyiToast(mContext, 1, "没有此用户");
    						}
    					} else {
    						ToastUtil.showzidingyiToast(mContext, 1, obj.optString("statusMessage"));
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
