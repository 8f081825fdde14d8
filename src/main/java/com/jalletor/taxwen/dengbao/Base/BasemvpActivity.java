/*
 * Abstract base activity that pairs a screen with a presenter. onCreate gets the presenter from
 * the subclass's initPresenter, refreshes the shared request-signing values in EXTRA, reads a
 * device identifier into EXTRA.IMEI (or first asks for runtime permissions), and makes the status
 * bar translucent. The presenter receives this activity as its view on every onResume and is
 * detached in onDestroy, so initPresenter must return a non-null presenter. The other helpers
 * cover version info, text highlighting, time formatting and URI grants, and do not touch the
 * presenter.
 */
package com.jalletor.taxwen.dengbao.Base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.RequestOptions;
import com.jalletor.taxwen.dengbao.Constants.EXTRA;
import com.jalletor.taxwen.dengbao.MyApplication;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.Utils.BarUtils.SystemBarUtils;
import com.jalletor.taxwen.dengbao.Utils.RXUtils.RxEncryptUtils;
import com.jalletor.taxwen.dengbao.Utils.TimeUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BasemvpActivity<V,T extends BasePresenter<V>> extends AppCompatActivity {

	public static  int BottomNavigationBar;
	public T presenter;
	private Toast toast;
	public RequestOptions options;
	/**
	 * Scratch state shared by ChangeTime and ChangeTimeM: each call overwrites all five fields and
	 * returns the built string.
	 */
	private String Myleagth = "";
	private String sfen = "";
	private String smiao = "";
	private int fen = 0;
	private int miao = 0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter is built first so that the later lifecycle callbacks that use it find it
		// set.
		presenter = initPresenter();
		// Timestamp, nonce and signature are regenerated each time an activity of this type is
		// created.
		setHeader();
		getIMEI();
		//去掉系统状态栏 同时父布局要设置fitSystemWindows = false,preserveShadow = true
		SystemBarUtils.setRootViewFitsSystemWindows(this, false);
		SystemBarUtils.setTranslucentStatus(this);
		// If the dark status-bar style cannot be applied, the bar is coloured black at alpha 0x55
		// instead.
		if (!SystemBarUtils.setStatusBarDarkTheme(this, true)) {
			SystemBarUtils.setStatusBarColor(this, 0x55000000);
		}
		// Glide options for subclasses: the same drawable is shown while loading and when loading
		// fails.
		options=new RequestOptions()
				.error(R.drawable.myselfbackground)
				.placeholder(R.drawable.myselfbackground);
	}


	@Override
	public void onResume() {
		super.onResume();
		// Re-attached on every resume; the cast is unchecked, so a subclass must itself implement
		// V.
		presenter.attachView((V)this);
	}

	public  abstract T initPresenter();
	public void onDestroy() {
		// Detach happens before super.onDestroy so the presenter drops the view while the activity
		// still exists.
		presenter.detachView();
		super.onDestroy();

	}

	//获取到状态栏的高度
	public int getStatusBarHeight() {
		int result = 0;
		// Returns 0 below KitKat, or when the system "status_bar_height" dimen is not found (id
		// 0).
		if (getSystemVersion() >= Build.VERSION_CODES.KITKAT) {
			int resourceId = getResources()
					.getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				result = getResources().getDimensionPixelSize(resourceId);
			}
		}
		return result;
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
	 * Returns "" when versionName is null or empty, and also when the lookup throws, since the
	 * initial "" is kept.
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
	/**
	 * Returns 0 when the package lookup throws.
	 */
	public static int getAppVersionCodeC(Context context) {
		int versioncode = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versioncode = pi.versionCode;
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versioncode;
	}
	/**
	 * All six permissions must be granted before any identifier is read; if even one is missing,
	 * all six are requested with request code 1000, and EXTRA.IMEI is left unchanged for this
	 * call.
	 */
	public void getIMEI() { //获取设备的IMEI号
		//区分手机系统版本，androi6.0以上要动态授权
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(
					Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
					checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
					checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
					checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
					checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
					checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				// On Q and later getDeviceId is skipped and the value is null, so the ANDROID_ID
				// fallback below always runs.
				EXTRA.IMEI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? null : ((TelephonyManager) getSystemService( //Android 10起普通应用不能取设备号（会抛异常）
						TELEPHONY_SERVICE)).getDeviceId();
				if (TextUtils.isEmpty(EXTRA.IMEI)) { //设备号为空时，获取本机内部版本号
					EXTRA.IMEI = android.provider.Settings.System.getString(getContentResolver(), android.provider.Settings.System.ANDROID_ID);
				}
			} else {
				//若未授权，安卓6.0以后要动态授权
				requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.READ_CONTACTS,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
			}
		} else { //android6.0以下直接获取
			EXTRA.IMEI = ((TelephonyManager) getSystemService(
					TELEPHONY_SERVICE)).getDeviceId();
			if (TextUtils.isEmpty(EXTRA.IMEI)) { //设备号为空时，获取本机内部版本号
				EXTRA.IMEI = android.provider.Settings.System.getString(getContentResolver(), android.provider.Settings.System.ANDROID_ID);
			}
		}
	}
	/**
	 * 设置只是toast的文案
	 *
	 * @param text
	 */
	public void MyToast(String text) {
		// One Toast is reused so repeated calls replace the visible text rather than queueing
		// several toasts.
		if (toast == null) {
			toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text); // 设置文本信息
		}
		toast.show();
	}
	/**
	 * 更改部分文字的颜色
	 *
	 * @param color      要更改的颜色,非采用xml颜色,而是通过resource的getColor()方法获取
	 * @param text       完整的String
	 * @param searchText 要更改颜色的部分
	 * @return 返回更改后的CharSquence
	 */
	public static CharSequence matcherSearchText(int color, String text, String searchText) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		//需要加颜色的文本起始位置
		int startIndex = text.indexOf(searchText);
		if (startIndex != -1) {
			ForegroundColorSpan span = new ForegroundColorSpan(color);
			builder.setSpan(span, startIndex, startIndex + searchText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
	/**
	 * 特殊文本加色
	 *
	 * @param key          目标字符串
	 * @param list         需要加色的关键字，未出现的会被移除
	 * @param searchString 输出结果
	 * @return
	 */
	public static StringBuffer addChild(String key, List<String> list, StringBuffer searchString) {
		// key.length() serves as a "no match" marker; the loop keeps the keyword that occurs
		// earliest in key. On a tie the one later in the list wins, because it is seen first and
		// the test is strictly less-than.
		int start = key.length();
		//在队列中寻找第一个值
		String queue = "";
		for (int i = list.size() - 1; i >= 0; i--) { //倒序是为了防止删除元素时，索引混乱
			String s = list.get(i);
			int index = key.indexOf(s);//找到该字符的起始索引
			// Keywords absent from the remaining text, and empty ones, are removed from the
			// caller's list. An empty keyword would otherwise match at index 0 every time and the
			// recursion would never shorten key.
			if (index == -1 || s.isEmpty()) {
				list.remove(i);
			} else if (index < start) {
				start = index;
				queue = s;
			}
		}
		// Example: key "abcab", list ["b","c"] appends "a", then coloured "b", and recurses on
		// "cab". That adds coloured "c", then "a" and coloured "b". The last call gets "", empties
		// the list and appends "".
		if (start == key.length()) { //没找到匹配的值
			searchString.append(key);
		} else {
			//  a正常+   b变色+   c正常+   d变色+   e正常+....
			String a = key.substring(0, start);
			String b = "<font color='#F65858'>" + key.substring(start, queue.length() + start) + "</font>";
			String c = key.substring(start + queue.length(), key.length());

			searchString.append(a);
			searchString.append(b);

			// Each recursion drops at least one character, since queue is non-empty, so it ends.
			return addChild(c, list, searchString); //在此处递归调用
		}

		return searchString;
	}
	/*
	 * 判断是否包含空格，制表符，换页和换行以及回车
	 */
	public static boolean containSpace(CharSequence str){
		// True if at least one whitespace character is present; an empty sequence gives false.
		Pattern p = Pattern.compile("\\s+");
		Matcher m = p.matcher(str);
		if (m.find()) {
			return  true;
		}else {
			return  false;
		}
	}
	/**
	 * 生成请求头所需的时间戳、随机串和签名
	 */
	public static void setHeader() {
		// The timestamp and nonce must be set before mysign, which is the MD5 of a fixed prefix,
		// then the timestamp, then the nonce.
		String now =TimeUtils.getNowTime();
		EXTRA.timestamp=String.valueOf(TimeUtils.getTimeToStamp(now));
		// 32-character random string for the request nonce.
		EXTRA.noncestr=MyApplication.createRandom(false,32);
		EXTRA.mysign= RxEncryptUtils.encryptMD5ToString("SIGN_SECRET_PLACEHOLDER"+EXTRA.timestamp+EXTRA.noncestr);
		Log.e("时间戳ss","setHeader: 时间---"+now);
		Log.e("时间戳ss","setHeader: 时间戳---"+EXTRA.timestamp);
	}
	@Override
	public void startActivity(Intent intent){
		super.startActivity(intent);
	}
	//获取屏幕宽度
	public int getWight() {

		DisplayMetrics dm;
		dm = getResources().getDisplayMetrics();
		int w_screen = dm.widthPixels;
		Log.d("", "屏幕宽" + w_screen);
		return w_screen;
	}
	/**
	 * 将秒数转换成 mm:ss 格式
	 *
	 * @param seconds
	 * @return
	 */
	public String ChangeTime(int seconds) {

		// Example: 125 gives fen 2 and miao 5, so "02:05". Minutes are not capped: 6000 gives
		// "100:00".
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
	public String ChangeTimeM(int ms) {

		fen = ms / 60000;
		// Example: 125500 ms gives fen 2 and miao 5, so "02:05"; the leftover 500 ms is dropped.
		miao = ms % 60000 / 1000;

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
	/**
	 * 授权给拍照程序写权限
	 * 成功拍照后，照片回存在指定路径
	 * */
	public static void grantUriPermissions(Context context, Uri mImageUri, Intent intent) {
		// Every activity that can handle the intent, such as a camera app, gets both read and
		// write access to the URI so it can store the photo there.
		List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo resolveInfo : resInfoList) {
			String packgeName = resolveInfo.activityInfo.packageName;
			context.grantUriPermission(packgeName, mImageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}

	}

}
