/*
 * Shows and edits a user's profile: the avatar, nickname, gender and a username line, all read
 * from the SharedPreferences groups USERINFO and IMGURL. Tapping a row opens a picture chooser
 * (request 146), a nickname screen, or a two-item gender picker. Chosen values go to the server
 * through HttpInterface, with an MHanlder as the callback. MHanlder reads the JSON reply by
 * message code: 147 and 149 show a result toast, and 148 finishes an avatar upload by saving the
 * new image address and redrawing the avatar. An avatar upload relies on onActivityResult setting
 * file and userid before reqUploadHead runs.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.pickerview.OptionsPickerViewOne;
import com.jalletor.taxwen.dengbao.dengbao.pickerview.TimePickerView;
import com.jalletor.taxwen.dengbao.dengbao.tools.AsyncBitmapLoaderForNomal;
import com.jalletor.taxwen.dengbao.dengbao.tools.CircularImage;
import com.jalletor.taxwen.dengbao.dengbao.tools.LoadingDialog;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so onClick tells the rows apart by comparing the clicked
 * view to the stored row fields by identity.
 */
public class ZiliaoActivity extends BaseActivity implements View.OnClickListener {
    private View back_lay;
    private View touxianglayout,nichenglayout,xingbielayout,chushenglayout;
    private TextView nicheng_tv,xingbie_tv,chusheng_tv;
    private TimePickerView pvTime;
    private OptionsPickerViewOne<String> pv;
    /**
     * Picker labels in index order. The select listener turns index 0 into stored gender 1 and
     * index 1 into 2, so reordering this list changes what gets saved.
     */
    private ArrayList<String> list = new ArrayList<String>();
    public CircularImage touxiangimg;// 显示用户头像
    /**
     * Set from the first chosen path in onActivityResult and read by reqUploadHead.
     */
    private File file;
    private String[] paths;
    private LoadingDialog mDialog;
    private String userid;
    /**
     * The same object as this, kept so the anonymous picker listener can build an MHanlder bound
     * to the activity.
     */
    private ZiliaoActivity activity;
    private Context mContext;
    private AsyncBitmapLoaderForNomal loaderForNomal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ziliaolayout);
        mContext = this;
        activity = this;
        initview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume, so requests made after coming back from another screen use
        // the current id.
        userid = SharedPreferencesUtil.getString(mContext,"USERINFO","userid");
        String nickname ="";
        // Falls back to the username when the stored nickname is empty; for example, nickname ""
        // with username "abc" shows "abc". Because onResume runs after onCreate, this replaces the
        // "nick" extra that initview put in the same view.
        if("".equals(SharedPreferencesUtil.getString(mContext,"USERINFO","nickname"))){
            nickname = SharedPreferencesUtil.getString(mContext,"USERINFO","username");
        }else{
            nickname = SharedPreferencesUtil.getString(mContext,"USERINFO","nickname");
        }
        nicheng_tv.setText(nickname);
        // This row shows the stored username, not a value picked on this screen.
        chusheng_tv.setText(SharedPreferencesUtil.getString(mContext,"USERINFO","username"));
    }

    private void initview() {
        chusheng_tv  = (TextView)findViewById(R.id.chusheng_tv);
        xingbie_tv = (TextView)findViewById(R.id.xingbie_tv);
        nicheng_tv = (TextView)findViewById(R.id.nicheng_tv);
        // The starting intent must carry extras, or getExtras() returns null and this call fails.
        nicheng_tv.setText(getIntent().getExtras().getString("nick"));
        if (loaderForNomal == null) {
            loaderForNomal = new AsyncBitmapLoaderForNomal();
        }
        back_lay = findViewById(R.id.back_lay);
        touxianglayout = findViewById(R.id.touxianglayout);
        nichenglayout = findViewById(R.id.nichenglayout);
        xingbielayout = findViewById(R.id.xingbielayout);
        chushenglayout = findViewById(R.id.chushenglayout);
        touxiangimg = (CircularImage) findViewById(R.id.head);
        // ImageLoader and loadimg below both draw into the same avatar view with the same stored
        // address.
        ImageLoader.getInstance().displayImage(SharedPreferencesUtil.getString(this,"IMGURL","imgurl"),touxiangimg);
        back_lay.setOnClickListener(this);
        touxianglayout.setOnClickListener(this);
        nichenglayout.setOnClickListener(this);
        xingbielayout.setOnClickListener(this);
        chushenglayout.setOnClickListener(this);
        loadimg();
        pv = new OptionsPickerViewOne<String>(this);
        list.add("男");
        list.add("女");
        pv.setPicker(list);
        pv.setCyclic(false);
        pv.setSelectOptions(0);
        // Stored gender 0 shows the unset label, and 1 and 2 show the two picker labels. Any other
        // value leaves the layout's default text.
        if(SharedPreferencesUtil.getInteger(mContext,"USERINFO","gender")==0){
            xingbie_tv.setText("未设置");
        }else if(SharedPreferencesUtil.getInteger(mContext,"USERINFO","gender")==1){
            xingbie_tv.setText("男");
        }else if(SharedPreferencesUtil.getInteger(mContext,"USERINFO","gender")==2){
            xingbie_tv.setText("女");
        }
        pv.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options) {
                String tx = list.get(options);
                xingbie_tv.setText(tx);
                // The stored code is the picker index plus one, so index 1 is saved as 2. The
                // server receives the label text, not the code.
                if(options==0){
                    SharedPreferencesUtil.saveInteger(mContext,"USERINFO","gender",1);
                }else if(options==1){
                    SharedPreferencesUtil.saveInteger(mContext,"USERINFO","gender",2);
                }
                // Sends the userid loaded in onResume. The reply reaches MHanlder on the main
                // thread.
                HttpInterface.setsex(mContext,userid,tx,new MHanlder(activity));

            }
        });
    }

    private void loadimg() {
        // If loadBitmap returns a bitmap straight away, it is shown now. Otherwise the default
        // avatar is shown, and the callback sets the image if it later delivers one.
        Bitmap bmp = loaderForNomal.loadBitmap(touxiangimg, SharedPreferencesUtil.getString(mContext,"IMGURL","imgurl"), new AsyncBitmapLoaderForNomal.ImageCallBack() {

            @Override
            public void imageLoad(ImageView imageView, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        });
        if(bmp != null){
            touxiangimg.setImageBitmap(bmp);
        }else{
            touxiangimg.setImageResource(R.mipmap.touxiang);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only a back-key press finishes the screen and returns true. Every other key returns
        // false without passing through the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finish();
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if(v ==back_lay){
            finish();
        }else if(v ==touxianglayout){
            // 146 is the request code that onActivityResult matches to start the avatar upload.
            startActivityForResult(new Intent(this, SelectPictureActivity.class), 146);
        }else if(v ==nichenglayout){
            // Logs the tap through the inherited recordActivity, using the current user id and
            // Constant.cityid, before it opens the nickname screen.
            recordActivity(SharedPreferencesUtil.getString(this,"USERINFO","userid"),"31","37",""+ Constant.cityid,"");
            Intent intent = new Intent(this,NichengActivity.class);
            // Passes flag 1 and the nickname currently shown as extras to NichengActivity.
            intent.putExtra("flag",1);
            intent.putExtra("content",nicheng_tv.getText().toString());
            startActivity(intent);
        }else if(v ==xingbielayout){
            pv.show();
        }else if(v ==chushenglayout){
        }
    }

    /**
     * 回调onActivityResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshed here because reqUploadHead sends this id with the upload.
        userid = SharedPreferencesUtil.getString(mContext,"USERINFO","userid");
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 146:    //选择  上传头像
                    // Only the first selected path is used. An empty array would throw at
                    // paths[0].
                    paths = data.getExtras().getStringArray("intent_selected_picture");
                    System.out.println("paths--------------"+paths[0]);
                    // The decoded bitmap is used only for the log line. decodeFile returns null
                    // when the file cannot be decoded, and the upload goes ahead anyway.
                    Bitmap bitmap = BitmapFactory.decodeFile(paths[0]);
                    System.out.println("bitmap-------------"+bitmap);
                    try {
                        file = new File(paths[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The upload starts only for request 146 with RESULT_OK. A cancelled chooser
                    // leaves file unchanged and uploads nothing.
                    reqUploadHead();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传头像
     */
    public void reqUploadHead() {
        // The dialog opened here is dismissed only in MHanlder case 148.
        mDialog = new LoadingDialog(this,"上传中...");
        mDialog.show();
        HttpInterface.uploadtouxiang(mContext, "https://api.upload-host.example/dengbao_v3/user/message/uploadface", userid, file, 50, new MHanlder(this));
    }

    /**
     * Formats the date as a four-digit year, then two-digit month and day, joined by hyphens, in
     * the default time zone.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public class MHanlder extends Handler {
        /**
         * Holds the activity weakly. The handler reaches its state through the enclosing
         * instance's fields.
         */
        WeakReference<ZiliaoActivity> mactivity;

        public MHanlder(ZiliaoActivity activity) {
            mactivity = new WeakReference<ZiliaoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 147 and 149 are handled the same way. A reply with no "status" counts as success
                // only when data.result is "1". A missing "data" object counts as a failure.
                case 147:
                    try {
                        String res = msg.obj.toString();
                        // An empty reply string shows no toast at all.
                        if(!"".equals(res)){
                            JSONObject obj = new JSONObject(res);
                            int ret = obj.optInt("status", -1);
                            // A reply with status 500 shows the error toast. Status 200, or no
                            // status key, goes on to check data.result.
                            if(obj.has("status") && ret != 200){
                                ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                            }else {
                                JSONObject jsonobj = obj.optJSONObject("data");
                                String result = jsonobj == null ? "" : jsonobj.optString("result");
                                if(result.equals("1")){
                                    ToastUtil.showzidingyiToast(mContext, 0, "操作成功");
                                }else{
                                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 148:
                    // The loading dialog is closed before parsing, so it goes away even when the
                    // reply cannot be parsed.
                    if (mDialog != null &&mDialog.isShowing()) mDialog.dismiss();
                    // This case catches Exception, so a missing "data" object or a null msg.obj is
                    // swallowed here.
                    try {
                        // The reply is trimmed because surrounding whitespace would otherwise be
                        // parsed as part of the JSON text.
                        String res = msg.obj.toString().trim();
                        System.out.println("res---------------"+res);
                        JSONObject jsonObject= new JSONObject(res);
                        int status = jsonObject.optInt("status",-1);
                        JSONObject jsdata = jsonObject.optJSONObject("data");
                        if(status==200){
                            // Prepends a fixed host to the returned headimg path. A missing
                            // headimg leaves only the host prefix.
                            String headimg = "https://app.upload-host.example/"+jsdata.optString("headimg","");
                            SharedPreferencesUtil.saveString(mContext,"IMGURL","imgurl","");
                            // The newly stored address is what loadimg and the ImageLoader call in
                            // initview read the next time this screen is built.
                            SharedPreferencesUtil.saveString(mContext,"IMGURL","imgurl",headimg);
                            // Same draw-now-or-default pattern as loadimg, but using the newly
                            // returned address.
                            Bitmap bmp = loaderForNomal.loadBitmap(touxiangimg, headimg, new AsyncBitmapLoaderForNomal.ImageCallBack() {

                                @Override
                                public void imageLoad(ImageView imageView, Bitmap bitmap) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            });
                            if(bmp != null){
                                touxiangimg.setImageBitmap(bmp);
                            }else{
                                touxiangimg.setImageResource(R.mipmap.touxiang);
                            }
                            ToastUtil.showzidingyiToast(mContext,0,"上传成功！");
                            // Sets the LOGINTOCENTRE flag to 1 only after a successful upload.
                            SharedPreferencesUtil.saveInteger(mContext,"LOGINTOCENTRE","logintocentre",1);
                        }else {
                            // Any status other than 200, including a missing status (-1), counts
                            // as a failed upload.
                            ToastUtil.showzidingyiToast(mContext,1,"上传失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 149:
                    try {
                        // Parsed exactly as in case 147.
                        String res = msg.obj.toString();
                        if(!"".equals(res)){
                            JSONObject obj = new JSONObject(res);
                            int ret = obj.optInt("status", -1);
                            if(obj.has("status") && ret != 200){
                                ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                            }else {
                                JSONObject jsonobj = obj.optJSONObject("data");
                                String result = jsonobj == null ? "" : jsonobj.optString("result","");
                                if(result.equals("1")){
                                    ToastUtil.showzidingyiToast(mContext, 0, "操作成功");
                                }else{
                                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
