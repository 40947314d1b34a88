/*
 * Wraps common phone actions in implicit intents: a dial, mailto or smsto Uri is built by string
 * concatenation and handed to startActivity, which opens whichever app handles it. It also hides
 * the soft keyboard and creates the app's working directories. The methods share no state and can
 * be called in any order.
 */
package cn.gartenor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * 常用操作：拨号、发邮件、发短信、收起键盘、建临时目录
 */
public class OperateUtil {

	/**
	 * 打开拨号界面并填好号码
	 */
	public static void ringUp(String tel, Context context) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		// Starting an activity from a context that is not an Activity, such as an Application or
		// Service, needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 收起当前Activity的软键盘
	 */
	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// With nothing focused, the decor view still supplies the window token that
		// hideSoftInputFromWindow needs.
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 确保临时目录和会员目录存在
	 */
	public static void sureTempPath() {
		// mkdirs also creates missing parents and returns false when the directory already exists;
		// the result is ignored.
		new File(Constants.SDCARD_PATH + Constants.PATH_TEMP).mkdirs();
		new File(Constants.SDCARD_PATH + Constants.PATH_MEMBER).mkdirs();
	}

	/**
	 * 打开邮件客户端，收件人为to，正文为content
	 */
	public static void sendEmail(String to, String content, Context context) {
		// Unlike ringUp, no NEW_TASK flag is added here or in sendSms, so the context passed in
		// should be an Activity.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
		intent.putExtra(Intent.EXTRA_TEXT, content);
		context.startActivity(intent);
	}

	/**
	 * 打开短信界面，号码为number（可为空），内容为body
	 */
	public static void sendSms(String number, String body, Context context) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}
}
