/*
 * Checks a server for a newer app version, offers a download, fetches the APK on a worker thread
 * behind a progress dialog, and opens the system installer after checking package name and
 * signature. Control starts at checkUpdate, which sends the installed versionName to HttpInterface
 * together with mHandler. The handler treats message 145 as the JSON reply: it fills verName,
 * description, srcURL and appName, then chooses between a toast, a notice dialog and an install
 * prompt. The download thread reports through the same handler with DOWNLOAD and DOWNLOAD_FINISH,
 * so progress updates and installation run on the handler's thread.
 */
package com.jalletor.taxwen.dengbao.dengbao.tools;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class UpdateManager {
	/* 更新的资源位置 */
	private String srcURL; // 更新包所在的URL
	/* 下载包安装路径 */
	private String mSavePath; // 下载到客户端的文件所保存的地址
	/* 记录进度条数量 */
	private int progress = 0; // 下载文件的进度条
	/* 是否取消更新 */
	private boolean cancelUpdate = false; // 是否取消升级
	private int vcode;
	private String version;
	/**
	 * The server version after Util.replaceBlank; it is compared against the installed version.
	 */
	private String getversion;
	private ProgressBar mProgress;

	/**
	 * A value of 1 turns on the already-latest toast, and any other value keeps up-to-date results
	 * silent. The error toast is shown either way.
	 */
	private int toast;
	String description;
	/* 下载中 */
	private static final int DOWNLOAD = 1;
	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 2;

	private Context mContext;
	/* 更新进度条 */
	private Dialog mDownloadDialog;

	private String verName;
	
	private PackageManager pm;

	private String appName;

	/**
	 * Construct on a thread with a Looper, since mHandler is created with this object and later
	 * updates dialogs and the progress bar.
	 */
	public UpdateManager(Context context, int toast) {
		mContext = context;
		this.toast = toast;
		pm = mContext.getPackageManager();
	}

	/**
	 * 将字节转换为MB
	 */
	private BigDecimal parseApkSize(int size) {
		// Example: 5,500,000 bytes / 1,048,576 = 5.2452..., rounded down to 5.24.
		return new BigDecimal(size / (1024.0 * 1024.0))
				.setScale(2, BigDecimal.ROUND_DOWN);
	}

	// 外部接口让主Activity调用
	public void checkUpdate(int istaost) {
		// Only versionName is sent. On NameNotFoundException the error is logged and no request is
		// made.
		PackageManager pm = mContext.getPackageManager();
		PackageInfo pif;
		try {
			pif = pm.getPackageInfo(mContext.getPackageName(), 0);
			version = pif.versionName;
			vcode = pif.versionCode;
			HttpInterface.getBootversion(mContext, "android", version, mHandler);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示提示更新对话框
	 */
	private void showNoticeDialog() {
		try {

			// Touching outside does not close the dialog. closelay and cancel_bt only dismiss it,
			// while anzhuang_bt dismisses it and starts the download dialog.
			final Dialog dialog = new Dialog(mContext, R.style.dialog);
			dialog.setContentView(R.layout.update_dialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			TextView anzhuang_bt = (TextView) dialog
					.findViewById(R.id.anzhuang_bt);
			TextView cancel_bt = (TextView) dialog
					.findViewById(R.id.cancel_bt);
			TextView des_tv = (TextView) dialog.findViewById(R.id.des_tv);
			TextView version_tv = (TextView) dialog
					.findViewById(R.id.version_tv);
			version_tv.setText("版本号:" + verName);
			des_tv.setText(description);
			View closelay = dialog.findViewById(R.id.closelay);
			closelay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			cancel_bt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			anzhuang_bt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					showDownloadDialog();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示软件下载对话框
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在更新");
		// 给下载对话框增加进度条
		final LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		// 取消更新
		builder.setCancelable(false);
		// Cancel sets cancelUpdate, which the download loop checks after each chunk, and deletes
		// the partly written file.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 设置取消状态
				dialog.dismiss();
				cancelUpdate = true;
				deleteApk();
			}
		});
		mDownloadDialog = builder.create();
		mDownloadDialog.setCanceledOnTouchOutside(false);
		
		// The dialog is built before the thread starts, so mProgress exists when the first
		// DOWNLOAD message arrives.
		mDownloadDialog.show();
		// 下载文件
		downloadApk();
	}

	/**
	 * 下载apk文件
	 */
	private void downloadApk() {
		// 启动新线程下载软件
		new downloadApkThread().start();
	}

	/**
	 * 下载文件线程
	 */
	private class downloadApkThread extends Thread {
		@Override
		public void run() {
			// Nothing is downloaded when external storage is not mounted, yet the dialog is still
			// dismissed at the end.
			try {
				// 判断SD卡是否已挂载
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 获得存储卡上本应用自己的目录
					mSavePath = mContext.getExternalFilesDir(null)
							+ "";

					// srcURL comes from the latest reply with status 200.
					URL url = new URL(srcURL);
					System.out.println("下载文件============" + mSavePath);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					InputStream is = conn.getInputStream();

					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdir();
					}
					// FileOutputStream overwrites any earlier file with the same name.
					File apkFile = new File(mSavePath, appName);
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						// Reads up to 1024 bytes per pass. At end of stream read returns -1, which
						// ends the loop below after one last progress message.
						int numread = is.read(buf);
						// count feeds the progress percentage, e.g. 512,000 of 2,048,000 bytes
						// gives progress 25.
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						// End of stream posts DOWNLOAD_FINISH, whose handler calls installApk. A
						// cancel instead leaves through the while test and posts no finish
						// message.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println(e);
			}
			// 取消下载对话框显示
			mDownloadDialog.dismiss();
		}
	};

	/**
	 * 安装APK文件
	 */
	private void installApk() {

		// Returns silently when the file is missing or fails the package and signature check, so
		// no installer is started.
		File apkfile = new File(mSavePath, appName);
		if (!apkfile.exists() || !isSignedLikeThisApp(apkfile)) {
			return;
		}
		// 通过Intent安装APK文件
		String fileName = Environment.getExternalStorageDirectory() + appName;
		Uri.fromFile(new File(fileName));
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		// NEW_TASK is needed because mContext may not be an Activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}

	/**
	 * 下载的APK是否是本应用、且与本应用的签名相同
	 */
	private boolean isSignedLikeThisApp(File apkfile) {
		try {
			// getPackageArchiveInfo returns null for a file it cannot parse, and that makes the
			// check fail.
			PackageInfo apk = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
			PackageInfo self = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same signatures in the same order, so a build of the same
			// package with a different signature is rejected.
			return apk != null && self.packageName.equals(apk.packageName)
					&& Arrays.equals(self.signatures, apk.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 删除Apk文件
	 */
	public void deleteApk() {

		// Depends on mSavePath and appName having been set by a version reply or a download.
		File apkfile = new File(mSavePath, appName);
		if (apkfile.exists()) {
			try {
				apkfile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 逐段按数字比较版本号，如 1.10.0 比 1.9.5 新；缺的段按 0 计
	 */
	private static int compareVersion(String a, String b) {
		// Splits on literal dots. A non-numeric segment such as 2b makes Integer.parseInt throw,
		// and the version handler catches that and ends the check. Example: 2.0 against 2 compares
		// 2 with 2, then 0 with 0, and returns 0.
		String[] as = a.split("\\."), bs = b.split("\\.");
		for (int i = 0; i < Math.max(as.length, bs.length); i++) {
			int x = i < as.length ? Integer.parseInt(as[i]) : 0;
			int y = i < bs.length ? Integer.parseInt(bs[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	// 处理更新安装UI操作
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Progress and installation are posted here from the download thread so they run on the
		// thread that created this manager.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 正在下载
			case DOWNLOAD:
				// 设置进度条位置
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				// 安装文件
				installApk();
				break;
			// 版本检查结果
			case 145:
				// The reply is handled only when it is non-empty after trimming. Any parse failure
				// falls into the catch below and ends the check with only a stack trace.
				String result = msg.obj.toString().trim();
				if(!"".equals(result)){
					try {
						JSONObject obj = new JSONObject(result);							
						if (obj.has("status")) {
							int r = obj.getInt("status");
							// Status 201 is handled as up to date and status 200 carries update
							// data. Any other status shows the error toast, and a reply without
							// status does nothing.
							if (r == 201) {
								if (toast == 1) {
									ToastUtil.showzidingyiToast(mContext,0,
											"当前版本是最新版本");
								}
							} else if (r == 200) {
								JSONObject object = obj.getJSONObject("data");
								verName = object.optString("version");
								description = object.optString("description");
								srcURL = object.optString("url");
								getversion = verName;
								getversion = Util.replaceBlank(getversion);
								appName = object.optString("url").substring(
										object.optString("url").lastIndexOf("/"));
								// Only a strictly newer server version goes on; an equal or older
								// one reaches the up-to-date toast.
								if (compareVersion(Util.replaceBlank(version),
										getversion) < 0) {

									// When external storage is not mounted nothing further
									// happens, not even a toast.
									if (Environment.getExternalStorageState()
											.equals(Environment.MEDIA_MOUNTED)) {
										// 获得存储卡上本应用自己的目录
										mSavePath = mContext
												.getExternalFilesDir(null)
												+ "";
										File file = new File(mSavePath);
										// 判断文件目录是否存在
										if (!file.exists()) {
											file.mkdir();
										}
										// 本地是否下载了apk,相同则提示安装
										File apkFile = new File(mSavePath, appName);
										System.out
												.println("apkFile-------------------"
														+ apkFile);
										// An existing file is compared with the installed size of
										// a package named in the code. A smaller local file is
										// treated as incomplete: it is deleted and the notice
										// dialog offers a fresh download.
										if (apkFile.exists()) {
											List<ApplicationInfo> installList = pm
													.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
											for (int i = 0; i < installList.size(); i++) {
												ApplicationInfo appInfo = installList
														.get(i);
												if (appInfo.packageName
														.equals("com.jalletor.taxwen.jingxuan")) {
													String source = appInfo.publicSourceDir;													
													int sourceSize = (int) new File(source).length();													
													parseApkSize(sourceSize);
													// Example: a local file of 3,000,000 bytes against
													// 4,000,000 installed is deleted, while a file at
													// least as large goes on to the install prompt.
													if (apkFile.length() < sourceSize) {
														deleteApk();
														showNoticeDialog();
														return;
													}
												}
											}
											
											// Confirm dismisses and calls installApk, which still
											// runs the signature check. Cancel only dismisses.
											new SweetAlertDialog(mContext, R.style.alert_dialog)					//提示安装
											.setTitleText("已下载最新版本，是否去安装")
											.setConfirmText("确定")
											.setCancelText("取消")
											.showCancelButton(true)
											.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
											{
												@Override
												public void onClick(SweetAlertDialog sDialog)
												{
													sDialog.dismiss();
													installApk();
												}
											}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

												@Override
												public void onClick(
														SweetAlertDialog sDialog) {
													sDialog.dismiss();									
												}
											})
											.show();
													
										} else {
											// 本地未下载最新版本
											showNoticeDialog();
										}
									}

								} else {
									if (toast == 1) {
										ToastUtil
												.showzidingyiToast(mContext, 0, "当前版本是最新版本");
									}
								}
							} else {
								ToastUtil.showzidingyiToast(mContext, 1,
										mContext.getResources().getString(R.string.result_error));
							}
						} 
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			default:
				break;
			}
		};
	};
}
