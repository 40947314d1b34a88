// Stand-in for the Sina Weibo SDK (not served): single sign-on. When the Sina client's sign-in service can be
// bound it plays that client, which signs the user in at once with a token it makes (valid 7 days); with no
// client it opens the given web sign-in activity for result and takes the token from the result's extras.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.weibo.sdk.android.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {
	public static final String SSO_SERVICE = "com.sina.weibo.remotessoservice";
	private static final int REQUEST_WEB = 32973;
	private Activity activity;
	private Class<?> webAuthActivity;
	private Bundle extras;
	private int enterAnim, exitAnim;
	private WeiboAuthListener listener;

	/**
	 * appKey and redirectUrl are ignored here. In the Sina Weibo SDK they identify the app and the
	 * address that sign-in returns to.
	 */
	public SsoHandler(Activity activity, String appKey, String redirectUrl,
			Class<?> webAuthActivity, Bundle extras, int enterAnim, int exitAnim) {
		this.activity = activity;
		this.webAuthActivity = webAuthActivity;
		this.extras = extras;
		this.enterAnim = enterAnim;
		this.exitAnim = exitAnim;
	}

	public void authorize(final WeiboAuthListener listener) {
		this.listener = listener;
		ServiceConnection conn = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		};
		if (!activity.bindService(new Intent(SSO_SERVICE).setPackage("com.sina.weibo"), conn, Context.BIND_AUTO_CREATE)) {
			// 没有新浪客户端：网页授权
			Intent intent = new Intent(activity, webAuthActivity);
			if (extras != null)
				intent.putExtras(extras);
			activity.startActivityForResult(intent, REQUEST_WEB);
			activity.overridePendingTransition(enterAnim, exitAnim);
			return;
		}
		activity.unbindService(conn);
		final Bundle values = new Bundle();
		values.putString("access_token", "sina-" + UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", "604800");
		// 客户端授权完成后回到主线程
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	// The web sign-in page's result: RESULT_OK with access_token / expires_in in the extras, else cancelled.
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_WEB || listener == null)
			return;
		if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null)
			listener.onComplete(data.getExtras());
		else
			listener.onCancel();
	}
}
