/*
 * Shows a customer-service image and hotline fetched from the server, lets the user dial the
 * hotline and save the image to the gallery. The activity sends Dengbao_getcustomimageandphone,
 * and MHanlder parses reply 159, stores the image path and phone in fields, then sends message 1
 * to the field handler, which loads the image and sets the hotline text. The two handlers share
 * imageurl and customphone, so these are written before message 1 is sent.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class FindCustomActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout back_layout;
    private FindCustomActivity mContext;
    private RelativeLayout findcustomphone;
    private TextView mycenter_customphonetext;
    private ImageView custom_image;
    private String imageurl;
    private String customphone;
    private TextView saveimage;

    /**
     * Created when the activity is constructed on the main thread, so it runs on the main looper.
     * It only renders state that MHanlder has already stored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The image address is a fixed prefix joined to the path from the reply.
                    ImageLoader.getInstance().displayImage("https://img.example/" + imageurl, custom_image);
                    mycenter_customphonetext.setText("客服热线:" + customphone);
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findcustomlayout);
        mContext = this;
        inmit();
    }

    public void inmit() {
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        findcustomphone = (RelativeLayout) findViewById(R.id.findcustomphone);
        findcustomphone.setOnClickListener(this);
        mycenter_customphonetext = (TextView) findViewById(R.id.mycenter_customphonetext);
        custom_image = (ImageView) findViewById(R.id.custom_image);
        saveimage = (TextView) findViewById(R.id.saveimage);
        saveimage.setOnClickListener(this);
        //请求服务器获取数据
        HttpInterface.Dengbao_getcustomimageandphone(mContext, new MHanlder(this));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.findcustomphone:
                // Dials Constant.customphone, not the customphone field filled from the server.
                call(Constant.customphone);
                break;
            case R.id.saveimage:
                saveImage(custom_image);
                break;
            default:
                break;
        }
    }

    private void saveImage(ImageView imageView) {
        // With the drawing cache enabled, getDrawingCache returns a bitmap of what the view
        // currently draws. It is disabled only after insertImage, because disabling discards that
        // bitmap. If the image has not loaded yet, whatever the view draws is saved.
        imageView.setDrawingCacheEnabled(true);
        Bitmap bitmap = imageView.getDrawingCache();
        MediaStore.Images.Media.insertImage(
                getContentResolver(), bitmap, "这是title", "这是description");
        // The success toast is shown whatever insertImage returns.
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        imageView.setDrawingCacheEnabled(false);
    }

    private void call(String customphone) {
        ToastUtil.showzidingyicallphone(this, customphone);
    }

    public class MHanlder extends Handler {
        WeakReference<FindCustomActivity> mactivity;

        public MHanlder(FindCustomActivity activity) {
            mactivity = new WeakReference<FindCustomActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 159://客服中心图片和客服热线
                    try {
                        String res = msg.obj.toString();
                        if (!"".equals(res)) {
                            JSONObject obj = new JSONObject(res);
                            if (obj.has("status")) {
                                // The -1 default applies only when "status" exists but is not a
                                // number. If the key is absent, nothing is shown and nothing is
                                // stored.
                                int r = obj.optInt("status", -1);
                                if (r != 200) {
                                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));

                                } else {
                                    // Parses res a second time. getString throws if "url" or
                                    // "phone" is missing; the exception is caught, so the fields
                                    // and screen stay unchanged.
                                    JSONObject obj2 = new JSONObject(res).getJSONObject("data");
                                    imageurl = obj2.getString("url");
                                    customphone = obj2.getString("phone");
                                    //加载网络图片
                                    Message msg2 = new Message();
                                    msg2.what = 1;
                                    handler.sendMessage(msg2);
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
