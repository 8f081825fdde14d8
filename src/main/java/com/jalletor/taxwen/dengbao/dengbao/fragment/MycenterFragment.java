/*
 * Shows the personal-center screen in one of two states, logged out or logged in, chosen by
 * whether the username stored under USERINFO is empty. onResume reads the stored username,
 * nickname and user id. On the first resume after a view is created it calls inmit to look up
 * views, wire clicks and load the avatar; later resumes only refresh the text, the avatar and
 * which panel is visible. Clicks open other screens, and a logged-out user is sent to
 * LoginActivity with request code 100. onActivityResult applies the returned nickname, phone and
 * image url, and stores the url. Each navigation except the share row records an activity code
 * through BaseActivity.recordActivity.
 */
package com.jalletor.taxwen.dengbao.dengbao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.AdviseActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.FindCustomActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.HelpCenterActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.LoginActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.ShareActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.ShezhiActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.ZiliaoActivity;
import com.jalletor.taxwen.dengbao.dengbao.tools.AsyncBitmapLoaderForNomal;
import com.jalletor.taxwen.dengbao.dengbao.tools.CircularImage;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 功能：个人中心页面配置
 */
public class MycenterFragment extends Fragment implements View.OnClickListener {
    private View mView;
    /**
     * myunlogincenter_R and mylogincenter_R stand for the logged-out and logged-in states, and
     * each refresh that changes them makes one VISIBLE and the other INVISIBLE; the other rows
     * here are only click targets.
     */
    private RelativeLayout mylogincenter_R, myunlogincenter_R, tuijiancenter_R, kefucenter_R, helpcenter_R,
            advicecenter_R, aboutcenter_R;
    private CircularImage head, loginhead;
    /**
     * my_loginphone is given the nickname text and my_loginpassword the username text; after a
     * login result they hold the returned nickname and phone instead.
     */
    private TextView my_loginphone, my_loginpassword;
    /**
     * Susername, Snickname and Suserid are re-read from USERINFO on every onResume, while
     * nickname, phone and Simageurl are set only from a login result in onActivityResult.
     */
    private String nickname, phone, Simageurl, Susername, Snickname, Suserid;
    /**
     * Stays true until inmit runs, and is set again for each new view. onResume runs inmit once
     * while the flag is true, and after that it only refreshes the views that inmit already looked
     * up.
     */
    private boolean startflag = true;
    private ImageView mycentersetting, mylogincentersetting;
    private TextView myselflogintext, myselflogintextt;
    /**
     * Created on the first inmit and kept for later views, because inmit only creates it when it
     * is null.
     */
    private AsyncBitmapLoaderForNomal loaderForNomal;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root takes no layout params from container; the view is
        // kept in mView for the first inmit call made from onResume.
        mView = inflater.inflate(R.layout.layout_mycenterfragment, null);
        // Resetting the flag makes the next onResume look up views in this new layout instead of
        // refreshing references into an earlier one.
        startflag = true;
        return mView;
    }

    /**
     * Looks up and wires the views of mv, then fills the avatar and, when a username is stored,
     * the logged-in panel. It must run after onResume has set Susername, because the check at the
     * end calls equals on it. Clearing startflag first sends later resumes to the lighter refresh
     * path.
     */
    public void inmit(View mv) {
        startflag = false;
        if (loaderForNomal == null) {
            loaderForNomal = new AsyncBitmapLoaderForNomal();
        }
        tuijiancenter_R = (RelativeLayout) mv.findViewById(R.id.tuijiancenter_R);
        tuijiancenter_R.setOnClickListener(this);
        kefucenter_R = (RelativeLayout) mv.findViewById(R.id.kefucenter_R);
        kefucenter_R.setOnClickListener(this);
        helpcenter_R = (RelativeLayout) mv.findViewById(R.id.helpcenter_R);
        helpcenter_R.setOnClickListener(this);
        advicecenter_R = (RelativeLayout) mv.findViewById(R.id.advicecenter_R);
        advicecenter_R.setOnClickListener(this);
        myunlogincenter_R = (RelativeLayout) mv.findViewById(R.id.myunlogincenter_R);
        mylogincenter_R = (RelativeLayout) mv.findViewById(R.id.mylogincenter_R);
        mylogincenter_R.setOnClickListener(this);
        mylogincentersetting = (ImageView) mv.findViewById(R.id.mylogincentersetting);
        mylogincentersetting.setOnClickListener(this);
        mycentersetting = (ImageView) mv.findViewById(R.id.mycentersetting);
        mycentersetting.setOnClickListener(this);
        my_loginphone = (TextView) mv.findViewById(R.id.my_loginphone);
        my_loginpassword = (TextView) mv.findViewById(R.id.my_loginpassword);
        head = (CircularImage) mv.findViewById(R.id.head);
        // The logged-out avatar always shows the placeholder image.
        head.setImageDrawable(getResources().getDrawable(R.mipmap.unloginimage));
        loginhead = (CircularImage) mv.findViewById(R.id.loginhead);
        // This is the same preference slot that onActivityResult writes the returned image url
        // into.
        String imgurl = SharedPreferencesUtil.getString(getActivity(), "IMGURL", "imgurl");
        // Online, the image is requested both through ImageLoader with options and through
        // loadimg, and both write into loginhead, so the picture seen comes from whichever sets it
        // last; offline only the placeholder is shown.
        if (Utils.isConnect(getActivity())) {
            ImageLoader.getInstance().displayImage(imgurl, loginhead, options);
//        加载图片
            loadimg();
        } else {
            loginhead.setImageDrawable(getResources().getDrawable(R.mipmap.unloginimage));
        }

        myselflogintext = (TextView) mv.findViewById(R.id.myselflogintext);
        myselflogintext.setOnClickListener(this);
//      区别按钮
        if (!Susername.equals("")) {
            my_loginphone.setText(Snickname);
            my_loginpassword.setText(Susername);
            myunlogincenter_R.setVisibility(View.INVISIBLE);
            mylogincenter_R.setVisibility(View.VISIBLE);
        }
    }

    // 设置监听
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.advicecenter_R:
                // An empty stored userid counts as logged out, so the user goes to LoginActivity
                // instead of the target screen, and the recorded code is 314, the one every login
                // branch records.
                if (SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid").equals("")) {
                    Intent intentadvice = new Intent(getActivity(), LoginActivity.class);
                    BaseActivity.recordActivity(SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid"), "3", "314", Constant.cityid + "", "");
                    // Request code 100 is the one onActivityResult checks for, so a successful
                    // login started here updates this screen.
                    startActivityForResult(intentadvice, 100);
                } else {
                    Intent intentadvice = new Intent(getActivity(), AdviseActivity.class);
                    startActivity(intentadvice);
                    BaseActivity.recordActivity(SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid"), "3", "33", Constant.cityid + "", "");
                }

                break;
            case R.id.mycentersetting:
                if (SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid").equals("")) {
                    Intent intentsetting = new Intent(getActivity(), LoginActivity.class);
                    BaseActivity.recordActivity(SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid"), "3", "314", Constant.cityid + "", "");
                    startActivityForResult(intentsetting, 100);
                } else {
                    Intent intentsetting = new Intent(getActivity(), ShezhiActivity.class);
                    // Passes the username and nickname read at the last onResume.
                    intentsetting.putExtra("name", Susername);
                    intentsetting.putExtra("nick", Snickname);
                    startActivity(intentsetting);
                    BaseActivity.recordActivity(SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid"), "3", "32", Constant.cityid + "", "");
                }
                break;

            case R.id.helpcenter_R:
                Intent intenthelp = new Intent(getActivity(), HelpCenterActivity.class);
                BaseActivity.recordActivity(SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid"), "3", "315", Constant.cityid + "", "");
                startActivity(intenthelp);
                break;
            case R.id.kefucenter_R:

                Intent intentkefu = new Intent(getActivity(), FindCustomActivity.class);
                BaseActivity.recordActivity(SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid"), "3", "316", Constant.cityid + "", "");
                startActivity(intentkefu);

                break;
            // This is the only row that opens its screen without recording an activity code.
            case R.id.tuijiancenter_R:
                Intent intentshare = new Intent(getActivity(), ShareActivity.class);
                startActivity(intentshare);
                break;
            case R.id.mylogincenter_R:
                // Needs a network connection; offline it shows a toast and opens nothing.
                if (Utils.isConnect(getActivity())) {
                    Intent intent = new Intent(getActivity(), ZiliaoActivity.class);
                    // Passes the texts currently shown, so the values come from whichever of
                    // inmit, onResume or onActivityResult set them last.
                    intent.putExtra("name", my_loginphone.getText().toString());
                    intent.putExtra("nick", my_loginpassword.getText().toString());
                    startActivity(intent);
                    BaseActivity.recordActivity(SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid"), "3", "31", Constant.cityid + "", "");
                } else {
                    ToastUtil.showzidingyiToast(getActivity(), 1, "当前网络不可用");
                }
                break;
            case R.id.myselflogintext:
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                BaseActivity.recordActivity(SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid"), "3", "314", Constant.cityid + "", "");
                startActivityForResult(intent, 100);
                break;
            case R.id.mylogincentersetting:
                // Unlike mycentersetting, this opens settings without checking the stored userid.
                Intent intentsetting1 = new Intent(getActivity(), ShezhiActivity.class);
                intentsetting1.putExtra("name", Susername);
                intentsetting1.putExtra("nick", Snickname);
                BaseActivity.recordActivity(SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid"), "3", "32", Constant.cityid + "", "");
                startActivity(intentsetting1);
                break;
        }
    }

    //    加载头像
    private void loadimg() {
        // loadBitmap receives the view, the stored url and a callback that sets whatever bitmap it
        // is handed on that view.
        Bitmap bmp = loaderForNomal.loadBitmap(loginhead, SharedPreferencesUtil.getString(getActivity(), "IMGURL", "imgurl"), new AsyncBitmapLoaderForNomal.ImageCallBack() {
            @Override
            public void imageLoad(ImageView imageView, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        });
        // A bitmap returned at once is shown now; a null return shows the placeholder, which the
        // callback may replace later.
        if (bmp != null) {
            loginhead.setImageBitmap(bmp);
        } else {
            loginhead.setImageResource(R.mipmap.unloginimage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, before inmit or the refresh below, so both see the current stored
        // login.
        Susername = SharedPreferencesUtil.getString(getActivity(), "USERINFO", "username");
        Snickname = SharedPreferencesUtil.getString(getActivity(), "USERINFO", "nickname");
        Suserid = SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid");

        // The first resume for this view runs the full setup, and later ones only refresh.
        if (startflag) {
            inmit(mView);
        } else {
            if (!Susername.equals("")) {
                my_loginphone.setText(Snickname);
                my_loginpassword.setText(Susername);
                if (Utils.isConnect(getActivity())) {
                    ImageLoader.getInstance().displayImage(SharedPreferencesUtil.getString(getActivity(), "IMGURL", "imgurl"), loginhead, options);
//        加载图片
                    loadimg();
                } else {
                    loginhead.setImageDrawable(getResources().getDrawable(R.mipmap.unloginimage));
                }
                myunlogincenter_R.setVisibility(View.INVISIBLE);
                mylogincenter_R.setVisibility(View.VISIBLE);
            } else {
                // An empty stored username returns to the logged-out panel, so a screen that was
                // showing the logged-in panel switches back on the next resume.
                myunlogincenter_R.setVisibility(View.VISIBLE);
                mylogincenter_R.setVisibility(View.INVISIBLE);
            }
        }
    }

//      登录后跳转的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 100 is applied, so a cancelled login or any other
        // code leaves the screen unchanged. The result Intent must carry extras, since getExtras()
        // is dereferenced directly.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            nickname = data.getExtras().getString("nickname");
            phone = data.getExtras().getString("phone");
            Simageurl = data.getExtras().getString("image");
            // Stored so that later inmit and onResume calls load the same avatar.
            SharedPreferencesUtil.saveString(getActivity(), "IMGURL", "imgurl", Simageurl);
            my_loginphone.setText(nickname);
            my_loginpassword.setText(phone);
            // Called without options, so the loader's default display options apply here instead
            // of the placeholders set in options.
            ImageLoader.getInstance().displayImage(Simageurl, loginhead);
            myunlogincenter_R.setVisibility(View.INVISIBLE);
            mylogincenter_R.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This is an instance field initializer, so it is built when the fragment is constructed and
     * is ready before inmit or onResume use it. One placeholder covers loading, an empty uri and
     * failure, and RGB_565 stores each pixel in 2 bytes with no alpha.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.unloginimage) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.unloginimage) // 设置图片Uri为空或是错误的时候显示的图片
            .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
            .showImageOnFail(R.mipmap.unloginimage) // 设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
}
