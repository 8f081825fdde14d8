/*
 * Base for the app's activities. On creation each one registers with MyApplication, stores the
 * screen size in shared static fields, tries to read a device id into EXTRA.IMEI and sets up a
 * translucent status bar. Static helpers fill the request-signing fields in EXTRA and respace
 * TabLayout tabs through reflection, while getStatusBarHeight reads the system status bar
 * dimension.
 */
package com.jalletor.taxwen.dengbao.Base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.jalletor.taxwen.dengbao.Constants.EXTRA;
import com.jalletor.taxwen.dengbao.MyApplication;
import com.jalletor.taxwen.dengbao.Utils.BarUtils.SystemBarUtils;
import com.jalletor.taxwen.dengbao.Utils.RXUtils.RxEncryptUtils;
import com.jalletor.taxwen.dengbao.Utils.TimeUtils;

import java.lang.reflect.Field;

public class BaseActivity extends AppCompatActivity {

    /**
     * Screen height and width in pixels, shared statically and overwritten by each activity's
     * onCreate.
     */
    public static int Heigth;
    public static int Width;
    public static int BottomNavigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Heigth = metrics.heightPixels;
        Width = metrics.widthPixels;
        getIMEI();
        SystemBarUtils.setTranslucentStatus(this);
        if (!SystemBarUtils.setStatusBarDarkTheme(this, true)) {
            // Fallback when the dark status bar theme can't be applied: black at alpha 0x55 out of
            // 0xFF, about one third opaque.
            SystemBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    public static void setHeader() {
        // The signature below covers the timestamp and the 32-character nonce set here, so all
        // three must be set together and in this order or they no longer match.
        EXTRA.timestamp = String.valueOf(TimeUtils.getTimeToStamp(TimeUtils.getNowTime()));
        EXTRA.noncestr = MyApplication.createRandom(false, 32);
        // mysign is the MD5 of a fixed prefix followed by the timestamp and the nonce.
        EXTRA.mysign = RxEncryptUtils.encryptMD5ToString("YOUR_SIGN_SECRET" + EXTRA.timestamp + EXTRA.noncestr);
    }

    public void getIMEI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The id is read only when all six permissions are granted. Otherwise they are
            // requested with code 1000 and EXTRA.IMEI keeps its earlier value, to be tried again
            // on the next onCreate of any subclass.
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // From API 29 on the telephony id is kept from ordinary apps (asking throws), so it is not asked for.
                EXTRA.IMEI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? null : ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                // An empty id falls back to ANDROID_ID.
                if (TextUtils.isEmpty(EXTRA.IMEI))
                    EXTRA.IMEI = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);
            } else {
                requestPermissions(new String[]
                        {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
            }
        } else {
            // Below API 23 permissions are granted at install time, so the id is read directly.
            EXTRA.IMEI = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (TextUtils.isEmpty(EXTRA.IMEI))
                EXTRA.IMEI = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Returns 0 below KitKat or when the platform has no status_bar_height dimension.
        if (BasemvpFragment.getSystemVersion() >= Build.VERSION_CODES.KITKAT) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // If TabLayout has no mTabStrip field, tabStrip stays null, the get below throws and
            // is caught, and the tabs are left unchanged.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout layout = null;
        try {
            layout = (LinearLayout) tabStrip.get(tabs);
            // The dip values are converted with system metrics and truncated to int, e.g. 10dip at
            // density 2.0 gives 20px.
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 gives every tab an equal share of the width whatever its
                // text length; the margins then inset each tab.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
