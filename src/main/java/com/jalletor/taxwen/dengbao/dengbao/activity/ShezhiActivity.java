/*
 * Settings screen that shows and clears the image cache size, opens the address, security and
 * about screens, and logs the user out. initview measures the image folder on external storage and
 * saves the formatted size in preferences under SIZE/size. The cache label always shows that
 * stored string, once in initview and again in onResume. The address and security screens open
 * only when Utils.isConnect reports a network. Each navigation first calls recordActivity with the
 * stored user id and Constant.cityid. Logging out blanks the USERINFO and IMGURL preference
 * entries and then finishes the screen.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.tools.BitmapCache;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.tools.SweetAlertDialog;
import com.jalletor.taxwen.dengbao.dengbao.tools.UpdateManager;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Utils;

import java.io.File;

/**
 * 设置
 */

public class ShezhiActivity extends BaseActivity implements View.OnClickListener {
    private TextView cache;
    /**
     * Declared for update checks but never assigned in this class.
     */
    private UpdateManager manager;  //更新类
    private View clearcachelayout;  //清除缓存的
    private View check_layout;  //检测的
    private View back_lay;  //返回
    private Button bt;  //退出登录
    /**
     * Built in initview; the confirm action of the clear-cache dialog uses it to delete the cached
     * files.
     */
    private BitmapCache bitmapCache;
    private File cacheDir;
    /**
     * Folder name under the external storage root; initview measures this folder to get the
     * displayed cache size.
     */
    private String DISK_CACHE_DIR = "image";
    private Dialog dialog;
    private String version;
    private long size;
    private String sizestring;  //文件大小
    private RelativeLayout dizhi_layout;
    private Context mContext;
    private View dizhilay;
    private View anquanlay;  //安全设置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shezhi_layout);
        mContext=this;
        initview();
    }

    private void initview() {
        final PackageManager pm = mContext.getPackageManager();
        try {
            // If the package lookup throws, the trace is printed and version stays null.
            version = pm.getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        bitmapCache = new BitmapCache(mContext);
        cacheDir = new File(Environment.getExternalStorageDirectory(), DISK_CACHE_DIR);
        try {
           // If either call throws, size keeps its current value (0 on first run) and sizestring
           // stays null, and the later saveString then stores that null.
           size = BitmapCache.getFolderSize(cacheDir);
           sizestring = BitmapCache.getFormatSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferencesUtil.getString(this, "IMGURL", "imgurl");
        cache = (TextView) findViewById(R.id.cache);
        // At this point the label shows the size saved on an earlier visit. The value measured
        // just above is saved only at the end of initview, and onResume, which runs after
        // onCreate, shows it.
        cache.setText(SharedPreferencesUtil.getString(mContext,"SIZE","size"));
        clearcachelayout = findViewById(R.id.clearcachelayout);
        check_layout = findViewById(R.id.check_layout);
        bt= (Button) findViewById(R.id.bt);
        anquanlay= findViewById(R.id.anquanlay);
        back_lay=findViewById(R.id.back_lay);
        back_lay.setOnClickListener(this);
        bt.setOnClickListener(this);
        dizhilay=findViewById(R.id.dizhilay);
        dizhilay.setOnClickListener(this);
        anquanlay.setOnClickListener(this);
        clearcachelayout.setOnClickListener(this);
        check_layout.setOnClickListener(this);
        // Saving here, after the views are set up, is what lets onResume show the size that was
        // just measured.
        SharedPreferencesUtil.saveString(mContext,"SIZE","size",sizestring);

        // STATE/State is stored as the opposite of CHECKSTATE/checkState: a stored 1 gives 0, and
        // any other value gives 1.
        if (SharedPreferencesUtil.getInteger(mContext, "CHECKSTATE", "checkState") == 1) {
            SharedPreferencesUtil.saveInteger(mContext, "STATE", "State", 0);
        } else {
            SharedPreferencesUtil.saveInteger(mContext, "STATE", "State", 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen comes to the front, so the label always reflects the last
        // size written to preferences.
        cache.setText(SharedPreferencesUtil.getString(mContext,"SIZE","size"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // A Back ACTION_DOWN finishes the screen and reports the key as handled; every other key
        // returns false without calling super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        if (v==back_lay){
            finish();
        }  else if (v==dizhilay){
            // With no connection the user gets a toast and stays here, and nothing is recorded;
            // the event is recorded only when the screen really opens.
            if(Utils.isConnect(this)) {
                Intent intent = new Intent(this, DizhiActivity.class);
                // The user id read here is the same USERINFO/userid entry that logging out blanks,
                // so after logout an empty id is recorded.
                recordActivity(SharedPreferencesUtil.getString(this, "USERINFO", "userid"), "32", "317", Constant.cityid+"", "");
                startActivity(intent);
            }else {
                ToastUtil.showzidingyiToast(this,1,"当前网络不可用");
            }
        }else if (v==bt){
            finishuser();
        }else if (v==anquanlay){
            if(Utils.isConnect(this)) {
                Intent intent = new Intent(this, AnquanActivity.class);
                recordActivity(SharedPreferencesUtil.getString(this, "USERINFO", "userid"), "32", "35", Constant.cityid+"", "");
                startActivity(intent);
            }else {
                ToastUtil.showzidingyiToast(this,1,"当前网络不可用");
            }
        } else if (v == clearcachelayout) {
            //清除缓存
            new SweetAlertDialog(this, R.style.alert_dialog)
                    .setTitleText("确定清除缓存吗？")
                    .setCancelText("取消")
                    .setConfirmText("清除")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // Deletes the cached files and then sets the label, and the size that
                            // onResume shows, straight to zero instead of measuring the folder
                            // again.
                            bitmapCache.clearSdcardCache();
                            cache.setText("0.0Byte");
                            SharedPreferencesUtil.saveString(mContext, "SIZE", "size", "0.0Byte");
                            // The title change and the listener reset come just before dismiss, so
                            // the dialog closes at once and the cleared title is not left on
                            // screen.
                            sDialog.setTitleText("已清除!")
                                    .setCancelClickListener(null)
                                    .setConfirmClickListener(null);
                            sDialog.dismiss();
                        }
                    })
                    .show();
        } else if (v == check_layout) {
             //关于我们
            Intent intentabout=new Intent(this,AboutAppActivity.class);
            recordActivity(SharedPreferencesUtil.getString(this, "USERINFO", "userid"), "32", "36", Constant.cityid+"", "");
            startActivity(intentabout);

        }
    }



    //登出
    public void finishuser() {
        // Builds a dialog anchored at the bottom and stretched to the full width and height of the
        // default display.
        dialog = new Dialog(this, R.style.dialog);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.height = d.getHeight(); // 高度设置为屏幕高度
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        dialogWindow.setAttributes(p);
        // The content must be set before the two buttons are looked up with dialog.findViewById;
        // without it both lookups would find nothing.
        dialog.setContentView(R.layout.finishuser_alertdialog);
        // Touching outside does not dismiss the dialog, so the user has to choose one of its two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView sure_lay = (TextView) dialog.findViewById(R.id.sure_lay);
        TextView finish_lay = (TextView) dialog.findViewById(R.id.finish_lay);
        sure_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logout writes empty strings over the stored nickname, username, user id and
                // image URL instead of removing the keys.
                SharedPreferencesUtil.saveString(ShezhiActivity.this, "USERINFO", "nickname", "");
                SharedPreferencesUtil.saveString(ShezhiActivity.this, "USERINFO", "username", "");
                SharedPreferencesUtil.saveString(ShezhiActivity.this, "USERINFO", "userid", "");
                SharedPreferencesUtil.saveString(ShezhiActivity.this, "IMGURL", "imgurl", "");
                finish();
            }
        });
        finish_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog and leaves the stored user data as it was.
                dialog.cancel();
            }
        });
    }
}
