/*
 * Fragment counterpart of the activity base. onCreate gets the presenter from initPresenter,
 * styles the host activity's status bar and prepares shared Glide options; onResume attaches this
 * fragment as the view and onDestroy detaches it. It also provides helpers for status-bar height,
 * date formatting, version name, request signing, screen width, Base64 images and seconds
 * formatting.
 */
package com.jalletor.taxwen.dengbao.Base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.RequestOptions;
import com.jalletor.taxwen.dengbao.Constants.EXTRA;
import com.jalletor.taxwen.dengbao.MyApplication;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.Utils.BarUtils.SystemBarUtils;
import com.jalletor.taxwen.dengbao.Utils.RXUtils.RxEncryptUtils;
import com.jalletor.taxwen.dengbao.Utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BasemvpFragment<V,T extends BasePresenter<V>> extends Fragment {
	public T presenter;
	public RequestOptions options;
	/**
	 * Scratch state for ChangeTime, overwritten on every call.
	 */
	private String Myleagth = "";
	private String sfen = "";
	private String smiao = "";
	private int fen = 0;
	private int miao = 0;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = initPresenter();
		//去掉系统状态栏 同时父布局要设置fitSystemWindows = false,preserveShadow = true
		SystemBarUtils.setRootViewFitsSystemWindows(getActivity(), false);
		SystemBarUtils.setTranslucentStatus(getActivity());
		if (!SystemBarUtils.setStatusBarDarkTheme(getActivity(), true)) {
			SystemBarUtils.setStatusBarColor(getActivity(), 0x55000000);
		}
		options=new RequestOptions()
				.error(R.drawable.myselfbackground)
				.placeholder(R.drawable.myselfbackground);

	}


	@Override
	public void onResume() {
		super.onResume();
		// Unchecked cast: the concrete fragment must implement V, or the presenter receives a
		// wrong type.
		presenter.attachView((V)this);
	}

	public  abstract T initPresenter();
	public void onDestroy() {
		presenter.detachView();
		super.onDestroy();
	}

	//获取到状态栏的高度
	public int getStatusBarHeight() {
		int result = 0;
		// Returns 0 below KitKat, or when the system dimen resource id is 0.
		if (getSystemVersion() >= Build.VERSION_CODES.KITKAT) {
			int resourceId = getResources()
					.getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				result = getResources().getDimensionPixelSize(resourceId);
			}
		}
		return result;
	}
	public String getTime(Date date) {//可根据需要自行截取数据显示
		// A new formatter per call, using slashes and the default locale and time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		return format.format(date);
	}

	/**
	 * 获取手机系统版本号
	 *
	 * @return 系统版本号
	 */
	public static int getSystemVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Returns "" when versionName is null or empty, or when the lookup throws.
	 */
	public static String getAppVersionName(Context context) {
		String version = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
			if (version == null || version.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return version;
	}
	public static void setHeader() {
		// Same signing scheme as the activity version: timestamp and nonce first, then the MD5
		// signature that depends on both.
		EXTRA.timestamp=String.valueOf(TimeUtils.getTimeToStamp(TimeUtils.getNowTime()));
		EXTRA.noncestr=MyApplication.createRandom(false,32);
		EXTRA.mysign= RxEncryptUtils.encryptMD5ToString("SIGN_SECRET_PLACEHOLDER"+EXTRA.timestamp+EXTRA.noncestr);
	}
	//获取屏幕宽度
	public int getWight() {

		DisplayMetrics dm;
		dm = getResources().getDisplayMetrics();
		int w_screen = dm.widthPixels;
		Log.d("", "屏幕宽" + w_screen);
		return w_screen;
	}

	public Bitmap stringtoBitmap(String string) {
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			// Returns null when the string is not valid Base64 (the exception is caught) or when
			// the bytes do not decode to an image.
			bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch (Exception e)

		{
			e.printStackTrace();
		}

		return bitmap;

	}
	public String ChangeTime(int seconds) {

		// Example: 75 gives fen 1 and miao 15, so "01:15".
		fen = seconds / 60;
		miao = seconds % 60;

		if (fen >= 10) {
			sfen = String.valueOf(fen);
		} else {
			sfen = "0" + String.valueOf(fen);
		}

		if (miao >= 10) {
			smiao = String.valueOf(miao);
		} else {
			smiao = "0" + String.valueOf(miao);
		}
		Myleagth = sfen + ":" + smiao;
		return Myleagth;
	}
}
