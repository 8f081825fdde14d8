/*
 * Hosts the app's three bottom tabs (home, orders, personal center) and swaps their fragments in
 * one container as the user taps them. On creation it reads app-op modes into applist, asks for
 * runtime permissions, then builds the tab bar and shows the home fragment. Each tab tap runs
 * three steps in a fixed order. The matching initFragment method logs the move using the tags that
 * still mark the previous tab, inmitflag moves the tag 1 to the new tab, and resetImg repaints the
 * icons and labels. The Back key opens a confirmation dialog whose confirm button ends the
 * process.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.fragment.MainFragment;
import com.jalletor.taxwen.dengbao.dengbao.fragment.MycenterFragment;
import com.jalletor.taxwen.dengbao.dengbao.fragment.OrderFragment;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * 项目：极速登报
 * 功能：主页activity
 *
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Tab fragments are created on first visit and then kept, so each tab keeps its state across
     * switches; null means the tab has not been opened yet.
     */
    private MainFragment mMainFragment;
    private OrderFragment mOrderFragment;
    private MycenterFragment mMycenterFragment;
    private FragmentManager fm;
    /**
     * Each layout's tag is the Integer 1 for the current tab and 0 otherwise; these tags are the
     * only record of which tab is selected.
     */
    private LinearLayout homepaper_L, order_L, mycenter_L;
    private ImageView maintabimage, ordertabimage, myselfimage;
    private TextView maintabtext, ordertabtext, myselftext;
    /**
     * Filled in onCreate on API 23 and later with nine AppOpsManager mode results in a fixed
     * order, so index 0 is the location op and index 8 the calendar op; stays empty on older
     * releases.
     */
    public ArrayList<Integer> applist = new ArrayList<Integer>();
    private Toast toast;

    private Dialog dialog;
    /**
     * The MIUI check treats the presence of any one of these three keys in build.prop as a sign of
     * MIUI, whatever the value.
     */
    final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * 是否是MIUI系统
     *
     * @return
     */
    public boolean isMIUI() {
        // Only devices whose manufacturer is exactly "Xiaomi" are inspected; every other device
        // returns false without touching the file system.
        boolean flag = false;
        String manufacturer = Build.MANUFACTURER;
        System.out.println("Build.MANUFACTURER = " + manufacturer);
        if ("Xiaomi".equals(manufacturer)) {
            System.out.println("this is a xiaomi device");
            Properties prop = new Properties();
            try {
                // Reads the system partition's build.prop as a Properties file; if it cannot be
                // read the method returns false.
                prop.load(new FileInputStream(
                        new File(Environment.getRootDirectory(), "build.prop")));
            } catch (IOException e) {
                e.printStackTrace();
                return flag;
            }
            // True when at least one of the three keys is present, whatever its value.
            flag = prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        }
        return flag;
    }

    /**
     * Order matters: setPermissions indexes this array by position, and on MIUI it skips indices 0
     * and 1 (contacts and storage). Every request sends the whole array, not one entry.
     */
    final String[] PERMISSION = new String[]{
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * 权限请求结果
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, the code setPermissions uses, is examined; results are read by
        // position in PERMISSION order, so index 4 is CAMERA, and 0 equals
        // PackageManager.PERMISSION_GRANTED.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {

                }

                if (grantResults.length > 0 && grantResults[3] == PackageManager.PERMISSION_GRANTED) {

                }
                if (grantResults.length > 0 && grantResults[4] == PackageManager.PERMISSION_GRANTED) {

                }
                if (grantResults.length > 0 && grantResults[5] == PackageManager.PERMISSION_GRANTED) {

                }
                if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * 检测并请求权限
     */
    private void setPermissions(int i) {
        // Runtime permissions exist only from API 23, so nothing is requested on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    PERMISSION[i])
                    != PackageManager.PERMISSION_GRANTED) {
                // On MIUI only indices 2 to 5 can trigger a request; elsewhere any missing
                // permission does. Either way the full PERMISSION array goes out with code 1, so
                // the system dialog covers every permission still missing, and the loop in
                // onCreate can issue up to six such requests.
                if (isMIUI()) {
                    if (i > 1) {
                        ActivityCompat.requestPermissions(this,
                                PERMISSION,
                                1);
                    }
                } else {
                    ActivityCompat.requestPermissions(this,
                            PERMISSION,
                            1);
                }
            }

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The tab fragments are made anew in inmit; saved ones restored here would stay showing
        // under the new home tab.
        super.onCreate(null);
        setContentView(R.layout.activity_oldmain);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppOpsManager appOpsManager = (AppOpsManager) this.getSystemService(this.APP_OPS_SERVICE);
            // Each call reports the mode for this package under the named op; the entries are
            // appended one by one, so the order of these lines fixes each index in applist.
            applist.add(appOpsManager.checkOp("android:fine_location", Binder.getCallingUid(), this.getPackageName()));
            applist.add(appOpsManager.checkOp("android:read_contacts", Binder.getCallingUid(), this.getPackageName()));
            applist.add(appOpsManager.checkOp("android:read_external_storage", Binder.getCallingUid(), this.getPackageName()));
            applist.add(appOpsManager.checkOp("android:read_sms", Binder.getCallingUid(), this.getPackageName()));
            applist.add(appOpsManager.checkOp("android:record_audio", Binder.getCallingUid(), this.getPackageName()));
            applist.add(appOpsManager.checkOp("android:body_sensors", Binder.getCallingUid(), this.getPackageName()));
            applist.add(appOpsManager.checkOp("android:camera", Binder.getCallingUid(), this.getPackageName()));
            applist.add(appOpsManager.checkOp("android:read_phone_state", Binder.getCallingUid(), this.getPackageName()));
            applist.add(appOpsManager.checkOp("android:read_calendar", Binder.getCallingUid(), this.getPackageName()));
            // Walks indices 0 to 5, exactly the length of PERMISSION; each missing permission
            // triggers a request for the whole array.
            for (int i = 0; i < 6; i++) {
                setPermissions(i);
            }
        }


        // Permission requests are asynchronous, so the UI is built right away without waiting for
        // the user's answers.
        inmit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Every Back press is consumed here, so the default Back handling never finishes the
        // activity; the user must confirm in the dialog instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            FinishApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private long exitTime = 0;

    public void FinishApp() {

        // A new dialog is built on each Back press and stored in the field, which the cancel
        // button then closes; touches outside it don't dismiss it.
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.finish_alertdialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView titletext = (TextView) dialog.findViewById(R.id.title_text);
        titletext.setText("退出极速自主登报？");
        Button addsubmit = (Button) dialog.findViewById(R.id.confirm_button);
        Button addsubmitclse = (Button) dialog.findViewById(R.id.cancel_button);
        addsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // finish() followed by System.exit(0) ends the whole process, not just this
                // screen.
                finish();
                System.exit(0);

            }
        });
        addsubmitclse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();

            }
        });
    }

    public void inmit() {
        // A Constant.flag of 1 shows a toast telling the user an order was created and to go to
        // the order center; the flag is not cleared here.
        if (Constant.flag == 1) {
            tisohiview();
        }
        maintabimage = (ImageView) findViewById(R.id.miantabimage);
        ordertabimage = (ImageView) findViewById(R.id.ordertabimage);
        myselfimage = (ImageView) findViewById(R.id.myselftabimage);

        maintabtext = (TextView) findViewById(R.id.miantabtext);
        ordertabtext = (TextView) findViewById(R.id.ordertabtext);
        myselftext = (TextView) findViewById(R.id.myselftabtext);

        homepaper_L = (LinearLayout) findViewById(R.id.homepage_L);
        homepaper_L.setOnClickListener(this);
        // Home starts as the selected tab, so the first initFragment1 call finds no previous tab
        // to log.
        homepaper_L.setTag(1);
        order_L = (LinearLayout) findViewById(R.id.order_L);
        order_L.setOnClickListener(this);
        order_L.setTag(0);
        mycenter_L = (LinearLayout) findViewById(R.id.mycenter_L);
        mycenter_L.setOnClickListener(this);
        mycenter_L.setTag(0);
        // Shows the home fragment; nothing is recorded at start because only the home tag is 1 and
        // that branch does nothing.
        initFragment1();
    }

    public void tisohiview() {
        ToastUtil.showzidingtihsi(MainActivity.this, "订单已生成，请前往订单中心页面");
    }

    private void initFragment1() {
        // The tags still describe the tab being left, because onClick calls this before inmitflag.
        // recordActivity pairs the old tab code with the new one: leaving orders sends "2","1",
        // and leaving the center sends "3","1". Tapping home while already on home records
        // nothing.
        if (order_L.getTag().equals(1)) {
            BaseActivity.recordActivity(SharedPreferencesUtil.getString(MainActivity.this, "USERINFO", "userid"), "2", "1", "" + Constant.cityid, "");
        } else if (mycenter_L.getTag().equals(1)) {
            BaseActivity.recordActivity(SharedPreferencesUtil.getString(MainActivity.this, "USERINFO", "userid"), "3", "1", "" + Constant.cityid, "");
        } else if (homepaper_L.getTag().equals(1)) {
        }
        fm = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction ft = fm.beginTransaction();

        // The fragment is added to the container only the first time; later calls reuse the same
        // instance.
        if (mMainFragment == null) {
            mMainFragment = new MainFragment();
            ft.add(R.id.fristmainfragment, mMainFragment);
        }
        // Hides every existing fragment, including one just added in this transaction, before the
        // target is shown, so only one tab fragment is visible after commit.
        hideFragment(ft);
        //设置切换动画
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.show(mMainFragment);
        ft.commit();
    }

    private void initFragment2() {
        // Same logging scheme with target code "2": coming from home records "1","2". Tapping
        // orders while already on orders records nothing.
        if (mycenter_L.getTag().equals(1)) {
            BaseActivity.recordActivity(SharedPreferencesUtil.getString(MainActivity.this, "USERINFO", "userid"), "3", "2", "" + Constant.cityid, "");
        } else if (homepaper_L.getTag().equals(1)) {
            BaseActivity.recordActivity(SharedPreferencesUtil.getString(MainActivity.this, "USERINFO", "userid"), "1", "2", "" + Constant.cityid, "");
        }
        fm = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction ft = fm.beginTransaction();
        if (mOrderFragment == null) {
            mOrderFragment = new OrderFragment();
            ft.add(R.id.fristmainfragment, mOrderFragment);
        }
        hideFragment(ft);
        //设置切换动画
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.show(mOrderFragment);
        ft.commit();
    }

    private void initFragment3() {
        // Target code "3": coming from home records "1","3", and coming from orders records
        // "2","3".
        if (homepaper_L.getTag().equals(1)) {
            BaseActivity.recordActivity(SharedPreferencesUtil.getString(MainActivity.this, "USERINFO", "userid"), "1", "3", "" + Constant.cityid, "");
        } else if (order_L.getTag().equals(1)) {
            BaseActivity.recordActivity(SharedPreferencesUtil.getString(MainActivity.this, "USERINFO", "userid"), "2", "3", "" + Constant.cityid, "");
        }
        fm = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction ft = fm.beginTransaction();
        if (mMycenterFragment == null) {
            mMycenterFragment = new MycenterFragment();
            ft.add(R.id.fristmainfragment, mMycenterFragment);
        }
        hideFragment(ft);
        //设置切换动画
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.show(mMycenterFragment);
        ft.commit();
    }

    @Override
    public void onClick(View view) {
        // The call order matters. initFragment reads the old tags to log the move, inmitflag then
        // marks the new tab, and resetImg repaints. If inmitflag ran first, initFragment3 would
        // find home and orders both at 0 and record nothing.
        switch (view.getId()) {
            case R.id.homepage_L: {
                initFragment1();
                inmitflag(1);
                resetImg(1);
            }
            break;
            case R.id.order_L: {
                initFragment2();
                inmitflag(2);
                resetImg(2);
            }
            break;
            case R.id.mycenter_L: {
                initFragment3();
                inmitflag(3);
                resetImg(3);
            }
            break;

        }
    }


    /**
     * The null checks skip tabs that have not been opened yet.
     */
    private void hideFragment(FragmentTransaction ft) {

        if (null != mMainFragment) {
            ft.hide(mMainFragment);
        }

        if (null != mOrderFragment) {
            ft.hide(mOrderFragment);
        }
        if (null != mMycenterFragment) {
            ft.hide(mMycenterFragment);
        }
    }

    /**
     * Resets all three tabs to their unchecked icon and unselected text colour, then highlights
     * only the tab given by tab (1 home, 2 orders, 3 center); any other value leaves all three
     * unchecked.
     */
    private void resetImg(int tab) {

        maintabimage.setImageDrawable(getResources().getDrawable(R.mipmap.uncheckmaintabimage));
        ordertabimage.setImageDrawable(getResources().getDrawable(R.mipmap.uncheckordertabimage));
        myselfimage.setImageDrawable(getResources().getDrawable(R.mipmap.uncheckmytabimage));
        maintabtext.setTextColor(getResources().getColor(R.color.unmiantabtextcolor));
        ordertabtext.setTextColor(getResources().getColor(R.color.unmiantabtextcolor));
        myselftext.setTextColor(getResources().getColor(R.color.unmiantabtextcolor));

        if (tab == 1) {
            maintabimage.setImageDrawable(getResources().getDrawable(R.mipmap.checkmaintabimage));
            maintabtext.setTextColor(getResources().getColor(R.color.miantabtextcolor));
        }
        if (tab == 2) {
            ordertabimage.setImageDrawable(getResources().getDrawable(R.mipmap.checkordertabimage));
            ordertabtext.setTextColor(getResources().getColor(R.color.miantabtextcolor));
        }
        if (tab == 3) {
            myselfimage.setImageDrawable(getResources().getDrawable(R.mipmap.checkmytabimage));
            myselftext.setTextColor(getResources().getColor(R.color.miantabtextcolor));
        }
    }

    /**
     * Sets tag 1 on exactly one tab and 0 on the others; a value outside 1 to 3 leaves the tags
     * unchanged.
     */
    public void inmitflag(int tab) {
        if (tab == 1) {
            homepaper_L.setTag(1);
            order_L.setTag(0);
            mycenter_L.setTag(0);

        } else if (tab == 2) {
            homepaper_L.setTag(0);
            order_L.setTag(1);
            mycenter_L.setTag(0);
        } else if (tab == 3) {
            homepaper_L.setTag(0);
            order_L.setTag(0);
            mycenter_L.setTag(1);

        }
    }
}
