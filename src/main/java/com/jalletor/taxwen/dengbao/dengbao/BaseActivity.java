/*
 * Base screen for the app's activities: it offers a choice between capturing a new photo and
 * picking an existing image, either through an AlertDialog or through a popup window, and it
 * provides a static hook for reporting page transitions. Both photo paths start an activity for
 * result with request code SELECT_IMAGE_RESULT_CODE, and after a capture subclasses read the file
 * location from mImagePath. onCreate stores each new instance in the static mcontext.
 * recordActivity passes mcontext to HttpInterface along with a BMainHanlder, and that handler
 * posts what 1 to myhandler once the reply is accepted.
 */
package com.jalletor.taxwen.dengbao.dengbao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.adapter.SelectPicPopupWindow;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {


    public OnFragmentResult mOnFragmentResult;
    private   SelectPicPopupWindow menuWindow;
    public String mImagePath;
    public static final int SELECT_IMAGE_RESULT_CODE = 200;
    /**
     * Holds the most recently created instance and is overwritten on every onCreate, so
     * recordActivity needs some BaseActivity to have been created first.
     */
    public static BaseActivity mcontext;

    public void setOnFragmentResult(OnFragmentResult onFragmentResult) {
        this.mOnFragmentResult = onFragmentResult;

    }

    public interface OnFragmentResult {
        public void onResult(String str);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = this;
    }

    public void showPictureDailog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The labels map by position to the switch below: 0 captures, 1 picks, and 2 does nothing,
        // so the dialog simply closes.
        String items[] = new String[]{"\u93b7\u5d86\u619a\u9413\u0445\u5896", "\u95ab\u590b\u5ae8\u9413\u0445\u5896","\u9359\u6828\u79f7"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                switch (position) {
                    case 0:
                        takePhoto();

                        break;
                    case 1:

                        pickPhoto();

                        break;
                    case 2:

                        break;
                }
            }
        });
        builder.create().show();
    }
    /**
     * The current content view must contain R.id.choose_layout, because the window is anchored at
     * its bottom centre. This method also assigns menuWindow, which itemsOnClick dismisses, so
     * that listener only works after this has run.
     */
    public void showPicturePopupWindow(){
        //实例化SelectPicPopupWindow

        menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
        //显示窗口
        menuWindow.showAtLocation((View) this.findViewById(R.id.choose_layout), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }


    /**
     * Dismisses the popup first and then dispatches by button id; any other id only closes the
     * window.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            //隐藏弹出窗口
            menuWindow.dismiss();
            switch (v.getId()){
                case R.id.takePhotoBtn:
                    takePhoto();
                    break;
                case R.id.pickPhotoBtn :
                    pickPhoto();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only runs when external storage is mounted. The file is named with the current time to the
     * second (fourteen digits from yyyyMMddHHmmss, then .jpg), so two captures in the same second
     * share one file. mImagePath is set before launching because the camera writes into the
     * EXTRA_OUTPUT file rather than returning the image.
     */
    private void takePhoto() { // 拍照获取图片
        // 保存照片的文件目录
        String storage = Environment.getExternalStorageState();
        if (storage.equals(Environment.MEDIA_MOUNTED)) {
              String bathPhotoPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();

            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyyMMddHHmmss", Locale.CHINA);
            String photoPath = "/" + formatter.format(new Date()) + ".jpg";
            File photo = new File(bathPhotoPath, photoPath);
            mImagePath = photo.getAbsolutePath();
            Uri imageUri = Uri.fromFile(photo);
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(openCameraIntent, SELECT_IMAGE_RESULT_CODE);
        } else{
            Toast.makeText(this, "\u9350\u546d\u74e8\u9357\u2032\u7b09\u701b\u6a3a\u6e6a!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     *选择图片,*/
    private void pickPhoto() {
        // Uses the same request code as takePhoto, so a result handler cannot tell the two apart
        // by code; a picked image arrives as the result's data URI, and mImagePath keeps its old
        // value.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
    }
    /**
     * Its callback has no cases and returns false, so every message, including what 1 from
     * BMainHanlder, falls through to Handler's default handling.
     */
    static Handler myhandler = new Handler (new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

            }
            return false;
        }
    });

    /**
     * Passes "1" as a fixed fifth argument and uses the static mcontext both as the context and as
     * the owner of the reply handler.
     */
    public static void recordActivity(String userid,String start_page_id,String end_page_id,String city_id,String category_id) {
        HttpInterface.Dengbao_statisticsactivity(userid,start_page_id,end_page_id,city_id,"1",category_id,mcontext,new BMainHanlder(mcontext));
    }
  /**
   * Holds the activity only weakly, so a pending reply does not keep it alive.
   */
  public static  class BMainHanlder extends Handler {
      WeakReference<BaseActivity> mactivity;

      public BMainHanlder(BaseActivity activity){
          mactivity=new WeakReference<BaseActivity >(activity);
      }
      @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what)
            {
                // A reply whose status is present and not 200 stops here. A status of 200, a
                // missing status, or text that fails to parse as JSON all go on to post what 1.
                case 169:
                    String res = msg.obj.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        if (jsonObject.has("status")) {
                            if (jsonObject.optInt("status") != 200) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Message dimsg = new Message();
                    dimsg.what = 1;
                    myhandler.sendMessage(dimsg);
                    break;

            }
        }
    }
}
