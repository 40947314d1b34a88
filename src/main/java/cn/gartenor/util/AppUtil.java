/*
 * Stateless static helpers for Android screens. Most of them read from the Context or Activity
 * passed in. addLoading and removeLoading share one overlay, found again through LOADING_TAG in
 * the window's content frame.
 */
package cn.gartenor.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.evvera.R;
import cn.gartenor.common.FileLog;
import cn.gartenor.common.ImageDispose;
import cn.norvevik.component.LoadingUI;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 应用公用方法：时间格式化、软键盘、加载提示、屏幕尺寸、网络状态等
 */
public class AppUtil {
	/** 加载提示层的tag，removeLoading按它找回 */
	private static final String LOADING_TAG = "AppUtil.loading";

	/**
	 * 时间戳（秒）按pattern格式化
	 */
	public static String getDataString(long seconds, String pattern) {
		// Seconds are scaled to milliseconds; a new formatter per call uses the default locale and
		// time zone.
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}

	/**
	 * 时间戳（秒）格式化为"MM月dd日 HH:mm"：前6个字符是日期，第7个字符之后是时间
	 */
	public static String getDataFormatString(long seconds) {
		return getDataString(seconds, "MM月dd日 HH:mm");
	}

	/**
	 * 两个时间（秒）的Calendar字段field（如Calendar.YEAR、Calendar.DAY_OF_YEAR）是否相同
	 */
	public static boolean compareTime(long s1, long s2, int field) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(s1 * 1000);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(s2 * 1000);
		// Only the one field is compared, so with DAY_OF_YEAR two times on the same calendar day
		// of different years count as equal.
		return c1.get(field) == c2.get(field);
	}

	/**
	 * 合并两个数组，a在前b在后
	 */
	public static Integer[] mergeIntArray(Integer[] a, Integer[] b) {
		// Both arrays must be non-null; {1,2} merged with {3} gives {1,2,3}.
		Integer[] c = new Integer[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	public static void hideSoftInput(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 收起Activity窗口上的软键盘
	 */
	public static void hideSoftInputFromWindow(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			// With nothing focused, the decor view still supplies a window token to close the
			// keyboard with.
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 让editText取得焦点并弹出软键盘
	 */
	public static void opentSoftInput(Context context, EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 在页面中间显示加载提示（"正在加载…"）
	 */
	public static void addLoading(Activity activity) {
		addLoading(activity, activity.getString(R.string.loading_tip));
	}

	/**
	 * 在页面中间显示带文字的加载提示；已显示时只换文字
	 */
	public static void addLoading(Activity activity, String text) {
		ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
		// Reusing the tagged overlay means repeated calls never stack overlays; the content view
		// is a FrameLayout, so Gravity.CENTER centers it.
		View old = content.findViewWithTag(LOADING_TAG);
		if (old != null) {
			((LoadingUI) old).setText(text);
			return;
		}
		LoadingUI loadingUI = new LoadingUI(activity, text);
		loadingUI.setTag(LOADING_TAG);
		content.addView(loadingUI, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/**
	 * 去掉addLoading加的提示，没有时什么也不做
	 */
	public static void removeLoading(Activity activity) {
		ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
		View loading = content.findViewWithTag(LOADING_TAG);
		// Only the first view carrying the tag is removed.
		if (loading != null) {
			((ViewGroup) loading.getParent()).removeView(loading);
		}
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, which
		// truncates to 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 状态栏高度（像素）
	 */
	public static int getStatusHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The visible frame top is 0 before layout or when full screen, so the system dimen is
		// used instead, or 0 if it is missing.
		if (frame.top > 0) {
			return frame.top;
		}
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * 宽width像素能放下多少个字号为textSize（像素）的汉字
	 */
	public static int getWordCount(int width, float textSize) {
		// Truncates: 100 px at 16 px per character gives 6.
		return (int) (width / textSize);
	}

	/**
	 * 显示一个转圈的等待对话框
	 */
	public static ProgressDialog showDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		// It cannot be cancelled by the user, so the caller must dismiss it, for example with
		// dismissDialog.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	public static void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean checkNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// There is no active network info when offline, and that counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * 是否安装了包名为packageName的应用
	 */
	public static boolean isInstall(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 应用图标的文件路径（分享时作图片用），没有时先把图标写到应用目录
	 */
	public static String getAppIconPath(Context context) {
		// The icon is written only the first time; the path is returned even when writing failed,
		// so the file may be missing.
		File file = new File(Constants.SDCARD_PATH + Constants.PATH_APP, "icon.png");
		if (!file.exists()) {
			try {
				file.getParentFile().mkdirs();
				Bitmap bitmap = ImageDispose.drawableToBitmap(context.getResources().getDrawable(R.drawable.icon));
				FileOutputStream fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			} catch (Exception e) {
				FileLog.log("AppUtil.getAppIconPath " + e.getMessage());
			}
		}
		return file.getAbsolutePath();
	}

	/**
	 * 半角转全角
	 */
	public static String ToSBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > 32 && c[i] < 127) {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}
}
