/*
 * Splash screen that asks the server for a splash image URL and a display time, then counts down
 * before opening MainActivity. onCreate starts the request with an MHanlder. On a status-200 reply
 * MHanlder stores url and staytime in imageurl and alltime and posts message 2 to myhandler, which
 * loads the image and calls inmit. inmit makes every splash view jump straight to MainActivity and
 * starts the once-per-second timer task. That countdown also opens MainActivity when it reaches
 * zero. Any other reply starts the same with the default five seconds and no image. onDestroy
 * cancels the shared timer.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements View.OnClickListener{
    private ImageView splashimage;
    private TextView splashtext;
    private RelativeLayout splash_R;
    private ImageView webimage;
    /**
     * Seconds left in the countdown. It starts at 5 and is replaced by the server's staytime
     * before inmit starts the timer.
     */
    private int alltime=5;
    private String imageurl;
    /**
     * A single timer shared by inmit, the task and onDestroy; once it is cancelled it cannot
     * schedule again.
     */
    Timer timer=new Timer();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashlayout);
        webimage = (ImageView) findViewById(R.id.webimage);
        // The first screen loads an image before MainFragment configures the loader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        // MHanlder handles the reply as message 170; nothing else on this screen is interactive
        // until that reply arrives.
        HttpInterface.updatesplashimage(this,new MHanlder(this));


    }

    @Override
    protected void onDestroy() {
        // 跳过后不再由倒计时再次进入主页面
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Runs from myhandler after a successful reply, or from MHanlder after any other, so the skip
     * handlers and the countdown exist only once the server has answered. All four views do the
     * same thing: start MainActivity, then finish.
     */
    public void inmit(){
        splashimage= (ImageView) findViewById(R.id.splashimage);
        splashimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent3 = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent3);
                finish();
            }
        });
        webimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent3 = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent3);
                finish();
            }
        });
        splashtext= (TextView) findViewById(R.id.splashtext);
        splashtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent3 = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent3);
                finish();
            }
        });
        splash_R= (RelativeLayout) findViewById(R.id.splash_R);
        splash_R.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent3 = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent3);
                finish();
            }
        });
        //显示倒计时定时器（页面已销毁时定时器已取消）
        if (!isDestroyed()) {
            timer.schedule(task,1000,1000);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.webimage:
                Intent intent1=new Intent(this,MainActivity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.splashimage:
                Intent intent=new Intent(this,MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.splashtext:
                Intent intent2=new Intent(this,MainActivity.class);
                startActivity(intent2);
                finish();
                break;
            case  R.id.splash_R:
                Intent intent3=new Intent(this,MainActivity.class);
                startActivity(intent3);
                finish();
                break;
            default:break;
        }
    }

    /**
     * Each tick moves to the UI thread because a TimerTask runs on the timer's own thread, and
     * views may only be touched on the UI thread. With alltime 5, the first tick comes one second
     * after scheduling and shows 5. The ticks then show 4, 3, 2 and 1. On the fifth tick alltime
     * drops to 0, so the timer is cancelled and MainActivity opens.
     */
    TimerTask task=new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    splashtext.setText(alltime +"秒"+" 跳过");
                    alltime--;
                    if(alltime<=0) {
                    //取消定时器
                    timer.cancel();
                    //进入主页面
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                }
            });
        }
    };

    /**
     * Created on the UI thread in onCreate, so handleMessage runs there and can show toasts
     * directly.
     */
    public  class  MHanlder extends Handler{
        WeakReference<SplashActivity> mactivity;
        public MHanlder(SplashActivity activity){
            mactivity=new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 170:
                    try {
                        // An empty body, a reply without status and a JSONException all end here
                        // without posting message 2, and count down the default time instead.
                        String result = msg.obj.toString();
                        if (!"".equals(result)) {
                            JSONObject json = new JSONObject(result);
                            if (json.has("status")) {
                                // 判断status值
                                int number = json.optInt("status", -1);
                                // Only 200 gets the image. If data is missing, message 2 is still
                                // sent, with the default five seconds and a null imageurl.
                                if (number == 200) {
                                    JSONObject json1 = new JSONObject(result);
                                    if (json1.has("data")) {
                                        JSONObject json2=json1.getJSONObject("data");
                                        imageurl=json2.getString("url");
                                        // getString and getInt throw JSONException when url or
                                        // staytime is missing, which skips message 2 altogether.
                                        alltime=json2.getInt("staytime");
                                    }
                                    Message custommsg=new Message();
                                    custommsg.what=2;
                                    // Image loading and inmit are handed to myhandler as message
                                    // 2; both handlers run on the UI thread.
                                    myhandler.sendMessage(custommsg);
                                    break;
                                } else {
                                    ToastUtil.showzidingyiToast(SplashActivity.this,
                                            1,
                                            getResources().getString(R.string.result_error));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 没有可用的回复时按默认时间倒计时
                    inmit();
                    break;
            }
        }
    }

    Handler  myhandler=  new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 2:
                    //显示图片
                    ImageLoader.getInstance().displayImage("https://app.example/"+imageurl,webimage);
                    inmit();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, and for a plain
            // Handler that does nothing.
            return false;
        }
    });

}
