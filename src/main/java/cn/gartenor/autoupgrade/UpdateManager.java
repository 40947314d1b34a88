/*
 * Shows a new-version prompt, downloads the installer package on a background thread while a
 * progress dialog tracks it, then hands the finished file to the system installer.
 * showNoticeDialog is the entry point; its positive button calls showDownloadDialog, which resets
 * interceptFlag and starts downApkRunnable on a new thread. The worker thread and the dialog's
 * cancel button share interceptFlag and downloadDialog. Every UI change made from the worker is
 * posted through mHandler to the main thread. apkName picks the target file name, and a completed
 * download ends in installApk.
 */
package cn.gartenor.autoupgrade;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.gartenor.common.FileLog;
import cn.gartenor.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新版本提示：下载安装包到应用目录后交给系统安装
 */
public class UpdateManager {
	private Context mContext;
	/** 安装包下载地址 */
	private String apkUrl;
	private ProgressDialog downloadDialog;
	/**
	 * Bound to the main looper, so the worker thread can post progress values and the final result
	 * to the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/** 用户取消下载 */
	private volatile boolean interceptFlag = false;

	public UpdateManager(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
	}

	/**
	 * 提示有新版本，说明文字取自promote_grade中的remark
	 */
	public void showNoticeDialog() {
		// Kept in a final local so the neutral button's listener can write no_alert into the same
		// preferences file later.
		final SharedPreferences sp = mContext.getSharedPreferences("promote_grade", Context.MODE_PRIVATE);
		String remark = sp.getString("remark", "");
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		// A missing or empty remark falls back to the default question text.
		builder.setMessage(remark == null || remark.equals("") ? "有新版本，是否现在更新？" : remark);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		// A null listener means this button does nothing beyond closing the dialog.
		builder.setNegativeButton("以后再说", null);
		// 不再提醒：推送服务读no_alert，为1时不再广播更新提示
		builder.setNeutralButton("不再提醒", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// commit() writes synchronously on the UI thread before the dialog closes.
				sp.edit().putInt("no_alert", 1).commit();
			}
		});
		builder.create().show();
	}

	private void showDownloadDialog() {
		downloadDialog = new ProgressDialog(mContext);
		downloadDialog.setTitle("软件版本更新");
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setMax(100);
		// The back key cannot close the dialog, so the only way to stop a running download is the
		// cancel button, which sets the flag.
		downloadDialog.setCancelable(false);
		downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only raises the flag. The worker sees it before its next read, stops, deletes
				// the partial file and dismisses the dialog from its final posted runnable.
				interceptFlag = true;
			}
		});
		downloadDialog.show();
		// Reset before the thread starts, so a cancel from an earlier download does not stop this
		// one at once.
		interceptFlag = false;
		new Thread(downApkRunnable).start();
	}

	private Runnable downApkRunnable = new Runnable() {
		@Override
		public void run() {
			// Target is the app directory under Constants.SDCARD_PATH plus the name from apkName.
			// An existing file with that name is overwritten.
			File apkFile = new File(Constants.SDCARD_PATH + Constants.PATH_APP, apkName());
			boolean done = false;
			try {
				// The parent directory must exist before FileOutputStream can create the file. The
				// boolean result is ignored; if creation fails, opening the stream throws and the
				// catch block handles it.
				apkFile.getParentFile().mkdirs();
				HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
				conn.setConnectTimeout(20 * 1000);
				conn.setReadTimeout(20 * 1000);
				// Any status other than 200 is turned into an exception, so it takes the same path
				// as a network error: the file is deleted and the failure toast is shown.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + conn.getResponseCode());
				}
				// This is -1 when the server sends no Content-Length; the progress bar then stays
				// at 0 for the whole download.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(apkFile);
				byte[] buf = new byte[4096];
				int count = 0;
				int numread;
				// The flag is checked before every read, so a cancel stops the loop after at most
				// one more 4096-byte chunk, or after a blocked read returns or times out.
				while (!interceptFlag && (numread = is.read(buf)) != -1) {
					fos.write(buf, 0, numread);
					count += numread;
					if (length > 0) {
						// Multiplied as a long so large files do not overflow int. For example,
						// count 30,000,000 times 100 exceeds int range; with length 40,000,000 and
						// count 10,000,000 the bar shows 25.
						final int progress = (int) (count * 100L / length);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								downloadDialog.setProgress(progress);
							}
						});
					}
				}
				fos.close();
				is.close();
				conn.disconnect();
				// A cancel that lands after the last read still leaves done false, so the file is
				// deleted and not installed.
				done = !interceptFlag;
			} catch (Exception e) {
				// Every failure, including timeouts and the HTTP status exception, ends here and
				// is only logged; done stays false.
				FileLog.log("UpdateManager 下载失败 " + e.getMessage());
			}
			// Removes a partial or cancelled file, so installApk only ever gets a download that
			// read to end of stream.
			if (!done) {
				apkFile.delete();
			}
			// Copied into final locals so the posted runnable can capture them.
			final boolean ok = done;
			final File file = apkFile;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					downloadDialog.dismiss();
					if (ok) {
						installApk(file);
					} else if (!interceptFlag) {
						Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	};

	/**
	 * 安装包文件名取下载地址的最后一段，取不到时用应用名
	 */
	private String apkName() {
		// For example, ".../files/app-release.apk" gives "app-release.apk". A URL with no path
		// gives null, so the name falls back to Constants.APP_NAME plus ".apk".
		String name = Uri.parse(apkUrl).getLastPathSegment();
		return name == null || name.equals("") ? Constants.APP_NAME + ".apk" : name;
	}

	/**
	 * 交给系统安装程序
	 */
	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A file URI with the APK MIME type lets the system package installer pick up the intent.
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Needed because mContext may not be an Activity, and starting an activity from another
		// context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
